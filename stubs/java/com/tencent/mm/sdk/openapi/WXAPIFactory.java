// Stand-in for the WeChat SDK: WeChat is a host app that can't be had here, so sendReq answers as
// WeChat would, by starting the app's wxapi callback activity with the response in the intent.
// A pay answers unpaid (user cancel); only a test's own call may set payErrCode.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {
    public static final String EXTRA_TYPE = "_wxapi_command_type";
    public static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    public static int payErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;
    public static int shareErrCode = BaseResp.ErrCode.ERR_OK;
    /** The last request sent, as WeChat received it. */
    public static BaseReq lastReq;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                lastReq = req;
                boolean pay = req.getType() == 5;
                Intent intent = new Intent().setClassName(context, context.getPackageName() + ".wxapi."
                        + (pay ? "WXPayEntryActivity" : "WXEntryActivity"));
                intent.putExtra(EXTRA_TYPE, req.getType());
                intent.putExtra(EXTRA_ERR_CODE, pay ? payErrCode : shareErrCode);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(EXTRA_TYPE)) {
                    return false;
                }
                handler.onResp(new BaseResp(intent.getIntExtra(EXTRA_TYPE, 0), intent.getIntExtra(EXTRA_ERR_CODE, 0)));
                return true;
            }
        };
    }
}
