/*
 * Shows a two-choice bottom sheet that sends a web-page link to WeChat, either to a chat or to
 * moments, and reports a finished share back to the server. The title, content and url come from a
 * ShareBean, set by the constructor or by resetShareBean; requestShareData can fetch a fresh one
 * from the share_info endpoint, but the caller must install it. Tapping an item logs the analytics
 * event, stores the share's id and type in static fields, and then sends the request to WeChat.
 * Those static fields outlive this object, so whatever handles WeChat's answer can pass them to
 * setSuccess. Call analytics before a share, or the event is logged with a null page and event id.
 */
package com.cybevel.cloudinstitute.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.data.ShareBean;
import com.cybevel.cloudinstitute.net.ApiCaller;
import com.cybevel.cloudinstitute.util.ToastUtil;
import com.cybevel.cloudinstitute.util.http.HttpRequest;
import com.cybevel.cloudinstitute.util.http.callback.HttpCallback;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Share sheet: loads the share data from the server, sends it to WeChat, and reports a success.
 */
public class ShareModel {
    /** The share in flight, read by WXEntryActivity when WeChat answers. */
    public static class SaveShareWXInfo {
        public static String shareId;
        public static String shareType;

        /**
         * Sets both back to null; because the fields are static, they otherwise keep the last
         * share's values for the life of the process.
         */
        public static void clear() {
            shareId = null;
            shareType = null;
        }
    }

    private final Activity activity;
    /**
     * Read without a null check when an item is tapped, so it must be set before the sheet is
     * used.
     */
    private ShareBean shareBean;
    /**
     * Both stay null until analytics is called, and shareToWeChat passes them to the analytics
     * call as they are.
     */
    private String page;
    private String eventId;

    public ShareModel(Activity activity, ShareBean shareBean) {
        this.activity = activity;
        this.shareBean = shareBean;
    }

    /** The page and event that a share from this sheet is logged under. */
    public void analytics(String page, String eventId) {
        this.page = page;
        this.eventId = eventId;
    }

    /**
     * Passes the reply or error straight to the caller and keeps nothing itself; to share the
     * fetched bean, hand it to resetShareBean.
     */
    public void requestShareData(Map<String, String> params, final HttpCallback callback) {
        // The caller's callback is a raw HttpCallback, which is why forwarding the typed ShareBean
        // needs the unchecked suppression.
        HttpRequest.request("https://api.example/api/share/share_info", params, new HttpCallback<ShareBean>() {
            @Override
            @SuppressWarnings("unchecked")
            public void onResponse(ShareBean response) {
                callback.onResponse(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onErrorResponse(error);
            }
        });
    }

    public void resetShareBean(ShareBean shareBean) {
        this.shareBean = shareBean;
    }

    /** Shows the sheet at the bottom of the anchor's window: WeChat friends or moments. */
    public void show(View anchor) {
        // Each call builds a new sheet and popup. LinearLayout defaults to horizontal, so the two
        // items sit side by side.
        LinearLayout sheet = new LinearLayout(activity);
        sheet.setBackgroundColor(Color.WHITE);
        // The popup is focusable, so it takes key and touch input while open.
        final PopupWindow popup = new PopupWindow(sheet, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        String[] names = {"微信好友", "朋友圈"};
        for (int i = 0; i < names.length; i++) {
            // Index 0 sends to a chat (WXSceneSession) and index 1 to moments (WXSceneTimeline),
            // so the order of names must match this mapping.
            final int scene = i == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
            TextView item = new TextView(activity);
            item.setText(names[i]);
            item.setTextColor(Color.BLACK);
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, 40, 0, 40);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet closes before the share starts.
                    popup.dismiss();
                    shareToWeChat(scene);
                }
            });
            // Width 0 with weight 1 gives each item an equal share of the row, half the width for
            // two items.
            sheet.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        // A background drawable is what lets the popup close on a touch outside it on older
        // Android versions.
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    private void shareToWeChat(int scene) {
        HashMap<String, String> map = new HashMap<>();
        map.put("page", page);
        MobclickAgent.onEvent(activity, eventId, map);
        // The id and type are stored before sendReq, so they are in place whenever WeChat's answer
        // arrives.
        SaveShareWXInfo.shareId = shareBean.getShareId();
        SaveShareWXInfo.shareType = shareBean.getShareType();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.title = shareBean.getTitle();
        req.description = shareBean.getContent();
        req.webpageUrl = shareBean.getUrl();
        req.scene = scene;
        // A new API object is created with the app id for every share.
        WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID").sendReq(req);
    }

    /** WeChat answers through WXEntryActivity, so no activity result concerns this sheet. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Reports a finished share to the server and shows what it earned. */
    public static void setSuccess(final Context context, String shareId, String shareType) {
        HashMap<String, String> params = new HashMap<>();
        // The uid comes from the app-wide user; shareId and shareType are whatever the caller kept
        // from the share.
        params.put("uid", String.valueOf(BaseApplication.getInstance().getUserId()));
        params.put("shareId", shareId);
        params.put("shareType", String.valueOf(shareType));
        ApiCaller caller = new ApiCaller();
        // post comes before setResponseListener here. Volley delivers answers on the main thread,
        // so when this runs there, the listener is set before any answer is handled.
        caller.post("https://api.example/api/share/share_success", params);
        caller.setResponseListener(new ApiCaller.ResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                // Only code 1 shows a toast; other codes and network errors pass silently. The
                // experience and points values fall back to null when those keys are missing.
                if (response.optInt("code") == 1) {
                    ToastUtil.showResult(context, true, "分享成功!", null,
                            response.optString("addExperienceValue", null), response.optString("addIntegralValue", null));
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }
}
