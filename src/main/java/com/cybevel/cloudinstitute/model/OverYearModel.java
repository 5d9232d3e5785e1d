/*
 * Server calls for one exam screen: checking, adding and removing the collect mark on the current
 * question, and posting all of the paper's answers. Every request carries the uid from
 * BaseApplication, and collect calls also send the id of the question at the exam's current
 * position. collected caches the last known state; checkCollect sets it, and so does a successful
 * toggle. Because that cache decides whether toggleCollect adds or removes, checkCollect should
 * run first for each question. postOpt rejects an empty answer collection before sending anything.
 */
package com.cybevel.cloudinstitute.model;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.data.AnswerData;
import com.cybevel.cloudinstitute.net.ApiCaller;
import com.cybevel.cloudinstitute.ui.activity.OverYearsdoExame;
import com.cybevel.cloudinstitute.util.http.HttpRequest;
import com.cybevel.cloudinstitute.util.http.callback.HttpCallback;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** The exam's server side: collecting the current question and submitting the answers. */
public class OverYearModel {
    public static final String API = "http://question-bank.example/api/exam/";

    /**
     * Every callback has an empty default, so a caller overrides only the ones it needs.
     */
    public static class OnCollectListener {
        public void isCollect(boolean success, boolean isCollected) {
        }

        public void addCollect(boolean success) {
        }

        public void deCollect(boolean success) {
        }
    }

    public interface OnPostListener {
        /**
         * noAnswer means there was nothing to send and netError means the request failed; both
         * false means the server's code was not 1.
         */
        void onFailed(boolean noAnswer, boolean netError);

        void onSuccess(AnswerData answerData);
    }

    private final OverYearsdoExame exam;
    /**
     * Not reset when the position changes, so it keeps the state of the last question checked or
     * toggled.
     */
    private boolean collected;

    public OverYearModel(OverYearsdoExame exam) {
        this.exam = exam;
    }

    public void enterCard() {
        // The answer card sits just after the last question; with 20 questions it is page index
        // 20.
        exam.getViewPager().setCurrentItem(exam.getQuestionCount());
    }

    public boolean canPost() {
        return !exam.getAnswers().isEmpty();
    }

    public void checkCollect(final OnCollectListener listener) {
        collectCall("collect_check", new ApiCaller.ResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                // A missing collected key reads as 0, meaning not collected, and the flag is
                // updated even when code is not 1.
                collected = response.optInt("collected") == 1;
                listener.isCollect(response.optInt("code") == 1, collected);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the previous cached state is reported with success false.
                listener.isCollect(false, collected);
            }
        });
    }

    /** Adds the question to the collection, or removes it when the last check found it there. */
    public void toggleCollect(final OnCollectListener listener) {
        // Captured before the call so that the result is matched to the action actually sent.
        final boolean remove = collected;
        collectCall(remove ? "collect_remove" : "collect_add", new ApiCaller.ResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                done(response.optInt("code") == 1);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                done(false);
            }

            private void done(boolean success) {
                if (success) {
                    // A successful remove leaves collected false and a successful add leaves it
                    // true; on failure it is unchanged.
                    collected = !remove;
                }
                if (remove) {
                    listener.deCollect(success);
                } else {
                    listener.addCollect(success);
                }
            }
        });
    }

    public void postOpt(final OnPostListener listener) {
        if (!canPost()) {
            // Reports noAnswer without making any network call.
            listener.onFailed(true, false);
            return;
        }
        Map<String, String> params = params();
        params.put("testpaperId", exam.getTestpaperId());
        // All answers are sent as one JSON string that Gson builds from the exam's answer
        // collection.
        params.put("answers", new Gson().toJson(exam.getAnswers()));
        HttpRequest.request(API + "post_answer", params, new HttpCallback<AnswerData>() {
            @Override
            public void onResponse(AnswerData response) {
                if (response.getCode() == 1) {
                    listener.onSuccess(response);
                } else {
                    listener.onFailed(false, false);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onFailed(false, true);
            }
        });
    }

    private void collectCall(String path, ApiCaller.ResponseListener listener) {
        Map<String, String> params = params();
        // Uses the position at call time, so it acts on whichever question is shown when the call
        // is made.
        params.put("questionId", String.valueOf(exam.getQuestionIds().get(exam.getCurrentPosition())));
        ApiCaller caller = new ApiCaller();
        caller.setResponseListener(listener);
        caller.post(API + path, params);
    }

    private Map<String, String> params() {
        Map<String, String> params = new HashMap<>();
        // The uid is 0 when nobody is logged in, as BaseApplication.getUserId returns.
        params.put("uid", String.valueOf(BaseApplication.getInstance().getUserId()));
        return params;
    }
}
