/*
 * Wraps one private SharedPreferences file named "app" in a process-wide instance. init must run
 * before any getInstance call, and values are read and written by key.
 */
package com.dornedor.jujutsu.sticker.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceUtil {
    private static SharedPreferenceUtil sInstance;
    private final SharedPreferences mPreferences;

    private SharedPreferenceUtil(Context context) {
        mPreferences = context.getSharedPreferences("app", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        // Each call replaces the instance. Until the first call, getInstance returns null.
        sInstance = new SharedPreferenceUtil(context);
    }

    public static SharedPreferenceUtil getInstance() {
        return sInstance;
    }

    public void putBoolean(String key, boolean value) {
        // apply updates the in-memory values at once and writes to disk in the background.
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key) {
        // Keys that were never stored read as false.
        return mPreferences.getBoolean(key, false);
    }

    public void putString(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        // Keys that were never stored read as null.
        return mPreferences.getString(key, null);
    }
}
