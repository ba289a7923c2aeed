/*
 * Wraps one named SharedPreferences file, opened in private mode, and forwards typed reads and
 * writes to it. Every write goes through apply, so the value can be read at once while the disk
 * write happens later in the background. JSON objects and arrays are stored through putString as
 * their toString text and parsed again on each read.
 */
package com.solnonex.uplift.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Set;

/**
 * Typed key-value store over one SharedPreferences file. JSON values are kept as their string form;
 * a missing or unreadable value gives the default.
 */
public class Remember {
    private final SharedPreferences mPrefs;

    private Remember(SharedPreferences prefs) {
        mPrefs = prefs;
    }

    public static Remember create(Context context, String name) {
        return new Remember(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    /**
     * Reading a key stored with another type makes SharedPreferences throw ClassCastException;
     * only the JSON getters catch it.
     */
    public int getInt(String key, int defaultValue) {
        return mPrefs.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        mPrefs.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defaultValue) {
        return mPrefs.getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        mPrefs.edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return mPrefs.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        mPrefs.edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return mPrefs.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        mPrefs.edit().putString(key, value).apply();
    }

    public JSONObject getJsonObject(String key, JSONObject defaultValue) {
        try {
            String json = mPrefs.getString(key, null);
            // A new object is parsed on each call, so changing it does not change what is stored
            // until putJsonObject is called.
            return json == null ? defaultValue : new JSONObject(json);
        } catch (Exception e) {
            // Any failure, including unparsable text or a non-string value under the key, returns
            // defaultValue.
            return defaultValue;
        }
    }

    public void putJsonObject(String key, JSONObject value) {
        // value must not be null, since its toString is called.
        putString(key, value.toString());
    }

    public JSONArray getJsonArray(String key, JSONArray defaultValue) {
        try {
            String json = mPrefs.getString(key, null);
            return json == null ? defaultValue : new JSONArray(json);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public void putJsonArray(String key, JSONArray value) {
        putString(key, value.toString());
    }

    public boolean containsKey(String key) {
        return mPrefs.contains(key);
    }

    public int size() {
        // Counts every stored key, whatever its type, JSON strings included.
        return mPrefs.getAll().size();
    }

    public Set<String> keys() {
        return mPrefs.getAll().keySet();
    }

    public void remove(String key) {
        mPrefs.edit().remove(key).apply();
    }
}
