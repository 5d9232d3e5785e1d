/*
 * Hosts two tabs, past papers and mock exams, in a view pager with an indicator, and turns an app
 * broadcast into the event-bus refresh that the past-paper list listens for. onViewCreated
 * registers the broadcast receiver and sets up the pager adapter, the tab text colour transition
 * and the scroll bar. onDestroy unregisters the receiver it registered.
 */
package com.cybevel.cloudinstitute.ui.question;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseBindingFragment;
import com.cybevel.cloudinstitute.databinding.ExamIndexBinding;
import com.cybevel.cloudinstitute.event.ExamOverYearsRefreshEvent;

/**
 * 历年真题和模拟考试内容
 */
public class OverYearsIndexFragment extends BaseBindingFragment<ExamIndexBinding> {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_over_years_content;
    }

    @Override
    protected boolean isLazyLoad() {
        // Marks this fragment for lazy loading by the base binding fragment.
        return true;
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onViewCreated and is done with the same activity.
        getActivity().unregisterReceiver(updateReceiver);
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        IntentFilter filter = new IntentFilter("UPDATA_OVERYEARS_INDEX");
        // The receiver is registered with the activity for the action "UPDATA_OVERYEARS_INDEX"
        // only.
        getActivity().registerReceiver(updateReceiver, filter);

        com.indicator.view.indicator.c indicatorViewPager =
                new com.indicator.view.indicator.c(binding.indicator, binding.viewPager);
        // The adapter uses the child fragment manager, so the tab fragments are nested inside this
        // one.
        indicatorViewPager.a(new TabPagerAdapter(getChildFragmentManager()));
        //设置文字颜色渐变动画
        int normalColor = getResources().getColor(R.color.tab_main_text1);
        int selectColor = getResources().getColor(R.color.tab_top_text_1);
        binding.indicator.setOnTransitionListener(
                new com.indicator.view.indicator.a.a().a(normalColor, selectColor).a(16.0F, 16.0F));

        //设置滑动条的样式
        int scrollBarColor = getResources().getColor(R.color.tab_main_text_orange);
        com.indicator.view.indicator.slidebar.a scrollBar = new com.indicator.view.indicator.slidebar.a(context, scrollBarColor, 5);
        binding.indicator.setScrollBar(scrollBar);
    }

    /**
     * 历年真题与模拟考试切换适配器
     */
    private class TabPagerAdapter extends com.indicator.view.indicator.c.a {

        public TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int a() {
            // Always 2, matching the two fragments and the two labels below.
            return 2;
        }

        @Override
        public Fragment a(int position) {
            // Position 0 is the past-paper list; every other position, here only 1, is the mock
            // exam list.
            if (position == 0) {
                return OverYearsListFragment.newInstance();
            } else {
                return MockExamFragment.newInstance();
            }
        }

        @Override
        public View a(int position, View convertView, ViewGroup container) {
            // A new tab view is inflated on every call instead of reusing the view passed in.
            convertView = LayoutInflater.from(context).inflate(R.layout.information_tab_top, container, false);
            TextView tabText = (TextView) convertView.findViewById(R.id.tab_text);
            tabText.setText(position == 0 ? "历年真题" : "模拟考试");
            return convertView;
        }
    }

    /**
     * Relays the broadcast as an ExamOverYearsRefreshEvent, so a refresh can be triggered from
     * places that only send broadcasts.
     */
    private final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("UPDATA_OVERYEARS_INDEX")) {
                de.greenrobot.event.EventBus.getDefault().post(new ExamOverYearsRefreshEvent());
            }
        }
    };

}
