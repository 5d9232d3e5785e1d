package com.cybevel.cloudinstitute.view.dialog;

import android.app.AlertDialog;
import android.content.Context;

/** The become-VIP prompt: title, message and two buttons. */
public class BuyVipDialog {
    public static class Builder extends AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
