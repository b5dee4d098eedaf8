/*
 * Turns JSON replies from the payment server into SDK model objects using org.json.
 * parseChargeChannel reads only charge.channel from raw text. parsePayResponse fills a PayResponse
 * and its ChargeInfo and, for the given channel code, a PayParams that carries that channel's
 * launch fields. parseBaseBean reads a simple ret_code, ret_desc, ret_data envelope. Keys are
 * copied only when present, so absent keys leave the model's defaults, and JSON errors are printed
 * and swallowed rather than thrown.
 */
package com.mibenia.paysdk.parser;

import com.mibenia.paysdk.app.BaseBean;
import com.mibenia.paysdk.model.ChargeInfo;
import com.mibenia.paysdk.model.PayParams;
import com.mibenia.paysdk.model.PayResponse;
import com.mibenia.paysdk.common.Preconditions;
import com.mibenia.paysdk.utils.MoneyUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述: 响应参数解析类
 */
public class ResponseParser {

    /**
     * 解析支付渠道
     */
    public String parseChargeChannel(String response) {
        // Null or empty text returns null before any parsing is attempted.
        if (Preconditions.isCharEmpty(response)) {
            return null;
        }
        try {
            // Malformed text throws JSONException here; it is caught below and the method returns
            // null.
            JSONObject jo = new JSONObject(response);
            // A charge key that holds JSON null is treated like a missing one. For example,
            // {"charge":null} returns null, while {"charge":{"channel":"x"}} returns "x".
            if (jo.has("charge") && !jo.isNull("charge")) {
                JSONObject chargeJo = jo.optJSONObject("charge");
                if (chargeJo.has("channel")) {
                    return chargeJo.optString("channel");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached when parsing failed or when charge or channel is missing.
        return null;
    }

    /**
     * 解析Charge响应
     */
    public PayResponse parsePayResponse(JSONObject response, String channelCode) {
        // Only a null object returns null. An empty object yields a PayResponse with no fields
        // set.
        if (response == null) {
            return null;
        }
        // The response is created before parsing, so fields read before an exception are kept and
        // still returned.
        PayResponse r = new PayResponse();
        try {
            if (response.has("ret_code")) {
                r.retCode = response.optString("ret_code");
            }
            if (response.has("ex_code")) {
                r.exCode = response.optString("ex_code");
            }
            if (response.has("ret_info")) {
                r.retInfo = response.optString("ret_info");
            }
            if (response.has("ex_msg")) {
                r.exMsg = response.optString("ex_msg");
            }
            if (response.has("charset")) {
                r.charset = response.optString("charset");
            }
            if (response.has("sign_info")) {
                r.signInfo = response.optString("sign_info");
            }
            if (response.has("app_id")) {
                r.appId = response.optString("app_id");
            }
            if (response.has("sign_type")) {
                r.signType = response.optString("sign_type");
            }
            if (response.has("version")) {
                r.version = response.optString("version");
            }
            // optBoolean accepts a JSON boolean or the strings "true" and "false" in any case; any
            // other value gives false.
            if (response.has("live_mode")) {
                r.liveMode = response.optBoolean("live_mode");
            }
            if (response.has("charge")) {
                JSONObject chargeJo = response.optJSONObject("charge");
                // ChargeInfo is created whenever the key exists, so r.charge is non-null even if
                // the charge object holds none of the fields below.
                r.charge = new ChargeInfo();

                if (chargeJo.has("charge_id")) {
                    r.charge.chargeId = chargeJo.optString("charge_id");
                }
                if (chargeJo.has("order_no")) {
                    r.charge.orderNo = chargeJo.optString("order_no");
                }
                if (chargeJo.has("merch_id")) {
                    r.charge.merchId = chargeJo.optString("merch_id");
                }
                if (chargeJo.has("channel")) {
                    r.charge.channel = chargeJo.optString("channel");
                }
                if (chargeJo.has("currency")) {
                    r.charge.currency = chargeJo.optString("currency");
                }
                if (chargeJo.has("amount")) {
                    // The amount is read with optDouble, which also accepts a numeric string, and
                    // is converted through MoneyUtils.yuanToFen. A value optDouble cannot read as
                    // a number is passed on as NaN.
                    r.charge.amount = MoneyUtils.yuanToFen(chargeJo.optDouble("amount"));
                }
                if (chargeJo.has("subject")) {
                    r.charge.subject = chargeJo.optString("subject");
                }
                if (chargeJo.has("body")) {
                    r.charge.body = chargeJo.optString("body");
                }
                if (chargeJo.has("time_expire")) {
                    r.charge.timeExpire = chargeJo.optString("time_expire");
                }
                if (chargeJo.has("time_paid")) {
                    r.charge.timePaid = chargeJo.optString("time_paid");
                }
                if (chargeJo.has("ex_trans_no")) {
                    r.charge.exTransNo = chargeJo.optString("ex_trans_no");
                }
                if (chargeJo.has("ex_code")) {
                    r.charge.exCode = chargeJo.optString("ex_code");
                }
                if (chargeJo.has("ex_msg")) {
                    r.charge.exMsg = chargeJo.optString("ex_msg");
                }
                if (chargeJo.has("create_time")) {
                    r.charge.createTime = chargeJo.optString("create_time");
                }
                if (chargeJo.has("extra")) {
                    JSONObject extraJo = chargeJo.optJSONObject("extra");
                    // Only the entry keyed by the requested channel code is read; entries for
                    // other channels are ignored. Without a match, charge.extra is left unset.
                    if (extraJo.has(channelCode)) {
                        JSONObject ejo = extraJo.optJSONObject(channelCode);
                        r.charge.extra = new PayParams();
                        // cashRequest may sit directly in the channel entry. A non-null value here
                        // can still be replaced by a cashRequest inside parmMap, which is read
                        // later.
                        if (ejo.has("cashRequest") && !ejo.isNull("cashRequest")) {
                            r.charge.extra.cashRequest = ejo.optString("cashRequest");
                        }
                        // parmMap holds the launch fields for every channel type in one flat
                        // object. Each key fills one PayParams field, and snake_case keys such as
                        // seller_id are renamed to camel case such as sellerId.
                        if (ejo.has("parmMap") && !ejo.isNull("parmMap")) {
                            JSONObject pmjo = ejo.optJSONObject("parmMap");
                            if (pmjo.has("sign")) {
                                r.charge.extra.sign = pmjo.optString("sign");
                            }
                            if (pmjo.has("body")) {
                                r.charge.extra.body = pmjo.optString("body");
                            }
                            if (pmjo.has("_input_charset")) {
                                r.charge.extra.inputCharset = pmjo.optString("_input_charset");
                            }
                            if (pmjo.has("total_fee")) {
                                r.charge.extra.totalFee = pmjo.optString("total_fee");
                            }
                            if (pmjo.has("subject")) {
                                r.charge.extra.subject = pmjo.optString("subject");
                            }
                            if (pmjo.has("sign_type")) {
                                r.charge.extra.signType = pmjo.optString("sign_type");
                            }
                            // notify_url is read here and notifyUrl is read again further down.
                            // When both are present, the later camel-case value wins:
                            // {"notify_url":"a","notifyUrl":"b"} leaves notifyUrl as "b".
                            if (pmjo.has("notify_url")) {
                                r.charge.extra.notifyUrl = pmjo.optString("notify_url");
                            }
                            if (pmjo.has("service")) {
                                r.charge.extra.service = pmjo.optString("service");
                            }
                            if (pmjo.has("seller_id")) {
                                r.charge.extra.sellerId = pmjo.optString("seller_id");
                            }
                            if (pmjo.has("partner")) {
                                r.charge.extra.partner = pmjo.optString("partner");
                            }
                            if (pmjo.has("out_trade_no")) {
                                r.charge.extra.outTradeNo = pmjo.optString("out_trade_no");
                            }
                            if (pmjo.has("payment_type")) {
                                r.charge.extra.paymentType = pmjo.optString("payment_type");
                            }
                            if (pmjo.has("wxAppId")) {
                                r.charge.extra.wxAppId = pmjo.optString("wxAppId");
                            }
                            if (pmjo.has("timestamp")) {
                                r.charge.extra.timestamp = pmjo.optString("timestamp");
                            }
                            if (pmjo.has("noncestr")) {
                                r.charge.extra.nonceStr = pmjo.optString("noncestr");
                            }
                            if (pmjo.has("packageValue")) {
                                r.charge.extra.packageValue = pmjo.optString("packageValue");
                            }
                            if (pmjo.has("prepayId")) {
                                r.charge.extra.prepayId = pmjo.optString("prepayId");
                            }
                            if (pmjo.has("tn")) {
                                r.charge.extra.tn = pmjo.optString("tn");
                            }
                            if (pmjo.has("signedOrder")) {
                                r.charge.extra.signedOrder = pmjo.optString("signedOrder");
                            }
                            if (pmjo.has("cashRequest")) {
                                // This overrides any cashRequest taken from the channel entry
                                // above.
                                r.charge.extra.cashRequest = pmjo.optString("cashRequest");
                            }
                            // 以下JD支付类型用到了
                            if (pmjo.has("expireTime")) {
                                r.charge.extra.expireTime = pmjo.optString("expireTime");
                            }
                            if (pmjo.has("specCardNo")) {
                                r.charge.extra.specCardNo = pmjo.optString("specCardNo");
                            }
                            if (pmjo.has("orderType")) {
                                r.charge.extra.orderType = pmjo.optString("orderType");
                            }
                            if (pmjo.has("tradeTime")) {
                                r.charge.extra.tradeTime = pmjo.optString("tradeTime");
                            }
                            if (pmjo.has("merchant")) {
                                r.charge.extra.merchant = pmjo.optString("merchant");
                            }
                            if (pmjo.has("tradeDesc")) {
                                r.charge.extra.tradeDesc = pmjo.optString("tradeDesc");
                            }
                            if (pmjo.has("tradeNum")) {
                                r.charge.extra.tradeNum = pmjo.optString("tradeNum");
                            }
                            if (pmjo.has("tradeName")) {
                                r.charge.extra.tradeName = pmjo.optString("tradeName");
                            }
                            if (pmjo.has("userType")) {
                                r.charge.extra.userType = pmjo.optString("userType");
                            }
                            if (pmjo.has("ip")) {
                                r.charge.extra.ip = pmjo.optString("ip");
                            }
                            if (pmjo.has("currency")) {
                                r.charge.extra.currency = pmjo.optString("currency");
                            }
                            if (pmjo.has("version")) {
                                r.charge.extra.version = pmjo.optString("version");
                            }
                            if (pmjo.has("amount")) {
                                // Unlike charge.amount, this amount is kept as the raw string with
                                // no conversion.
                                r.charge.extra.amount = pmjo.optString("amount");
                            }
                            if (pmjo.has("callbackUrl")) {
                                r.charge.extra.callbackUrl = pmjo.optString("callbackUrl");
                            }
                            if (pmjo.has("specName")) {
                                r.charge.extra.specName = pmjo.optString("specName");
                            }
                            if (pmjo.has("industryCategoryCode")) {
                                r.charge.extra.industryCategoryCode = pmjo.optString("industryCategoryCode");
                            }
                            if (pmjo.has("userId")) {
                                r.charge.extra.userId = pmjo.optString("userId");
                            }
                            if (pmjo.has("specId")) {
                                r.charge.extra.specId = pmjo.optString("specId");
                            }
                            if (pmjo.has("device")) {
                                r.charge.extra.device = pmjo.optString("device");
                            }
                            if (pmjo.has("notifyUrl")) {
                                r.charge.extra.notifyUrl = pmjo.optString("notifyUrl");
                            }
                            if (pmjo.has("note")) {
                                r.charge.extra.note = pmjo.optString("note");
                            }

                            // 将charge的错误信息复制到extra
                            r.charge.extra.exMsg = r.charge.exMsg;
                            // This copy runs only when parmMap exists, so an entry without parmMap
                            // gets a PayParams with no error fields.
                            r.charge.extra.exCode = r.charge.exCode;
                        }
                    }
                }
            }

        } catch (Exception e) {
            // Any exception raised while reading is printed, and the partly filled response is
            // still returned.
            e.printStackTrace();
        }
        return r;
    }

    /**
     * 解析BaseBean
     *
     * @param response 响应
     */
    public BaseBean parseBaseBean(String response) {
        // Null or empty text returns null, whereas malformed JSON returns an empty BaseBean, so
        // callers must handle both cases.
        if (Preconditions.isCharEmpty(response)) {
            return null;
        }

        BaseBean bb = new BaseBean();
        try {
            JSONObject jo = new JSONObject(response);
            if (jo.has("ret_code")) {
                bb.retCode = jo.optString("ret_code");
            }
            if (jo.has("ret_desc")) {
                // The ret_desc key is stored in retInfo.
                bb.retInfo = jo.optString("ret_desc");
            }
            // A missing or JSON null ret_data leaves data unset.
            if (jo.has("ret_data") && !jo.isNull("ret_data")) {
                JSONObject dataJo = jo.optJSONObject("ret_data");
                if (dataJo.has("result")) {
                    // optString renders a nested object or array under result as its JSON text, so
                    // data may hold serialized JSON that has to be parsed again.
                    bb.data = dataJo.optString("result");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bb;
    }
}
