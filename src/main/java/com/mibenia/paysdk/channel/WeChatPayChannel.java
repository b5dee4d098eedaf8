/*
 * Launches a WeChat payment from the pay parameters the server returned. pay returns false when
 * the parameters are null or any of the six required fields is empty, which makes the dispatcher
 * report 5000. Otherwise it returns true, and startWeChatPay either sends the pay request or, if
 * WeChat is missing or too old, reports 5001 itself through the dispatcher. queryResult returns
 * null.
 */
package com.mibenia.paysdk.channel;

import com.mibenia.paysdk.model.PayParams;
import com.mibenia.paysdk.bean.MibeNiaResult;
import com.mibenia.paysdk.common.Preconditions;
import com.mibenia.paysdk.config.WeChatConfig;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 类描述： 微信支付
 */
public class WeChatPayChannel extends ChannelBase implements Channel
{

	@Override
	public boolean pay(PayParams payParams)
	{
		if (payParams == null
				|| Preconditions.isCharEmpty(payParams.wxAppId)
				|| Preconditions.isCharEmpty(payParams.partner)
				|| Preconditions.isCharEmpty(payParams.prepayId)
				|| Preconditions.isCharEmpty(payParams.nonceStr)
				|| Preconditions.isCharEmpty(payParams.timestamp)
				|| Preconditions.isCharEmpty(payParams.sign)) {
			return false;
		}
		startWeChatPay(payParams);
		return true;
	}

	@Override
	public MibeNiaResult queryResult(String orderNo, String payment)
	{
		return null;
	}

	/**
	 * 启动微信支付
	 */
	private void startWeChatPay(PayParams payParams)
	{
		final IWXAPI msgApi = WXAPIFactory.createWXAPI(dispatcher.getActivity(), payParams.wxAppId);
		// WeChat must be installed, and its supported API level must be at least the SDK's pay
		// minimum.
		boolean isPaySupported = msgApi.isWXAppInstalled() && msgApi.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT;
		if (isPaySupported) {
			msgApi.registerApp(payParams.wxAppId);
			// Records the app id in the shared static WeChatConfig field before the request is
			// sent.
			WeChatConfig.appId = payParams.wxAppId;
			PayReq req = new PayReq();
			req.appId = payParams.wxAppId;
			req.partnerId = payParams.partner;
			req.prepayId = payParams.prepayId;
			req.nonceStr = payParams.nonceStr;
			req.timeStamp = payParams.timestamp;
			req.packageValue = "Sign=WXPay";
			req.sign = payParams.sign;
			msgApi.sendReq(req);
		} else {
			MibeNiaResult result = new MibeNiaResult("5001", "微信未安装或微信版本低");
			dispatcher.sendResult(result);
		}
	}
}
