package com.cybevel.cloudinstitute.listener;

/** Answers of true/false pages; onReviewAnswer for those inside a reading question. */
public interface EstimateAnswerListener {
    void onAnswer(int id, String answer);

    void onReviewAnswer(int id, String answer);
}
