/*
 * Shows a single-choice question as a radio group built at runtime, with one styled button per
 * option. When an option is picked, its position maps to a letter from
 * AnswerConfig.ANSWER_OPTIONS. The letter is saved with saveReadingAnswer when hideMenu is set, or
 * with saveAnswer otherwise, and the exam's ViewPager then moves to the next page. On save, the
 * chosen answer is copied from the activity's answer map into the question; it is restored by
 * checking the matching option while the group is built. The optionsReady flag keeps that restore
 * from turning the page.
 */
package com.cybevel.cloudinstitute.ui.question;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.listener.ExamNavigator;
import com.cybevel.cloudinstitute.constants.AnswerConfig;
import com.cybevel.cloudinstitute.data.Opts;
import com.cybevel.cloudinstitute.data.Radioboxte;
import com.cybevel.cloudinstitute.ui.activity.OverYearsdoExame;
import com.cybevel.cloudinstitute.util.DensityUtil;
import com.cybevel.cloudinstitute.util.DrawableStateUtil;
import com.cybevel.cloudinstitute.util.ImageLoader;
import com.cybevel.cloudinstitute.util.RichTextUtil;

import java.util.List;

/**
 * Description: 单选题
 */
@SuppressLint("ValidFragment")
public class SingleChoiceFragment extends OverYearsAnswerFragment {
    private RelativeLayout menuLayout;
    private Radioboxte question;
    private TextView label;
    private TextView counterText;
    private TextView titleView;
    private TextView analysisView;
    private RadioGroup optionGroup;
    private ImageView coverView;
    private TextView descView;
    private int index;
    private int mode;
    /**
     * Stays false while showOptions builds the buttons, so a check made during restore saves the
     * answer without turning the page.
     */
    private boolean optionsReady = false;
    private boolean hideMenu = false;
    //用来标记是否已经回答这道题
    private boolean answered;

    public SingleChoiceFragment() {
    }


    public SingleChoiceFragment(Radioboxte question, int index, int mode) {
        super();
        this.question = question;
        this.index = index;
        this.mode = mode;
    }

    public SingleChoiceFragment(Radioboxte question, int index, boolean hideMenu) {
        super();
        this.question = question;
        this.index = index;
        this.hideMenu = hideMenu;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Copies this question's answer from the activity's map, keyed by question id, so it is
        // serialized with the question. The host must be OverYearsdoExame.
        question.setMyanswer(((OverYearsdoExame) getActivity()).getAnswers().get(question.getId()));
        outState.putSerializable("question", question);
        outState.putInt("index", index);
        outState.putBoolean("hideMenu", hideMenu);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            question = (Radioboxte) savedInstanceState.getSerializable("question");
            index = savedInstanceState.getInt("index");
            hideMenu = savedInstanceState.getBoolean("hideMenu");
        }
    }

    private void initViews(View rootView) {
        menuLayout = (RelativeLayout) rootView.findViewById(R.id.rl_menu1);
        if (hideMenu) {
            menuLayout.setVisibility(View.GONE);
        } else {
            menuLayout.setVisibility(View.VISIBLE);
        }
        coverView = (ImageView) rootView.findViewById(R.id.iv_img);
        coverView.setOnClickListener(this);
        label = (TextView) rootView.findViewById(R.id.tv_menu1);
        counterText = (TextView) rootView.findViewById(R.id.tv_menu2);
        analysisView = (TextView) rootView.findViewById(R.id.tv_parse_4);
        optionGroup = (RadioGroup) rootView.findViewById(R.id.frg_vote);
        titleView = (TextView) rootView.findViewById(R.id.tv_tile1);
        descView = (TextView) rootView.findViewById(R.id.tv_desc_4);
        descView.setVisibility(View.GONE);
        RelativeLayout descLayout = (RelativeLayout) rootView.findViewById(R.id.rl_desc_4);
        descLayout.setVisibility(View.GONE);
    }

    private void showQuestion() {
        counterText.setText(index + 1 + "/" + exam.getQuestionCount());
        titleView.setText(index + 1 + ".");
        titleView.append(RichTextUtil.formatTitle(titleView, question.getPic_title()));
        if (question.getCoverImg().size() > 0) {
            coverView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().load("http://images.example" + question.getCoverImg().get(0), coverView, false);
        } else {
            coverView.setVisibility(View.GONE);
        }
        label.setText("单选题");
        // Options are built after the title and image are set.
        showOptions();
    }

    private void showOptions() {
        List<Opts> opts = question.getOpts();
        RadioButton rb;
        RadioGroup.LayoutParams params;

        int topPadding = DensityUtil.dip2px(10);
        int leftPadding = DensityUtil.dip2px(10);
        int rightPadding = DensityUtil.dip2px(15);
        int margin = DensityUtil.dip2px(20);

        // Each option becomes a RadioButton whose text is its letter, as in "A.  ", followed by
        // its rich-text title.
        for (int i = 0; i < opts.size(); ++i) {
            rb = new RadioButton(getActivity());
            rb.setText(opts.get(i).getOpt() + ".  ");
            rb.append(RichTextUtil.formatTitle(rb, opts.get(i).getPic_title()));
            rb.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            rb.setPadding(leftPadding, topPadding, rightPadding, topPadding);
            rb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // A transparent button drawable hides the radio circle, so selection shows only
            // through the background selector and the text colour list.
            rb.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
            params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            params.setMargins(0, margin, 0, 0);
            rb.setLayoutParams(params);
            ColorStateList csl = getActivity().getResources().getColorStateList(R.color.checkbox_text_selector);
            if (csl != null) {
                rb.setTextColor(csl);
            }
            rb.setBackgroundDrawable(DrawableStateUtil.createSelector(DensityUtil.getContext().getResources()
                    .getDrawable(R.drawable.default_state), DensityUtil.getContext().getResources()
                    .getDrawable(R.drawable.selected_state)));
            // The listener is attached before the restore below, so setChecked(true) there fires
            // it and saves the answer again.
            rb.setOnCheckedChangeListener(new OptionCheckListener(opts, i));

            // Restore the previously chosen option
            String myanswer = question.getMyanswer();
            // Option i matches when ANSWER_OPTIONS[i] equals the saved answer, so a saved "B"
            // checks the second button. Options beyond the array length are never restored.
            if (AnswerConfig.ANSWER_OPTIONS.length > i && !TextUtils.isEmpty(myanswer) && myanswer
                    .equals(AnswerConfig.ANSWER_OPTIONS[i])) {
                rb.setChecked(true);
                // Only the restored button gets id i, which optionGroup.check(i) then uses to
                // select it in the group.
                rb.setId(i);
                optionGroup.check(i);
            }
            optionGroup.addView(rb);
        }
        // Set only after every button exists, which lets later user selections turn the page.
        optionsReady = true;

    }

    @Override
    protected void onCreateFragment(Bundle savedInstanceState) {
        super.onCreateFragment(savedInstanceState);
        initViews(getContentView());
        showQuestion();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_onechoice;
    }

    @Override
    public String getImageUrl() {
        return question.getCoverImg().get(0);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement ExamNavigator; answerNavigator is the field the option
        // listener saves through.
        answerNavigator = (ExamNavigator) activity;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Acts only when a button becomes checked; unchecking is ignored.
     */
    private class OptionCheckListener implements CompoundButton.OnCheckedChangeListener {
        private int position;

        public OptionCheckListener(List<Opts> options, int position) {
            this.position = position;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                answered = isChecked;

                // A position past the letter table marks the question answered but saves nothing.
                if (position < AnswerConfig.ANSWER_OPTIONS.length) {
                    String answer = AnswerConfig.ANSWER_OPTIONS[position];
                    int id = question.getId();

                    // hideMenu true means this fragment sits inside a reading question, whose
                    // answers go through saveReadingAnswer.
                    if (hideMenu) {
                        answerNavigator.saveReadingAnswer(id, answer);
                    } else {
                        answerNavigator.saveAnswer(id, answer);
                    }

                    // Shows the chosen letter in the analysis text view.
                    analysisView.setText(answer);
                }
                // Move on to the next question once the options are built
                if (optionsReady) {
                    exam.getViewPager().setCurrentItem(index + 1);
                }
            }
        }
    }
}
