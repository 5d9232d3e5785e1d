// Stand-in for an obfuscated tab indicator library (can't be had here): the bar under the selected
// tab, its colour and height in pixels.
package com.indicator.view.indicator.slidebar;

import android.content.Context;

public class a {
    public final int color;
    public final int height;

    public a(Context context, int color, int height) {
        this.color = color;
        this.height = height;
    }
}
