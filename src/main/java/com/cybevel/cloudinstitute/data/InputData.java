/*
 * Adds only an integer mark to the shared Question fields.
 */
package com.cybevel.cloudinstitute.data;

/** An essay question. */
public class InputData extends Question {
    private int mark;

    public void setMark(int mark) { this.mark = mark; }
}
