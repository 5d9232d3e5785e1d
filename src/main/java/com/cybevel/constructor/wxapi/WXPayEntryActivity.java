/*
 * Receives the WeChat payment result for this package: the incoming intent is passed to the WeChat
 * API, which calls onResp. For a pay response it either records a success analytics event, shows a
 * toast and broadcasts refresh actions to other screens, or broadcasts a failure action. It then
 * closes the activity. It has no group-buy order lookup.
 */
package com.cybevel.constructor.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.cybevel.cloudinstitute.base.BaseActivity;
import com.cybevel.cloudinstitute.util.PrefUtil;
import com.cybevel.cloudinstitute.util.ToastUtil;
import com.cybevel.constructor.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

	
    private IWXAPI api;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.pay_result);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		setIntent(intent);
        // Uses the new intent directly; setIntent above keeps getIntent() in step with it.
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// 5: WeChat pay response
		if(resp.getType() == 5){
			// Every error code other than ERR_OK, including cancellation, is shown as a payment
			// failure.
			if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
					String category = PrefUtil.getString(mContext,"seletecd_category");
					HashMap<String,String> map=new HashMap<>();
					map.put("type","微信");
					// String.valueOf stores the text "null" when no category was saved.
					map.put("category",String.valueOf(category));
					MobclickAgent.onEvent(mContext,"event_selected_recharge_success",map);
				//发送广播给需要刷新数据的界面
				sendCloseGold();
				ToastUtil.showResult(mContext,true,"支付成功!",null,null,null);
				sendUpdataGold();
				sendUpVipdata();
			} else {
				ToastUtil.showResult(mContext,false,"支付失败!",null,null,null);
				sendRechargeFailure();
			}
			// Pay responses always close the activity; other response types leave it open.
			finish();
		}
	}

	protected void sendUpdataGold() {
		sendBroadcast(new Intent("UPDATA_GOLD"));
	}
	private void sendCloseGold(){
		sendBroadcast(new Intent("RECHARGEGOLD_COLSE"));
	}
	
	private void sendRechargeFailure(){
		sendBroadcast(new Intent(" RECHARGE_FAILURE"));
	}
	/**
	 * Broadcasts seven refresh actions one after another for screens that show balances, purchases
	 * or packages.
	 */
	private void sendUpVipdata(){
		sendBroadcast(new Intent("UPDATA_VIDEO_BLANCE"));
		sendBroadcast(new Intent(" UPDATA_BLANCE"));
		sendBroadcast(new Intent(" UPDATA_BUYBOOKS"));
		sendBroadcast(new Intent("UPDATA_WEBVIEW_PAY"));
		sendBroadcast(new Intent("UPDATA_OVERYEARS_INDEX"));
		sendBroadcast(new Intent("UPDATA_GOLD"));
		sendBroadcast(new Intent("UPDATA_INDEX_PACKAGES"));
    }
}
