/*
 * Runs a past-paper exam in a ViewPager. onCreate posts the user id, the paper id and an "again"
 * flag to the questions endpoint. showQuestions then turns each returned question into a page
 * chosen by its type and appends one answer-card page. Question pages report answers through
 * saveAnswer or saveReadingAnswer, which fill the answers map keyed by question id; the card reads
 * that map and questionIds to mark its cells. A position listener has to be registered through
 * setOnPositionChangedListener before the first page change, because onPageSelected calls it
 * unconditionally.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.base.BaseFragmentActivity;
import com.cybevel.cloudinstitute.data.Checkboxte;
import com.cybevel.cloudinstitute.data.Estimate;
import com.cybevel.cloudinstitute.data.InputData;
import com.cybevel.cloudinstitute.data.Radioboxte;
import com.cybevel.cloudinstitute.data.Reading;
import com.cybevel.cloudinstitute.listener.EstimateAnswerListener;
import com.cybevel.cloudinstitute.listener.ExamNavigator;
import com.cybevel.cloudinstitute.listener.ExamPositionListener;
import com.cybevel.cloudinstitute.model.OverYearModel;
import com.cybevel.cloudinstitute.net.ApiCaller;
import com.cybevel.cloudinstitute.ui.question.EssayQuestionFragment;
import com.cybevel.cloudinstitute.ui.question.EstimateFragment;
import com.cybevel.cloudinstitute.ui.question.MultiChoiceFragment;
import com.cybevel.cloudinstitute.ui.question.ReadingFragment;
import com.cybevel.cloudinstitute.ui.question.SingleChoiceFragment;
import com.cybevel.cloudinstitute.util.DensityUtil;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The exam: one page per question of the paper "testpaperId" ("again" starts without the saved
 * answers), then the answer card. Keeps the answers by question id.
 */
public class OverYearsdoExame extends BaseFragmentActivity implements ExamNavigator, EstimateAnswerListener {
    /**
     * Holds only non-empty answers, in insertion order, so containsKey means answered; saveAnswer
     * removes an entry instead of storing "".
     */
    private final Map<Integer, String> answers = new LinkedHashMap<>();
    /**
     * Question ids in page order: page i, questionIds.get(i) and card cell i+1 all refer to one
     * question, and the size is the question count.
     */
    private final List<Integer> questionIds = new ArrayList<>();
    /**
     * One fragment per question in the order of questionIds, then the card last; entries are
     * swapped for the fragments the pager actually instantiates.
     */
    private final List<Fragment> pages = new ArrayList<>();
    private TextView titleView;
    private ImageView menuView;
    private ViewPager viewPager;
    private String testpaperId;
    /**
     * Moved only when a question page is selected, so it keeps the last question while the card is
     * shown.
     */
    private int currentPosition;
    private ExamPositionListener positionListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_over_years_exam);
        titleView = (TextView) findViewById(R.id.tv_title);
        menuView = (ImageView) findViewById(R.id.tv_index);
        viewPager = (ViewPager) findViewById(R.id.vp_exam);
        testpaperId = getIntent().getStringExtra("testpaperId");
        Map<String, String> params = new HashMap<>();
        params.put("uid", String.valueOf(BaseApplication.getInstance().getUserId()));
        params.put("testpaperId", testpaperId);
        // Re-created, the exam keeps the answers given so far instead of the ones saved on the server.
        if (savedInstanceState != null) {
            // Restored entries can still be overwritten, because showQuestions later puts any
            // myanswer from the response into this same map.
            answers.putAll((Map<Integer, String>) savedInstanceState.getSerializable("answers"));
        }
        // Precedence groups this as (again extra || re-created) ? "1" : "0", e.g. a first start
        // without the extra sends "0" and any re-creation sends "1".
        params.put("again", getIntent().getBooleanExtra("again", false) || savedInstanceState != null ? "1" : "0");
        ApiCaller caller = new ApiCaller();
        caller.setResponseListener(new ApiCaller.ResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                // Pages are built only once this response arrives; until then the pager has no
                // adapter and the title is not set.
                showQuestions(response.optJSONArray("questions"));
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        caller.post(OverYearModel.API + "questions", params);
    }

    private void showQuestions(JSONArray questions) {
        Gson gson = new Gson();
        for (int i = 0; i < questions.length(); i++) {
            JSONObject question = questions.optJSONObject(i);
            String json = question.toString();
            questionIds.add(question.optInt("id"));
            // A question without myanswer leaves any restored entry for its id untouched.
            if (question.has("myanswer")) {
                answers.put(question.optInt("id"), question.optString("myanswer"));
            }
            // A question with readTestpaper, or with type 0 or no type (optInt gives 0), becomes a
            // reading page. Types 1, 2 and 3 pick the single, multiple and estimate pages, and any
            // other value, e.g. 5, falls to the essay page.
            switch (question.has("readTestpaper") ? 0 : question.optInt("type")) {
                case 0:
                    pages.add(new ReadingFragment(this, gson.fromJson(json, Reading.class), i));
                    break;
                case 1:
                    pages.add(new SingleChoiceFragment(gson.fromJson(json, Radioboxte.class), i, false));
                    break;
                case 2:
                    pages.add(new MultiChoiceFragment(gson.fromJson(json, Checkboxte.class), i, false));
                    break;
                case 3:
                    pages.add(new EstimateFragment(gson.fromJson(json, Estimate.class), i));
                    break;
                default:
                    pages.add(new EssayQuestionFragment(gson.fromJson(json, InputData.class), i, false));
            }
        }
        // Added after all questions, so the card's position equals getQuestionCount().
        pages.add(new CardFragment());
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }

            /** After a re-creation the pager shows the restored pages, not the new ones. */
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // super returns the fragment the FragmentManager already holds for this position,
                // if any. Writing it back keeps pages.get(position) pointing at the fragment on
                // screen, which onPageSelected casts and calls.
                Fragment page = (Fragment) super.instantiateItem(container, position);
                pages.set(position, page);
                return page;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With 10 questions, positions 0 to 9 are questions and position 10 is the card.
                boolean card = position == getQuestionCount();
                if (!card) {
                    currentPosition = position;
                }
                // The third argument is -1 for the card and 0 for a question page.
                positionListener.onPositionChanged(position, getQuestionCount(), card ? -1 : 0);
                Fragment page = pages.get(position);
                // Each selection of a reading page calls updateWebView(true), and each selection
                // of the card rebuilds it so that answers given since it was last drawn are
                // marked.
                if (page instanceof ReadingFragment) {
                    ((ReadingFragment) page).updateWebView(true);
                } else if (card) {
                    ((CardFragment) page).refresh();
                }
            }
        });
        // Shows the first page's index, e.g. "1/20" for 20 questions.
        updateIndex(0);
    }

    /** The answer card: a numbered cell per question, answered ones marked; a tap opens it. */
    public static class CardFragment extends Fragment {
        private GridLayout grid;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            grid = new GridLayout(getActivity());
            // Five cells a row, so 12 questions fill rows of 5, 5 and 2.
            grid.setColumnCount(5);
            refresh();
            return grid;
        }

        /**
         * Rebuilds every cell from the activity's current answers and questionIds. It relies on
         * grid, which is set in onCreateView, so it may be called only after the view exists.
         */
        void refresh() {
            final OverYearsdoExame exam = (OverYearsdoExame) getActivity();
            grid.removeAllViews();
            for (int i = 0; i < exam.getQuestionCount(); i++) {
                final int position = i;
                TextView cell = new TextView(exam);
                cell.setText(String.valueOf(i + 1));
                cell.setGravity(Gravity.CENTER);
                cell.setSelected(exam.answers.containsKey(exam.questionIds.get(i)));
                cell.setBackgroundColor(cell.isSelected() ? 0xFFFF8A00 : 0xFFE0E0E0);
                cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Jumps the pager to that question page, which fires onPageSelected and so
                        // updates currentPosition.
                        exam.viewPager.setCurrentItem(position);
                    }
                });
                GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                // The 40dp size is converted to pixels, but the 12 margins are raw pixels.
                params.width = params.height = DensityUtil.dip2px(40);
                params.setMargins(12, 12, 12, 12);
                grid.addView(cell, params);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The answers are copied into a new LinkedHashMap so the Bundle gets a Serializable map,
        // which onCreate casts back.
        outState.putSerializable("answers", new LinkedHashMap<>(answers));
    }

    @Override
    public void saveAnswer(int id, String answer) {
        // An empty answer, e.g. all boxes of a multiple-choice page unchecked, removes the entry,
        // and the card then shows that question as unanswered.
        if (answer.isEmpty()) {
            answers.remove(id);
        } else {
            answers.put(id, answer);
        }
    }

    @Override
    public void saveReadingAnswer(int id, String answer) {
        // Reading-page answers land in the same map as the others.
        saveAnswer(id, answer);
    }

    @Override
    public void onAnswer(int id, String answer) {
        saveAnswer(id, answer);
    }

    @Override
    public void onReviewAnswer(int id, String answer) {
        // Goes through saveReadingAnswer, which itself ends in saveAnswer.
        saveReadingAnswer(id, answer);
    }

    public Map<Integer, String> getAnswers() {
        // Returns the live map; MultiChoiceFragment reads it while saving its state.
        return answers;
    }

    public ImageView getMenuView() {
        return menuView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public int getQuestionCount() {
        return questionIds.size();
    }

    public List<Integer> getQuestionIds() {
        return questionIds;
    }

    /** The question shown, or the last one shown while the answer card is open. */
    public int getCurrentPosition() {
        return currentPosition;
    }

    public String getTestpaperId() {
        return testpaperId;
    }

    /**
     * index is zero-based, e.g. updateIndex(4) with 20 questions shows "5/20", since index + 1 is
     * summed before the concatenation.
     */
    public void updateIndex(int index) {
        titleView.setText(index + 1 + "/" + getQuestionCount());
    }

    public void setOnPositionChangedListener(ExamPositionListener listener) {
        positionListener = listener;
    }

    /**
     * Sets the alpha of the whole activity window, where 1 is opaque and 0 fully transparent.
     */
    public void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = alpha;
        getWindow().setAttributes(params);
    }
}
