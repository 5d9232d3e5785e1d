/*
 * An ImageView that loads its picture from a URL through the app's shared ImageLoader, passing
 * true as the third argument.
 */
package com.cybevel.cloudinstitute.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cybevel.cloudinstitute.util.ImageLoader;

public class AvatarView extends ImageView {
    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAvatarUrl(String url) {
        ImageLoader.getInstance().load(url, this, true);
    }
}
