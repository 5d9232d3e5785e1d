/*
 * Thin wrappers around android.util.Log, with "cloudinstitute" as the default tag.
 */
package com.cybevel.cloudinstitute.util;

import android.text.TextUtils;
import android.util.Log;

public class LogUtil {
    private static final String TAG = "cloudinstitute";

    public static void log(String... parts) {
        Log.d(TAG, TextUtils.join(" ", parts));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String... parts) {
        // With two or more parts, the first is the tag and the last the message, and the middle
        // parts are dropped; i("x") logs "x" under the default tag.
        Log.i(parts.length > 1 ? parts[0] : TAG, parts[parts.length - 1]);
    }

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }
}
