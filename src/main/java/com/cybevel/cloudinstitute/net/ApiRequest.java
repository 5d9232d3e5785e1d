/*
 * A Volley request that sends params as form fields and decodes the JSON reply with Gson into
 * clazz. parseNetworkResponse runs on a worker thread. deliverResponse then hands the finished
 * object to the listener on the main thread, and failures go to the error listener given to the
 * constructor.
 */
package com.cybevel.cloudinstitute.net;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;

import java.util.Map;

/** A form POST (or GET) whose JSON answer Gson turns into the given class. */
public class ApiRequest<T> extends Request<T> {
    /**
     * Gson receives only this raw class, so a generic target type cannot be described here.
     */
    private final Class<T> clazz;
    private final Map<String, String> params;
    private final Response.Listener<T> listener;

    public ApiRequest(int method, String url, Class<T> clazz, Map<String, String> params,
                      Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.clazz = clazz;
        this.params = params;
        this.listener = listener;
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The body is decoded as UTF-8 whatever charset the response headers declare.
            String json = new String(response.data, "UTF-8");
            return Response.success(new Gson().fromJson(json, clazz), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            // Any failure here, including malformed JSON, becomes a ParseError routed to the error
            // listener.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }
}
