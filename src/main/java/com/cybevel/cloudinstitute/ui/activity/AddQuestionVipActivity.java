/*
 * Lets a VIP user type a question and posts it with their uid and current category to the vipAsk
 * endpoint. The back button closes the screen. Any other registered click, only the submit button,
 * is treated as a submit. Empty text is rejected with a prompt before any request is sent. The
 * screen closes only when the server answers code 1, so the text stays in place after a failure.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseActivity;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.net.ApiCaller;
import com.cybevel.cloudinstitute.util.StringUtil;
import com.cybevel.cloudinstitute.util.ToastUtil;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;

import org.json.JSONObject;

/** A VIP asks a question: the text is posted to the server, and the screen closes once it is stored. */
public class AddQuestionVipActivity extends BaseActivity {
    private EditText questionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_question_vip);
        questionText = (EditText) findViewById(R.id.et_question);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only back and submit have this listener, so every click that is not back is a submit.
        if (v.getId() == R.id.iv_back) {
            finish();
            return;
        }
        String content = questionText.getText().toString();
        if (StringUtil.isEmpty(content)) {
            ToastUtil.show(this, "请输入问题内容");
            return;
        }
        HttpParamsMap map = new HttpParamsMap();
        // The uid and category come from the app-wide state at the moment of the click.
        map.put("uid", String.valueOf(BaseApplication.getInstance().getUserId()));
        map.put("categoryId", String.valueOf(BaseApplication.getInstance().getCategoryId()));
        map.put("content", content);
        ApiCaller caller = new ApiCaller();
        caller.setResponseListener(new ApiCaller.ResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                // Any code other than 1, including a missing code (read as 0), shows the failure
                // toast.
                boolean ok = response.optInt("code") == 1;
                ToastUtil.show(mContext, ok ? "提问成功" : "提问失败");
                if (ok) {
                    finish();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure or a reply that is not JSON shows the no-internet tip.
                ToastUtil.show(mContext, R.string.tip_no_internet);
            }
        });
        caller.post("http://api.example/api/vipAsk/add_ask", map);
    }
}
