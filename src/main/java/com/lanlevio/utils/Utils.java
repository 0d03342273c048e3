/*
 * Reads and writes string and int settings in the default shared preferences, fetching them again
 * on each call. Saves use apply, so a value can be read back at once while the write to disk
 * happens later.
 */
package com.lanlevio.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's settings, kept in its default shared preferences. Unset strings read as "" and unset
 * numbers as 0.
 */
public class Utils {

    private static SharedPreferences preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getFromUserDefaults(Context context, String key) {
        return preferences(context).getString(key, "");
    }

    public static void saveToUserDefaults(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    public static int getIntegerFromUserDefaults(Context context, String key) {
        // A key that was saved as a string makes getInt throw ClassCastException.
        return preferences(context).getInt(key, 0);
    }

    public static void saveIntegerToUserDefaults(Context context, String key, int value) {
        preferences(context).edit().putInt(key, value).apply();
    }
}
