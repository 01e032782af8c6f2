/*
 * Wraps one private SharedPreferences file named key_value for strings and booleans. Writes use
 * apply, so they are visible to reads at once and reach disk later. A missing string reads as ""
 * and a missing boolean as false unless a default is given.
 */
package cn.lannenia.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value store in the app's shared preferences. Needs UtilsManager.init to have run.
 */
public class KeyValue {

    public static final String PREFS_NAME = "key_value";

    public static SharedPreferences getPreferences() {
        // Looked up on every call through UtilsManager's context; before UtilsManager.init there
        // is no context to use.
        return UtilsManager.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public static void put(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    /**
     * The stored string, or "" when there is none.
     */
    public static String getString(String key) {
        // Callers can test isEmpty alone, since a missing key never returns null here.
        return getPreferences().getString(key, "");
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    public static void removeKey(String key) {
        getPreferences().edit().remove(key).apply();
    }
}
