/*
 * Exercises the VIP question zone for logged-out, non-VIP and VIP users under Robolectric. open()
 * clears the saved user and, when uid is above 0, logs one in with Backend.login(uid, vip,
 * category). It then builds the screen and stores the controller, the activity and the inner list
 * of the pull-to-refresh view in fields that the helpers share. Paging and refresh are driven by
 * touch sequences sent through drag, and rows are read by asking the adapter for freshly built
 * item views. The VIP tabs are fragments looked up by the tag FragmentPagerAdapter gives them.
 */
package com.cybevel.cloudinstitute.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cybevel.cloudinstitute.Backend;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.ui.activity.AddQuestionVipActivity;
import com.cybevel.cloudinstitute.ui.activity.AdvertStatements;
import com.cybevel.cloudinstitute.ui.activity.LoginActivity;
import com.cybevel.cloudinstitute.ui.activity.QuestionDetailVipActivity;
import com.cybevel.cloudinstitute.ui.activity.VipPrivateZone;
import com.lee.pullrefresh.ui.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Users: 1 (not VIP; category 1: 12 questions), 2 (VIP; asks in category 9 only). */
@RunWith(RobolectricTestRunner.class)
public class VipPrivateZoneTest {
    /**
     * Introduction page for user 1 in category 1, reached both from the header link and from the
     * dialog.
     */
    private static final String INTRO = "http://app.example/vip/introduce.html?uid=1&category_id=1";
    /**
     * Set by open(); every helper below reads these fields, so open() must run first.
     */
    private ActivityController<VipPrivateZone> controller;
    private VipPrivateZone zone;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    private void open(int uid, int vip, int category) {
        // Clears any user left by an earlier call, so uid 0 really opens the screen logged out.
        BaseApplication.getInstance().clearUser();
        if (uid > 0) {
            Backend.login(uid, vip, category);
        }
        controller = Robolectric.buildActivity(VipPrivateZone.class).setup();
        zone = controller.get();
        // The pull-to-refresh wrapper owns the ListView. Rows are read from the inner view, and
        // touches go to its parent.
        list = ((PullToRefreshListView) zone.findViewById(R.id.ll_tab11_lsv)).getRefreshableView();
    }

    private void awaitRows(ListView view, int rows) throws Exception {
        // The adapter may be null before the first response. The wait holds only at an exact
        // count, so 10 and 12 tell one page from two.
        Backend.await(() -> view.getAdapter() != null && view.getAdapter().getCount() == rows);
    }

    /**
     * Sends seven events 10 ms apart: DOWN at fromY, five MOVEs, then UP. i is capped at 5, so the
     * last MOVE and the UP both sit at toY. For a drag from 340 to 10, y runs 340, 274, 208, 142,
     * 76, 10, 10.
     */
    private void drag(float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        View pull = (View) list.getParent();
        for (int i = 0; i <= 6; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 6 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float y = fromY + (toY - fromY) * Math.min(i, 5) / 5;
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, 100, y, 0));
        }
        // Runs work posted by the gesture, such as scroll and load callbacks, before the caller
        // reads positions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void scrollToEnd() {
        int end = list.getCount() - 1; // a page may arrive meanwhile
        do {
            // Upward drags scroll the list down; this repeats until the row that was last when the
            // loop began is visible.
            drag(340, 10);
        } while (list.getLastVisiblePosition() < end);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(ListView view, int position, int id) {
        // Passing no recycled view builds a fresh row, so rows that are off screen can be read
        // too.
        return text(view.getAdapter().getView(position, null, view), id);
    }

    private Intent next(Class<?> type) {
        // Reads the zone's own shadow and consumes one started intent.
        Intent intent = shadowOf(zone).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void nonVipSeesPastListWithBuyVipHeader() throws Exception {
        open(1, 0, 1);
        awaitRows(list, 10);
        assertEquals("网络计划的关键线路怎么找?", text(list, 0, R.id.tv_question));
        assertEquals("待回答", text(list, 0, R.id.tv_state));
        // For a non-VIP user, header 4 carries the link for buying VIP.
        assertEquals(View.VISIBLE, zone.findViewById(R.id.ll_header4).getVisibility());
        zone.findViewById(R.id.tv_buy_vip).performClick();
        String intro = next(AdvertStatements.class).getStringExtra("url");
        assertEquals(INTRO, intro);
        // The introduction page served for this URL must name category 1.
        assertTrue(Backend.html(intro).contains("科目 1"));
    }

    /** User 1's past list, scrolled to its end: both pages, 12 rows of 10 a page. */
    private void openBothPages() throws Exception {
        open(1, 0, 1);
        awaitRows(list, 10);
        scrollToEnd();
        awaitRows(list, 12);
    }

    @Test
    public void pullDownReloadsFirstPage() throws Exception {
        openBothPages();
        // Scrolls back until the first row sits fully at the top, because only then can a further
        // pull start a refresh.
        while (list.getFirstVisiblePosition() > 0 || list.getChildAt(0).getTop() < 0) {
            drag(10, 340);
        }
        // This extra pull starts the refresh, which replaces both pages with page 1's 10 rows.
        drag(10, 340);
        awaitRows(list, 10);
    }

    @Test
    public void scrollToEndLoadsNextPage() throws Exception {
        openBothPages();
        assertEquals("环境保护措施要记哪些?", text(list, 11, R.id.tv_question));
    }

    @Test
    public void pagingStopsAtLastPage() throws Exception {
        openBothPages(); // maxPage 2
        // A scroll past page 2 loads nothing more and shows the last-page toast.
        scrollToEnd();
        assertEquals("已到达最后一页！", ShadowToast.getTextOfLatestToast());
        // Row 11 is the last of the 12.
        list.performItemClick(null, 11, 11);
        next(QuestionDetailVipActivity.class);
        controller.pause().resume(); // back from the detail: page 1 again, each question once
        awaitRows(list, 10);
        assertEquals("网络计划的关键线路怎么找?", text(list, 0, R.id.tv_question));
    }

    @Test
    public void networkFailureShowsErrorAndRetryReloads() throws Exception {
        System.setProperty("http.proxyHost", "127.0.0.1"); // a proxy that refuses connections
        System.setProperty("http.proxyPort", "9");
        try {
            open(1, 0, 1);
            // The proxy properties are cleared only after both first loads have failed, so the
            // retry below goes out directly.
            Backend.await(() -> ShadowLog.getLogsForTag("cloudinstitute").size() == 2); // both first loads failed
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
        ViewGroup error = zone.findViewById(R.id.error_layout);
        // The retry text is the first child of the error layout.
        TextView retry = (TextView) error.getChildAt(0);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("网络出错了，点击重试", retry.getText().toString());
        retry.performClick();
        awaitRows(list, 10);
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void askingWhenNotLoggedInOpensLogin() throws Exception {
        // uid 0 skips login, so the screen opens with no user.
        open(0, 0, 0);
        zone.findViewById(R.id.tv_right).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        next(LoginActivity.class);
    }

    @Test
    public void askingWhenNotVipOffersVipIntroduction() throws Exception {
        open(1, 0, 1);
        awaitRows(list, 10);
        zone.findViewById(R.id.tv_right).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // On this dialog, the negative button is the one that opens the introduction.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Runs work posted by the click before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(INTRO, next(AdvertStatements.class).getStringExtra("url"));
    }

    private ListView tab(int position) throws Exception {
        // The tag FragmentPagerAdapter gives its fragments. They are added after the screen is set
        // up, so the lookup is awaited.
        String tag = "android:switcher:" + R.id.vp_content_center + ":" + position;
        Backend.await(() -> zone.getSupportFragmentManager().findFragmentByTag(tag) != null);
        // The fragment's root view is expected to be the ListView itself.
        return (ListView) zone.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    @Test
    public void vipAsksAndTheQuestionIsListed() throws Exception {
        // User 2 in category 9, the only category where that user asks, so the new question is the
        // single row in the all tab.
        open(2, 1, 9);
        zone.findViewById(R.id.tv_right).performClick();
        AddQuestionVipActivity add =
                Robolectric.buildActivity(AddQuestionVipActivity.class, next(AddQuestionVipActivity.class)).setup().get();
        add.findViewById(R.id.btn_submit).performClick();
        // An empty submit is refused locally with a toast.
        assertEquals("请输入问题内容", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_question)).setText("挣值法是什么?");
        add.findViewById(R.id.btn_submit).performClick();
        Backend.await(add::isFinishing);
        // Pausing and resuming the zone stands for returning from the add screen and makes it
        // reload.
        controller.pause().resume();
        ListView all = tab(0);
        awaitRows(all, 1);
        assertEquals("挣值法是什么?", text(all, 0, R.id.tv_question));
    }

    @Test
    public void vipSeesTabsAndOpensQuestionDetail() throws Exception {
        open(2, 1, 1);
        ViewGroup tabs = zone.findViewById(R.id.fragment_tabmain_indicator);
        assertEquals("全部", text(tabs.getChildAt(0), R.id.tab_text));
        assertEquals("我的", text(tabs.getChildAt(1), R.id.tab_text));
        // VIP users see the two tabs instead of the past list.
        assertEquals(View.GONE, zone.findViewById(R.id.rl_past).getVisibility());
        ListView all = tab(0);
        awaitRows(all, 12);
        all.performItemClick(null, 1, 1);
        // The detail screen is built from the started intent and read through its decor view.
        View detail = Robolectric.buildActivity(QuestionDetailVipActivity.class,
                next(QuestionDetailVipActivity.class)).setup().get().getWindow().getDecorView();
        assertEquals("一建的合同管理章节怎么复习?", text(detail, R.id.tv_question));
        assertEquals("先梳理合同示范文本的结构，再做真题。", text(detail, R.id.tv_answer));
        ListView mine = tab(1);
        // The mine tab loads on its own, so any row is awaited before the first asker is checked.
        Backend.await(() -> mine.getAdapter().getCount() > 0);
        assertEquals("老王", text(mine, 0, R.id.tv_asker));
    }
}
