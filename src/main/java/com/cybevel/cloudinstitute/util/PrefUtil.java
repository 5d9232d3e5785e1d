/*
 * Reads and writes strings in the private preference file "pref"; getString gives null for an
 * absent key, and put writes in the background through apply.
 */
package com.cybevel.cloudinstitute.util;

import android.content.Context;

public class PrefUtil {
    private static final String FILE = "pref";

    public static String getString(Context context, String key) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void put(Context context, String key, String value) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
