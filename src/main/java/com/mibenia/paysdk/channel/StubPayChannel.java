/*
 * Placeholder channel: pay returns false, so the dispatcher reports code 5000, and queryResult
 * returns null.
 */
package com.mibenia.paysdk.channel;

import com.mibenia.paysdk.model.PayParams;
import com.mibenia.paysdk.bean.MibeNiaResult;

public class StubPayChannel extends ChannelBase implements Channel
{
	@Override
	public boolean pay(PayParams payParams)
	{
		return false;
	}

	@Override
	public MibeNiaResult queryResult(String orderNo, String payment)
	{
		return null;
	}
}
