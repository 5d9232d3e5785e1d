/*
 * Holds a pay order's app id, partner id, prepay id, nonce string, timestamp and signature,
 * readable only through getters; nothing in this class sets them.
 */
package com.cybevel.cloudinstitute.wxapi;

/** The signed pay order the server builds for WeChat. */
public class PayConfig {
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private long timestamp;
    private String sign;

    public String getAppid() { return appid; }
    public String getPartnerid() { return partnerid; }
    public String getPrepayid() { return prepayid; }
    public String getNoncestr() { return noncestr; }
    public long getTimestamp() { return timestamp; }
    public String getSign() { return sign; }
}
