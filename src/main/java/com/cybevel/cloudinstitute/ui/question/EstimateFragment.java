/*
 * Shows one true/false question as a page of the exam activity's pager and reports the chosen
 * answer to the host activity. The base class's initData sets the layout and builds the menu
 * popup, then initViews binds and styles the two radio buttons and replays any saved answer, and
 * showQuestion fills in the counter, title and cover image. Checking a button sends "1" for true
 * or "0" for false, through the review or the normal answer callback depending on readOnly, and
 * then moves the pager forward unless an answer is being replayed. The question, its position and
 * readOnly are kept across recreation in the saved-instance bundle.
 */
package com.cybevel.cloudinstitute.ui.question;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.data.Estimate;
import com.cybevel.cloudinstitute.listener.EstimateAnswerListener;
import com.cybevel.cloudinstitute.ui.activity.OverYearsdoExame;
import com.cybevel.cloudinstitute.util.DensityUtil;
import com.cybevel.cloudinstitute.util.DrawableStateUtil;
import com.cybevel.cloudinstitute.util.ImageLoader;
import com.cybevel.cloudinstitute.util.RichTextUtil;

/**
 * 判断题
 */
public class EstimateFragment extends OverYearsAnswerFragment {

    private RadioButton trueRadio;
    private RadioButton falseRadio;

    private RelativeLayout menuLayout;
    private TextView descText;
    private TextView titleText;
    private ImageView coverImage;
    private TextView menuLabel;
    private TextView counterText;

    /**
     * When true, a newly checked answer turns the pager to the next question; restoreAnswer clears
     * it while replaying a saved answer so that reopening an answered question does not jump away.
     */
    private boolean autoNext = true;
    /**
     * Set in onAttach by casting the host activity, so the host must implement
     * EstimateAnswerListener or attaching throws ClassCastException.
     */
    public EstimateAnswerListener answerListener;

    private Estimate estimate;
    /**
     * Zero-based page index; it is shown as position + 1 and is also used to compute the next
     * page.
     */
    private int position;

    /**
     * Read-only mode hides the menu bar and routes choices to onReviewAnswer instead of onAnswer.
     */
    private boolean readOnly = false;

    public EstimateFragment() {
    }

    /**
     * Arguments live only in fields, so when the system recreates the fragment through the no-arg
     * constructor, onCreate must restore them from the saved bundle.
     */
    public EstimateFragment(Estimate estimate, int position) {
        this.estimate = estimate;
        this.position = position;
    }

    public EstimateFragment(Estimate estimate, int position, boolean readOnly) {
        this.estimate = estimate;
        this.position = position;
        this.readOnly = readOnly;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Copies the activity's current answer for this question id into the question before
        // serializing it, so that after recreation restoreAnswer checks the latest choice rather
        // than the one first loaded.
        estimate.setMyanswer(((OverYearsdoExame) getActivity()).getAnswers().get(estimate.getId()));
        outState.putSerializable("estimate", estimate);
        outState.putInt("position", position);
        outState.putBoolean("readOnly", readOnly);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is null on first creation, and the fields then keep the constructor values.
        if (savedInstanceState != null) {
            estimate = (Estimate) savedInstanceState.getSerializable("estimate");
            position = savedInstanceState.getInt("position");
            readOnly = savedInstanceState.getBoolean("readOnly");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        answerListener = (EstimateAnswerListener) activity;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_estimate;
    }

    @Override
    protected void initData(Bundle bundle) {
        // super sets the content view and builds the popup first, so getContentView is ready for
        // initViews.
        super.initData(bundle);
        // initViews must run before showQuestion, because showQuestion writes to the views found
        // there.
        initViews(getContentView());
        showQuestion();
    }

    private void initViews(View view) {
        menuLayout = (RelativeLayout) view.findViewById(R.id.rl_menu1);
        if (readOnly) {
            menuLayout.setVisibility(View.GONE);
        } else {
            menuLayout.setVisibility(View.VISIBLE);
        }

        coverImage = (ImageView) view.findViewById(R.id.iv_img);
        coverImage.setOnClickListener(this);
        menuLabel = (TextView) view.findViewById(R.id.tv_menu1);
        counterText = (TextView) view.findViewById(R.id.tv_menu2);
        titleText = (TextView) view.findViewById(R.id.tv_tile1);
        descText = (TextView) view.findViewById(R.id.tv_desc_4);
        // The answer explanation text and its container below are both hidden on this page.
        descText.setVisibility(View.GONE);

        trueRadio = (RadioButton) view.findViewById(R.id.estimate_true);
        falseRadio = (RadioButton) view.findViewById(R.id.estimate_false);

        styleRadioButton(trueRadio);
        styleRadioButton(falseRadio);

        // Both buttons share the same behaviour; the listener tells them apart by view id.
        trueRadio.setOnCheckedChangeListener(new AnswerChangeListener());
        falseRadio.setOnCheckedChangeListener(new AnswerChangeListener());

        RelativeLayout descLayout = (RelativeLayout) view.findViewById(R.id.rl_desc_4);
        descLayout.setVisibility(View.GONE);

        // Runs after the listeners are attached, so a replayed check still reaches the activity
        // listener, but with autoNext off.
        restoreAnswer();
    }

    private void showQuestion() {
        // For example, position 2 in a ten-question paper shows "3/10" and starts the title with
        // "3.".
        counterText.setText((position + 1) + "/" + exam.getQuestionCount());
        titleText.setText((position + 1) + ".");
        titleText.append(RichTextUtil.formatTitle(titleText, estimate.getPic_title()));
        // Only the first cover image is loaded, with its path appended to a fixed host.
        if (estimate.getCoverImg().size() > 0) {
            coverImage.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().load("http://question-bank.example" + estimate.getCoverImg().get(0), coverImage, false);
        } else {
            coverImage.setVisibility(View.GONE);
        }
        menuLabel.setText("判断题");
    }

    @Override
    public String getImageUrl() {
        // Returns the raw first path without the host; the base onClick passes it to the image
        // viewer when the cover image is tapped.
        return estimate.getCoverImg().get(0);
    }

    // 回显已作答的答案，期间不自动翻页
    private void restoreAnswer() {
        String myAnswer = estimate.getMyanswer();
        // A null or empty answer leaves both buttons unchecked, and so does any value other than
        // "1" or "0".
        if (!TextUtils.isEmpty(myAnswer)) {
            autoNext = false;
            if (myAnswer.equals("1")) {
                trueRadio.setChecked(true);
            } else if (myAnswer.equals("0")) {
                falseRadio.setChecked(true);
            }
            // Restored so that later taps by the user advance the pager again.
            autoNext = true;
        }
    }

    private class AnswerChangeListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Uncheck events from the other button are ignored; only the button that becomes
            // checked reports an answer.
            if (isChecked) {
                switch (buttonView.getId()) {
                    case R.id.estimate_true:
                        if(readOnly){
                            answerListener.onReviewAnswer(estimate.getId(), "1");
                        }else {
                            answerListener.onAnswer(estimate.getId(), "1");
                        }
                        break;
                    case R.id.estimate_false:
                        if(readOnly){
                            answerListener.onReviewAnswer(estimate.getId(), "0");
                        }else {
                            answerListener.onAnswer(estimate.getId(), "0");
                        }
                        break;
                }
                if (autoNext) {
                    // On the last question position + 1 is past the end, and ViewPager clamps it
                    // to the last page.
                    exam.getViewPager().setCurrentItem(position + 1);
                }
            }
        }
    }

    private void styleRadioButton(RadioButton radioButton) {
        radioButton.setGravity(Gravity.CENTER_VERTICAL
                | Gravity.LEFT);
        radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // A transparent button drawable hides the radio circle, so the background selector alone
        // shows the checked state.
        radioButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));

        ColorStateList colors = getActivity().getResources().getColorStateList(
                R.color.checkbox_text_selector);
        if (colors != null) {
            radioButton.setTextColor(colors);
        }

        Drawable drawUnSelected = DensityUtil.getContext().getResources()
                .getDrawable(R.drawable.default_state);
        Drawable drawSelected = DensityUtil.getContext().getResources()
                .getDrawable(R.drawable.selected_state);
        // Builds a state selector from the unselected and selected drawables and uses it as the
        // background.
        radioButton.setBackgroundDrawable(DrawableStateUtil.createSelector(drawUnSelected, drawSelected));
    }
}
