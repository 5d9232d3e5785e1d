/*
 * Shows a web page in the app: the title and address both come from the launching intent. The back
 * button is the only click target, and it closes the screen.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseActivity;
import com.cybevel.cloudinstitute.view.ProgressWebView;

/** A web page: "titleName" in the title bar, "url" loaded below it. */
public class AdvertStatements extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("titleName"));
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((ProgressWebView) findViewById(R.id.web_view)).loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onClick(View v) {
        // Back is the only view with this listener, so every click closes the screen.
        finish();
    }
}
