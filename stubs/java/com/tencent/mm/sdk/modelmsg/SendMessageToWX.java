// Stand-in for the WeChat SDK (WeChat itself can't be had here): a web page shared to a chat or
// to the moments.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendMessageToWX {
    public static class Req extends BaseReq {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;
        public String title;
        public String description;
        public String webpageUrl;
        public int scene;

        @Override
        public int getType() {
            return 2;
        }
    }
}
