package com.cybevel.cloudinstitute.view.dialog;

import android.app.Activity;
import android.app.ProgressDialog;

public class DialogHelper {
    /** A spinner dialog with the given message, not yet shown. */
    public static ProgressDialog getWaitDialog(Activity activity, int messageRes) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(activity.getString(messageRes));
        dialog.setCancelable(false);
        return dialog;
    }
}
