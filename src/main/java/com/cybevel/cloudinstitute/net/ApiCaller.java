/*
 * Sends a form POST through the app's shared Volley request queue and turns the reply text into a
 * JSONObject for a single listener. A caller creates one ApiCaller, sets its listener and calls
 * post. The listener field is read only when the reply is delivered, so it must be set by then.
 */
package com.cybevel.cloudinstitute.net;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.cybevel.cloudinstitute.base.BaseApplication;

import org.json.JSONObject;

import java.util.Map;

/** POSTs a form and hands the JSON answer to the listener set (before the answer arrives). */
public class ApiCaller {
    /**
     * There is one listener per caller; setting it again replaces the earlier one for any reply
     * not yet delivered.
     */
    private ResponseListener responseListener;

    public interface ResponseListener {
        void onResponse(JSONObject response);

        void onErrorResponse(VolleyError error);
    }

    public void setResponseListener(ResponseListener listener) {
        this.responseListener = listener;
    }

    public void post(String url, final Map<String, String> params) {
        BaseApplication.getRequestQueue().add(new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // A body that is not a JSON object makes the constructor throw. That
                            // becomes a VolleyError, so bad replies and network failures reach the
                            // listener on the same path. An exception thrown inside the listener's
                            // own onResponse is caught too and reported to onErrorResponse.
                            responseListener.onResponse(new JSONObject(response));
                        } catch (Exception e) {
                            responseListener.onErrorResponse(new VolleyError(e));
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        responseListener.onErrorResponse(error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley form-encodes this map as the POST body.
                return params;
            }
        });
    }
}
