/*
 * Builds the unsigned charge request that OrderClient.requestPayInfo passes to ParamSigner.sign
 * next. The order's timestamp goes out as decimal text, and amount is passed through as the string
 * the order holds. A JSONException is only printed, so the returned object can lack the fields
 * that follow the failing put.
 */
package com.mibenia.paysdk.encryption;

import com.mibenia.paysdk.bean.OrderBean;
import com.mibenia.paysdk.bean.PaySDKSettingBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 未签名的支付请求
 */
public class UnSign {

    /**
     * 订单在指定渠道下的支付请求: 商户信息在外层，订单放在 charge 中(金额为分)
     */
    public JSONObject getUnSignCharge(String channel, OrderBean order, PaySDKSettingBean setting) {
        JSONObject request = new JSONObject();
        try {
            request.put("app_key", setting.appKey);
            request.put("package_name", setting.packageName);
            request.put("timestamp", String.valueOf(order.timestamp));
            JSONObject charge = new JSONObject();
            charge.put("order_no", order.orderId);
            charge.put("channel", channel);
            charge.put("amount", order.amount);
            charge.put("subject", order.subject);
            charge.put("body", order.body);
            charge.put("notify_url", order.notifyUrl);
            // putOpt skips a null phone, so the key is left out of the charge entirely.
            charge.putOpt("phone", order.phone);
            request.put("charge", charge);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return request;
    }
}
