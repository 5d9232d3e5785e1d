/*
 * Adds a passage holder, an integer mark, options and an untyped intakeShop to the Question
 * fields.
 */
package com.cybevel.cloudinstitute.data;

import java.io.Serializable;
import java.util.List;

/** A reading question: a passage (readTestpaper) and one sub-question of any type. */
public class Reading extends Question {
    /**
     * Passage wrapper that carries only its name.
     */
    public static class ReadTestpaper implements Serializable {
        private String name;

        public String getName() { return name; }
    }

    private int mark;
    private List<Opts> opts;
    private ReadTestpaper readTestpaper;
    /**
     * Typed as Object, so callers must check or cast it before use.
     */
    private Object intakeShop;

    public int getMark() { return mark; }
    public List<Opts> getOpts() { return opts; }
    public ReadTestpaper getReadTestpaper() { return readTestpaper; }
    public Object getIntakeShop() { return intakeShop; }
}
