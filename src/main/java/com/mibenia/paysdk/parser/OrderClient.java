/*
 * Talks to the payment gateway over HttpURLConnection. requestPayInfo builds the charge with
 * UnSign, signs it in place with ParamSigner and posts it; postPayData posts an already signed
 * body unchanged. queryOrder signs a query and parses the answer with ResponseParser;
 * queryOrderByUrl fetches the given address with GET. All four go through request, which returns
 * the body as UTF-8 text or null on an IOException. Every call blocks the calling thread for up to
 * the connect and read timeouts.
 */
package com.mibenia.paysdk.parser;

import com.mibenia.paysdk.app.BaseBean;
import com.mibenia.paysdk.bean.OrderBean;
import com.mibenia.paysdk.bean.PaySDKSettingBean;
import com.mibenia.paysdk.encryption.ParamSigner;
import com.mibenia.paysdk.encryption.UnSign;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 支付网关的 HTTP(JSON) 客户端，连接失败时返回 null
 */
public class OrderClient {

    /**
     * 网关地址
     */
    public static String gatewayUrl = "http://app.example";

    /**
     * Milliseconds, applied separately to connecting and to reading, so one call can wait up to
     * about 30 seconds.
     */
    private static final int TIMEOUT = 15000;

    /**
     * 提交订单(有商户密钥时先签名)，返回网关应答
     */
    public String requestPayInfo(String channel, OrderBean order, PaySDKSettingBean settings) {
        JSONObject request = new UnSign().getUnSignCharge(channel, order, settings);
        ParamSigner.sign(request, settings);
        return postPayData(request.toString());
    }

    /**
     * 原样提交已签名订单，返回网关应答
     */
    public String postPayData(String data) {
        // gatewayUrl is a mutable static and is read on every call, so a change takes effect on
        // the next request.
        return request(gatewayUrl + "/charges", data);
    }

    public BaseBean queryOrder(String merchantId, String orderId, PaySDKSettingBean settings) throws JSONException {
        JSONObject query = new JSONObject();
        query.put("app_key", settings.appKey);
        query.put("merch_id", merchantId);
        query.put("order_no", orderId);
        // The query timestamp is the current time in milliseconds, whereas a charge sends the
        // order's own timestamp field.
        query.put("timestamp", String.valueOf(System.currentTimeMillis()));
        ParamSigner.sign(query, settings);
        return new ResponseParser().parseBaseBean(request(gatewayUrl + "/orders/query", query.toString()));
    }

    public BaseBean queryOrderByUrl(String url) {
        return new ResponseParser().parseBaseBean(request(url, null));
    }

    /**
     * body 为 null 时 GET，否则 POST JSON
     */
    private String request(String url, String body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            // A POST is made only when there is a body; with null the connection keeps its default
            // GET.
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            // getInputStream throws IOException for HTTP status 400 and above, so error responses
            // also come back as null instead of their body.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            // All bytes are gathered before decoding, so a multibyte UTF-8 character split across
            // 4096-byte reads still decodes correctly.
            return bytes.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                // Runs after both success and failure, releasing the connection either way.
                connection.disconnect();
            }
        }
    }
}
