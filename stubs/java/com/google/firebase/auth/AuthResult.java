// Stand-in for Firebase Authentication, written for this project: the result of a sign-in.
package com.google.firebase.auth;

public interface AuthResult {
}
