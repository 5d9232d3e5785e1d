package com.cybevel.cloudinstitute.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.cybevel.cloudinstitute.util.ImageLoader;

/** Shows the picture "img" (a path on the image server) full screen. */
public class AskImageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        setContentView(imageView);
        ImageLoader.getInstance().load("http://images.example" + getIntent().getStringExtra("img"), imageView, true);
    }
}
