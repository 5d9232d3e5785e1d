/*
 * Handles the WeChat payment result sent back to the app: onCreate and onNewIntent pass the
 * incoming intent to the WeChat API, which calls back into onResp. A pay response ends either with
 * a toast and broadcasts to screens that show balances, or with a failure broadcast, and then the
 * activity closes. When the stored group-buy flag is set, a successful payment also runs
 * getUserOrder. It asks the server for the order and opens the payment success screen if the order
 * is paid.
 */
package com.cybevel.cloudinstitute.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseActivity;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.data.OrderData;
import com.cybevel.cloudinstitute.ui.activity.PaymentSuecssltActivity;
import com.cybevel.cloudinstitute.util.PrefUtil;
import com.cybevel.cloudinstitute.util.SpHelper;
import com.cybevel.cloudinstitute.util.ToastUtil;
import com.cybevel.cloudinstitute.util.http.HttpRequest;
import com.cybevel.cloudinstitute.util.http.callback.HttpCallback;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
	
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	
    private IWXAPI api;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.pay_result);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        // handleIntent decodes the WeChat result from the intent and invokes onReq or onResp on
        // this activity.
        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Keeps getIntent() in step with the latest delivery before it is handled.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// 5: WeChat pay response
		if(resp.getType() == 5){
			// Any error code other than ERR_OK, including cancellation, counts as a failure.
			if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
					String category = PrefUtil.getString(mContext,"seletecd_category");
					HashMap<String,String> map=new HashMap<>();
					map.put("type","微信");
					// String.valueOf turns a missing category into the text "null" rather than a
					// null map value.
					map.put("category",String.valueOf(category));
					MobclickAgent.onEvent(mContext,"event_selected_recharge_success",map);
				//发送广播给需要刷新数据的界面
				sendCloseGold();
				ToastUtil.showResult(mContext,true,"支付成功!",null,null,null);
				sendUpdataGold();
				sendUpVipdata();
				// Reads a stored group-buy flag; when it is absent the default is false and the
				// order lookup is skipped.
				if(SpHelper.getBoolean(mContext,"isGroupBuy","isGroupBuy",false)){
					getUserOrder();
				}
			} else {
				ToastUtil.showResult(mContext,false,"支付失败!",null,null,null);
				sendRechargeFailure();
			}
			// Only pay responses reach this point; other response types leave the activity open.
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
	//查询订单信息
	private void getUserOrder(){
		// The order id, handout flag and group name come from SpHelper storage, not from the
		// WeChat response. They are captured as finals for use inside the callback.
		final String orderId=SpHelper.getString(mContext,"order_id","order_id");
		final int is_handouts=SpHelper.getInt(mContext,"order_id","is_handouts");
		final String group_name =SpHelper.getString(mContext,"group_name","group_name");
		Map<String, String> parameters=new HashMap<>();
		parameters.put("userId", String.valueOf(BaseApplication.getInstance().getUserId()));
		parameters.put("orderId", String.valueOf(orderId));
		HttpRequest.request("https://api.example/api/order/user_order", parameters, new HttpCallback<OrderData>() {
			@Override
			public void onResponse(OrderData response) {
				// A null body or any code other than 1 ends here with no message to the user.
				if (response ==null || response.getCode()!=1){
					return;
				}
				OrderData.OrderEntity saleOrder = response.getOrder();
				// Only a paid order (pay_status 1) opens the success screen, passing the stored
				// values and the order entity as extras.
				if (saleOrder.getPay_status()==1){
					Intent intent = new Intent(mContext, PaymentSuecssltActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("is_handouts", String.valueOf(is_handouts));
					bundle.putString("orderId",orderId);
					bundle.putString("group_name",group_name);
					bundle.putSerializable("orderData",saleOrder);
					intent.putExtras(bundle);
					startActivity(intent);
					finish();
				}
			}

			// A network error is ignored, so no success screen opens.
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
	}
}
