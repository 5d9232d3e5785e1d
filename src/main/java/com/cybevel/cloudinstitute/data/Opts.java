package com.cybevel.cloudinstitute.data;

import java.io.Serializable;

/** One option of a choice question: its letter and text. */
public class Opts implements Serializable {
    private String opt;
    private String pic_title;

    public String getOpt() { return opt; }
    public String getPic_title() { return pic_title; }
}
