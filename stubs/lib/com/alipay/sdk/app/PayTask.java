// Stand-in for Alipay's PayTask (the Alipay SDK is not served here). A billing stand-in: it asks nobody and
// answers unpaid (6001) unless a test's own call to answerWith() sets another status.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /** For tests only: the status the next payments answer with. */
    public static void answerWith(String status) {
        resultStatus = status;
    }

    /**
     * Ignores showLoading and shows nothing; Alipay's PayTask opens its pay screen.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        HashMap<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("memo", "9000".equals(resultStatus) ? "" : "用户中途取消");
        result.put("result", "9000".equals(resultStatus) ? orderInfo : "");
        return result;
    }

    public String pay(String orderInfo) {
        Map<String, String> result = payV2(orderInfo, true);
        return "resultStatus={" + result.get("resultStatus") + "};memo={" + result.get("memo")
                + "};result={" + result.get("result") + "}";
    }
}
