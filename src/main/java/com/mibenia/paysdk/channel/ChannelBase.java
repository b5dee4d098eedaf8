/*
 * Default hooks for payment channels. pay forwards to startPay, which returns false unless
 * overridden, and buildResult and queryResult return null, so a subclass overrides each hook it
 * relies on. host is read from ResultDispatcher.getInstance() when the channel is constructed.
 */
package com.mibenia.paysdk.channel;

import com.mibenia.paysdk.bean.MibeNiaResult;
import com.mibenia.paysdk.model.PayParams;

/**
 * 渠道基类: 渠道以 pay/queryResult/dispatcher 或 startPay/buildResult/host 两套名称写成，
 * pay 转到 startPay，host 与 dispatcher 是同一个 ResultDispatcher
 */
public abstract class ChannelBase implements Channel {

    protected final ResultDispatcher host = ResultDispatcher.getInstance();
    protected final ResultDispatcher dispatcher = host;

    @Override
    public boolean pay(PayParams payParams) {
        return startPay(payParams);
    }

    public boolean startPay(PayParams extra) {
        return false;
    }

    public MibeNiaResult buildResult(String status, String memo) {
        return null;
    }

    public MibeNiaResult queryResult(String orderNo, String payment) {
        return null;
    }
}
