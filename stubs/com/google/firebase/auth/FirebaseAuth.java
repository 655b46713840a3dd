package com.google.firebase.auth;

/**
 * STAND-IN for Firebase Authentication, which no registry serves and which cannot sign anyone in
 * here: there is never a current user (signed out).
 */
public final class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return null;
    }
}
