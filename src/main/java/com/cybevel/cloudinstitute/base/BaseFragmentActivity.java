/*
 * FragmentActivity base with an empty onClick, so subclasses can act as their own click listener.
 */
package com.cybevel.cloudinstitute.base;

import android.support.v4.app.FragmentActivity;
import android.view.View;

public class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener {
    @Override
    public void onClick(View v) {
    }
}
