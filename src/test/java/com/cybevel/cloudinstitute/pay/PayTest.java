/*
 * Checks the payment and share callback screens and the payment result page under Robolectric.
 * doPay is verified through the request it leaves in WXAPIFactory.lastReq and the entry screen it
 * starts. Entry screens are also started directly with type and error-code extras. Their effects
 * are read from broadcast actions, toasts, started intents, log output and backend.log.
 * PaymentSuecssltActivity is opened with one serialized extra per kind of purchase to check what
 * its button leads to. setUp logs in user 1 and records every request the shared queue finishes.
 */
package com.cybevel.cloudinstitute.pay;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.cybevel.cloudinstitute.Backend;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.data.*;
import com.cybevel.cloudinstitute.model.ShareModel;
import com.cybevel.cloudinstitute.ui.activity.*;
import com.cybevel.cloudinstitute.util.PrefUtil;
import com.cybevel.cloudinstitute.wxapi.*;
import com.easefun.polyvsdk.demo.IjkVideoActicity;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.Serializable;
import java.nio.file.*;
import java.util.*;
import java.util.stream.Collectors;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * Robolectric's application. Broadcasts and started activities are read from its shadow rather
     * than from each activity's.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Finished requests in order; shareAnswers reads the body of the first one after clearing the
     * list.
     */
    private final List<Request<?>> finished = new ArrayList<>();
    /**
     * Gson reads leniently here, which accepts the unquoted keys and single-quoted values.
     */
    private final PayConfig config = json(
            "{appid:'wxa',partnerid:'p1',prepayid:'pre1',noncestr:'n1',timestamp:1700000000,sign:'s1'}", PayConfig.class);

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.login(1, 0, 1);
        BaseApplication.getRequestQueue().addRequestFinishedListener(finished::add);
    }

    private static <T> T json(String json, Class<T> type) {
        return new Gson().fromJson(json, type);
    }

    private <T extends Activity> T start(Class<T> c, Intent intent) {
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    private List<String> actions() {
        // Actions are trimmed before comparing, so an action sent with surrounding spaces still
        // matches.
        return shadowOf(app).getBroadcastIntents().stream().map(i -> i.getAction().trim()).collect(Collectors.toList());
    }

    private long logged(String line) throws Exception {
        // Counts the lines of the backend log that contain the string. Callers compare counts
        // taken before and after an action rather than expecting exactly one.
        return Files.readAllLines(Paths.get("target/backend.log")).stream().filter(l -> l.contains(line)).count();
    }

    private Intent next(Class<?> c) {
        // getNextStartedActivity removes the intent it returns, so each call consumes the next
        // started screen in order.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(c.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void doPayUnpaid() {
        // Runs once for each helper class. Broadcasts are not cleared between rounds, so the
        // failure count is expected to be 1 and then 2.
        for (int i = 1; i <= 2; i++) {
            if (i == 1) new WXPayHelper(app).doPay(config); else new WXPayHelper2(app).doPay(config);
            // lastReq holds the request doPay handed to the API. The joined fields include the
            // fixed packageValue.
            PayReq req = (PayReq) WXAPIFactory.lastReq;
            assertEquals("wxa p1 pre1 Sign=WXPay n1 1700000000 s1", String.join(" ", req.appId, req.partnerId,
                    req.prepayId, req.packageValue, req.nonceStr, req.timeStamp, req.sign));
            // payErrCode is -2 outside paidAnswer's try block, so this entry screen gets an unpaid
            // answer and finishes at once.
            assertTrue(start(WXPayEntryActivity.class, next(WXPayEntryActivity.class)).isFinishing());
            assertEquals("支付失败!", ShadowToast.getTextOfLatestToast());
            assertEquals(i, Collections.frequency(actions(), "RECHARGE_FAILURE"));
        }
    }

    @Test
    public void paidAnswer() throws Exception {
        // These preferences feed the success path: the category for the analytics event, then the
        // group-buy flag, the order id with the handouts flag, and the group name.
        PrefUtil.put(app, "seletecd_category", "一级建造师");
        app.getSharedPreferences("isGroupBuy", 0).edit().putBoolean("isGroupBuy", true).commit();
        app.getSharedPreferences("order_id", 0).edit().putString("order_id", "7001").putInt("is_handouts", 1).commit();
        app.getSharedPreferences("group_name", 0).edit().putString("group_name", "一建拼团").commit();
        List<String> refresh = Arrays.asList("RECHARGEGOLD_COLSE", "UPDATA_GOLD", "UPDATA_BUYBOOKS", "UPDATA_INDEX_PACKAGES");

        Class<? extends Activity> other = com.cybevel.constructor.wxapi.WXPayEntryActivity.class;
        // The second package's entry screen is started directly with type 5 and code 0, as a paid
        // answer.
        assertTrue(start(other, new Intent(app, other).putExtra(WXAPIFactory.EXTRA_TYPE, 5)
                .putExtra(WXAPIFactory.EXTRA_ERR_CODE, 0)).isFinishing());
        assertEquals("支付成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(actions().containsAll(refresh));
        shadowOf(app).clearBroadcastIntents();

        // Makes the next pay answer code 0. The finally restores -2, so the other tests still see
        // an unpaid answer.
        WXAPIFactory.payErrCode = 0;
        try {
            new WXPayHelper2(app).doPay(config);
        } finally {
            WXAPIFactory.payErrCode = -2;
        }
        assertTrue(start(WXPayEntryActivity.class, next(WXPayEntryActivity.class)).isFinishing());
        assertEquals("支付成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(actions().containsAll(refresh));
        // Both successes, one per entry screen, log the analytics event with the category saved
        // above.
        assertEquals(2, ShadowLog.getLogsForTag("MobclickAgent").stream().filter(l ->
                l.msg.contains("event_selected_recharge_success") && l.msg.contains("category=一级建造师")).count());

        // The result page opens only after a request returns, so this waits for a started
        // activity.
        Backend.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent result = next(PaymentSuecssltActivity.class);
        OrderData.OrderEntity order = (OrderData.OrderEntity) result.getSerializableExtra("orderData");
        // Pay status, product name and handouts flag must match the order saved in preferences.
        assertEquals("1 一建拼团套餐 1", order.getPay_status() + " " + order.getDetailName() + " "
                + result.getStringExtra("is_handouts"));
        // Two successful payments lead to exactly one /user_order request.
        assertEquals(1, finished.stream().filter(r -> r.getUrl().endsWith("/user_order")).count());
    }

    /**
     * Type 2 marks a share answer, and the screen must finish for each error code passed.
     */
    private void share(Class<? extends Activity> c, int errCode) {
        assertTrue(start(c, new Intent(app, c).putExtra(WXAPIFactory.EXTRA_TYPE, 2)
                .putExtra(WXAPIFactory.EXTRA_ERR_CODE, errCode)).isFinishing());
    }

    @Test
    public void shareAnswers() throws Exception {
        for (Class<? extends Activity> c : Arrays.asList(com.cybevel.cloudinstitute.wxapi.WXEntryActivity.class,
                com.cybevel.constructor.wxapi.WXEntryActivity.class)) {
            // Each class is checked against a cleared request list and its own count of logged
            // share posts taken before the share.
            finished.clear();
            String post = "POST /api/share/share_success";
            long before = logged(post);
            // Static share details that the success path sends and then sets back to null.
            ShareModel.SaveShareWXInfo.shareId = "s9";
            ShareModel.SaveShareWXInfo.shareType = "1";
            share(c, 0);
            // The field is cleared synchronously, before the request completes.
            assertNull(ShareModel.SaveShareWXInfo.shareId);
            Backend.await(() -> logged(post) > before && !finished.isEmpty());
            // The form body is split on '&', so the order of the fields does not matter.
            assertTrue(Arrays.asList(new String(finished.get(0).getBody()).split("&"))
                    .containsAll(Arrays.asList("uid=1", "shareId=s9", "shareType=1")));
            // A second success, with shareId already null, still shows the success toast.
            share(c, 0);
            assertEquals("分享成功!", ShadowToast.getTextOfLatestToast());
            share(c, -2);
            assertEquals("分享取消!", ShadowToast.getTextOfLatestToast());
            // Code -4 is only checked to finish the screen; no toast is asserted for it.
            share(c, -4);
        }
    }

    @Test
    public void groupOrderPage() throws Exception {
        // A group order: the button reads as finished, and the extras carry the order id, group
        // name and handouts flag.
        Activity a = pay("orderData", "{id:7001,pay_status:1,detailName:'一建拼团套餐'}", OrderData.OrderEntity.class,
                "完成", "orderId", "7001", "group_name", "一建拼团", "is_handouts", "1");
        assertEquals("产品名称: 一建拼团套餐", text(a, R.id.tv_order_name));

        // The share picture is awaited until it is shown and the backend has logged the request
        // for its image.
        Backend.await(() -> a.findViewById(R.id.pic_result).isShown() && logged("GET /wx/web/review?path=share.png") > 0);
        a.findViewById(R.id.pic_result).performClick();
        Intent web = next(AdvertStatements.class);
        assertEquals("邀请好友 http://app.example/share/invite.html", web.getStringExtra("titleName") + " " + web.getStringExtra("url"));
        assertTrue(Backend.html(web.getStringExtra("url")).contains("邀请好友"));

        // For this order, the button broadcasts three list refreshes and opens the address screen.
        tap(a);
        assertTrue(actions().containsAll(Arrays.asList("INTENT_ACTION_UPDATA_VIDEO_LIST", "UPDATA_EXAMPOINT_INDEX",
                "UPDATA_OVERYEARS_INDEX")));
        SelectAddress s = start(SelectAddress.class, next(SelectAddress.class));
        assertEquals("一建拼团套餐", text(s, R.id.tv_group_name));
        ((EditText) s.findViewById(R.id.et_address)).setText("北京市海淀区1号");
        s.findViewById(R.id.btn_save).performClick();
        Backend.await(s::isFinishing);
        assertEquals("地址已保存", ShadowToast.getTextOfLatestToast());
    }

    /**
     * extras[0] is the expected button label, and the rest are key-value pairs starting at index
     * 1.
     */
    private Activity pay(String key, String value, Class<? extends Serializable> type, String... extras) {
        Intent intent = new Intent(app, PaymentSuecssltActivity.class).putExtra(key, json(value, type));
        // i steps 1, 3, 5, …; with seven arguments, the pairs are (1,2), (3,4) and (5,6).
        for (int i = 1; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        Activity a = start(PaymentSuecssltActivity.class, intent);
        assertEquals(extras[0], text(a, R.id.btn_seek_buy));
        return a;
    }

    private void tap(Activity a) {
        a.findViewById(R.id.btn_seek_buy).performClick();
        // The button finishes the result page for every kind of purchase tested.
        assertTrue(a.isFinishing());
    }

    @Test
    public void sourceTypeChoices() throws Exception {
        Activity a = pay("OrderBean", "{productName:'一建VIP'}", OrderBean.class, "马上学习");
        assertEquals("产品名称: 一建VIP", text(a, R.id.tv_order_name));

        tap(pay("PackageData", "{packageInfo:{id:11,title:'建设工程项目管理'}}", PackageData.class, "马上学习"));
        // The package title becomes the exam-point screen's title, and its content arrives later
        // from a request.
        Activity point = start(ExamPointDetailsActivity.class, next(ExamPointDetailsActivity.class));
        Backend.await(() -> !text(point, R.id.tv_content).isEmpty());
        assertEquals("建设工程项目管理 项目管理的核心任务是目标控制。", text(point, R.id.tv_title) + " " + text(point, R.id.tv_content));

        tap(pay("pageTest", "{id:101,name:'2023年一级建造师真题'}", PageTest.class, "马上答题"));
        // The test paper id is passed on as a string.
        assertEquals("101", next(OverYearsdoExame.class).getStringExtra("testpaperId"));

        tap(pay("BookData", "{id:5,book_name:'一建教材'}", BookData.class, "马上学习"));
        // For a book, only the exam-point refresh broadcast is checked.
        assertTrue(actions().contains("UPDATA_EXAMPOINT_INDEX"));

        tap(pay("CoursePageList", "{course_id:9,courseTitle:'项目管理精讲'}", CoursePageList.class, "观看视频"));
        // The course id reaches the video screen as the string "9".
        assertEquals("9", next(IjkVideoActicity.class).getStringExtra("courseId"));
    }
}
