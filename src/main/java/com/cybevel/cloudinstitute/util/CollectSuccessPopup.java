/*
 * Shows a padded text label centred over the activity's window in a PopupWindow sized to the text,
 * and dismisses it 1500 ms later through a Runnable posted on the label. Each call creates its own
 * popup, so quick repeated calls show separate notices.
 */
package com.cybevel.cloudinstitute.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/** A short "收藏成功" notice in the middle of the screen. */
public class CollectSuccessPopup {
    private final Activity activity;

    public CollectSuccessPopup(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        TextView text = new TextView(activity);
        text.setText("收藏成功");
        text.setTextColor(0xFFFFFFFF);
        text.setBackgroundColor(0xCC000000);
        text.setPadding(48, 24, 48, 24);
        final PopupWindow popup = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Anchored to the decor view, so the activity's window must already be attached.
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        text.postDelayed(new Runnable() {
            @Override
            public void run() {
                popup.dismiss();
            }
        }, 1500);
    }
}
