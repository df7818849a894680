// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth): anonymous sign-in only.
// No network: signing in gives a local anonymous user at once.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static FirebaseAuth instance;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) instance = new FirebaseAuth();
        return instance;
    }

    public Task<AuthResult> signInAnonymously() {
        return Tasks.forResult(new AuthResult() { });
    }
}
