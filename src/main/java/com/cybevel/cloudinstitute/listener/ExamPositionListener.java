package com.cybevel.cloudinstitute.listener;

/** The exam's page changed; answerState is -1 on the answer card. */
public interface ExamPositionListener {
    void onPositionChanged(int currentPosition, int totalCount, int answerState);
}
