/*
 * Holds the result of a submitted paper: the status code, which postOpt treats as success only
 * when it is 1, the score, and the right and wrong counts.
 */
package com.cybevel.cloudinstitute.data;

import java.io.Serializable;

/** The result of a submitted paper. */
public class AnswerData implements Serializable {
    private int code;
    private int score;
    private int right;
    private int wrong;

    public int getCode() { return code; }
    public int getScore() { return score; }
    public int getRight() { return right; }
    public int getWrong() { return wrong; }
}
