package com.cybevel.cloudinstitute.util;

import android.app.Activity;

/** The bridge that a reading passage's page reaches as window.android. */
public class JavaScriptinterface {
    private final Activity activity;

    public JavaScriptinterface(Activity activity) {
        this.activity = activity;
    }
}
