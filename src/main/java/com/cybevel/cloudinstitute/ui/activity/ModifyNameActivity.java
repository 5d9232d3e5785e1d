/*
 * Edits the nick name passed in as "name", posts it with update_user, and returns it under the
 * same key with result 300. Its static save is also used by the address and gender screens. It
 * adds the uid, posts the form, and on code 1 sets the given result and closes the calling
 * activity. Otherwise the screen stays open with a failure or no-internet toast.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.app.Activity;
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
import java.util.Map;

/** Edits the nick name it is given ("name"), saves it with update_user and returns it with result 300. */
public class ModifyNameActivity extends BaseActivity {
    /**
     * Package-private so the gender and identity screen posts to the same endpoint.
     */
    static final String UPDATE_USER_URL = "https://edu.example/api/user/update_user";
    private EditText nameEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_name);
        nameEdit = (EditText) findViewById(R.id.et_name);
        nameEdit.setText(getIntent().getStringExtra("name"));
        findViewById(R.id.btn_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The name is trimmed, and an empty name is sent and returned as it is.
        String name = nameEdit.getText().toString().trim();
        HashMap<String, String> params = new HashMap<>();
        params.put("nick_name", name);
        save(this, UPDATE_USER_URL, params, 300, new Intent().putExtra("name", name));
    }

    /** POSTs the params with the user's uid; on code 1 the activity returns the result and closes. */
    static void save(final Activity activity, String url, Map<String, String> params, final int resultCode,
                     final Intent result) {
        // The uid is written into the caller's own map, so the map passed in is changed.
        params.put("uid", String.valueOf(BaseApplication.getInstance().getUserId()));
        ApiCaller caller = new ApiCaller();
        caller.setResponseListener(new ApiCaller.ResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                // The result is set before finish so the caller's onActivityResult receives this
                // code and intent.
                if (response.optInt("code") == 1) {
                    activity.setResult(resultCode, result);
                    activity.finish();
                } else {
                    // Any code other than 1 leaves the activity open with the values still in
                    // place, so the user can retry.
                    ToastUtil.show(activity, "修改失败,请稍后重试!");
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure or a reply that is not JSON shows the no-internet tip instead.
                ToastUtil.show(activity, R.string.tip_no_internet);
            }
        });
        caller.post(url, params);
    }
}
