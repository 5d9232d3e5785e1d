/*
 * Loads one exam point's content from the server by the "id" extra and shows it under the
 * "titleName" title. Replies without an examPoint object show a placeholder, and failures show the
 * no-internet tip.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseActivity;
import com.cybevel.cloudinstitute.net.ApiCaller;

import org.json.JSONObject;

import java.util.HashMap;

/** An exam point: "titleName" as the title, its content loaded from the server by "id". */
public class ExamPointDetailsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_point);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("titleName"));
        final TextView content = (TextView) findViewById(R.id.tv_content);
        HashMap<String, String> params = new HashMap<>();
        // The id is sent exactly as it arrived in the intent.
        params.put("id", getIntent().getStringExtra("id"));
        ApiCaller caller = new ApiCaller();
        caller.setResponseListener(new ApiCaller.ResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                // A missing or non-object examPoint gives null and shows the placeholder; a
                // present point without content shows an empty text.
                JSONObject point = response.optJSONObject("examPoint");
                content.setText(point == null ? "暂无内容" : point.optString("content"));
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                content.setText(R.string.tip_no_internet);
            }
        });
        caller.post("https://api.example/api/exampoint/exam_point_detail", params);
    }
}
