// Stand-in for the payment gateway that the SDK's com.mibenia.paysdk.parser.OrderClient talks to (the real
// gateway is a remote service that can't be had here). A billing stand-in on 127.0.0.1, a free port: it answers
// a charge request (or a signed order posted as it is) with a charge for the requested channel, whose parameters
// (extra.<flag>.parmMap) are made from the order and whose answer is signed with its own RSA key made at start
// (or with the merchant's MD5 key when a test gave it one); an order query is answered unpaid. No payment ever
// succeeds through it. Tests point OrderClient.gatewayUrl at url() and SignatureVerifier.gatewayPublicKey at
// publicKey(); only a test's own call (failWith, refuseCharges, answerRaw) makes it answer otherwise.
package stub.gateway;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class PaymentGatewayStub {

    public static final String REPAY_PAGE = "http://wallet.example/repay";

    private final HttpServer server;
    private final KeyPair keys;
    private final Map<String, JSONObject> charges = new ConcurrentHashMap<>();
    private final AtomicLong serial = new AtomicLong(System.currentTimeMillis());

    private volatile String errorCode;
    private volatile String errorMsg;
    private volatile String chargeError;
    private volatile String rawAnswer;
    private volatile String merchantMd5Key;

    public PaymentGatewayStub() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        keys = generator.generateKeyPair();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/charges", this::handleCharge);
        server.createContext("/orders/query", this::handleQuery);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The gateway's RSA public key, X.509 in Base64. */
    public String publicKey() {
        return Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
    }

    public void stop() {
        server.stop(0);
    }

    /** Tests: charge requests get the gateway's own error code and text. */
    public void failWith(String code, String msg) {
        errorCode = code;
        errorMsg = msg;
    }

    /** Tests: charges come without payment parameters, carrying this text as the charge's error. */
    public void refuseCharges(String msg) {
        chargeError = msg;
    }

    /** Tests: charge requests are answered with this text as it is. */
    public void answerRaw(String text) {
        rawAnswer = text;
    }

    /** Tests: the merchant's MD5 key, used to sign answers to MD5-signed requests. */
    public void knowMerchantMd5Key(String key) {
        merchantMd5Key = key;
    }

    private void handleCharge(HttpExchange exchange) throws IOException {
        String answer = rawAnswer;
        if (answer == null) {
            try {
                answer = charge(new JSONObject(read(exchange.getRequestBody()))).toString();
            } catch (Exception e) {
                answer = "{\"ret_code\":\"1000\",\"ex_code\":\"1000\",\"ex_msg\":\"bad request\"}";
            }
        }
        respond(exchange, answer);
    }

    private JSONObject charge(JSONObject request) throws Exception {
        JSONObject answer = new JSONObject();
        if (errorCode != null) {
            answer.put("ret_code", "0001");
            answer.put("ret_info", "fail");
            answer.put("ex_code", errorCode);
            answer.put("ex_msg", errorMsg);
            return sign(answer, request);
        }
        JSONObject order = request.getJSONObject("charge");
        String channel = order.getString("channel");
        String orderNo = order.getString("order_no");
        long fen = Long.parseLong(order.getString("amount"));
        long now = System.currentTimeMillis();

        JSONObject charge = new JSONObject();
        charge.put("charge_id", "ch_" + serial.incrementAndGet());
        charge.put("order_no", orderNo);
        charge.put("merch_id", request.optString("app_key"));
        charge.put("channel", channel);
        charge.put("currency", "cny");
        charge.put("amount", fen / 100.0);
        charge.put("subject", order.optString("subject"));
        charge.put("body", order.optString("body"));
        charge.put("create_time", String.valueOf(now / 1000));
        charge.put("time_expire", String.valueOf(now / 1000 + 7200));
        JSONObject params = new JSONObject();
        if (chargeError != null) {
            charge.put("ex_code", "5000");
            charge.put("ex_msg", chargeError);
        } else {
            params = paramsFor(channel, order, fen, now);
        }
        charge.put("extra", new JSONObject().put(channel, new JSONObject().put("parmMap", params)));
        charges.put(orderNo, charge);

        answer.put("ret_code", "0000");
        answer.put("ret_info", "success");
        answer.put("app_id", request.optString("app_key"));
        answer.put("charset", "utf-8");
        answer.put("version", "1.0");
        answer.put("live_mode", false);
        answer.put("charge", charge);
        return sign(answer, request);
    }

    /** The channel's payment parameters, made from the order. */
    private JSONObject paramsFor(String channel, JSONObject order, long fen, long now) throws Exception {
        String orderNo = order.getString("order_no");
        String yuan = String.format("%d.%02d", fen / 100, fen % 100);
        JSONObject p = new JSONObject();
        switch (channel) {
            case "ali_pay_app":
                p.put("partner", "2088000000000001");
                p.put("seller_id", "seller@pay.example");
                p.put("out_trade_no", orderNo);
                p.put("subject", order.optString("subject"));
                p.put("body", order.optString("body"));
                p.put("total_fee", yuan);
                p.put("notify_url", order.optString("notify_url"));
                p.put("service", "mobile.securitypay.pay");
                p.put("payment_type", "1");
                p.put("_input_charset", "utf-8");
                p.put("sign_type", "RSA");
                p.put("sign", rsa(content(p)));
                break;
            case "wx_pay_app":
                p.put("wxAppId", "wx0000000000000000");
                p.put("partner", "1900000001");
                p.put("prepayId", "wx" + now + orderNo);
                p.put("noncestr", Long.toHexString(serial.incrementAndGet()));
                p.put("timestamp", String.valueOf(now / 1000));
                p.put("packageValue", "Sign=WXPay");
                p.put("sign", rsa(content(p)));
                break;
            case "bd_pay_api":
                String bdOrder = "service_code=1&sp_no=9000100005&order_no=" + orderNo + "&total_amount=" + fen
                        + "&goods_name=" + order.optString("subject") + "&return_url=" + order.optString("notify_url");
                p.put("signedOrder", bdOrder + "&sign_method=1&sign=" + md5(bdOrder));
                break;
            case "yl_pay_api":
                p.put("tn", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now)) + (serial.incrementAndGet() % 10000000));
                break;
            case "jd_pay_api":
                p.put("version", "V2.0");
                p.put("merchant", "110000000001");
                p.put("device", "111");
                p.put("tradeNum", orderNo);
                p.put("tradeName", order.optString("subject"));
                p.put("tradeDesc", order.optString("body"));
                p.put("tradeTime", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now)));
                p.put("amount", String.valueOf(fen));
                p.put("orderType", "1");
                p.put("industryCategoryCode", "");
                p.put("currency", "CNY");
                p.put("callbackUrl", "http://m.payment.example/jdpay/return?order_no=" + orderNo);
                p.put("notifyUrl", order.optString("notify_url"));
                p.put("ip", "127.0.0.1");
                p.put("userType", "BIZ");
                p.put("userId", order.optString("phone"));
                p.put("expireTime", "7200");
                p.put("note", "");
                p.put("sign", rsa(content(p)));
                break;
            case "bd_pay_wap":
                p.put("cashRequest", "http://wappay.example/bdwap/pay?order_no=" + orderNo + "&total_amount=" + fen);
                break;
            case "fq_pay_wap":
                p.put("cashRequest", "http://wallet.example/cashier?order_no=" + orderNo + "&token=" + md5(orderNo + now));
                break;
            default:
                p.put("tradeNum", orderNo);
                break;
        }
        return p;
    }

    private void handleQuery(HttpExchange exchange) throws IOException {
        String orderNo = null;
        try {
            String query = exchange.getRequestURI().getRawQuery();
            if (query != null) {
                for (String pair : query.split("&")) {
                    if (pair.startsWith("order_no=")) {
                        orderNo = URLDecoder.decode(pair.substring(9), "UTF-8");
                    }
                }
            } else {
                orderNo = new JSONObject(read(exchange.getRequestBody())).optString("order_no");
            }
            JSONObject answer = new JSONObject();
            if (orderNo != null && charges.containsKey(orderNo)) {
                answer.put("ret_code", "0000");
                answer.put("ret_desc", "订单未支付");
                answer.put("ret_data", new JSONObject().put("status", "unpaid")
                        .put("result", REPAY_PAGE + "?order_no=" + orderNo));
            } else {
                answer.put("ret_code", "1004");
                answer.put("ret_desc", "订单不存在");
            }
            respond(exchange, answer.toString());
        } catch (Exception e) {
            respond(exchange, "{\"ret_code\":\"1000\",\"ret_desc\":\"bad request\"}");
        }
    }

    /** Signs the answer's fields but the signature fields, sorted by name, as k=v&k=v. */
    private JSONObject sign(JSONObject answer, JSONObject request) throws Exception {
        String content = content(answer);
        if ("MD5".equals(request.optString("sign_type")) && merchantMd5Key != null) {
            answer.put("sign_type", "MD5");
            answer.put("sign_info", md5(content + "&key=" + merchantMd5Key));
        } else {
            answer.put("sign_type", "RSA");
            answer.put("sign_info", rsa(content));
        }
        return answer;
    }

    private static String content(JSONObject json) {
        Map<String, String> sorted = new TreeMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (!key.equals("sign_info") && !key.equals("sign_type") && !key.equals("sign")) {
                sorted.put(key, json.optString(key));
            }
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }

    private String rsa(String content) throws Exception {
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(keys.getPrivate());
        signature.update(content.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(signature.sign());
    }

    private static String md5(String content) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(content.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static void respond(HttpExchange exchange, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
