package com.cybevel.cloudinstitute.data;

import java.io.Serializable;

/** A VIP question with its asker, time (ms) and answer ("" while unanswered). */
public class AskContentData implements Serializable {
    private String content;
    private String nick_name;
    private long create_time;
    private String answer;

    public String getContent() {
        return content;
    }

    public String getNick_name() {
        return nick_name;
    }

    public long getCreate_time() {
        return create_time;
    }

    public String getAnswer() {
        return answer;
    }
}
