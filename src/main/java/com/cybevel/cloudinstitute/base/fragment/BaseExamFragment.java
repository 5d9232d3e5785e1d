/*
 * Exam page base that builds its view through hooks. onCreateView stores the inflater and passes
 * the arguments to initData. It then runs onCreateFragment, which is expected to call
 * setContentLayout or setContentView, and returns whatever view was set. Visibility-hint changes
 * are forwarded to onFragmentVisible or onFragmentHidden.
 */
package com.cybevel.cloudinstitute.base.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** A page of the exam: initData then onCreateFragment build the content view. */
public class BaseExamFragment extends Fragment implements View.OnClickListener {
    protected LayoutInflater inflater;
    protected Dialog waitDialog;
    private View contentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        initData(getArguments());
        onCreateFragment(savedInstanceState);
        // This is null if no hook set a view, and the fragment then has no UI.
        return contentView;
    }

    protected void initData(Bundle bundle) {
    }

    protected void onCreateFragment(Bundle savedInstanceState) {
    }

    public void setContentLayout(int layoutId) {
        // Works only once onCreateView has stored the inflater; inflating with a null parent drops
        // the layout root's own layout params.
        setContentView(inflater.inflate(layoutId, null));
    }

    public void setContentView(View view) {
        contentView = view;
    }

    public View getContentView() {
        return contentView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            onFragmentVisible();
        } else {
            onFragmentHidden();
        }
    }

    public void onFragmentVisible() {
    }

    public void onFragmentHidden() {
    }

    @Override
    public void onClick(View v) {
    }
}
