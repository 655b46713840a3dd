package com.google.firebase.auth;

/** STAND-IN for a Firebase Authentication user; the sign-in stand-in never hands one out. */
public abstract class FirebaseUser {
    public abstract String getUid();
}
