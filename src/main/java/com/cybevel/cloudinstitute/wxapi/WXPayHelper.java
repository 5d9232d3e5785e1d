/*
 * Builds a WeChat PayReq from a server-supplied PayConfig and hands it to the WeChat client to
 * start payment, showing a progress toast first.
 */
package com.cybevel.cloudinstitute.wxapi;

import android.content.Context;

import com.cybevel.cloudinstitute.util.ToastUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付工具类
 * 
 */
public class WXPayHelper {
	private static final String TAG = "WXPayHelper";
	IWXAPI msgApi = null;
	PayReq req;
	StringBuffer sb;
	/**
	 * 上下文
	 */
	private Context context;

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            应用上下文
	 */
	public WXPayHelper(Context context) {
		this.context = context;
		msgApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
		// One PayReq is reused; each doPay call overwrites the fields it sets before sending.
		req = new PayReq();
		sb = new StringBuffer();
		msgApi.registerApp("YOUR_WECHAT_APP_ID");
	}

	/**
	 * 发送支付请求
	 */
	private void sendPayReq() {
		msgApi.registerApp("YOUR_WECHAT_APP_ID");
		msgApi.sendReq(req);
	}

	/**
	 * 开始支付操作
	 */
	public void doPay(PayConfig result) {
		ToastUtil.show(context,"获取订单中...");
		req.appId = result.getAppid();
		req.partnerId = result.getPartnerid();
		req.prepayId = result.getPrepayid();
		// The package value is fixed and not taken from PayConfig.
		req.packageValue = "Sign=WXPay";
		req.nonceStr = result.getNoncestr();
		// The numeric timestamp is sent as its decimal string; for example, 12345 becomes "12345".
		req.timeStamp = String.valueOf(result.getTimestamp());
		req.sign = result.getSign();
		sb.append("sign\n" + req.sign + "\n\n");
		System.out.println(sb.toString());// 打印签名
		sendPayReq();
	}
}
