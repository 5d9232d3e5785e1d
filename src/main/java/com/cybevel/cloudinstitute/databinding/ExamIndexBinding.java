/*
 * Finds an indicator and a ViewPager by id under the root view. The public View constructor is the
 * one BaseBindingFragment calls by reflection, so it must keep that signature.
 */
package com.cybevel.cloudinstitute.databinding;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.cybevel.cloudinstitute.R;

/** Binding of fragment_over_years_content. */
public class ExamIndexBinding {
    public final com.indicator.view.indicator.b indicator;
    public final ViewPager viewPager;

    public ExamIndexBinding(View root) {
        indicator = (com.indicator.view.indicator.b) root.findViewById(R.id.indicator);
        viewPager = (ViewPager) root.findViewById(R.id.viewPager);
    }
}
