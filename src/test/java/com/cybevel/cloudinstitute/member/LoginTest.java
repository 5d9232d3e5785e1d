/*
 * Covers the login screen against the local backend. A correct phone and password store the user,
 * close the screen and let the member centre show the server's name. An empty password shows a
 * toast and sends no request. A wrong password shows the server's message and leaves the user
 * logged out.
 */
package com.cybevel.cloudinstitute.member;

import static org.junit.Assert.*;

import android.widget.EditText;
import android.widget.TextView;

import com.cybevel.cloudinstitute.Backend;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.data.User;
import com.cybevel.cloudinstitute.ui.activity.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    /**
     * Builds a new login screen, fills in both fields and taps the login button, so each call
     * starts from a clean form.
     */
    private static LoginActivity login(String phone, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    @Test
    public void goodLoginKeepsUserAndOpensMemberCentre() throws Exception {
        LoginActivity activity = login("13812345678", "pass123456");
        // The screen finishes only after the server's answer, so the stored user is read after
        // that point.
        Backend.await(activity::isFinishing);
        User user = BaseApplication.getInstance().getLoginUser();
        assertEquals(1, user.getId());
        assertEquals(0, user.getVip());
        assertEquals(1, user.getCategory_id());
        MemberInfoActivity member = Robolectric.buildActivity(MemberInfoActivity.class).setup().get();
        TextView name = member.findViewById(R.id.tv_memberinfo_name);
        Backend.await(() -> "小明".equals(name.getText().toString()));
    }

    @Test
    public void emptyFieldSendsNothingAndWrongPasswordShowsServerMessage() throws Exception {
        LoginActivity activity = login("13812345678", "");
        assertEquals("请输入手机号和密码", ShadowToast.getTextOfLatestToast());
        int[] pending = {0};
        // The filter never cancels, because pending[0]++ < 0 is false from 0 upward. It only
        // counts the queued requests, which must be none after the empty-field toast.
        BaseApplication.getRequestQueue().cancelAll(request -> pending[0]++ < 0);
        assertEquals(0, pending[0]);

        LoginActivity wrong = login("13812345678", "wrong123");
        // The toast text comes from the server's answer. The screen stays open and no user is
        // stored.
        Backend.await(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(wrong.isFinishing());
        assertFalse(BaseApplication.getInstance().isLogin());
    }
}
