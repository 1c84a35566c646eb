// Stand-in for Firebase Remote Config (firebase-config), which no registry here serves. Its
// "server" is a local JSON file of key/value pairs named by the system property
// firebase.remoteconfig.source: fetchAndActivate activates its values, none when it is absent.
// Values read: activated, else defaults, else false / 0.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Serves values from the activated map first, then from defaults; fetchAndActivate refills
 * activated only from a readable JSON file.
 */
public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;

    private final Map<String, Object> defaults = new HashMap<>();
    private final Map<String, Object> activated = new HashMap<>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null)
            instance = new FirebaseRemoteConfig();
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        // Settings are ignored here, unlike Firebase, which applies them.
        return Tasks.forResult(null);
    }

    public Task<Void> setDefaultsAsync(Map<String, Object> defaultsMap) {
        defaults.putAll(defaultsMap);
        return Tasks.forResult(null);
    }

    public Task<Boolean> fetchAndActivate() {
        String source = System.getProperty("firebase.remoteconfig.source");
        if (source == null || !new File(source).isFile())
            return Tasks.forResult(false);
        try {
            JSONObject values = new JSONObject(new String(Files.readAllBytes(new File(source).toPath()), StandardCharsets.UTF_8));
            activated.clear();
            Iterator<String> keys = values.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                activated.put(key, values.get(key));
            }
            return Tasks.forResult(true);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    private Object getValue(String key) {
        return activated.containsKey(key) ? activated.get(key) : defaults.get(key);
    }

    public boolean getBoolean(String key) {
        Object value = getValue(key);
        // Only "true" gives true here, while Firebase also accepts 1 or yes.
        return value != null && Boolean.parseBoolean(value.toString());
    }

    public long getLong(String key) {
        Object value = getValue(key);
        return value == null ? 0 : Long.parseLong(value.toString());
    }
}
