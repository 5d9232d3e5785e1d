/*
 * Resource helpers that use the application context from BaseApplication, so callers need no
 * activity.
 */
package com.cybevel.cloudinstitute.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.cybevel.cloudinstitute.base.BaseApplication;

public class DensityUtil {
    public static Context getContext() {
        return BaseApplication.getInstance();
    }

    public static int dip2px(float dp) {
        // Rounds to the nearest pixel: 40dp at density 1.5 gives 60.5, cast to 60; at density 2 it
        // gives 80.5, cast to 80.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static Drawable getDrawable(int resId) {
        return getContext().getResources().getDrawable(resId);
    }

    public static int getColor(int resId) {
        return getContext().getResources().getColor(resId);
    }
}
