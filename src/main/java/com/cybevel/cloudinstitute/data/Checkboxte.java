/*
 * Adds a list of Opts and a string mark to the shared Question fields; the options list is stored
 * and returned as given.
 */
package com.cybevel.cloudinstitute.data;

import java.util.List;

/** A multiple-choice question. */
public class Checkboxte extends Question {
    private String mark;
    private List<Opts> opts;

    public void setMark(String mark) { this.mark = mark; }
    public List<Opts> getOpts() { return opts; }
    public void setOpts(List<Opts> opts) { this.opts = opts; }
}
