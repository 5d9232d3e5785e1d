/*
 * Shows one essay question: its position counter, a numbered rich-text title, an optional cover
 * image and a type label. A constructor supplies the question, its index and the hideMenu flag.
 * These three are written to the instance-state bundle and read back in onCreate, so they survive
 * re-creation. In onCreateFragment, initViews binds the fragment_input layout and hides the
 * description area, and then showQuestion fills the views; that order matters because showQuestion
 * writes to views that initViews looks up.
 */
package com.cybevel.cloudinstitute.ui.question;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.listener.ExamNavigator;
import com.cybevel.cloudinstitute.data.InputData;
import com.cybevel.cloudinstitute.util.ImageLoader;
import com.cybevel.cloudinstitute.util.RichTextUtil;

public class EssayQuestionFragment extends OverYearsAnswerFragment {
    private InputData question;
    private ImageView coverView;
    private TextView menuLabel;
    private TextView counterText;
    private TextView titleView;
    private TextView descView;
    private RelativeLayout menuLayout;
    private int index;
    /**
     * Set to true by ReadingFragment, which shows its own menu label and counter, so this
     * fragment's menu row is hidden.
     */
    private boolean hideMenu;
    public ExamNavigator callback;
    private int mode;

    public EssayQuestionFragment() {
    }

    /**
     * mode is kept only in memory; onSaveInstanceState does not write it to the bundle.
     */
    public EssayQuestionFragment(InputData question, int index, int mode) {
        super();
        this.question = question;
        this.index = index;
        this.mode = mode;
    }

    /**
     * ReadingFragment uses this form with hideMenu true to place the question under its own
     * header.
     */
    public EssayQuestionFragment(InputData question, int index, boolean hideMenu) {
        super();
        this.question = question;
        this.index = index;
        this.hideMenu = hideMenu;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("question", question);
        outState.putInt("index", index);
        outState.putBoolean("hideMenu", hideMenu);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is null on first creation. On re-creation it restores the fields written by
        // onSaveInstanceState, because the no-argument constructor leaves them unset.
        if (savedInstanceState != null) {
            question = (InputData) savedInstanceState.getSerializable("question");
            index = savedInstanceState.getInt("index");
            hideMenu = savedInstanceState.getBoolean("hideMenu");
        }
    }

    private void initViews(View rootView) {
        menuLayout = (RelativeLayout) rootView
                .findViewById(R.id.rl_menu1);
        if (hideMenu) {
            menuLayout.setVisibility(View.GONE);
        } else {
            menuLayout.setVisibility(View.VISIBLE);
        }
        coverView = (ImageView) rootView.findViewById(R.id.iv_img);
        coverView.setOnClickListener(this);
        menuLabel = (TextView) rootView.findViewById(R.id.tv_menu1);
        counterText = (TextView) rootView.findViewById(R.id.tv_menu2);
        titleView = (TextView) rootView.findViewById(R.id.tv_tile1);
        descView = (TextView) rootView.findViewById(R.id.tv_desc_4);
        descView.setVisibility(View.GONE);
        RelativeLayout descLayout = (RelativeLayout) rootView.findViewById(R.id.rl_desc_4);
        descLayout.setVisibility(View.GONE);
    }

    private void showQuestion() {
        // Concatenation runs left to right, so the int addition happens first: index 2 with 10
        // questions gives "3/10".
        counterText.setText(index + 1 + "/" + exam.getQuestionCount());
        titleView.setText(index + 1 + ".");
        titleView.append(RichTextUtil.formatTitle(titleView, question.getPic_title()));
        // Only the first cover image is loaded, with its stored path appended to the fixed host
        // prefix. With no images, the view is removed from the layout.
        if (question.getCoverImg().size() > 0) {
            coverView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().load("http://images.example" + question.getCoverImg().get(0), coverView, false);
        } else {
            coverView.setVisibility(View.GONE);
        }
        menuLabel.setText("问答题");
    }

    @Override
    protected void onCreateFragment(Bundle savedInstanceState) {
        super.onCreateFragment(savedInstanceState);
        initViews(getContentView());
        showQuestion();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_input;
    }

    @Override
    public String getImageUrl() {
        // Expects at least one cover image; with an empty list, get(0) throws
        // IndexOutOfBoundsException.
        return question.getCoverImg().get(0);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The hosting activity must implement ExamNavigator, or this cast throws
        // ClassCastException during attach.
        callback = (ExamNavigator) activity;
    }

}
