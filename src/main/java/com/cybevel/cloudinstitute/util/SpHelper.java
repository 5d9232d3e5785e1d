/*
 * Each getter opens the named file in private mode. Missing keys give null for strings, 0 for ints
 * and the caller's default for booleans.
 */
package com.cybevel.cloudinstitute.util;

import android.content.Context;
import android.content.SharedPreferences;

/** Reads a value from the named preference file. */
public class SpHelper {
    /**
     * Shared by all getters, so every read uses the same access mode.
     */
    private static SharedPreferences prefs(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String file, String key) {
        return prefs(context, file).getString(key, null);
    }

    public static int getInt(Context context, String file, String key) {
        return prefs(context, file).getInt(key, 0);
    }

    public static boolean getBoolean(Context context, String file, String key, boolean defValue) {
        return prefs(context, file).getBoolean(key, defValue);
    }
}
