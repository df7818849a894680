// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database): a small working replacement that
// keeps the whole database in this process. Values are stored in a tree by path; references write with setValue,
// read once with get(), and value listeners are told of the value at their path after each change, on the main
// thread, until they are removed. Only the members the app calls are here.
package com.google.firebase.database;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    final LocalTree tree = new LocalTree();

    private FirebaseDatabase() { }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) instance = new FirebaseDatabase();
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, LocalTree.normalize(path));
    }
}
