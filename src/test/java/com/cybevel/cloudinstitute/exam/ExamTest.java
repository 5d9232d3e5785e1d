/*
 * Drives the exam screen for paper 101: one pager page per question, plus an answer card at
 * position 5. A menu popup offers collect, answer card, submit and share. Most tests use user 6,
 * and the helpers below open the exam, reach its pages, popups and menu items, and submit. The
 * refreshed flag is raised through EventBus only while this test object is registered, which
 * happens in submitShowsResults.
 */
package com.cybevel.cloudinstitute.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.GridLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cybevel.cloudinstitute.Backend;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.data.AnswerData;
import com.cybevel.cloudinstitute.event.ExamOverYearsRefreshEvent;
import com.cybevel.cloudinstitute.model.OverYearModel;
import com.cybevel.cloudinstitute.model.ShareModel;
import com.cybevel.cloudinstitute.ui.activity.OverYearsResults;
import com.cybevel.cloudinstitute.ui.activity.OverYearsdoExame;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class ExamTest {
    /**
     * Set by onEvent, which EventBus calls only between register and unregister in
     * submitShowsResults.
     */
    private boolean refreshed;

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    private OverYearsdoExame open(int uid, boolean again) throws Exception {
        return start(uid, again).get();
    }

    /**
     * Logs in the user (not VIP, category 1) and opens paper 101 with the given "again" extra. It
     * waits until the pager has an adapter, which happens only once the questions have come back
     * from the server.
     */
    private static ActivityController<OverYearsdoExame> start(int uid, boolean again) throws Exception {
        Backend.login(uid, 0, 1);
        Intent intent = new Intent().putExtra("testpaperId", "101").putExtra("again", again);
        ActivityController<OverYearsdoExame> controller = Robolectric.buildActivity(OverYearsdoExame.class, intent).setup();
        Backend.await(() -> controller.get().getViewPager().getAdapter() != null);
        return controller;
    }

    /**
     * Running the looper first lets pending fragment transactions finish, so the page's fragment
     * can be found by its FragmentPagerAdapter tag under R.id.vp_exam.
     */
    private static View page(OverYearsdoExame exam, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return exam.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_exam + ":" + position).getView();
    }

    /**
     * Clicks the option-th child of the question's frg_vote group, so option 0 is A, 1 is B and 2
     * is C.
     */
    private static void choose(OverYearsdoExame exam, int position, int option) {
        ((RadioGroup) page(exam, position).findViewById(R.id.frg_vote)).getChildAt(option).performClick();
    }

    /**
     * findViewsWithText matches any view whose text contains "A.", ignoring case, and the first
     * match is taken. The call throws if the page shows no such option.
     */
    private static View optionA(OverYearsdoExame exam, int position) {
        ArrayList<View> found = new ArrayList<>();
        page(exam, position).findViewsWithText(found, "A.", View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    /** A view of an open popup window: by id, or else the one showing the text. */
    private static View popup(Activity activity, int id, String text) {
        // Walks every root view the shadow window manager holds and skips the activity's own decor
        // view, so only popups and dialogs can match. With text null it searches by id; otherwise
        // it takes the first view containing the text. It returns null when nothing matches, which
        // the tests poll for.
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
            ArrayList<View> found = new ArrayList<>();
            window.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            View view = text == null ? window.findViewById(id) : found.isEmpty() ? null : found.get(0);
            if (view != null && window != activity.getWindow().getDecorView()) {
                return view;
            }
        }
        return null;
    }

    /**
     * Opens the menu popup and taps an item in it: llayout01 collects, llayout02 opens the answer
     * card, llayout03 submits and ll_share shares.
     */
    private static void menu(OverYearsdoExame exam, int item) {
        exam.getMenuView().performClick();
        popup(exam, item, null).performClick();
    }

    private static void submit(OverYearsdoExame exam) throws Exception {
        menu(exam, R.id.llayout03);
        // Submitting asks for confirmation first. The positive button of the newest alert dialog
        // sends the answers, and the test waits until the exam closes itself.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Backend.await(exam::isFinishing);
    }

    public void onEvent(ExamOverYearsRefreshEvent event) {
        refreshed = true;
    }

    @Test
    public void answersAreSavedAndShownAgain() throws Exception {
        OverYearsdoExame exam = open(6, true);
        // Choosing an option moves the pager one page forward: 0 becomes 1 here, and 2 becomes 3
        // after the true/false answer.
        choose(exam, 0, 0);
        assertEquals(1, exam.getViewPager().getCurrentItem());
        exam.getViewPager().setCurrentItem(2);
        page(exam, 2).findViewById(R.id.estimate_true).performClick();
        assertEquals(3, exam.getViewPager().getCurrentItem());
        exam.getViewPager().setCurrentItem(4);
        View reading = page(exam, 4);
        WebView passage = (WebView) ((ViewGroup) reading.findViewById(R.id.fl_web)).getChildAt(0);
        // Page 4 is a reading question whose passage is loaded as HTML data into the WebView in
        // fl_web.
        assertTrue(shadowOf(passage).getLastLoadData().data.contains("设计变更"));
        choose(exam, 4, 1);
        // Answers are keyed by question id. "True" on the judgement question 1003 is stored as
        // "1", and option 1 on 1005 as "B".
        assertEquals("{1001=A, 1003=1, 1005=B}", exam.getAnswers().toString());
        submit(exam);

        // The reopened exam, this time without "again", shows the saved choices checked. Restoring
        // them does not move the pager, unlike a fresh choice, so the page stays at 0 and then at
        // 2.
        exam = open(6, false);
        assertTrue(((CompoundButton) ((RadioGroup) page(exam, 0).findViewById(R.id.frg_vote)).getChildAt(0)).isChecked());
        assertEquals(0, exam.getViewPager().getCurrentItem());
        exam.getViewPager().setCurrentItem(2);
        assertTrue(((CompoundButton) page(exam, 2).findViewById(R.id.estimate_true)).isChecked());
        assertEquals(2, exam.getViewPager().getCurrentItem());
    }

    @Test
    public void aRotatedExamKeepsItsPagesAndAnswers() throws Exception {
        // Answers two questions, one through its radio group and one through the "A." option view,
        // then moves to page 4 before the activity is recreated.
        ActivityController<OverYearsdoExame> controller = start(6, true);
        choose(controller.get(), 0, 0);
        optionA(controller.get(), 1).performClick();
        controller.get().getViewPager().setCurrentItem(4);
        controller.recreate(); // every page is made anew from its saved state
        OverYearsdoExame exam = controller.get();
        Backend.await(() -> exam.getViewPager().getAdapter() != null);
        // The answers survive recreation. The restored pages show them checked, and on the answer
        // card at page 5 the second cell is selected for question 1002.
        assertEquals("{1001=A, 1002=A}", exam.getAnswers().toString());
        exam.getViewPager().setCurrentItem(1);
        assertTrue(((CompoundButton) ((RadioGroup) page(exam, 0).findViewById(R.id.frg_vote)).getChildAt(0)).isChecked());
        assertTrue(((CompoundButton) optionA(exam, 1)).isChecked());
        exam.getViewPager().setCurrentItem(5);
        assertTrue(((GridLayout) page(exam, 5)).getChildAt(1).isSelected());
    }

    @Test
    public void collectToggles() throws Exception {
        OverYearsdoExame exam = open(6, true);
        exam.getMenuView().performClick();
        // The collect item is tapped only after imageView1 in the popup becomes enabled. The
        // success message "收藏成功" shows in a popup window, not a toast, so it is found with
        // popup().
        Backend.await(() -> popup(exam, R.id.imageView1, null).isEnabled());
        popup(exam, R.id.llayout01, null).performClick();
        Backend.await(() -> popup(exam, 0, "收藏成功") != null);

        exam.getMenuView().performClick();
        // Reopening the menu shows the state "已收藏". A second tap on collect undoes it and shows
        // the toast "取消收藏".
        TextView state = (TextView) popup(exam, R.id.textView1, null);
        Backend.await(() -> state.getText().toString().equals("已收藏"));
        popup(exam, R.id.llayout01, null).performClick();
        Backend.await(() -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void answerCardMarksAndJumps() throws Exception {
        // User 1 picks option C on question 1, then the menu's answer card jumps to page 5 and the
        // title changes to "答题卡".
        OverYearsdoExame exam = open(1, true);
        choose(exam, 0, 2);
        menu(exam, R.id.llayout02);
        assertEquals(5, exam.getViewPager().getCurrentItem());
        assertEquals("答题卡", exam.getTitleView().getText().toString());
        GridLayout card = (GridLayout) page(exam, 5);
        // Card cell i stands for question i+1: cell 0 is selected because it was answered, and
        // cell 1 is not.
        assertTrue(card.getChildAt(0).isSelected());
        assertFalse(card.getChildAt(1).isSelected());
        // Tapping cell 2 jumps to page 2, and the title shows position plus one over the count,
        // "3/5".
        card.getChildAt(2).performClick();
        assertEquals(2, exam.getViewPager().getCurrentItem());
        assertEquals("3/5", exam.getTitleView().getText().toString());
    }

    @Test
    public void submitShowsResults() throws Exception {
        OverYearsdoExame exam = open(6, true);
        // Submitting with no answers only shows "您还没有做题!" and leaves the exam open.
        menu(exam, R.id.llayout03);
        assertEquals("您还没有做题!", ShadowToast.getTextOfLatestToast());
        choose(exam, 0, 0);
        // Registering just around submit catches the refresh event that the home lists listen for.
        EventBus.getDefault().register(this);
        submit(exam);
        EventBus.getDefault().unregister(this);
        assertTrue(refreshed);
        Intent next = shadowOf(exam).getNextStartedActivity();
        assertEquals(OverYearsResults.class.getName(), next.getComponent().getClassName());
        Activity results = Robolectric.buildActivity(OverYearsResults.class, next).setup().get();
        TextView text = (TextView) ((ViewGroup) results.findViewById(android.R.id.content)).getChildAt(0);
        // The results screen for this submission reads a score of 2 for one right answer on paper
        // 101.
        Backend.await(() -> text.getText().toString().equals("得分: 2\n答对: 1 题\n答错: 0 题"));
    }

    @Test
    public void shareGoesThroughWeChat() throws Exception {
        OverYearsdoExame exam = open(6, true);
        menu(exam, R.id.ll_share);
        // The share popup is filled asynchronously, so the test waits for the "微信好友" entry before
        // tapping it.
        Backend.await(() -> popup(exam, 0, "微信好友") != null);
        popup(exam, 0, "微信好友").performClick();
        Intent wx = shadowOf(exam).getNextStartedActivity();
        assertEquals("com.cybevel.cloudinstitute.wxapi.WXEntryActivity", wx.getComponent().getClassName());
        // Tapping the entry records the shared paper's id 1001 in ShareModel.SaveShareWXInfo. It
        // also sends a WeChat request whose web page must load as HTML from the backend.
        assertEquals("1001", ShareModel.SaveShareWXInfo.shareId);
        assertTrue(Backend.html(((SendMessageToWX.Req) WXAPIFactory.lastReq).webpageUrl).contains("建造师真题"));
        // setSuccess is called directly with the recorded id and type, as a finished WeChat share
        // would do. The server's reward then shows as a toast.
        ShareModel.setSuccess(exam, ShareModel.SaveShareWXInfo.shareId, ShareModel.SaveShareWXInfo.shareType);
        Backend.await(() -> "分享成功! 经验+5 积分+2".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void postOptBranches() throws Exception {
        OverYearsdoExame exam = open(6, true);
        final Object[] outcome = new Object[1];
        OverYearModel.OnPostListener listener = new OverYearModel.OnPostListener() {
            @Override
            public void onFailed(boolean noAnswer, boolean netError) {
                outcome[0] = noAnswer + "," + netError;
            }

            @Override
            public void onSuccess(AnswerData answerData) {
                outcome[0] = answerData.getScore();
            }
        };
        // With no answers saved, postOpt fails at once with noAnswer=true and netError=false; the
        // check needs no waiting.
        new OverYearModel(exam).postOpt(listener);
        assertEquals("true,false", outcome[0]);

        exam.saveAnswer(1002, "ACD");
        // With one answer saved, postOpt posts it and calls onSuccess with the server's score of 3
        // for answering 1002 with "ACD".
        new OverYearModel(exam).postOpt(listener);
        Backend.await(() -> Integer.valueOf(3).equals(outcome[0]));

        Intent unknown = new Intent().putExtra("testpaperId", "999");
        // Paper 999 is unknown to the server. Its answer is rejected, and onFailed is called with
        // noAnswer=false and netError=true.
        OverYearsdoExame rejected = Robolectric.buildActivity(OverYearsdoExame.class, unknown).setup().get();
        rejected.saveAnswer(1001, "A");
        new OverYearModel(rejected).postOpt(listener);
        Backend.await(() -> "false,true".equals(outcome[0]));
    }
}
