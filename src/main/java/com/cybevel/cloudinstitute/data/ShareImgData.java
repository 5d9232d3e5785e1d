/*
 * A status code and one nested ShareImg with title, url and path; neither class is Serializable,
 * so neither can be put in an Intent that way.
 */
package com.cybevel.cloudinstitute.data;

/** The answer of the share picture query. */
public class ShareImgData {
    private int code;
    private ShareImg shareImg;

    public int getCode() { return code; }
    public ShareImg getShareImg() { return shareImg; }

    public static class ShareImg {
        private String title;
        private String url;
        private String path;

        public String getTitle() { return title; }
        public String getUrl() { return url; }
        public String getPath() { return path; }
    }
}
