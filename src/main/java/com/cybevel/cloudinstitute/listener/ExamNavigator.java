package com.cybevel.cloudinstitute.listener;

/** The exam host keeping the answers of its pages. */
public interface ExamNavigator {
    void saveAnswer(int id, String answer);

    void saveReadingAnswer(int id, String answer);
}
