/*
 * Renders one multiple-choice question as a title, an optional cover image and one CheckBox per
 * option. When any box changes, the whole answer is rebuilt from all boxes and sent to exam:
 * through saveReadingAnswer when hideMenu is set, else through saveAnswer. An empty string is sent
 * when no box is checked. A new page gets question, index and hideMenu from the constructor; a
 * re-created page gets them from the saved Bundle.
 */
package com.cybevel.cloudinstitute.ui.question;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.constants.AnswerConfig;
import com.cybevel.cloudinstitute.data.Checkboxte;
import com.cybevel.cloudinstitute.data.Opts;
import com.cybevel.cloudinstitute.ui.activity.OverYearsdoExame;
import com.cybevel.cloudinstitute.util.ImageLoader;
import com.cybevel.cloudinstitute.util.RichTextUtil;

import java.util.ArrayList;
import java.util.List;

/** 多选题: the answer is the checked letters in option order, e.g. "AC". */
public class MultiChoiceFragment extends OverYearsAnswerFragment implements CompoundButton.OnCheckedChangeListener {
    private Checkboxte question;
    private int index;
    private boolean hideMenu;
    /**
     * Box i stands for option i and the letter AnswerConfig.ANSWER_OPTIONS[i]; that index pairing
     * is what turns checks into letters.
     */
    private final List<CheckBox> boxes = new ArrayList<>();

    /**
     * The framework re-creates fragments through this constructor; the fields are then filled in
     * onCreate from the Bundle.
     */
    public MultiChoiceFragment() {
    }

    public MultiChoiceFragment(Checkboxte question, int index, boolean hideMenu) {
        this.question = question;
        this.index = index;
        this.hideMenu = hideMenu;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Puts the activity's current answer, or null when there is none, into the question so the
        // restored page checks the same boxes. getActivity() must be an OverYearsdoExame.
        question.setMyanswer(((OverYearsdoExame) getActivity()).getAnswers().get(question.getId()));
        outState.putSerializable("question", question);
        outState.putInt("index", index);
        outState.putBoolean("hideMenu", hideMenu);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            question = (Checkboxte) savedInstanceState.getSerializable("question");
            index = savedInstanceState.getInt("index");
            hideMenu = savedInstanceState.getBoolean("hideMenu");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_input;
    }

    @Override
    protected void onCreateFragment(Bundle savedInstanceState) {
        super.onCreateFragment(savedInstanceState);
        ViewGroup root = (ViewGroup) getContentView();
        // The exam activity always passes false, so its pages show the header row.
        root.findViewById(R.id.rl_menu1).setVisibility(hideMenu ? View.GONE : View.VISIBLE);
        ((TextView) root.findViewById(R.id.tv_menu1)).setText("多选题");
        ((TextView) root.findViewById(R.id.tv_menu2)).setText(index + 1 + "/" + exam.getQuestionCount());
        TextView title = (TextView) root.findViewById(R.id.tv_tile1);
        title.setText(index + 1 + ".");
        title.append(RichTextUtil.formatTitle(title, question.getPic_title()));
        // The cover is shown only when the question has at least one image, which is also what
        // makes getImageUrl's get(0) valid here.
        if (question.getCoverImg().size() > 0) {
            ImageView cover = (ImageView) root.findViewById(R.id.iv_img);
            cover.setVisibility(View.VISIBLE);
            cover.setOnClickListener(this);
            ImageLoader.getInstance().load("http://images.example" + getImageUrl(), cover, false);
        }
        // Cleared so that a rebuilt view does not keep the boxes of an earlier one.
        boxes.clear();
        String myanswer = question.getMyanswer();
        List<Opts> opts = question.getOpts();
        for (int i = 0; i < opts.size(); i++) {
            CheckBox box = new CheckBox(getActivity());
            box.setText(opts.get(i).getOpt() + ".  ");
            box.append(RichTextUtil.formatTitle(box, opts.get(i).getPic_title()));
            // Box i starts checked when ANSWER_OPTIONS[i] occurs anywhere in the stored answer.
            // The listener is attached only after this, so restoring the checks sends no answer
            // back.
            box.setChecked(myanswer != null && myanswer.contains(AnswerConfig.ANSWER_OPTIONS[i]));
            box.setOnCheckedChangeListener(this);
            boxes.add(box);
            root.addView(box);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Built from scratch in option order, not click order: checking the third box and then the
        // first yields ANSWER_OPTIONS[0] followed by ANSWER_OPTIONS[2].
        StringBuilder answer = new StringBuilder();
        for (int i = 0; i < boxes.size(); i++) {
            if (boxes.get(i).isChecked()) {
                answer.append(AnswerConfig.ANSWER_OPTIONS[i]);
            }
        }
        if (hideMenu) {
            exam.saveReadingAnswer(question.getId(), answer.toString());
        } else {
            exam.saveAnswer(question.getId(), answer.toString());
        }
    }

    @Override
    public String getImageUrl() {
        // Returns the first cover path; onCreateFragment prefixes it with the image host.
        return question.getCoverImg().get(0);
    }
}
