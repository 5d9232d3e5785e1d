/*
 * A WebView that keeps navigation inside itself and passes page-load progress to one listener. The
 * plain WebViewClient set in the constructor makes links load here instead of going to another
 * app.
 */
package com.cybevel.cloudinstitute.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** A WebView that stays in the app and reports its loading progress. */
public class ProgressWebView extends WebView {
    public interface OnProgressChangedListener {
        void onProgressChanged(WebView webView, int progress);
    }

    public ProgressWebView(Context context) {
        this(context, null);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebViewClient(new WebViewClient());
    }

    /**
     * Each call installs a new WebChromeClient, replacing the earlier one. The listener must not
     * be null, because it is called on every progress change from 0 to 100.
     */
    public void setOnProgressChangedListener(final OnProgressChangedListener listener) {
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                listener.onProgressChanged(view, newProgress);
            }
        });
    }
}
