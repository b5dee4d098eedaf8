/*
 * Receives the wallet SDK's initialisation result and only logs the code and description under the
 * owning channel's class; the result changes no state.
 */
package com.mibenia.paysdk.channel;

import com.baidu.wallet.api.IWalletListener;
import com.mibenia.paysdk.utils.Logger;

/**
 * 百度钱包初始化回调
 */
public class BaiduInitCallback implements IWalletListener {

    private final ChannelBase channel;

    public BaiduInitCallback(ChannelBase channel) {
        this.channel = channel;
    }

    @Override
    public void onResult(int code, String desc) {
        Logger.logInfo(channel.getClass(), "wallet init code = " + code + " desc = " + desc);
    }
}
