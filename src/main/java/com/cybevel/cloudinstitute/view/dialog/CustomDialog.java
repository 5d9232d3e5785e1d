package com.cybevel.cloudinstitute.view.dialog;

import android.app.AlertDialog;
import android.content.Context;

/** The app's confirm dialog: title, message and two buttons. */
public class CustomDialog {
    public static class Builder extends AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
