/*
 * Builds a plain text view in code and asks the server for the logged-in user's result on one
 * paper. The paper is given by the "testpaperId" extra. The decoded AnswerData becomes three
 * lines: score, right answers and wrong answers. A failed request leaves the view empty.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.base.BaseActivity;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.data.AnswerData;
import com.cybevel.cloudinstitute.model.OverYearModel;
import com.cybevel.cloudinstitute.util.http.HttpRequest;
import com.cybevel.cloudinstitute.util.http.callback.HttpCallback;

import java.util.HashMap;
import java.util.Map;

/** The logged-in user's result of the paper "testpaperId", as the server scored it. */
public class OverYearsResults extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final TextView resultView = new TextView(this);
        resultView.setTextSize(18);
        resultView.setPadding(48, 48, 48, 48);
        setContentView(resultView);
        Map<String, String> params = new HashMap<>();
        // The uid comes from the app-wide user, and the paper id is sent as it arrived in the
        // intent.
        params.put("uid", String.valueOf(BaseApplication.getInstance().getUserId()));
        params.put("testpaperId", getIntent().getStringExtra("testpaperId"));
        // The endpoint is OverYearModel.API with "result" appended.
        HttpRequest.request(OverYearModel.API + "result", params, new HttpCallback<AnswerData>() {
            @Override
            public void onResponse(AnswerData result) {
                // A score of 85 with 17 right and 3 wrong shows "得分: 85", "答对: 17 题" and "答错: 3 题"
                // on three lines.
                resultView.setText("得分: " + result.getScore() + "\n答对: " + result.getRight() + " 题\n答错: "
                        + result.getWrong() + " 题");
            }

            // Errors are ignored, so a failure leaves the text view blank.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }
}
