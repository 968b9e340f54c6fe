// Stand-in for Firebase Authentication, written for this project: a signed-in user, known by the
// provider and the token it signed in with.
package com.google.firebase.auth;

public class FirebaseUser {
    private final String providerId;
    private final String token;

    FirebaseUser(String providerId, String token) {
        this.providerId = providerId;
        this.token = token;
    }
}
