// Stand-in for the Baidu wallet SDK's pay callback (the wallet SDK is not served here).
package com.baidu.android.pay;

public interface PayCallBack {
    void onPayResult(int stateCode, String payDesc);
}
