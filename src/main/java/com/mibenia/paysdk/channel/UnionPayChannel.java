/*
 * Starts a UnionPay payment from the dispatcher's activity, using the transaction number in the
 * pay parameters. pay refuses null parameters or an empty tn by returning false, and queryResult
 * returns null.
 */
package com.mibenia.paysdk.channel;

import com.mibenia.paysdk.model.PayParams;
import com.mibenia.paysdk.bean.MibeNiaResult;
import com.mibenia.paysdk.common.Preconditions;
import com.unionpay.UPPayAssistEx;

/**
 * 类描述： 银联支付
 */
public class UnionPayChannel extends ChannelBase implements Channel
{

	private final String mode = "00";

	@Override
	public boolean pay(PayParams payParams)
	{
		if (payParams == null || Preconditions.isCharEmpty(payParams.tn)) {
			return false;
		}
		// Returning true means the launch was requested, so the dispatcher sends no 5000 result.
		startUnionPay(payParams.tn, mode);
		return true;
	}

	@Override
	public MibeNiaResult queryResult(String orderNo, String payment)
	{
		return null;
	}

	private void startUnionPay(String tn, String mode)
	{
		UPPayAssistEx.startPay(dispatcher.getActivity(), null, null, tn, mode);
	}

}
