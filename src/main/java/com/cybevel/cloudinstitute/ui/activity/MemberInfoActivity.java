/*
 * Shows and edits the logged-in member's profile. On creation it wires each row to the shared
 * click handler and posts the user id to fetch server data. That data is bound to the screen, or
 * on failure the screen falls back to the locally stored login user. Rows launch editor screens
 * whose results come back through onActivityResult and are written into the text views. A picked
 * avatar is uploaded and then sent as a profile update. The text views serve as the working copy
 * of the profile: on destroy after a successful load they are read back, combined with the fetched
 * data and saved as the local user.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.helper.PhotoPicker;
import com.cybevel.cloudinstitute.base.BaseActivity;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.data.User;
import com.cybevel.cloudinstitute.data.UserData;
import com.cybevel.cloudinstitute.data.UserInfo;
import com.cybevel.cloudinstitute.net.ApiCaller;
import com.cybevel.cloudinstitute.net.ApiRequest;
import com.cybevel.cloudinstitute.net.UploadRequest;
import com.cybevel.cloudinstitute.model.ShareWeibo;
import com.cybevel.cloudinstitute.util.LogUtil;
import com.cybevel.cloudinstitute.util.PrefUtil;
import com.cybevel.cloudinstitute.util.StringUtil;
import com.cybevel.cloudinstitute.util.ToastUtil;
import com.cybevel.cloudinstitute.view.AvatarView;
import com.cybevel.cloudinstitute.view.dialog.CustomDialog;
import com.cybevel.cloudinstitute.view.dialog.CustomUpgradedDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 修改会员页面
 * com.cybevel.cloudinstitute.ui.activity.MemberInfoActivity
 */
public class MemberInfoActivity extends BaseActivity {

    private RelativeLayout rlName;
    private RelativeLayout rlAvatar;
    private RelativeLayout rlGender;
    private RelativeLayout rlCipher;
    private RelativeLayout rlPhone;
    private RelativeLayout rlBirthday;
    private RelativeLayout rlAddress;
    private RelativeLayout rlLogout;
    private RelativeLayout rlIdentity;
    private AvatarView avatarView;
    private TextView nameText;
    private TextView genderText;
    private TextView phoneText;
    private TextView birthdayText;
    private TextView identityText;

    /**
     * Built afresh each time the logout prompt is shown.
     */
    private CustomDialog.Builder dialogBuilder;

    private int userId;
    /**
     * Holds today's date without zero padding, shown until bindUserData replaces it with the
     * server birthday.
     */
    private String birthdayDate;
    /**
     * Relative avatar path, first taken from the fetched data and then replaced by an upload; the
     * host prefix is added only for display. It is copied into the saved user on exit.
     */
    private String avatarUrl;
    /**
     * Full avatar URL stored in preferences by the last successful upload, read back at init.
     */
    private String dataImageUrl;
    private String userInfoUrl;
    /**
     * Created in initViews; onActivityResult still checks it for null before forwarding.
     */
    private PhotoPicker photoPicker;
    /**
     * True only after the server returned code 1 with a user payload. It gates the save in
     * onDestroy, so submitUserInfo can rely on userData being set.
     */
    private boolean userDataLoaded;
    private RequestQueue requestQueue;
    private UploadRequest uploadRequest;
    /**
     * Server copy of the profile, used where the screen shows altered values: the masked phone and
     * an unrecognised gender fall back to it.
     */
    private UserData userData;
    private User user;
    /**
     * Rebuilt on every save from the current screen contents.
     */
    private User updatedUser;
    private SimpleDateFormat dateFormat;
    private Calendar calendar;
    /**
     * Current date parts from the calendar; month is 0-based.
     */
    private int year, month, day;
    private final int defaultValue = 0;
    private String defaultBirthday = "1970-09-23";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memberinfo);
        initViews();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Saving only after a successful load matters because submitUserInfo dereferences
        // userData. Logout clears the flag, so a signed-out user is not written back.
        if (userDataLoaded) {
            saveUserInfoOnExit();
        }
        super.onDestroy();
    }

    private void initViews() {
        userInfoUrl = "https://edu.example/api/user/user_info";

        userId = BaseApplication.getInstance().getUserId();

        ImageView backImage = (ImageView) this.findViewById(R.id.login1_back);
        // All clickable views share this activity as listener; onClick dispatches by view id.
        backImage.setOnClickListener(this);

        TextView saveText = (TextView) this.findViewById(R.id.tv_save);
        saveText.setOnClickListener(this);

        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        avatarView = (AvatarView) this.findViewById(R.id.av_memberinfo);
        avatarView.setOnClickListener(this);

        nameText = (TextView) this.findViewById(R.id.tv_memberinfo_name);
        genderText = (TextView) this.findViewById(R.id.tv_memberinfo_gender);
        phoneText = (TextView) this.findViewById(R.id.tv_memberinfo_phone);
        birthdayText = (TextView) this.findViewById(R.id.tv_memberinfo_brithday);
        identityText = (TextView) this.findViewById(R.id.tv_memberinfo_identity);

        rlAvatar = (RelativeLayout) this.findViewById(R.id.rl_memberinfo_avater);
        rlName = (RelativeLayout) this.findViewById(R.id.rl_memberinfo_name);
        rlGender = (RelativeLayout) this.findViewById(R.id.rl_memberinfo_gender);
        rlPhone = (RelativeLayout) this.findViewById(R.id.rl_memberinfo_phone);
        rlBirthday = (RelativeLayout) this.findViewById(R.id.rl_memberinfo_brithday);
        rlCipher = (RelativeLayout) this.findViewById(R.id.rl_memberinfo_cipher);
        rlAddress = (RelativeLayout) this.findViewById(R.id.rl_memberinfo_address);
        rlLogout = (RelativeLayout) this.findViewById(R.id.rl_memberinfo_logout);
        rlIdentity = (RelativeLayout) this.findViewById(R.id.rl_memberinfo_identity);

        rlName.setOnClickListener(this);
        rlGender.setOnClickListener(this);
        rlLogout.setOnClickListener(this);
        rlCipher.setOnClickListener(this);
        rlPhone.setOnClickListener(this);
        rlBirthday.setOnClickListener(this);
        rlAvatar.setOnClickListener(this);
        rlAddress.setOnClickListener(this);
        rlIdentity.setOnClickListener(this);

        // requestUserInfo and showUserInfo both dereference this, so the screen expects a
        // logged-in user.
        user = BaseApplication.getInstance().getLoginUser();

        initPhotoPicker();
        // The month index is 0-based, hence +1, and %d adds no padding, so month index 2 and day 5
        // render as "-3-5" rather than "-03-05".
        birthdayDate = String.format("%d-%d-%d", year, (month + 1), day);
        dataImageUrl = PrefUtil.getString(mContext, "dataImagUrl");
        birthdayText.setText(birthdayDate);

        // Issued last so that every view and the picker exist before either response callback
        // touches them.
        requestUserInfo();
    }

    /**
     * 请求用户信息
     */
    private void requestUserInfo() {
        // Uses the application-wide queue; this local variable is separate from the requestQueue
        // field that uploadAvatar sets.
        RequestQueue  requestQueue = BaseApplication.getInstance().getRequestQueue();

        HashMap<String, String> submitParams = new HashMap<>();
        submitParams.put("uid", String.valueOf(user.getId()));
        ApiRequest<UserInfo> request = new ApiRequest<>(Request.Method.POST,
                userInfoUrl,
                UserInfo.class,
                submitParams,
                new Response.Listener<UserInfo>() {
                    @Override
                    public void onResponse(UserInfo response) {
                        LogUtil.d(TAG, "getData___________onResponse" + response);

                        int code = response.getCode();
                        UserData userData = response.getUser();
                        // Success needs code 1 and a user payload. Anything else, including code 1
                        // with no user, shows the locally stored login user and leaves nothing to
                        // save on exit.
                        boolean isSuccess = code == 1 & userData != null;

                        if (isSuccess) {
                            LogUtil.d(TAG, "RequestData");

                            userDataLoaded = true;
                            bindUserData(userData);

                        } else {
                            userDataLoaded = false;
                            showUserInfo();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.d(TAG, "getData___________onErrorResponse");
                // A network error also falls back to local data. userDataLoaded keeps its false
                // default, since only the success branch sets it true.
                showUserInfo();
            }
        });

        requestQueue.add(request);
    }

    /**
     * 打开修改性别/身份界面
     */
    private void openModifyGender(String title) {
        Intent intent = new Intent(mContext, ModifyGenderActivity.class);
        // Gender and identity share one editor. The title chooses which current label is passed,
        // always under the "gender" key; any other title passes no current value.
        if (title.equals("modity_gender")) {
            intent.putExtra("gender", genderText.getText().toString().trim());
        } else if (title.equals("modity_identity")) {
            intent.putExtra("gender", identityText.getText().toString().trim());
        }
        intent.putExtra("title_name", title);
        // Request code 0 is shared with the name editor, so onActivityResult tells the results
        // apart by resultCode.
        startActivityForResult(intent, 0);
    }

    /**
     * 使用本地保存的用户信息显示界面
     */
    private void showUserInfo() {
        // Avatar paths are relative, so the host is prepended for display.
        avatarView.setAvatarUrl("https://edu.example" + user.getAvatar());
        nameText.setText(user.getNick_name());
        phoneText.setText(user.getMobile());
    }

    /**
     * 初始化头像选择器
     */
    private void initPhotoPicker() {
        photoPicker = new PhotoPicker(this, new PhotoPicker.OnPickListener() {
            @Override
            public void onPicked(File pickedFile, int pickCode) {
                // Only pick code 0, the one onClick requests, triggers an upload.
                if (pickCode == 0) {
                    uploadAvatar(pickedFile);
                }
            }
        });
    }

    /**
     * 打开修改名称Activity
     */
    private void startModifyName() {
        Intent intent = new Intent(mContext, ModifyNameActivity.class);
        intent.putExtra("name", nameText.getText().toString().trim());
        startActivityForResult(intent, 0);
    }

    /**
     * 打开修改密码Activity
     */
    private void startModifyPassword() {
        Intent intent = new Intent(mContext, ModifyPasswordActivity.class);
        // Started without a result, so nothing done there flows back into this screen's fields.
        startActivity(intent);
    }

    /**
     * 打开修改地址Activity
     */
    private void startModifyAddress() {
        Intent intent = new Intent(mContext, ModifyAddressActivity.class);
        startActivity(intent);
    }

    /**
     * 显示退出登录对话框
     */
    private void showLogoutDialog() {
        // The positive button dismisses and then logs out; the negative button only dismisses.
        dialogBuilder = new CustomDialog.Builder(this);

        dialogBuilder.setTitle(R.string.prompt);
        dialogBuilder.setMessage(R.string.log_out);
        dialogBuilder.setPositiveButton(R.string.confirm,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        logout();
                    }
                });
        dialogBuilder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        dialogBuilder.create().show();
    }

    /**
     * 退出登录并关闭当前Activity
     */
    private void logout() {
        // Clears share state and the stored user, then drops the load flag before finish(), so
        // onDestroy skips saving the profile of a user who just signed out.
        ShareWeibo.clear(this);
        BaseApplication.getInstance().clearUser();
        userDataLoaded = false;
        MobclickAgent.onProfileSignOff();
        finish();
    }

    /**
     * 退出时保存用户信息
     */
    private void saveUserInfoOnExit() {
        submitUserInfo();
    }

    /**
     * 保存用户信息
     */
    private void submitUserInfo() {
        updatedUser = new User();

        // Reads back what the screen shows, so edits returned by the editor screens are included.
        updatedUser.setNick_name(nameText.getText().toString().trim());
        updatedUser.setBirthday(birthdayText.getText().toString().trim());
        String phone = phoneText.getText().toString().trim();
        // bindUserData masks digits with '*'. A phone that still contains '*' was not replaced by
        // an editor, so the unmasked server number is used instead.
        updatedUser.setMobile(phone.contains("*") ? userData.getMobile() : phone);

        updatedUser.setAvatar(avatarUrl);
        String gender = genderText.getText().toString().trim();
        // Maps the labels back, "男" to 1 and "女" to 0. Any other label, such as the "其他" shown for
        // unknown codes, keeps the server value.
        updatedUser.setSex("男".equals(gender) ? 1 : "女".equals(gender) ? 0 : userData.getSex());
        LogUtil.d(TAG, "updataUser-----" + "avatarUrl=" + avatarUrl);
        // The result is stored through the application; no server request is made here.
        BaseApplication.getInstance().saveUser(updatedUser);
    }

    /**
     * 将用户数据显示到界面
     */
    protected void bindUserData(UserData userData) {
        // Kept for the fallbacks in submitUserInfo.
        this.userData = userData;

        avatarUrl = userData.getAvatar();
        LogUtil.d(TAG, "RequestData-----" + "avatarUrl=" + avatarUrl);
        avatarView.setAvatarUrl("https://edu.example" + userData.getAvatar());
        LogUtil.i("memerInfoActivity1:", "https://edu.example" + userData.getAvatar());

        nameText.setText(userData.getNick_name());

        // Masks positions 3 through 6 only when the number is longer than six characters, e.g.
        // 12345678901 becomes 123****8901. An empty or shorter number leaves the phone text
        // unchanged.
        if (!TextUtils.isEmpty(userData.getMobile()) && (userData.getMobile().length() > 6)) {
            StringBuilder phoneBuilder = new StringBuilder();
            int length = userData.getMobile().length();
            for (int i = 0; i < length; i++) {
                char c = userData.getMobile().charAt(i);
                if (i >= 3 && i <= 6) {
                    phoneBuilder.append('*');
                } else {
                    phoneBuilder.append(c);
                }
            }
            phoneText.setText(phoneBuilder.toString());
        }

        // Codes 0 and 1 map to the two gender labels. Any other code shows "其他", which
        // submitUserInfo maps back to the server value.
        switch (userData.getSex()) {
            case 0:
                genderText.setText("女");
                break;
            case 1:
                genderText.setText("男");
                break;
            default:
                genderText.setText("其他");
                break;
        }
        // Only identity codes 1 to 5 have labels; any other code leaves the identity text as it
        // was.
        switch (userData.getIdentity_type()) {
            case 1:
                identityText.setText("学生");
                break;
            case 2:
                identityText.setText("老师");
                break;
            case 3:
                identityText.setText("上班族");
                break;
            case 4:
                identityText.setText("自由职业");
                break;
            case 5:
                identityText.setText("其他");
                break;
        }

        // Keeps only the part before the first space, so a value shaped like "yyyy-MM-dd HH:mm:ss"
        // keeps just its date. A missing birthday clears the text that initViews filled with
        // today's date.
        if (userData.getBirthday() != null && !StringUtil.isEmpty(userData.getBirthday())) {
            String[] str = userData.getBirthday().split(" ");
            birthdayText.setText(str[0]);
        } else {
            birthdayText.setText("");
        }
    }

    /**
     * 上传用户头像
     *
     * @param pickedFile
     */
    protected void uploadAvatar(File pickedFile) {
        requestQueue = BaseApplication.getInstance().getRequestQueue();

        // Final so the response callback can decode the same file for the preview.
        final String localPath = pickedFile.getAbsolutePath();
        uploadRequest = new UploadRequest(
                "https://edu.example/wx/web/uploadPic_P",
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtil.show(mContext, "当前无可用的网络连接!");
                        LogUtil.d(TAG, "onErrorResponse___uploadImage____" + error.toString());
                    }
                }, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(final JSONObject response) {
                try {
                    LogUtil.d(TAG, "uploadImage____" + response.toString());
                    hideWaitDialog();
                    // Only code 1 is handled; other codes leave the avatar image and avatarUrl as
                    // they were.
                    int code = response.optInt("code");

                    switch (code) {
                        case 1:
                            // Shows the local file at once rather than loading the uploaded copy.
                            avatarView.setImageBitmap(BitmapFactory.decodeFile(localPath));
                            // Backslashes are stripped from the returned path. A missing or
                            // non-string data field throws, and the catch below handles it.
                            String path = ((String) response.opt("data"))
                                    .replaceAll("\\\\", "");
                            String avatarUrlParams = "https://edu.example" + "/wx/web/review?path=" + path;
                            // The relative form is kept for saving and for the profile update. The
                            // full URL goes to preferences under the key that initViews reads.
                            avatarUrl = "/wx/web/review?path=" + path;
                            PrefUtil.put(mContext, "dataImagUrl", avatarUrlParams);
                            LogUtil.i("Memeberinfoactivity中的avatarurl:" + avatarUrl);
                            updateAvatarUrl(avatarUrl);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }, localPath, pickedFile);

        requestQueue.add(uploadRequest);
    }

    /**
     * Sends the uploaded avatar path to the profile update endpoint and reports the outcome,
     * including any experience, integral and level rewards.
     */
    protected void updateAvatarUrl(final String avatarUrl) {

        // Reads the id fresh from the application rather than using the userId field.
        int userId = BaseApplication.getInstance().getUserId();

        ApiCaller caller = new ApiCaller();
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", String.valueOf(userId));
        params.put("avatar", avatarUrl);

        LogUtil.d(TAG, "url=https://edu.example/api/user/update_user" + "&uid=" + userId + "&avatarUrl=" + avatarUrl);

        caller.post("https://edu.example/api/user/update_user", params);
        caller.setResponseListener(new ApiCaller.ResponseListener() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    LogUtil.d(TAG, response.toString());
                    hideWaitDialog();
                    int code = response.optInt("code");
                    // optInt yields 0 for missing keys, so a reply without reward fields shows a
                    // plain success toast and no upgrade dialog.
                    int addValue = response.optInt("addExperienceValue");
                    int currentLevel = response.optInt("currentLevel");
                    int isUpgrade = response.optInt("isUpgrade");
                    int upgradeGoldValue = response.optInt("upgradeGoldValue");
                    int addIntegralValue = response.optInt("addIntegralValue");
                    switch (code) {
                        case 1:
                            if (addValue == 0) {
                                ToastUtil.showResult(mContext, true, "修改成功!", null, null, null);
                            } else {
                                ToastUtil.showResult(mContext, true, "修改成功!", null, String.valueOf(addValue), String.valueOf(addIntegralValue));
                            }

                            // An isUpgrade of 1 opens the level-up dialog showing the new level
                            // and the gold reward; its button listener does nothing further.
                            if (isUpgrade == 1) {
                                new CustomUpgradedDialog(MemberInfoActivity.this).builder()
                                        .setLevel(currentLevel).setMsg("奖励" + upgradeGoldValue + "学金币").setNegativeButton("我知道了", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                }).show();
                            }
                            break;
                    // Code 30014 gets a retry message; every other non-1 code gets a generic
                    // failure message.
                    case 30014:
                        ToastUtil.showResult(mContext, false, "修改失败,请重试!", null, null, null);
                        break;
                        default:
                            ToastUtil.showResult(mContext, false, "修改失败,请稍后重试!", null, null, null);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                hideWaitDialog();
                ToastUtil.show(mContext, "当前无可用的网络连接!");
                LogUtil.d(TAG, "onErrorResponse_______" + error.toString());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data are ignored here but are still passed to the photo picker below.
        if(requestCode==0&&data!=null){
            Bundle bundle = data.getExtras();
            // The result code identifies the editor: 100 phone, 200 gender, 300 name, 400
            // identity. An empty value keeps the current text.
            switch (resultCode){
                case 100:
                    String modifyPhone = (String) bundle.get("modifyPhone");
                    if(!StringUtil.isEmpty(modifyPhone)){
                        phoneText.setText(modifyPhone);
                    }
                    break;
                case 200:
                    String modifyGender = (String) bundle.get("modifyGender");
                    if(!StringUtil.isEmpty(modifyGender)){
                        genderText.setText(modifyGender);
                    }
                    break;
                case 300:
                    String name = (String) bundle.get("name");
                    if(!StringUtil.isEmpty(name)){
                        nameText.setText(name);
                    }
                    break;
                case 400:
                    // Identity is edited in the gender screen, so its value also arrives under the
                    // "modifyGender" key.
                    String identity = (String) bundle.get("modifyGender");
                    if(!StringUtil.isEmpty(identity)){
                        identityText.setText(identity);
                    }
                default:
                    break;
            }

        }

        // Each result is forwarded so the picker can handle the results of any pick it started.
        if (photoPicker != null) {
            photoPicker.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login1_back:
                finish();
                break;
            case R.id.rl_memberinfo_name:
                startModifyName();
                break;

            case R.id.rl_memberinfo_avater:
            case R.id.av_memberinfo:
                // Both the row and the avatar itself open the picker with code 0, matching the
                // check in initPhotoPicker.
                photoPicker.select(0).show();
                break;

            case R.id.rl_memberinfo_gender:
                openModifyGender("modity_gender");
                break;
            case R.id.rl_memberinfo_identity:
                openModifyGender("modity_identity");
                break;
            case R.id.rl_memberinfo_address:
                startModifyAddress();
                break;
            case R.id.rl_memberinfo_cipher:
                startModifyPassword();
                break;
            case R.id.rl_memberinfo_logout:
                showLogoutDialog();
                break;
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Page tracking is paired: the page ends on pause and starts again on resume, both keyed
        // by TAG.
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

}
