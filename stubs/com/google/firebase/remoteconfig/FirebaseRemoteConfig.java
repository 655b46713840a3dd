// Stand-in for Firebase Remote Config (not served by the registry): no server is reached and no
// values are ever fetched, so every key reads as the library's static default (0 for a long).
package com.google.firebase.remoteconfig;

public final class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private FirebaseRemoteConfig() {
    }

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    /** With no fetched or default value for the key, the library answers 0. */
    public long getLong(String key) {
        return 0L;
    }
}
