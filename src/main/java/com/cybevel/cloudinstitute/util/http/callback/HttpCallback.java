/*
 * Receives either a request's parsed answer or its Volley error.
 */
package com.cybevel.cloudinstitute.util.http.callback;

import com.android.volley.VolleyError;

public interface HttpCallback<T> {
    void onResponse(T response);

    void onErrorResponse(VolleyError error);
}
