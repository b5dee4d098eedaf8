// Stand-in for the Baidu wallet SDK's init callback (the wallet SDK is not served here).
package com.baidu.wallet.api;

public interface IWalletListener {
    void onResult(int code, String desc);
}
