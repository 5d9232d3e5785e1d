/*
 * Shows a reading question: a passage rendered in a WebView above one embedded sub-question
 * fragment chosen by the reading's type. The sub-question data is copied out of the Reading into
 * the type the child expects. The child is created with hideMenu true, so this fragment's menu
 * label and counter stand in for the child's. WebViews are built only when the page is visible and
 * its views exist, and are kept in a static cache keyed by question index that every instance
 * shares, so a revisited page reuses its view. Visibility arrives through setUserVisibleHint,
 * through onViewCreated for page 0, or through onFragmentVisible for a deferred load;
 * onFragmentHidden destroys every cached view.
 */
package com.cybevel.cloudinstitute.ui.question;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.fragment.BaseExamFragment;
import com.cybevel.cloudinstitute.data.Checkboxte;
import com.cybevel.cloudinstitute.data.Estimate;
import com.cybevel.cloudinstitute.data.InputData;
import com.cybevel.cloudinstitute.data.Radioboxte;
import com.cybevel.cloudinstitute.data.Reading;
import com.cybevel.cloudinstitute.ui.activity.OverYearsdoExame;
import com.cybevel.cloudinstitute.util.JavaScriptinterface;
import com.cybevel.cloudinstitute.view.ProgressWebView;

public class ReadingFragment extends BaseExamFragment {
    private TextView menuLabel;
    private TextView menuCount;
    private LinearLayout bottomLayout;
    private FrameLayout webContainer;
    private ProgressBar progressBar;
    private ImageView menuButton;
    private View rootView;
    private Radioboxte radioQuestion;
    private Checkboxte checkQuestion;
    private InputData inputQuestion;
    private Estimate estimate;
    private int index;
    private Context context;
    // Web views cached by question index
    public static volatile SparseArray<ProgressWebView> webViews = new SparseArray<>();
    private Reading reading;
    private SingleChoiceFragment singleChoiceFragment;
    private ProgressWebView webView;
    /**
     * True only when setUserVisibleHint ran after the view existed; onViewCreated reads it so page
     * 0 is not loaded a second time.
     */
    private boolean hintSeen = false;
    private OverYearsdoExame activity;
    /**
     * Set by setPendingLoad so that the next onFragmentVisible builds the web view; it is cleared
     * after that load.
     */
    private boolean pendingLoad;

    public ReadingFragment() {
    }

    /**
     * The Context passed here is replaced by the activity in onCreateFragment. Only reading and
     * index are written to the saved state.
     */
    public ReadingFragment(Context context, Reading statement, int index) {
        this.context = context;
        this.reading = statement;
        this.index = index;
    }

    private void bindViews(View rootView) {
        menuLabel = (TextView) rootView.findViewById(R.id.tv_menu);
        menuCount = (TextView) rootView.findViewById(R.id.tv_menu_count);
        bottomLayout = (LinearLayout) rootView.findViewById(R.id.ll_chersult__bottom_layout);
        bottomLayout.setVisibility(View.GONE);
    }

    /**
     * Detaches each cached WebView by emptying its parent container, so the view can be added to
     * another container later. With clear true it also wipes history, cache and form data,
     * destroys each view and empties the cache, so later visits build new views. An exception from
     * one view is caught, and the loop goes on with the rest.
     */
    public static void releaseWebViews(boolean clear) {
        for (int i = 0; i < webViews.size(); ++i) {
            WebView wv = webViews.valueAt(i);
            if (wv != null) {
                try {
                    ViewGroup container = (ViewGroup) wv.getParent();
                    if (container != null) {
                        container.removeAllViews();
                    }
                    if (clear) {
                        wv.clearHistory();
                        wv.clearCache(true);
                        wv.clearFormData();
                        wv.stopLoading();
                        wv.destroy();
                    }
                } catch (Exception e) {
                }
            }
        }
        if (clear) {
            webViews.clear();
        }
    }

    private void showQuestion() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        // Type codes: 1 single choice, 2 multiple choice, 3 true/false, 4 essay. For any other
        // value no child is added, but the transaction is still committed.
        switch (reading.getType()) {
            case 1:
                toRadioData();
                menuLabel.setText("单选题");
                // Uses the activity set in onCreateFragment, so showQuestion must run after that
                // assignment; index 0 of 5 shows "1/5".
                menuCount.setText(index + 1 + "/" + activity.getQuestionCount());
                // hideMenu true makes the child hide its menu row. For single choice it also
                // routes the answer through saveReadingAnswer.
                singleChoiceFragment = new SingleChoiceFragment(radioQuestion, index, true);
                transaction.replace(R.id.content_layout, singleChoiceFragment);

                break;
            case 2:
                toCheckboxData();
                menuLabel.setText("多选题");
                menuCount.setText(index + 1 + "/" + activity.getQuestionCount());
                transaction.replace(R.id.content_layout, new MultiChoiceFragment(checkQuestion, index, true));
                break;

            case 3:
                toEstimateData();
                menuLabel.setText("判断题");
                menuCount.setText(index + 1 + "/" + activity.getQuestionCount());
                transaction.replace(R.id.content_layout, new EstimateFragment(estimate, index, true));
                break;

            case 4:
                toInputData();
                menuLabel.setText("问答题");
                menuCount.setText(index + 1 + "/" + activity.getQuestionCount());
                transaction.replace(R.id.content_layout, new EssayQuestionFragment(inputQuestion, index, true));
                break;
        }

        transaction.commit();
    }

    /**
     * Each to...Data method copies the Reading's shared fields into a new object of the type the
     * child fragment takes.
     */
    private void toInputData() {
        inputQuestion = new InputData();
        inputQuestion.setAnswer(reading.getAnswer());
        inputQuestion.setCreate_time(reading.getCreate_time());
        inputQuestion.setId(reading.getId());
        inputQuestion.setPic_explain(reading.getPic_explain());
        inputQuestion.setMark(reading.getMark());
        inputQuestion.setPic_title(reading.getPic_title());
        inputQuestion.setPic_standpoint(reading.getPic_standpoint());
        inputQuestion.setStatus(reading.getStatus());
        inputQuestion.setTestpaper_id(reading.getTestpaper_id());
        inputQuestion.setTestpaper_pid(reading.getTestpaper_pid());
        inputQuestion.setType(reading.getType());
        inputQuestion.setCoverImg(reading.getCoverImg());
    }

    /**
     * The choice types also carry the options, and they store mark as its String form.
     */
    private void toCheckboxData() {
        checkQuestion = new Checkboxte();
        checkQuestion.setAnswer(reading.getAnswer());
        checkQuestion.setCreate_time(reading.getCreate_time());
        checkQuestion.setId(reading.getId());
        checkQuestion.setPic_explain(reading.getPic_explain());
        checkQuestion.setMark(String.valueOf(reading.getMark()));
        checkQuestion.setPic_title(reading.getPic_title());
        checkQuestion.setPic_standpoint(reading.getPic_standpoint());
        checkQuestion.setStatus(reading.getStatus());
        checkQuestion.setTestpaper_id(reading.getTestpaper_id());
        checkQuestion.setTestpaper_pid(reading.getTestpaper_pid());
        checkQuestion.setType(reading.getType());
        checkQuestion.setOpts(reading.getOpts());
        checkQuestion.setCoverImg(reading.getCoverImg());
    }

    private void toRadioData() {
        radioQuestion = new Radioboxte();
        radioQuestion.setAnswer(reading.getAnswer());
        radioQuestion.setCreate_time(reading.getCreate_time());
        radioQuestion.setId(reading.getId());
        radioQuestion.setPic_explain(reading.getPic_explain());
        radioQuestion.setMark(String.valueOf(reading.getMark()));
        radioQuestion.setPic_title(reading.getPic_title());
        radioQuestion.setPic_standpoint(reading.getPic_standpoint());
        radioQuestion.setStatus(reading.getStatus());
        radioQuestion.setTestpaper_id(reading.getTestpaper_id());
        radioQuestion.setTestpaper_pid(reading.getTestpaper_pid());
        radioQuestion.setType(reading.getType());
        radioQuestion.setOpts(reading.getOpts());
        radioQuestion.setCoverImg(reading.getCoverImg());
    }

    private void toEstimateData() {
        estimate = new Estimate();
        estimate.setAnswer(reading.getAnswer());
        estimate.setCreate_time(reading.getCreate_time());
        estimate.setId(reading.getId());
        estimate.setPic_explain(reading.getPic_explain());
        estimate.setMark(reading.getMark());
        estimate.setPic_title(reading.getPic_title());
        estimate.setPic_standpoint(reading.getPic_standpoint());
        estimate.setStatus(reading.getStatus());
        estimate.setTestpaper_id(reading.getTestpaper_id());
        estimate.setTestpaper_pid(reading.getTestpaper_pid());
        estimate.setType(reading.getType());
        estimate.setCoverImg(reading.getCoverImg());
    }

    /**
     * Shows or tears down the passage view for this page. When the page is visible with its views
     * bound, a cached view for this index is re-attached, or else a new ProgressWebView is built,
     * cached, configured and loaded. When the page is hidden while holding a view, all cached
     * views are detached but kept, and the progress bar is reset for the next show.
     */
    public void updateWebView(boolean isVisibleToUser) {
        // A call with false while no view is held also enters this branch and returns at the next
        // check.
        if (webView == null || isVisibleToUser) {
            if (!isVisibleToUser || !isVisible() || rootView == null || webContainer == null) {
                return;
            }

            // Starts the bar at a random value from 0 to 19 before loading.
            progressBar.setProgress((int) (Math.random() * 20));
            webView = webViews.get(index);
            // When a cached view exists, it is moved into this container without reloading, and
            // the bar is hidden at once.
            if (webView != null) {
                webView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                webContainer.removeAllViews();
                webContainer.addView(webView);
                return;
            }
            webView = new ProgressWebView(context);
            // The view is cached before it loads, so a later visit to the same index reuses it.
            webViews.put(index, webView);
            webContainer.addView(webView);
            progressBar.setProgress((int) (Math.random() * 60));


            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            // Script in the page can reach the JavaScriptinterface object under the name
            // "android".
            webView.addJavascriptInterface(new JavaScriptinterface(getActivity()), "android");
            webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

            webView.setOnProgressChangedListener(new ProgressWebView.OnProgressChangedListener() {

                @Override
                public void onProgressChanged(WebView webView, int progress) {
                    // Adds the reported progress plus 0 to 19 to the bar's current value. Once the
                    // reported progress passes 20 the bar is hidden, so a first report of 25 hides
                    // it.
                    progressBar.setProgress(progressBar.getProgress() + progress + (int) (Math.random() * 20));

                    if (progress > 20) {
                        progressBar.setVisibility(View.GONE);
                    }
                }
            });

            // Content loads only if the reading has an intakeShop or a readTestpaper. The HTML is
            // the test paper's name, or empty when that is null, followed by four line breaks.
            if (reading.getIntakeShop() != null || reading.getReadTestpaper() != null) {

                try {
                    webView.loadData((reading.getReadTestpaper() == null ? "" : reading.getReadTestpaper().getName()) + "<br/><br/><br/><br/>", "text/html; charset=UTF-8", "utf-8");
                } catch (Exception e) {

                }
            }
        } else if (webView != null) {
            // With an empty cache there is nothing to detach, and the held view is kept.
            if (webViews.size() < 1) {
                return;
            }

            // false keeps the views alive in the cache, so showing the page again reuses them.
            releaseWebViews(false);
            webView.setVisibility(View.INVISIBLE);
            webView = null;
            progressBar.setProgress((int) (Math.random() * 5));
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreateFragment(Bundle savedInstanceState) {
        super.onCreateFragment(savedInstanceState);
        // rootView must be set here because updateWebView returns early while it is null.
        rootView = inflater.inflate(R.layout.fragment_reading2, null, false);
        setContentView(rootView);
        activity = (OverYearsdoExame) getActivity();
        context = getActivity();
        webContainer = (FrameLayout) rootView.findViewById(R.id.fl_web);
        progressBar = (ProgressBar) rootView.findViewById(R.id.jel_loading);
        // Clicks on the activity's shared menu button are handled by this fragment.
        menuButton = activity.getMenuView();
        menuButton.setOnClickListener(this);

        // bindViews must run before showQuestion, which writes to menuLabel and menuCount.
        bindViews(rootView);
        showQuestion();
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();

        if (pendingLoad) {
            updateWebView(true);
            pendingLoad = false;
        }
    }

    @Override
    public void onFragmentHidden() {
        // The cache is static, so this destroys the cached views of every ReadingFragment before
        // the base handling runs.
        releaseWebViews(true);
        super.onFragmentHidden();
    }

    public void setPendingLoad() {
        pendingLoad = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("reading", reading);
        outState.putInt("index", index);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            reading = (Reading) savedInstanceState.getSerializable("reading");
            index = savedInstanceState.getInt("index");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Destroys only the view this fragment currently holds; views left in the static cache are
        // handled by releaseWebViews.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // For page 0 the visibility hint can arrive before the view exists. In that case the load
        // happens here, unless a hint has already loaded it.
        if (!hintSeen && index == 0) {
            updateWebView(true);
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Before the view exists updateWebView cannot attach anything, so the hint is only
        // recorded as not seen.
        if (getView() != null) {
            hintSeen = true;
            updateWebView(isVisibleToUser);
        } else {
            hintSeen = false;
        }
    }
}
