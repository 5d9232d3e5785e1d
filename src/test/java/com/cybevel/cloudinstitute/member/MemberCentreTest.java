/*
 * Drives the member centre screen and the screens it opens under Robolectric, checking profile
 * display, edits that return through activity results, avatar upload, logout and the password
 * rules. Each test logs a user in with Backend.login, opens MemberInfoActivity and waits with
 * Backend.await for text that the screen fills in after its requests answer. The start and
 * returnTo helpers must be called as a pair. start records the launched intent in the started
 * field, and returnTo replays the child screen's result against that same intent. setUp collects
 * every finished request URL so that assertAllOverTls can check the scheme of each one.
 */
package com.cybevel.cloudinstitute.member;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.widget.*;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MemberCentreTest {
    /**
     * Intent of the child screen that start launched last. returnTo needs it so that receiveResult
     * matches the pending request. It is overwritten on each call to start, so calls to start and
     * returnTo must alternate.
     */
    private Intent started;
    /**
     * URLs of every request the shared queue finishes, appended by the listener added in setUp.
     * JUnit builds a new instance for each test, so each test begins with an empty list.
     */
    private final List<String> urls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Backend.start();
        // Listens on the application-wide request queue, so requests from any screen are recorded,
        // not only those from MemberInfoActivity.
        BaseApplication.getRequestQueue().addRequestFinishedListener(r -> urls.add(r.getUrl()));
    }

    private static MemberInfoActivity open() {
        // setup() runs create, start and resume, so the screen's requests may already be in flight
        // when this returns.
        return Robolectric.buildActivity(MemberInfoActivity.class).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void awaitText(Activity activity, int id, String expected) throws Exception {
        // Profile text arrives only after a response, so an assertion made straight after open()
        // could see the initial text. This waits until the TextView shows exactly the expected
        // string.
        Backend.await(() -> expected.equals(text(activity, id)));
    }

    /** Clicks a row of the member centre and starts the screen it opens. */
    private <T extends Activity> T start(MemberInfoActivity member, int rowId, Class<T> screen) {
        member.findViewById(rowId).performClick();
        // performClick runs the row's listener synchronously, so the shadow already holds the
        // intent it started.
        started = shadowOf(member).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // The child is built from that same intent, so whatever extras the member centre put on it
        // reach the child screen.
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /** Waits for the screen to close and hands its result back to the member centre. */
    private void returnTo(MemberInfoActivity member, Activity screen) throws Exception {
        // The child finishes itself after saving, possibly only after a request completes, so this
        // waits for isFinishing instead of checking it once.
        Backend.await(screen::isFinishing);
        // Robolectric does not pass results between separately built activities. receiveResult
        // feeds the child's result code and data into the member centre as if the child had
        // returned.
        shadowOf(member).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** Profile data and uploads go over TLS only. */
    private void assertAllOverTls() {
        // An empty list would let the loop below pass without checking anything, so at least one
        // request must have finished.
        assertFalse(urls.isEmpty());
        for (String url : urls) {
            // The URL doubles as the failure message, which names the offending request.
            assertTrue(url, url.startsWith("https://"));
        }
    }

    @Test
    public void profileLoadsElseSavedUserShows() throws Exception {
        Backend.login(1, 0, 1);
        // A controller is kept here, unlike with open(), so that the activity can be destroyed
        // below.
        ActivityController<MemberInfoActivity> controller = Robolectric.buildActivity(MemberInfoActivity.class).setup();
        MemberInfoActivity member = controller.get();
        awaitText(member, R.id.tv_memberinfo_name, "小明");
        // The phone number is shown with its middle four digits replaced by stars.
        assertEquals("138****5678", text(member, R.id.tv_memberinfo_phone));
        assertEquals("男", text(member, R.id.tv_memberinfo_gender));
        assertEquals("学生", text(member, R.id.tv_memberinfo_identity));
        assertEquals("1995-06-01", text(member, R.id.tv_memberinfo_brithday));
        ImageView avatar = member.findViewById(R.id.av_memberinfo);
        // The avatar image arrives separately from the text, so it gets its own wait.
        Backend.await(() -> avatar.getDrawable() != null);
        // Destroying the screen first means the check below reads the login user the screen left
        // in the application.
        controller.destroy();
        assertEquals("13812345678", BaseApplication.getInstance().getLoginUser().getMobile()); // not the masked one shown
        assertAllOverTls();

        // In the second half, a user is saved locally with saveUser, and a fresh screen must show
        // that user's name and full mobile number.
        User saved = new User();
        saved.setId(99);
        saved.setNick_name("本地");
        saved.setMobile("13000000000");
        BaseApplication.getInstance().saveUser(saved);
        MemberInfoActivity offline = open();
        awaitText(offline, R.id.tv_memberinfo_name, "本地");
        // Unlike the profile loaded above, this number is shown unmasked.
        assertEquals("13000000000", text(offline, R.id.tv_memberinfo_phone));
    }

    @Test
    public void nameGenderIdentityEditsComeBackAndAreSaved() throws Exception {
        Backend.login(3, 0, 1);
        MemberInfoActivity member = open();
        // Rows are clicked only after the loaded profile shows, so each child screen starts from
        // the loaded values.
        awaitText(member, R.id.tv_memberinfo_identity, "上班族");

        ModifyNameActivity name = start(member, R.id.rl_memberinfo_name, ModifyNameActivity.class);
        // The name screen starts prefilled with the current name.
        assertEquals("小李", text(name, R.id.et_name));
        ((EditText) name.findViewById(R.id.et_name)).setText("新名字");
        name.findViewById(R.id.btn_save).performClick();
        returnTo(member, name);
        assertEquals("新名字", text(member, R.id.tv_memberinfo_name));

        // ModifyGenderActivity serves both the gender row and the identity row. It opens with the
        // current value checked: position 1 for gender here, and 2 for identity below.
        ModifyGenderActivity gender = start(member, R.id.rl_memberinfo_gender, ModifyGenderActivity.class);
        ListView choices = gender.findViewById(R.id.lv_choices);
        assertEquals(1, choices.getCheckedItemPosition());
        // A single item click both picks the value and closes the screen; no save button is
        // pressed.
        choices.performItemClick(null, 0, 0);
        returnTo(member, gender);
        assertEquals("男", text(member, R.id.tv_memberinfo_gender));

        ModifyGenderActivity identity = start(member, R.id.rl_memberinfo_identity, ModifyGenderActivity.class);
        choices = identity.findViewById(R.id.lv_choices);
        assertEquals(2, choices.getCheckedItemPosition());
        choices.performItemClick(null, 1, 1);
        returnTo(member, identity);
        assertEquals("老师", text(member, R.id.tv_memberinfo_identity));

        // A fresh screen must show all three edits, which proves they were stored and not only
        // placed in the first screen's views.
        MemberInfoActivity reopened = open();
        awaitText(reopened, R.id.tv_memberinfo_name, "新名字");
        assertEquals("男", text(reopened, R.id.tv_memberinfo_gender));
        assertEquals("老师", text(reopened, R.id.tv_memberinfo_identity));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pickedAvatarIsUploadedSavedAndLevelsUp() throws Exception {
        Backend.login(4, 0, 1);
        MemberInfoActivity member = open();
        awaitText(member, R.id.tv_memberinfo_name, "小张");
        // Clicking the avatar shows a chooser. Item 0 is the option that starts a content pick for
        // images, as the next two asserts check.
        member.findViewById(R.id.av_memberinfo).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(picker).clickOnItem(0);
        Intent pick = shadowOf(member).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        Uri picture = Uri.parse("content://media/external/images/media/7");
        // No file stands behind this content URI. The shadow resolver serves these two bytes when
        // the app opens it.
        shadowOf(member.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(new byte[]{1, 2}));
        // Returns the chosen URI as the picker's result, which starts the upload.
        shadowOf(member).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));

        // A new dialog replacing the chooser shows that the upload's answer has been handled.
        Backend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != picker);
        // The toast reports the experience and points gained, and the dialog after it announces
        // level 2 and its reward.
        assertEquals("修改成功! 经验+10 积分+5", ShadowToast.getTextOfLatestToast());
        AlertDialog upgraded = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("恭喜升级到 LV2", shadowOf(upgraded).getTitle());
        assertEquals("奖励20学金币", shadowOf(upgraded).getMessage());
        assertAllOverTls();
    }

    @Test
    public void logoutAsksThenClearsUserAndCloses() throws Exception {
        Backend.login(1, 0, 1);
        ActivityController<MemberInfoActivity> controller = Robolectric.buildActivity(MemberInfoActivity.class).setup();
        MemberInfoActivity member = controller.get();
        awaitText(member, R.id.tv_memberinfo_name, "小明");
        View logout = member.findViewById(R.id.rl_memberinfo_logout);
        // Before scrolling, the logout row lies below the visible area, so it has no visible rect.
        assertFalse(logout.getGlobalVisibleRect(new Rect()));
        ((ScrollView) member.findViewById(R.id.rl_memberinfo_avater).getParent().getParent()).fullScroll(View.FOCUS_DOWN);
        assertTrue(logout.getGlobalVisibleRect(new Rect()));
        logout.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(member.getString(R.string.log_out), shadowOf(dialog).getMessage());
        // Clicking logout only asks for confirmation, so the user must still be logged in until
        // the positive button is pressed.
        assertTrue(BaseApplication.getInstance().isLogin());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.await(member::isFinishing);
        controller.destroy();
        // After confirming, the screen finishes and the saved login user is gone.
        assertNull(BaseApplication.getInstance().getLoginUser());
    }

    private static String save(Activity screen) {
        // Returns the latest toast right after the click, for checks that fail locally without
        // sending a request.
        screen.findViewById(R.id.tv_save).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    private static void saveAndAwait(Activity screen, String toast) throws Exception {
        screen.findViewById(R.id.tv_save).performClick();
        // Answers from the server show their toast later, so this polls until the latest toast
        // matches.
        Backend.await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Types as a keyboard does: into the field's own text, which its watchers read. */
    private static void type(EditText field, String text) {
        // Replacing the whole range of the field's own Editable keeps that same text object, so
        // its watchers see each change.
        field.getText().replace(0, field.length(), text);
    }

    @Test
    public void passwordRulesAndServerCodes() throws Exception {
        Backend.login(3, 0, 1);
        ModifyPasswordActivity screen = start(open(), R.id.rl_memberinfo_cipher, ModifyPasswordActivity.class);
        EditText old = screen.findViewById(R.id.et_old_pwd);
        EditText pwd = screen.findViewById(R.id.et_password);
        EditText confirm = screen.findViewById(R.id.et_confirm_password);
        View tip = screen.findViewById(R.id.tv_tip);
        // The tip shows for the 5- and 15-character passwords and hides for the 9-character one.
        type(pwd, "abc12");
        assertEquals(View.VISIBLE, tip.getVisibility());
        type(pwd, "abcdefghijklmno");
        assertEquals(View.VISIBLE, tip.getVisibility());
        type(pwd, "newpass12");
        assertEquals(View.GONE, tip.getVisibility());

        // Each save checks one rule in turn: old password empty, new empty, confirmation empty,
        // then new and confirmation differing. Every one of these fails before anything is sent.
        type(confirm, "newpass12");
        assertEquals("原密码不能为空!", save(screen));
        type(old, "oldpass1");
        type(pwd, "");
        type(confirm, "newpass12");
        assertEquals("密码不能为空!", save(screen));
        type(confirm, "");
        type(pwd, "newpass12");
        assertEquals("确认密码不能为空!", save(screen));
        type(confirm, "newpass13");
        assertEquals("两次新密码不一致!", save(screen));
        // A local failure shows no wait dialog; a non-null latest dialog would mean a request had
        // started.
        assertNull(ShadowDialog.getLatestDialog()); // no wait dialog: nothing was sent

        // From here on, each save reaches the server; the trailing comments give the code it
        // answers with.
        type(old, "wrong1");
        type(confirm, "newpass12");
        saveAndAwait(screen, "原密码错误!"); // 30014
        type(old, "oldpass1");
        type(pwd, "oldpass1");
        type(confirm, "oldpass1");
        saveAndAwait(screen, "您输入的密码有误,请重试!"); // 0: the new password is the old one
        // The screen stays open while the login switches to user 99, so the next request is sent
        // for that user.
        Backend.login(99, 0, 1);
        type(pwd, "newpass12");
        type(confirm, "newpass12");
        saveAndAwait(screen, "修改密码失败,请稍后重试!"); // 30001: no such user
        Backend.login(3, 0, 1);
        // Back as user 3, with valid fields still typed, the save succeeds and the screen
        // finishes.
        saveAndAwait(screen, "修改密码成功!");
        assertTrue(screen.isFinishing());
    }
}
