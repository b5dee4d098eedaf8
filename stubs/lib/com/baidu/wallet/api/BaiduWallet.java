// Stand-in for the Baidu wallet SDK (not served here). A billing stand-in: doPay answers unpaid
// (state 2, cancelled) unless a test's own call to answerWith() sets another answer.
package com.baidu.wallet.api;

import android.content.Context;

import com.baidu.android.pay.PayCallBack;

import java.util.Map;

public class BaiduWallet {

    private static final BaiduWallet instance = new BaiduWallet();
    private static int stateCode = 2;
    private static String payDesc = "cancelled";

    private boolean initialized;

    public static BaiduWallet getInstance() {
        return instance;
    }

    /** For tests only: the answer the next payments give. */
    public static void answerWith(int code, String desc) {
        stateCode = code;
        payDesc = desc;
    }

    public void initWallet(Context context) {
        initialized = true;
    }

    public void init(Context context, Map props, IWalletListener listener) {
        initialized = true;
        listener.onResult(0, "ok");
    }

    public void doPay(Context context, String signedOrder, PayCallBack callback) {
        if (!initialized) {
            callback.onPayResult(2, "wallet not initialized");
            return;
        }
        callback.onPayResult(stateCode, payDesc);
    }
}
