/*
 * Base activity that stores itself as mContext in onCreate and takes a tag from the runtime
 * class's simple name. It also has an optional wait dialog, which hideWaitDialog dismisses only
 * when one is set. The empty onClick lets subclasses register themselves as click listeners.
 */
package com.cybevel.cloudinstitute.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

public class BaseActivity extends Activity implements View.OnClickListener {
    protected Context mContext;
    protected String TAG = getClass().getSimpleName();
    protected Dialog _waitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    protected void hideWaitDialog() {
        if (_waitDialog != null) {
            _waitDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
    }
}
