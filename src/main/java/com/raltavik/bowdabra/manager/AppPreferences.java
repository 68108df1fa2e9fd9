/*
 * Wraps one private SharedPreferences file in a static instance. initialize must run before
 * getInstance is used, because getInstance only returns the stored field. Every write uses apply,
 * so the new value is readable at once and reaches disk in the background.
 */
package com.raltavik.bowdabra.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preference file. A missing string reads as "".
 */
public final class AppPreferences {
    private static AppPreferences instance;
    private final SharedPreferences prefs;

    private AppPreferences(Context context) {
        prefs = context.getSharedPreferences("bowdabra", Context.MODE_PRIVATE);
    }

    public static void initialize(Context context) {
        // Keeps the application context, so the instance does not hold on to the calling activity.
        // Calling initialize again replaces the instance.
        instance = new AppPreferences(context.getApplicationContext());
    }

    public static AppPreferences getInstance() {
        return instance;
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void clear() {
        prefs.edit().clear().apply();
    }
}
