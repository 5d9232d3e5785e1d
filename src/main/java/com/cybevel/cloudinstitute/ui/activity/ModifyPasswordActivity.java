/*
 * Lets a signed-in user change their password. Each of the three input fields shows a clear icon
 * while it has text, and the new and confirm fields share one length flag that gates the save
 * button. Pressing save runs submit, which checks connectivity, copies the three fields into
 * oldPwd, newPwd and confirmPwd, validates them, shows a wait dialog and posts them with the user
 * id. The reply's code then picks a toast, and only a success code closes the screen. initViews
 * must run before any watcher or click fires, because they all use the view fields it sets.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseActivity;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.net.ApiCaller;
import com.cybevel.cloudinstitute.util.NetworkUtil;
import com.cybevel.cloudinstitute.util.ToastUtil;
import com.cybevel.cloudinstitute.util.LogUtil;
import com.cybevel.cloudinstitute.util.SimpleTextWatcher;
import com.cybevel.cloudinstitute.view.dialog.DialogHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * DESCRIPTION:修改密码Activity
 */

public class ModifyPasswordActivity extends BaseActivity{

    // 该页面保存按钮的引用
    private TextView saveText;
    // 密码格式的提示消息
    private TextView tipText;
    // 显示原密码的edit
    private EditText oldPwdEdit;
    // 显示修改后密码的edit
    private EditText newPwdEdit;
    // 显示确认密码的edit
    private EditText confirmPwdEdit;
    // 修改密码页面返回键
    private ImageView backIcon;
    // 显示原密码的edit的删除键
    private ImageView clearOldIcon;
    // 清除用户输入的修改后的密码的删除图标
    private ImageView clearNewIcon;
    // 确认密码输入框中的删除键
    private ImageView clearConfirmIcon;
    // 密码的长度
    private int passwordLength;
    // 新密码是否合法
    private boolean passwordValid;
    // 原密码
    private String oldPwd;
    // 新密码
    private String newPwd;
    // 确认密码
    private String confirmPwd;

    /**
     * 初始化主布局视图
     */
    private void initViews() {
        // Every clickable view here is routed to onClick, which tells them apart by view id. The
        // watcher fields are already built at this point, because field initializers run when the
        // object is constructed, before onCreate.
        backIcon = (ImageView) findViewById(R.id.iv_modify_back);
        backIcon.setOnClickListener(this);
        saveText = (TextView) findViewById(R.id.tv_save);
        saveText.setOnClickListener(this);
        tipText = (TextView) findViewById(R.id.tv_tip);
        clearOldIcon = (ImageView) findViewById(R.id.iv_clear_old);
        clearNewIcon = (ImageView) findViewById(R.id.iv_clear_password);
        clearConfirmIcon = (ImageView)findViewById(R.id.iv_confirm_clear_password);
        clearOldIcon.setOnClickListener(this);
        clearNewIcon.setOnClickListener(this);
        clearConfirmIcon.setOnClickListener(this);
        oldPwdEdit = (EditText) findViewById(R.id.et_old_pwd);
        newPwdEdit = (EditText) findViewById(R.id.et_password);
        confirmPwdEdit = (EditText) findViewById(R.id.et_confirm_password);
        oldPwdEdit.addTextChangedListener(oldPwdWatcher);
        newPwdEdit.addTextChangedListener(newPwdWatcher);
        confirmPwdEdit.addTextChangedListener(confirmPwdWatcher);
    }

    /**
     * 请求网络，提交修改密码的请求数据
     */
    private void submit() {
        // 检查网络
        if (!isNetworkAvailable()) {
            // isNetworkAvailable has already shown the no-connection toast, so this branch only
            // logs and nothing is sent.
            LogUtil.d(TAG, "prepareForLogin");
        } else {// 网络可用，网络请求，获取原密码、修改后密码、确认密码
            // The field values are copied at submit time, so requestModifyPassword sends exactly
            // the text that validateInput checked.
            oldPwd = oldPwdEdit.getText().toString();
            newPwd = newPwdEdit.getText().toString();
            confirmPwd = confirmPwdEdit.getText().toString();
            if (validateInput()) {
                // The dialog is shown only after the input passes, and both reply callbacks in
                // requestModifyPassword dismiss it through hideWaitDialog.
                _waitDialog = DialogHelper.getWaitDialog(this, R.string.progress_modify_pwd);
                _waitDialog.show();
                // 请求网络，修改密码
                requestModifyPassword();
            }
        }
    }

    /**
     * 检查网络是否可用
     */
    private boolean isNetworkAvailable() {
        boolean isNetworkAvailable;
        // Returns false and shows a toast when there is no connection, and returns true otherwise.
        // The toast is the only feedback submit gives in that case.
        if (!NetworkUtil.isNetworkConnected()) {
            ToastUtil.show(mContext, R.string.tip_no_internet);
            isNetworkAvailable = false;
        } else {
            isNetworkAvailable = true;
        }
        return isNetworkAvailable;
    }

    /**
     * 网络请求修改密码
     */
    private void requestModifyPassword() {
        // All four values are sent as strings. Only submit calls this, after validateInput passes,
        // so the passwords are non-empty and the new pair is equal.
        int uid = BaseApplication.getInstance().getUserId();
        ApiCaller apiCaller = new ApiCaller();
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", String.valueOf(uid));
        params.put("oldpwd", String.valueOf(oldPwd));
        params.put("pwd", String.valueOf(newPwd));
        params.put("rpwd", String.valueOf(confirmPwd));
        String url = "https://app.example/api/user/update_password";
        apiCaller.post(url, params);
        apiCaller.setResponseListener(new ApiCaller.ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley failure leads to the same no-network toast, not only a lost
                // connection. The error detail goes only to the log.
                hideWaitDialog();
                ToastUtil.show(mContext, "当前无可用的网络连接!");
                LogUtil.d(TAG, "onErrorResponse_______" + error.toString());
            }

            @Override
            public void onResponse(JSONObject response) {
                try {
                    LogUtil.d(TAG, response.toString());
                    hideWaitDialog();
                    // optInt yields 0 when the reply has no numeric code field, so a missing code
                    // is reported as a wrong password.
                    int code = response.optInt("code");
                    switch (code) {
                        // Only code 1 closes the screen. Every other code leaves the fields as
                        // typed, so the user can correct them and save again.
                        case 1://修改结果 0不成功 1成功
                            ToastUtil.show(mContext, "修改密码成功!");
                            finish();
                            break;
                        case 0:
                            ToastUtil.show(mContext, "您输入的密码有误,请重试!");
                            break;
                        case 30014:
                            // 旧密码输入错误
                            ToastUtil.show(mContext, "原密码错误!");
                            break;
                        // Any code other than 1, 0 and 30014 falls here with a generic retry
                        // message.
                        default:
                            ToastUtil.show(mContext, "修改密码失败,请稍后重试!");
                            break;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * 检查用户输入是否合法
     */
    private boolean validateInput() {
        // The checks run in a fixed order and stop at the first failure, so only one toast shows.
        // For example, an empty old password together with mismatched new ones reports just the
        // empty old password. Length is not checked here; the passwordValid gate in onClick
        // enforces it earlier.
        boolean isValidate = false;
        if (TextUtils.isEmpty(oldPwd)) {
            ToastUtil.show(mContext, "原密码不能为空!");
        } else if (TextUtils.isEmpty(newPwd)) {
            ToastUtil.show(mContext, "密码不能为空!");
        } else if (TextUtils.isEmpty(confirmPwd)) {
            ToastUtil.show(mContext, "确认密码不能为空!");
        } else if (!newPwd.equals(confirmPwd)) {
            ToastUtil.show(mContext, "两次新密码不一致!");
        } else {
            isValidate = true;
        }
        return isValidate;
    }

    /**
     * 监听原密码的变化
     */
    private final TextWatcher oldPwdWatcher = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // 当前有输入内容时显示清除按钮，否则隐藏
            int visibility = TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE;
            // INVISIBLE keeps the icon's space in the layout, so the field does not shift when the
            // icon appears.
            clearOldIcon.setVisibility(visibility);
        }
    };


    /**
     * 监听新密码的变化
     */
    private final TextWatcher newPwdWatcher = new SimpleTextWatcher() {
        // previousText holds the sequence passed to beforeTextChanged, and afterTextChanged reads
        // its length to judge the new password.
        private CharSequence previousText;
        private int selectionStart;
        private int selectionEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            previousText = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // 当前有输入内容时显示清除按钮，否则隐藏
            int visibility = TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE;
            clearNewIcon.setVisibility(visibility);
        }

        @Override
        public void afterTextChanged(Editable s) {
            selectionStart = newPwdEdit.getSelectionStart();
            selectionEnd = newPwdEdit.getSelectionEnd();
            // 记录输入长度,检查用户输入的密码的合法性，提示输入不合法的文字，更改edit的状态
            passwordLength = previousText.length();
            // The accepted range is 6 to 14 characters inclusive. A length of 5 shows the tip and
            // clears passwordValid, 6 and 14 hide the tip and set the flag, and 15 shows the tip
            // again. An empty field (length 0) also counts as invalid.
            if (previousText.length() < 6 || previousText.length() > 14) {
                tipText.setVisibility(View.VISIBLE);
                passwordValid = false;
            } else {
                tipText.setVisibility(View.GONE);
                passwordValid = true;
            }
        }
    };


    /**
     * 监听确认密码的变化
     */
    private final TextWatcher confirmPwdWatcher = new SimpleTextWatcher() {
        // Built like newPwdWatcher and writing the same passwordValid and tipText. The save gate
        // therefore reflects the length of whichever of the two fields changed last.
        private CharSequence previousText;
        private int selectionStart;
        private int selectionEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            previousText = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // 当前有输入内容时显示清除按钮，否则隐藏
            int visibility = TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE;
            clearConfirmIcon.setVisibility(visibility);
        }

        @Override
        public void afterTextChanged(Editable s) {
            selectionStart = newPwdEdit.getSelectionStart();
            selectionEnd = newPwdEdit.getSelectionEnd();
            // 记录输入长度,检查用户输入的密码的合法性，提示输入不合法的文字，更改edit的状态
            passwordLength = previousText.length();
            // Example: a new password of 8 characters followed by a confirm of 3 leaves
            // passwordValid false and the tip shown, so save does nothing until the confirm
            // reaches 6 characters.
            if (previousText.length() < 6 || previousText.length() > 14) {
                tipText.setVisibility(View.VISIBLE);
                passwordValid = false;
            } else {
                tipText.setVisibility(View.GONE);
                passwordValid = true;
            }
        }
    };


    @Override
    public void onClick(View v) {
        // Dispatches on the ids registered in initViews; any other id falls through with no
        // action.
        switch (v.getId()) {
            case R.id.iv_clear_old://清除原密码
                // Clearing the text fires that field's watcher, which hides the clear icon because
                // the text is now empty.
                oldPwdEdit.getText().clear();
                oldPwdEdit.requestFocus();
                break;
            case R.id.iv_clear_password:// 清空用户输入的修改后的密码
                // For this field the watcher also sees length 0, so it shows the tip and clears
                // passwordValid.
                newPwdEdit.getText().clear();
                newPwdEdit.requestFocus();
                break;
            case R.id.tv_save://保存修改
                // While passwordValid is false the tap is ignored without a message, and the
                // visible tip is the only cue.
                if (passwordValid) {
                    // 开始修改密码
                    submit();
                }
                break;
            case R.id.iv_confirm_clear_password://清空确认密码输入框
                confirmPwdEdit.getText().clear();
                confirmPwdEdit.requestFocus();
                break;
            case R.id.iv_modify_back://返回
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify);
        // Makes the system status and navigation bars translucent, so the content can extend
        // beneath them.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // Must follow setContentView, because findViewById searches the layout set there.
        initViews();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Page end is recorded before the session pause, the reverse of onResume, where page start
        // comes first. Both use TAG as the page name for analytics.
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(mContext);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(mContext);
    }
}
