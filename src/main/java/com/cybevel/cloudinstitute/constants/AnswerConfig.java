package com.cybevel.cloudinstitute.constants;

public class AnswerConfig {
    /** The answer letter of each option position. */
    public static final String[] ANSWER_OPTIONS = {"A", "B", "C", "D", "E", "F", "G", "H"};
}
