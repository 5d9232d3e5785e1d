package com.cybevel.cloudinstitute.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static void show(Context context, String msg) {
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resId) {
        show(context, context.getString(resId));
    }

    /**
     * A result toast (it may follow finish(), so no window dialog): the message, then the
     * experience and integral gained when given.
     */
    public static void showResult(Context context, boolean success, String msg, String title,
                                  String experience, String integral) {
        StringBuilder text = new StringBuilder(msg);
        if (experience != null) {
            text.append(" 经验+").append(experience);
        }
        if (integral != null) {
            text.append(" 积分+").append(integral);
        }
        show(context, text.toString());
    }
}
