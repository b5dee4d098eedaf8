/*
 * Holds the charge from the gateway's pay answer. Fields are public and set directly, and extra
 * carries the channel parameters that Channel.pay takes.
 */
package com.mibenia.paysdk.model;

/**
 * 支付单(charge)，amount 为分
 */
public class ChargeInfo {

    public String chargeId;
    public String orderNo;
    public String merchId;
    public String channel;
    public String currency;
    public String amount;
    public String subject;
    public String body;
    public String timeExpire;
    public String timePaid;
    public String exTransNo;
    public String exCode;
    public String exMsg;
    public String createTime;
    public PayParams extra;
}
