/*
 * Starts an Alipay app payment from order fields sent by the server and reports the outcome back
 * to the host. startPay rejects the request unless all eleven required fields are non-empty.
 * submitForm then joins them into a key=value query string, appends the URL-encoded signature and
 * a fixed RSA sign type, and hands the string to a PayRunnable on a new thread. The runnable calls
 * PayTask.pay with the host activity, splits the returned text into status and memo through
 * PayResult, wraps them with buildResult and sends the result to the host. A true return from
 * startPay means only that the payment was launched, not that it succeeded.
 */
package com.mibenia.paysdk.channel;

import com.alipay.sdk.app.PayTask;
import com.mibenia.paysdk.channel.alipay.PayResult;
import com.mibenia.paysdk.model.PayParams;
import com.mibenia.paysdk.bean.MibeNiaResult;
import com.mibenia.paysdk.common.Preconditions;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;

/**
 * 描述: 支付宝
 */
public class AlipayChannel extends ChannelBase implements Channel {

    @Override public boolean startPay(PayParams extra) {
        if (extra == null) return false;

        // Each of these eleven fields is required. A false return means no thread was started and
        // nothing was shown to the user.
        if (Preconditions.isCharEmpty(extra.outTradeNo)
                || Preconditions.isCharEmpty(extra.subject)
                || Preconditions.isCharEmpty(extra.body)
                || Preconditions.isCharEmpty(extra.totalFee)
                || Preconditions.isCharEmpty(extra.partner)
                || Preconditions.isCharEmpty(extra.sellerId)
                || Preconditions.isCharEmpty(extra.sign)
                || Preconditions.isCharEmpty(extra.notifyUrl)
                || Preconditions.isCharEmpty(extra.inputCharset)
                || Preconditions.isCharEmpty(extra.service)
                || Preconditions.isCharEmpty(extra.paymentType)) {
            return false;
        }

        submitForm(extra);
        return true;
    }

    private void submitForm(PayParams extra) {

        final String orderInfo = buildQueryString(extra);

        //对签名进行url编码
        String sign = null;
        try {
            // Only the signature is URL-encoded; the order fields go into the query string as they
            // are. For example, a signature "ab+c/=" becomes "ab%2Bc%2F%3D", so its '+', '/' and
            // '=' cannot be read as query syntax.
            sign = URLEncoder.encode(extra.sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        StringBuilder sb = new StringBuilder(orderInfo);
        // The finished string has the form
        // partner=…&seller_id=…&…&_input_charset=…&sign=…&sign_type=RSA. The sign type is fixed
        // here and is not taken from extra.signType.
        sb.append("&sign=").append(sign).append("&sign_type=RSA");


        final String payInfo = sb.toString();

        // 完整的符合支付宝参数规范的订单信息
        Runnable payRunnable = new PayRunnable(this, payInfo);

        // The payment runs on its own thread, so submitForm and startPay return before any outcome
        // is known. The result arrives later through host.sendResult.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * The fields are written in a fixed order and end with no trailing '&', so submitForm can
     * append the sign pair directly.
     */
    private String buildQueryString(PayParams extra) {
        StringBuilder sb = new StringBuilder();
        sb.append("partner=").append(extra.partner).append("&");
        sb.append("seller_id=").append(extra.sellerId).append("&");
        sb.append("out_trade_no=").append(extra.outTradeNo).append("&");
        sb.append("subject=").append(extra.subject).append("&");
        sb.append("body=").append(extra.body).append("&");
        sb.append("total_fee=").append(extra.totalFee).append("&");
        sb.append("notify_url=").append(extra.notifyUrl).append("&");
        sb.append("service=").append(extra.service).append("&");
        sb.append("payment_type=").append(extra.paymentType).append("&");
        sb.append("_input_charset=").append(extra.inputCharset);
        return sb.toString();
    }

    @Override public MibeNiaResult buildResult(String status, String memo) {
        // The status and memo from the payment library are passed through unchanged, so callers
        // see the library's own status codes.
        return new MibeNiaResult(status, memo);
    }

    private static class PayRunnable implements Runnable {

        /**
         * The channel is held weakly so a pending payment thread does not keep it alive. If it has
         * been collected before run starts, no payment is attempted.
         */
        private final WeakReference<AlipayChannel> channelRef;
        private final String payInfo;

        private PayRunnable(AlipayChannel channel, final String payInfo) {
            channelRef = new WeakReference<>(channel);
            this.payInfo = payInfo;
        }

        @Override public void run() {
            // This strong local reference keeps the channel reachable for the rest of run,
            // including after pay returns its result string.
            AlipayChannel channel = channelRef.get();
            if (channel == null) return;
            // 构造PayTask 对象
            PayTask alipay = new PayTask(channel.host.getActivity());
            // 调用支付接口，返回状态
            String result = alipay.pay(payInfo);

            PayResult payResult = new PayResult(result);
            String memo = payResult.getMemo();
            String resultStatus = payResult.getResultStatus();

            MibeNiaResult mibeNiaResult = channel.buildResult(resultStatus, memo);
            // sendResult is called on the payment thread, not on the thread that called startPay.
            channel.host.sendResult(mibeNiaResult);
        }
    }

}
