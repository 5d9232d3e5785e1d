/*
 * Sends the phone number and password to the login endpoint and, on code 1, stores the user from
 * the reply. It then broadcasts an update and closes. Empty fields are rejected before any request
 * is sent. A refused login shows the server's message, and a network or parse failure shows the
 * no-internet tip.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseActivity;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.data.User;
import com.cybevel.cloudinstitute.net.ApiCaller;
import com.cybevel.cloudinstitute.util.ToastUtil;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.HashMap;

/** Phone and password → the login endpoint; the user it answers is kept, the question bank reloads and the screen closes. */
public class LoginActivity extends BaseActivity {
    private EditText phoneEdit;
    private EditText passwordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        findViewById(R.id.btn_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The phone number is trimmed but the password is not, so spaces in a password are sent as
        // typed.
        String phone = phoneEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();
        if (phone.isEmpty() || password.isEmpty()) {
            ToastUtil.show(mContext, "请输入手机号和密码");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("password", password);
        ApiCaller caller = new ApiCaller();
        caller.setResponseListener(new ApiCaller.ResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                if (response.optInt("code") == 1) {
                    // The "user" field is read as a JSON string and decoded with Gson into User
                    // before it is saved.
                    BaseApplication.getInstance().saveUser(new Gson().fromJson(response.optString("user"), User.class));
                    // Receivers registered for this action string are told that the login state
                    // changed.
                    sendBroadcast(new Intent("UPDATA_OVERYEARS_INDEX"));
                    finish();
                } else {
                    // optString gives an empty string when "msg" is missing, so that case shows an
                    // empty toast.
                    ToastUtil.show(mContext, response.optString("msg"));
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.show(mContext, R.string.tip_no_internet);
            }
        });
        caller.post("https://app.example/api/user/login", params);
    }
}
