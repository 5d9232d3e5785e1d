/*
 * Adds a list of Opts and a string mark to Question, the same shape that Checkboxte has.
 */
package com.cybevel.cloudinstitute.data;

import java.util.List;

/** A single-choice question. */
public class Radioboxte extends Question {
    private String mark;
    private List<Opts> opts;

    public void setMark(String mark) { this.mark = mark; }
    public List<Opts> getOpts() { return opts; }
    public void setOpts(List<Opts> opts) { this.opts = opts; }
}
