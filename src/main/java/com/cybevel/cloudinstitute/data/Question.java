/*
 * A plain mutable holder with a getter and setter for each field, which every question subclass
 * extends with its own options and mark. Because it is Serializable, a question can be passed
 * whole between screens if the subclass's fields allow it. The numeric fields are id, type, status
 * and the two paper ids. The text fields are answer, myanswer, create_time, three pic_ strings and
 * a list of cover image strings.
 */
package com.cybevel.cloudinstitute.data;

import java.io.Serializable;
import java.util.List;

/** The fields that every question type of a paper shares, as the server sends them. */
public class Question implements Serializable {
    private int id;
    private int type;
    private int status;
    private int testpaper_id;
    private int testpaper_pid;
    /**
     * answer and myanswer are separate strings, so storing the user's choice never overwrites
     * answer.
     */
    private String answer;
    private String myanswer;
    /**
     * create_time is a string here, unlike AskContentData, where it is a long in milliseconds.
     */
    private String create_time;
    private String pic_title;
    private String pic_explain;
    private String pic_standpoint;
    private List<String> coverImg;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public int getTestpaper_id() { return testpaper_id; }
    public void setTestpaper_id(int testpaper_id) { this.testpaper_id = testpaper_id; }
    public int getTestpaper_pid() { return testpaper_pid; }
    public void setTestpaper_pid(int testpaper_pid) { this.testpaper_pid = testpaper_pid; }
    public String getAnswer() { return answer; }
    public void setAnswer(String answer) { this.answer = answer; }
    public String getMyanswer() { return myanswer; }
    public void setMyanswer(String myanswer) { this.myanswer = myanswer; }
    public String getCreate_time() { return create_time; }
    public void setCreate_time(String create_time) { this.create_time = create_time; }
    public String getPic_title() { return pic_title; }
    public void setPic_title(String pic_title) { this.pic_title = pic_title; }
    public String getPic_explain() { return pic_explain; }
    public void setPic_explain(String pic_explain) { this.pic_explain = pic_explain; }
    public String getPic_standpoint() { return pic_standpoint; }
    public void setPic_standpoint(String pic_standpoint) { this.pic_standpoint = pic_standpoint; }
    public List<String> getCoverImg() { return coverImg; }
    /**
     * The list is stored as given, and getCoverImg returns that same list.
     */
    public void setCoverImg(List<String> coverImg) { this.coverImg = coverImg; }
}
