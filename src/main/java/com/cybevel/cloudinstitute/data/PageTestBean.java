package com.cybevel.cloudinstitute.data;

import java.util.List;

/** The answer of testpaper_index1: code and the page of papers. */
public class PageTestBean {
    private int code;
    private Page pageTestpaper;

    public int getCode() { return code; }
    public Page getPageTestpaper() { return pageTestpaper; }

    public static class Page {
        private List<PageTest> list;

        public List<PageTest> getList() { return list; }
    }
}
