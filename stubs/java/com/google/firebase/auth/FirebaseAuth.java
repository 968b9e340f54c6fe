// Stand-in for Firebase Authentication, written for this project: one FirebaseAuth for the default FirebaseApp,
// holding the user signed in with a credential. There is no Firebase backend here: a credential that
// carries a token signs in; one without any token is refused.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

public class FirebaseAuth {
    private static FirebaseApp instanceApp;
    private static FirebaseAuth instance;

    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || instanceApp != app) {
            instanceApp = app;
            instance = new FirebaseAuth();
        }
        return instance;
    }

    /** The signed-in user, or null when nobody has signed in. */
    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (credential == null || (credential.idToken == null && credential.accessToken == null)) {
            return Tasks.forException(new IllegalArgumentException("The supplied auth credential is malformed: it carries no token."));
        }
        currentUser = new FirebaseUser();
        return Tasks.forResult(new AuthResult() {
        });
    }
}
