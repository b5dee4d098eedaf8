/*
 * Gateway answer carrying result and error codes, signing metadata and the charge; liveMode is the
 * only primitive field and defaults to false.
 */
package com.mibenia.paysdk.model;

/**
 * 网关对支付请求的应答
 */
public class PayResponse {

    public String retCode;
    public String retInfo;
    public String exCode;
    public String exMsg;
    public String charset;
    public String signInfo;
    public String appId;
    public String signType;
    public String version;
    public boolean liveMode;
    public ChargeInfo charge;
}
