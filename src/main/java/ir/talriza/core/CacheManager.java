/*
 * Each instance opens the same private preferences file, so a value one CacheManager puts is read
 * by any other.
 */
package ir.talriza.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A string store on the SDK's SharedPreferences.
 */
public class CacheManager {

    private final SharedPreferences preferences;

    public CacheManager(Context context) {
        preferences = context.getSharedPreferences("ir.talriza.cache", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        // apply writes to disk in the background; getString sees the value at once.
        preferences.edit().putString(key, value).apply();
    }
}
