// Stand-in for the video player SDK (not to be had here): a plain screen showing the course it was given.
package com.easefun.polyvsdk.demo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class IjkVideoActicity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("课程 " + getIntent().getStringExtra("courseId"));
        setContentView(text);
    }
}
