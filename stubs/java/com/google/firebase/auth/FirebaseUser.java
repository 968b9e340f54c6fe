// Stand-in for Firebase Authentication, written for this project: a signed-in user.
package com.google.firebase.auth;

public class FirebaseUser {
    FirebaseUser() {
    }
}
