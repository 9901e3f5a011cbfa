/*
 * Opens private SharedPreferences files by name through the context from ContextHolder, and wraps
 * one in an instance whose typed getters take defaults and whose putters return the instance for
 * chaining.
 */
package com.calculator.calculator.tools.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.calculator.calculator.tools.ContextHolder;

/**
 * SharedPreferences 工具
 */
public class PreferenceUtils {

    private final SharedPreferences preferences;

    private PreferenceUtils(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static SharedPreferences getPreferences(String name) {
        // ContextHolder.getContext must already return a context, or this call fails.
        return ContextHolder.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static PreferenceUtils getInstance(String name) {
        // Each call builds a new wrapper; the SharedPreferences object underneath is the one
        // Android keeps per file name in the process.
        return new PreferenceUtils(getPreferences(name));
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public PreferenceUtils putBoolean(String key, boolean value) {
        // Each put opens its own editor and applies it, so chained puts are saved separately;
        // apply updates memory at once and writes to disk in the background.
        preferences.edit().putBoolean(key, value).apply();
        return this;
    }

    public PreferenceUtils putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
        return this;
    }

    public PreferenceUtils putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
        return this;
    }
}
