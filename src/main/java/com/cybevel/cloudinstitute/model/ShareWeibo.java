package com.cybevel.cloudinstitute.model;

import android.content.Context;

/** The Weibo share login kept on this device. */
public class ShareWeibo {
    public static void clear(Context context) {
        context.getSharedPreferences("weibo", Context.MODE_PRIVATE).edit().clear().apply();
    }
}
