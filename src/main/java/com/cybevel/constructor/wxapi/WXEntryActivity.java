/*
 * Receives callbacks from the WeChat client after a share. Each launch or new intent rebuilds the
 * API handle and lets it pass the intent to onReq or onResp. onResp reads the pending share held
 * in ShareModel.SaveShareWXInfo, reports it or shows a toast, and closes the activity in every
 * branch.
 */
package com.cybevel.constructor.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cybevel.cloudinstitute.model.ShareModel;
import com.cybevel.cloudinstitute.util.LogUtil;
import com.cybevel.cloudinstitute.util.ToastUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/** 
 * 微信客户端回调activity示例
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	
	private IWXAPI iwxapi;

	private void initData() {
		iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		iwxapi.registerApp("YOUR_WECHAT_APP_ID");
		
	    // Passing this as the handler routes the decoded request or response back into onReq or
	    // onResp below.
	    iwxapi.handleIntent(getIntent(), this);  
	}
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
	}
    
    @Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// This must come before initData, which reads getIntent(); without it the intent that
		// first started the activity would be handled again.
		setIntent(intent);
		initData();
	}

	@Override
	public void onReq(BaseReq req) {
		LogUtil.log("------------------>", req.toString());
	}

	@Override
	public void onResp(BaseResp resp) {
		LogUtil.log("------------------>", resp.toString());
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			String shareId = ShareModel.SaveShareWXInfo.shareId;
			String shareType=ShareModel.SaveShareWXInfo.shareType;
			// An empty shareId means no tracked share is pending, so only a toast is shown.
			if(!TextUtils.isEmpty(shareId)){
				ShareModel.setSuccess(this, shareId, shareType);
			}else{
				ToastUtil.showResult(this, true, "分享成功!", null, null, null);
			}
			// The pending share is cleared after success so the next share does not report this id
			// again.
			ShareModel.SaveShareWXInfo.clear();
			this.finish();
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			this.finish();
			ToastUtil.showResult(this, true, "分享取消!", null, null, null);
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			this.finish();
			break;
		case BaseResp.ErrCode.ERR_UNSUPPORT:
			this.finish();
			break;
		default:
			this.finish();
			break;
		}

	}
}
