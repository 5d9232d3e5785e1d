/*
 * Collects a name, a mobile number and an address, and posts them together with the user id and
 * the "orderId" extra when save is tapped. A reply with code 1 shows "地址已保存" and closes the
 * screen. Any other code shows "保存失败" and keeps the input; a network error shows the no-internet
 * message.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseActivity;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.net.ApiCaller;
import com.cybevel.cloudinstitute.util.ToastUtil;

import org.json.JSONObject;

import java.util.HashMap;

/** The mailing address for the handouts of order "orderId" ("group_name"), saved to the server. */
public class SelectAddress extends BaseActivity {
    /**
     * Paired with keys by index: the text of fields[i] is sent under keys[i], so a new field has
     * to be added to both arrays at the same position.
     */
    private final int[] fields = {R.id.et_name, R.id.et_mobile, R.id.et_address};
    private final String[] keys = {"name", "mobile", "address"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_address);
        ((TextView) findViewById(R.id.tv_group_name)).setText(getIntent().getStringExtra("group_name"));
        findViewById(R.id.btn_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(BaseApplication.getInstance().getUserId()));
        // A missing extra is sent as "0".
        params.put("orderId", String.valueOf(getIntent().getIntExtra("orderId", 0)));
        for (int i = 0; i < fields.length; i++) {
            // Text is sent as typed, empty fields included; nothing is checked before posting.
            params.put(keys[i], ((EditText) findViewById(fields[i])).getText().toString());
        }
        ApiCaller caller = new ApiCaller();
        caller.setResponseListener(new ApiCaller.ResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                // Only code 1 counts as saved; a missing code gives 0 from optInt and takes the
                // failure branch.
                if (response.optInt("code") == 1) {
                    ToastUtil.show(mContext, "地址已保存");
                    finish();
                } else {
                    ToastUtil.show(mContext, "保存失败");
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.show(mContext, R.string.tip_no_internet);
            }
        });
        caller.post("https://api.example/api/order/save_address", params);
    }
}
