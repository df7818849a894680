// Stand-in for Firebase Realtime Database's Query (com.google.firebase:firebase-database), in-process: see
// FirebaseDatabase.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class Query {
    final FirebaseDatabase database;
    final String path;

    Query(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    /** Tells the listener of the current value now (on the main thread) and again after each change. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.tree.addListener(this, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.tree.removeListener(path, listener);
    }

    /** Reads the value once. */
    public Task<DataSnapshot> get() {
        TaskCompletionSource<DataSnapshot> source = new TaskCompletionSource<>();
        source.setResult(database.tree.snapshot(this));
        return source.getTask();
    }
}
