/*
 * Covers the home screen's two tabs: past papers and mock exams, each an OverYearsListFragment
 * page inside a ViewPager. The backend's data gives user 1 in category 1 three past papers and one
 * mock paper, and gives user 5 in category 3 empty lists. Backend.login has to run before start(),
 * because a new activity's lists ask the server with whoever is logged in at that moment. The
 * tests also check which screen each button and row opens, and what makes the lists reload.
 */
package com.cybevel.cloudinstitute.bank;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cybevel.cloudinstitute.Backend;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.event.ExamOverYearsRefreshEvent;
import com.cybevel.cloudinstitute.ui.activity.LoginActivity;
import com.cybevel.cloudinstitute.ui.activity.MainActivity;
import com.cybevel.cloudinstitute.ui.activity.MemberInfoActivity;
import com.cybevel.cloudinstitute.ui.activity.OverYearsResults;
import com.cybevel.cloudinstitute.ui.activity.OverYearsdoExame;
import com.cybevel.cloudinstitute.ui.activity.VipPrivateZone;
import com.cybevel.cloudinstitute.ui.question.OverYearsListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class QuestionBankTest {
    /**
     * The expected shown(0) text for user 1: three rows, each made of a row's first text, a space,
     * its second text and "|". The second text changes with the user's progress: start, view
     * results or redo.
     */
    private static final String PAST = "2023年一级建造师真题 开始做题|2022年一级建造师真题 查看结果|2021年一级建造师真题 重新做题|";
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    /**
     * Builds a new MainActivity through create, start and resume, and replaces the field. Helpers
     * called later therefore look at the newest screen.
     */
    private void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Looks up the home fragment in R.id.container and then the ViewPager page by the
     * FragmentPagerAdapter tag "android:switcher:<pager id>:<position>". Tab 0 is past papers and
     * tab 1 is mock exams.
     */
    private OverYearsListFragment list(int tab) {
        Fragment index = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        return (OverYearsListFragment) index.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + tab);
    }

    /** The rows of a list, or its empty text when that shows. */
    private String shown(int tab) {
        // The empty text is checked first, so while it is visible the rows are ignored even if the
        // adapter still holds some.
        TextView empty = (TextView) list(tab).getView().findViewById(R.id.empty_view);
        if (empty.getVisibility() == View.VISIBLE) {
            return empty.getText().toString();
        }
        ListView view = list(tab).getListView();
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < view.getCount(); i++) {
            // Passing a null convertView makes the adapter build each row from scratch, so rows
            // that are off screen are read as well.
            ViewGroup row = (ViewGroup) view.getAdapter().getView(i, null, view);
            rows.append(((TextView) row.getChildAt(0)).getText()).append(' ')
                    .append(((TextView) row.getChildAt(1)).getText()).append('|');
        }
        return rows.toString();
    }

    /**
     * Polls for up to the 10 seconds allowed by Backend.await, running the main looper so that
     * server answers can update the list.
     */
    private void awaitShown(int tab, String text) throws Exception {
        Backend.await(() -> text.equals(shown(tab)));
    }

    private ViewGroup tabs() {
        return (ViewGroup) activity.findViewById(R.id.indicator);
    }

    @Test
    public void startShowsTheTwoTabsAndOpensVipZoneAndMemberCentre() {
        start();
        assertEquals("历年真题", ((TextView) tabs().getChildAt(0).findViewById(R.id.tab_text)).getText());
        assertEquals("模拟考试", ((TextView) tabs().getChildAt(1).findViewById(R.id.tab_text)).getText());
        // The VIP zone opens without a login. The member button is different: it reads the login
        // state at click time, so the same activity first goes to login and, after Backend.login,
        // goes to the member centre.
        activity.findViewById(R.id.btn_vip).performClick();
        assertEquals(VipPrivateZone.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.btn_member).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        Backend.login(1, 0, 1);
        activity.findViewById(R.id.btn_member).performClick();
        assertEquals(MemberInfoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tabsSwitchBetweenPastAndMockLists() throws Exception {
        Backend.login(1, 0, 1);
        start();
        // Tapping a tab header moves the pager, and the mock tab then loads its own list.
        tabs().getChildAt(1).performClick();
        assertEquals(1, ((android.support.v4.view.ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
        awaitShown(1, "一级建造师模拟考试(一) 开始做题|");
        // TreeMap sorts the keys so the comparison does not depend on HashMap order. The mock tab
        // sends type 2 along with the user's id and category.
        assertEquals("{category_id=1, type=2, uid=1}", new java.util.TreeMap<>(list(1).getParams()).toString());
        tabs().getChildAt(0).performClick();
        assertEquals(0, ((android.support.v4.view.ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
        awaitShown(0, PAST);
    }

    @Test
    public void listsShowTheServersPapersOrTheirEmptyTexts() throws Exception {
        Backend.login(1, 0, 1);
        start();
        awaitShown(0, PAST);
        // Every start() builds a fresh activity, so after switching to user 5 both tabs show their
        // empty texts.
        Backend.login(5, 0, 3);
        start();
        awaitShown(0, "真题内容为空");
        awaitShown(1, "模拟考试内容为空");
    }

    @Test
    public void tapWhenNotLoggedInAsksForLoginThenLoginReloadsBothTabs() throws Exception {
        start();
        // With no user logged in, the lists still fill. Only tapping a row is stopped: it shows a
        // toast and opens the login screen.
        Backend.await(() -> list(0).getListView().getCount() > 0 && list(1).getListView().getCount() > 0);
        list(0).getListView().performItemClick(null, 0, 0);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        Intent gate = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), gate.getComponent().getClassName());
        // The login screen is built from the intent the tap started. The account used here gets
        // empty lists, so seeing both empty texts proves that logging in reloads both tabs.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, gate).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13500004444");
        ((EditText) login.findViewById(R.id.et_password)).setText("empty1");
        login.findViewById(R.id.btn_login).performClick();
        awaitShown(0, "真题内容为空");
        awaitShown(1, "模拟考试内容为空");
    }

    /**
     * Taps a row of the past-papers tab and returns the intent that the tap started; each
     * getNextStartedActivity call takes that intent off the queue.
     */
    private Intent tap(int position) {
        list(0).getListView().performItemClick(null, position, 0);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void tapOpensTheExamOrTheResultsByUserDone() throws Exception {
        Backend.login(1, 0, 1);
        start();
        awaitShown(0, PAST);
        // Row 0 (start) opens paper 101 without "again", row 2 (redo) opens paper 103 with
        // again=true, and row 1 (view results) opens the results for paper 102. The taps run out
        // of order to show the choice depends on the row, not the position.
        Intent exam = tap(0);
        assertEquals(OverYearsdoExame.class.getName(), exam.getComponent().getClassName());
        assertEquals("101", exam.getStringExtra("testpaperId"));
        assertFalse(exam.getBooleanExtra("again", false));
        Intent again = tap(2);
        assertEquals(OverYearsdoExame.class.getName(), again.getComponent().getClassName());
        assertEquals("103", again.getStringExtra("testpaperId"));
        assertTrue(again.getBooleanExtra("again", false));
        Intent results = tap(1);
        assertEquals(OverYearsResults.class.getName(), results.getComponent().getClassName());
        assertEquals("102", results.getStringExtra("testpaperId"));
        TextView text = (TextView) ((ViewGroup) Robolectric.buildActivity(OverYearsResults.class, results).setup().get()
                .findViewById(android.R.id.content)).getChildAt(0);
        // The results screen fills its first content child from the server: one right answer on
        // paper 102 scores 1.
        Backend.await(() -> text.getText().toString().equals("得分: 1\n答对: 1 题\n答错: 0 题"));
    }

    @Test
    public void broadcastAndRefreshEventReloadTheLists() throws Exception {
        Backend.login(5, 0, 3);
        start();
        awaitShown(0, "真题内容为空");
        Backend.login(1, 0, 1);
        // The broadcast and the EventBus event each reload both lists with whoever is logged in
        // now. The user is switched just before each one, so that a reload can be told apart from
        // stale rows.
        activity.sendBroadcast(new Intent("UPDATA_OVERYEARS_INDEX"));
        awaitShown(0, PAST);
        awaitShown(1, "一级建造师模拟考试(一) 开始做题|");
        Backend.login(5, 0, 3);
        EventBus.getDefault().post(new ExamOverYearsRefreshEvent());
        awaitShown(0, "真题内容为空");
        awaitShown(1, "模拟考试内容为空");
    }

    @Test
    public void checkResponseCodes() {
        // The fragment is never attached here: parseBean and checkResponse run directly on JSON
        // strings. Code 1 with a list gives {true,false}, code 20002 gives {true,true}, code 0
        // with a list gives {false,false}, and code 1 without pageTestpaper gives {true,true}.
        OverYearsListFragment f = new OverYearsListFragment();
        assertArrayEquals(new boolean[]{true, false}, f.checkResponse(f.parseBean("{\"code\":1,\"pageTestpaper\":{\"list\":[]}}")));
        assertArrayEquals(new boolean[]{true, true}, f.checkResponse(f.parseBean("{\"code\":20002}")));
        assertArrayEquals(new boolean[]{false, false}, f.checkResponse(f.parseBean("{\"code\":0,\"pageTestpaper\":{\"list\":[]}}")));
        assertArrayEquals(new boolean[]{true, true}, f.checkResponse(f.parseBean("{\"code\":1}")));
    }
}
