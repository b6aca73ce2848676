/*
 * Reads a string from the app's default shared preferences, giving null when the key is absent.
 */
package com.rsung.dhbplugin.data;

import android.content.Context;
import android.preference.PreferenceManager;

public class PrefsHelper {

    public static String getString(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
    }
}
