package com.cybevel.cloudinstitute.util.http;

import com.android.volley.DefaultRetryPolicy;

/** Ten seconds a try, no retry. */
public class ApiRetryPolicy extends DefaultRetryPolicy {
    public ApiRetryPolicy() {
        super(10000, 0, 1f);
    }
}
