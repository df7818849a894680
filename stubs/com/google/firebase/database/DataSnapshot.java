// Stand-in for Firebase Realtime Database's DataSnapshot (com.google.firebase:firebase-database), in-process: see
// FirebaseDatabase. Holds a copy of the value at one path: Map, List, String, Boolean, Long, Double or null.
package com.google.firebase.database;

public class DataSnapshot {
    private final DatabaseReference reference;
    private final Object value;

    DataSnapshot(DatabaseReference reference, Object value) {
        this.reference = reference;
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
