package com.mibenia.paysdk.ui;

/**
 * 放弃支付弹框的回调
 */
public interface PayCallback {

    /**
     * 确定放弃支付
     */
    void onCancel();

    /**
     * 继续支付
     */
    void onDialogDismiss();
}
