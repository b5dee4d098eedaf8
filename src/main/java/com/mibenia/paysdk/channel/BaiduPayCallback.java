/*
 * Turns the wallet's payment answer into a MibeNiaResult by passing the state code, as decimal
 * text, and its description to the channel's buildResult, then hands the result to the shared
 * ResultDispatcher.
 */
package com.mibenia.paysdk.channel;

import com.baidu.android.pay.PayCallBack;
import com.mibenia.paysdk.bean.MibeNiaResult;

/**
 * 百度钱包支付回调: 钱包的状态码和描述交给渠道转换，结果交给分发器
 */
public class BaiduPayCallback implements PayCallBack {

    private final ChannelBase channel;

    public BaiduPayCallback(ChannelBase channel) {
        this.channel = channel;
    }

    @Override
    public void onPayResult(int stateCode, String payDesc) {
        MibeNiaResult result = channel.buildResult(String.valueOf(stateCode), payDesc);
        channel.host.sendResult(result);
    }
}
