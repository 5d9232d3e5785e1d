/*
 * Sends a POST with the given parameters through the application's shared Volley queue and hands
 * either the parsed answer or the error back to the callback. The answer type is read by
 * reflection from the callback's own class. It is then passed to ApiRequest together with the URL,
 * the parameters and two listeners that only forward to the callback.
 */
package com.cybevel.cloudinstitute.util.http;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.net.ApiRequest;
import com.cybevel.cloudinstitute.util.http.callback.HttpCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

/** POSTs the params and parses the answer into the callback's type argument. */
public class HttpRequest {
    @SuppressWarnings("unchecked")
    public static <T> void request(String url, Map<String, String> params, final HttpCallback<T> callback) {
        Class<T> type = (Class<T>) Object.class;
        // Only the interfaces that the callback's class implements directly are checked, and the
        // last parameterized one wins. For new HttpCallback<User>() {...} the type becomes
        // User.class; with no parameterized interface it stays Object.class.
        for (Type t : callback.getClass().getGenericInterfaces()) {
            if (t instanceof ParameterizedType) {
                type = (Class<T>) ((ParameterizedType) t).getActualTypeArguments()[0];
            }
        }
        BaseApplication.getRequestQueue().add(new ApiRequest<>(Request.Method.POST, url, type, params,
                new Response.Listener<T>() {
                    @Override
                    public void onResponse(T response) {
                        callback.onResponse(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callback.onErrorResponse(error);
                    }
                }));
    }
}
