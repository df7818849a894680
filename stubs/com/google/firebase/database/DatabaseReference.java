// Stand-in for Firebase Realtime Database's DatabaseReference (com.google.firebase:firebase-database), in-process:
// see FirebaseDatabase.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, String path) {
        super(database, path);
    }

    public DatabaseReference child(String pathString) {
        if (pathString == null) {
            throw new NullPointerException("Can't pass null for argument 'pathString' in child()");
        }
        String child = LocalTree.normalize(pathString);
        return new DatabaseReference(database, path.isEmpty() ? child : path + "/" + child);
    }

    /** Replaces the value at this path (null removes it) and tells the listeners concerned. */
    public Task<Void> setValue(Object value) {
        database.tree.set(path, value);
        return Tasks.forResult(null);
    }
}
