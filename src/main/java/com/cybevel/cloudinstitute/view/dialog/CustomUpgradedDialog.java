/*
 * Wraps one AlertDialog.Builder behind chainable setters for a level-up notice, and show() builds
 * and displays the dialog. builder() returns the same object unchanged, so the setters can be
 * called on it or without it, in any order before show().
 */
package com.cybevel.cloudinstitute.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/** Tells the user of a level-up: the new level, a message and one button. */
public class CustomUpgradedDialog {
    private final AlertDialog.Builder builder;

    public CustomUpgradedDialog(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public CustomUpgradedDialog builder() {
        return this;
    }

    public CustomUpgradedDialog setLevel(int level) {
        // For level 3 the title reads "恭喜升级到 LV3".
        builder.setTitle("恭喜升级到 LV" + level);
        return this;
    }

    public CustomUpgradedDialog setMsg(String msg) {
        builder.setMessage(msg);
        return this;
    }

    public CustomUpgradedDialog setNegativeButton(String text, final View.OnClickListener listener) {
        builder.setNegativeButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Adapts the dialog click to a View listener by passing the dialog's own button
                // for the clicked index, so callers written for ordinary views can be reused.
                listener.onClick(((AlertDialog) dialog).getButton(which));
            }
        });
        return this;
    }

    public void show() {
        builder.show();
    }
}
