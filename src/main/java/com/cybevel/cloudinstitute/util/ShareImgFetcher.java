/*
 * Requests the share data with no parameters and hands the parsed ShareImgData to the callback. On
 * a network error the callback gets null instead, so every caller has to check for null before
 * using the title, url or path.
 */
package com.cybevel.cloudinstitute.util;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.data.ShareImgData;
import com.cybevel.cloudinstitute.util.http.HttpRequest;
import com.cybevel.cloudinstitute.util.http.callback.HttpCallback;

import java.util.HashMap;

/** Loads the share picture (title, url, path) from the server; null on a network error. */
public class ShareImgFetcher {
    /**
     * The only way results come back; onLoaded is called from the request's response or error
     * path.
     */
    public interface Callback {
        void onLoaded(ShareImgData data);
    }

    public void fetch(final Callback callback) {
        HttpRequest.request("https://api.example/api/share/share_img", new HashMap<String, String>(),
                new HttpCallback<ShareImgData>() {
                    @Override
                    public void onResponse(ShareImgData response) {
                        callback.onLoaded(response);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callback.onLoaded(null);
                    }
                });
    }
}
