/*
 * Lists the past-paper test papers for the current subject and opens each one according to the
 * user's progress on it. The base list fragment requests getUrl with getParams; the overrides here
 * parse the JSON with Gson into a PageTestBean, report whether it is usable and whether it has no
 * page data, and pull out the paper list. The fragment registers on EventBus in onViewCreated and
 * unregisters in onDestroy; a refresh event scrolls the list to the top and reloads it. A tapped
 * row starts the exam, restarts it or shows its results, and asks the user to log in first if
 * needed.
 */
package com.cybevel.cloudinstitute.ui.question;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.adapter.PageTestAdapter;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.base.BaseListFragment;
import com.cybevel.cloudinstitute.data.PageTest;
import com.cybevel.cloudinstitute.data.PageTestBean;
import com.cybevel.cloudinstitute.event.ExamOverYearsRefreshEvent;
import com.cybevel.cloudinstitute.ui.activity.OverYearsResults;
import com.cybevel.cloudinstitute.ui.activity.OverYearsdoExame;
import com.cybevel.cloudinstitute.util.LoginChecker;
import com.cybevel.cloudinstitute.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

/**
 * 装载历年真题列表的Fragment
 */
public class OverYearsListFragment extends BaseListFragment {

    /**
     * Read again from the application in both onViewCreated and getParams, so each request uses
     * the subject current at that time.
     */
    private int categoryId; //记录当前科目id

    public static OverYearsListFragment newInstance() {
        return new OverYearsListFragment();
    }

    @Override
    public Object parseJson(String json) {
        return parseBean(json);
    }

    public List<PageTest> getPageTests(PageTestBean bean) {
        return bean.getPageTestpaper().getList();
    }

    @Override
    public List parseList(Object object) {
        return getPageTests((PageTestBean) object);
    }

    public PageTestBean parseBean(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, PageTestBean.class);
    }

    public boolean[] checkResponse(PageTestBean bean) {
        // Index 0 is true when the code is 1 or 20002, and index 1 is true when a bean exists but
        // has no page data. For example, code 20002 with null page data gives {true, true}, and a
        // null bean gives {false, false}.
        boolean[] isAvailable = new boolean[2];
        isAvailable[0] = bean != null
                && (bean.getCode() == 1 || bean.getCode() == 20002);
        isAvailable[1] = bean != null
                && bean.getPageTestpaper() == null;

        return isAvailable;
    }

    @Override
    public boolean[] checkResult(Object object) {
        return checkResponse((PageTestBean) object);
    }

    @Override
    public String getUrl() {
        return "http://question-bank.example/api/testpaper/testpaper_index1";
    }

    @Override
    public HashMap<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();
        categoryId = BaseApplication.getInstance().getCategoryId(); //记录科目id
        // A negative category id leaves out category_id, so only uid is sent.
        if (categoryId >= 0) {
            params.put("category_id", String.valueOf(categoryId));
        }
        params.put("uid", String.valueOf(BaseApplication.getInstance().getUserId()));
        return params;
    }

    @Override
    protected int getEmptyImageRes() {
        return super.getEmptyImageRes();
    }

    @Override
    public String getEmptyText() {
        return "真题内容为空";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    //重新刷新历年真题页面
    public void onEventMainThread(ExamOverYearsRefreshEvent event) {
        // The event can arrive while the fragment is detached, and in that case it is ignored.
        if (isAdded()) {
            MobclickAgent.onPageStart("历年真题");
            getListView().setSelection(0);
            refreshData();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (BaseApplication.getInstance().isLogin()) {
            List<PageTest> pageTests = getData();
            // The position is checked against the current data size before the list is indexed.
            if (pageTests != null && pageTests.size() > position) {
                PageTest pageTest = pageTests.get(position);
                if (pageTest != null) {
                    int testPaperId = pageTest.getId();
                    // userDone 0 starts the exam, 1 restarts it with "again" set, 2 or 3 opens the
                    // results, and any other value does nothing.
                    int pageType = pageTest.getUserDone();
                    Intent intent;
                    switch (pageType) {
                        case 0: //进入考试界面
                            intent = new Intent(getActivity(), OverYearsdoExame.class);
                            intent.putExtra("testpaperId", String.valueOf(testPaperId));
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.in_trans, R.anim.out_trans);
                            break;
                        case 1: //重新做题
                            intent = new Intent(getActivity(), OverYearsdoExame.class);
                            intent.putExtra("again", true);
                            intent.putExtra("testpaperId", String.valueOf(testPaperId));
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.in_trans, R.anim.out_trans);
                            break;
                        case 2://进入做题结果页面
                        case 3:
                            intent = new Intent(getActivity(), OverYearsResults.class);
                            intent.putExtra("testpaperId", String.valueOf(testPaperId));
                            getActivity().startActivity(intent);
                            break;
                    }
                }
            }
        } else {
            // A user who is not logged in gets a toast and is sent to the login screen instead of
            // opening the paper.
            ToastUtil.show(getActivity(), R.string.unlogin);
            LoginChecker.toLogin(getActivity());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("历年真题");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        categoryId = BaseApplication.getInstance().getCategoryId(); //记录科目id

        // Registration here pairs with the unregister in onDestroy.
        de.greenrobot.event.EventBus.getDefault().register(this);
        setAdapter(new PageTestAdapter(getActivity(), getData(), 1));
        // With pull-to-load turned off, the list only reloads through refresh.
        setPullLoadEnabled(false);
    }
}
