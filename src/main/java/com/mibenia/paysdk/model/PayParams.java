/*
 * Flat holder for the launch parameters of every channel in one class, one group per channel as
 * the section comments mark. Channel.pay takes the whole object. amount sits in the JD group and
 * is separate from totalFee in the Alipay group and from ChargeInfo.amount.
 */
package com.mibenia.paysdk.model;

/**
 * 渠道支付参数(charge.extra.<渠道>)
 */
public class PayParams {

    // 支付宝
    public String partner;
    public String sellerId;
    public String outTradeNo;
    public String subject;
    public String body;
    public String totalFee;
    public String notifyUrl;
    public String service;
    public String paymentType;
    public String inputCharset;
    public String sign;
    public String signType;

    // 微信
    public String wxAppId;
    public String prepayId;
    public String nonceStr;
    public String timestamp;
    public String packageValue;

    // 银联、百度钱包、网页支付
    public String tn;
    public String signedOrder;
    public String cashRequest;

    // 京东
    public String version;
    public String merchant;
    public String device;
    public String tradeNum;
    public String tradeName;
    public String tradeDesc;
    public String tradeTime;
    public String amount;
    public String orderType;
    public String industryCategoryCode;
    public String currency;
    public String callbackUrl;
    public String ip;
    public String specCardNo;
    public String specId;
    public String specName;
    public String userType;
    public String userId;
    public String expireTime;
    public String note;

    // charge 的错误码与信息
    public String exCode;
    public String exMsg;
}
