package com.mibenia.paysdk.channel;

import com.mibenia.paysdk.model.PayParams;

/**
 * 支付渠道
 */
public interface Channel {

    /**
     * 用网关下发的参数发起支付，参数不全时返回 false
     */
    boolean pay(PayParams payParams);
}
