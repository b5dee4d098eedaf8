/*
 * Launches a Baidu wallet payment from a single pre-signed order string and normalises the
 * wallet's status codes. startPay needs only a non-empty signedOrder. startBaiduPay initialises
 * the wallet with the host activity and an empty property map, then calls doPay; both callbacks
 * are given this channel.
 */
package com.mibenia.paysdk.channel;

import com.baidu.wallet.api.BaiduWallet;
import com.mibenia.paysdk.model.PayParams;
import com.mibenia.paysdk.bean.MibeNiaResult;
import com.mibenia.paysdk.common.Preconditions;

import java.util.HashMap;

/**
 * 描述: 百度钱包
 */
public class BaiduChannel extends ChannelBase implements Channel {

    @Override public boolean startPay(PayParams extra) {
        if (extra == null || Preconditions.isCharEmpty(extra.signedOrder)) {
            return false;
        }
        startBaiduPay(extra.signedOrder);
        return true;
    }

    @Override public MibeNiaResult buildResult(String status, String memo) {
        // "0" becomes "9000" and "1" becomes "8000". Every other value, including an unknown code,
        // becomes "6001".
        if (status.equals("0")) {
            status = "9000";
        } else if (status.equals("1")) {
            status = "8000";
        } else {
            status = "6001";
        }
        return new MibeNiaResult(status, memo);
    }

    private void startBaiduPay(final String signedOrder) {

        HashMap props = new HashMap<>();
        BaiduWallet.getInstance().init(host.getActivity(), props, new BaiduInitCallback(this));

        // doPay is called right after init without waiting for the init callback.
        BaiduWallet.getInstance().doPay(host.getActivity(), signedOrder, new BaiduPayCallback(this));
    }
}
