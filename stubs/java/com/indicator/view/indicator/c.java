// Stand-in for an obfuscated tab indicator library (can't be had here), under the names its callers
// use: binds the tab row to a ViewPager. A tab tap selects the page; a page change selects the tab
// and tells the listener once.
package com.indicator.view.indicator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class c {
    /** Page-change listener: previous and current page. */
    public interface c_2 {
        void a(int preItem, int currentItem);
    }

    /** The pages (fragments) and their tab views. */
    public abstract static class a {
        final FragmentPagerAdapter pagerAdapter;

        public a(FragmentManager manager) {
            pagerAdapter = new FragmentPagerAdapter(manager) {
                @Override
                public Fragment getItem(int position) {
                    return a.this.a(position);
                }

                @Override
                public int getCount() {
                    return a.this.a();
                }

                @Override
                public int getItemPosition(Object object) {
                    return a.this.a(object);
                }
            };
        }

        public abstract int a();

        public abstract Fragment a(int position);

        public abstract View a(int position, View convertView, ViewGroup container);

        public int a(Object object) {
            return PagerAdapter.POSITION_UNCHANGED;
        }
    }

    private final b indicator;
    private final ViewPager viewPager;
    private c_2 listener;
    private int current;

    public c(b indicator, ViewPager viewPager) {
        this.indicator = indicator;
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                int previous = current;
                current = position;
                c.this.indicator.select(position);
                if (listener != null) {
                    listener.a(previous, position);
                }
            }
        });
    }

    public void a(a adapter) {
        viewPager.setAdapter(adapter.pagerAdapter);
        indicator.removeAllViews();
        for (int i = 0; i < adapter.a(); i++) {
            final int position = i;
            View tab = adapter.a(i, null, indicator);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            indicator.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        current = viewPager.getCurrentItem();
        indicator.select(current);
    }

    public void a(c_2 listener) {
        this.listener = listener;
    }

    public int a() {
        return viewPager.getCurrentItem();
    }

    public void a(int item, boolean smoothScroll) {
        viewPager.setCurrentItem(item, smoothScroll);
    }
}
