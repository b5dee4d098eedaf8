/*
 * Pulls resultStatus and memo out of a raw answer by splitting it on semicolons and cutting each
 * item between its key's "={" and the last "}". For example, "resultStatus={9000};memo={ok}" gives
 * 9000 and ok. Empty input, or an answer without one of the items, leaves that field null.
 */
package com.mibenia.paysdk.channel.alipay;

import android.text.TextUtils;

/**
 * 支付宝应答解析: resultStatus={...};memo={...};result={...}
 */
public class PayResult {

    private String resultStatus;
    private String memo;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        // Items other than resultStatus and memo, such as result, are skipped.
        for (String item : rawResult.split(";")) {
            if (item.startsWith("resultStatus")) {
                resultStatus = valueOf(item, "resultStatus");
            } else if (item.startsWith("memo")) {
                memo = valueOf(item, "memo");
            }
        }
    }

    private String valueOf(String item, String key) {
        String prefix = key + "={";
        return item.substring(prefix.length(), item.lastIndexOf("}"));
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }
}
