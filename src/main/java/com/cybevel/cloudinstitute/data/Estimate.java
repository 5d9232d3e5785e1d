package com.cybevel.cloudinstitute.data;

/** A true/false question: "1" is true, "0" false. */
public class Estimate extends Question {
    private int mark;

    public void setMark(int mark) { this.mark = mark; }
}
