package com.cybevel.cloudinstitute.data;

/** The share data the server answers: what is shared, and the id reported back on success. */
public class ShareBean {
    private int code;
    private String shareId;
    private String shareType;
    private String title;
    private String content;
    private String url;

    public int getCode() { return code; }
    public String getShareId() { return shareId; }
    public String getShareType() { return shareType; }
    public String getTitle() { return title; }
    public String getContent() { return content; }
    public String getUrl() { return url; }
}
