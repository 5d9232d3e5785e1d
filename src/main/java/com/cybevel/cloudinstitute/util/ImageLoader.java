/*
 * Holds one shared loader that queues a Volley ImageRequest on the application queue and sets the
 * decoded bitmap on the view when the response arrives.
 */
package com.cybevel.cloudinstitute.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;
import com.cybevel.cloudinstitute.base.BaseApplication;

/** Loads a picture from the server into an ImageView. */
public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void load(String url, final ImageView view, boolean cache) {
        ImageRequest request = new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                view.setImageBitmap(bitmap);
            }
        }, 0, 0, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.ARGB_8888, null);
        // Lets the caller choose whether Volley may keep and reuse this response.
        request.setShouldCache(cache);
        BaseApplication.getRequestQueue().add(request);
    }
}
