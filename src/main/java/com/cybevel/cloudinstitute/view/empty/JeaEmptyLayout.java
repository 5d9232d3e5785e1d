/*
 * A full-size centered text placed over a list to show its state. setErrorType sets both the
 * visibility and the text. A tap asks the listener to reload, but only while the layout is in the
 * network-error state.
 */
package com.cybevel.cloudinstitute.view.empty;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cybevel.cloudinstitute.listener.RestListener;

/** State over a list: 1 network error (a tap retries), 2 loading, 4 hidden. */
public class JeaEmptyLayout extends FrameLayout {
    private final TextView text;
    private int errorType;
    private RestListener listener;

    public JeaEmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        addView(text, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        text.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps in the loading state, or before a listener is set, do nothing.
                if (errorType == 1 && listener != null) {
                    listener.OnRest();
                }
            }
        });
    }

    public void setErrorType(int type) {
        errorType = type;
        // Only type 4 hides the layout. Any type other than 1 shows the loading text, so type 3
        // gives a visible layout reading "加载中…".
        setVisibility(type == 4 ? GONE : VISIBLE);
        text.setText(type == 1 ? "网络出错了，点击重试" : "加载中…");
    }

    public void setOnRestListener(RestListener listener) {
        this.listener = listener;
    }
}
