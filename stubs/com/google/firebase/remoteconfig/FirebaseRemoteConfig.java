/* Stand-in for Firebase Remote Config and its Task, which no registry here serves: only what the app calls. */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

/**
 * There is no config server here: the values are the ones given through setDefaultsAsync, and a
 * fetch succeeds with them. A key with no value reads as false or "", as in the real library.
 */
public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();
    private final Map<String, Object> values = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    public synchronized Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
        values.clear();
        values.putAll(defaults);
        return new Task<>(null);
    }

    public Task<Boolean> fetchAndActivate() {
        return new Task<>(true);
    }

    public synchronized boolean getBoolean(String key) {
        // Only "true", in any letter case, counts here, whereas the real library also accepts
        // values such as 1, yes and on.
        return Boolean.parseBoolean(getString(key));
    }

    public synchronized String getString(String key) {
        Object value = values.get(key);
        return value == null ? "" : value.toString();
    }
}
