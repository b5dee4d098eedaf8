package com.mibenia.paysdk.config;

/**
 * 微信配置: WeChatPayChannel 发起支付时记录 appId，回调页面用它处理微信的应答
 */
public class WeChatConfig {

    /**
     * Null until assigned; nothing in this class sets it.
     */
    public static String appId;
}
