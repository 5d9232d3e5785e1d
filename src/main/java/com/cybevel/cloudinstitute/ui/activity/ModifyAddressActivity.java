/*
 * Loads the user's name, phone and address by uid and fills the three fields. The save button
 * posts the trimmed values through ModifyNameActivity.save, which adds the uid. On success the
 * screen returns RESULT_OK with an empty intent and closes. A load failure shows the no-internet
 * tip and leaves the fields editable.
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
import com.cybevel.cloudinstitute.net.ApiCaller;
import com.cybevel.cloudinstitute.util.ToastUtil;

import org.json.JSONObject;

import java.util.HashMap;

/** The user's mailing address (name, phone, address), loaded from the server and saved back to it. */
public class ModifyAddressActivity extends BaseActivity {
    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText addressEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_address);
        nameEdit = (EditText) findViewById(R.id.et_name);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        addressEdit = (EditText) findViewById(R.id.et_address);
        findViewById(R.id.btn_save).setOnClickListener(this);
        HashMap<String, String> params = new HashMap<>();
        // The uid comes from the app-wide user when the screen opens.
        params.put("uid", String.valueOf(BaseApplication.getInstance().getUserId()));
        ApiCaller caller = new ApiCaller();
        caller.setResponseListener(new ApiCaller.ResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                JSONObject address = response.optJSONObject("address");
                // Without an address object the fields stay empty, so a first address can be typed
                // from scratch.
                if (address != null) {
                    nameEdit.setText(address.optString("name"));
                    phoneEdit.setText(address.optString("phone"));
                    addressEdit.setText(address.optString("address"));
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.show(mContext, R.string.tip_no_internet);
            }
        });
        caller.post("https://edu.example/api/user/address", params);
    }

    @Override
    public void onClick(View v) {
        HashMap<String, String> params = new HashMap<>();
        // All three values are trimmed, and empty values are sent as they are.
        params.put("name", nameEdit.getText().toString().trim());
        params.put("phone", phoneEdit.getText().toString().trim());
        params.put("address", addressEdit.getText().toString().trim());
        // save puts the uid into this map before posting and closes the screen only on code 1.
        ModifyNameActivity.save(this, "https://edu.example/api/user/update_address", params, RESULT_OK, new Intent());
    }
}
