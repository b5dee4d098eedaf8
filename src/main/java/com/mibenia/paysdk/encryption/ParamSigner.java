/*
 * Builds signatures for requests to the payment gateway. sign collects every top-level field
 * except sign_info and sign_type with extractParams and joins them as key=value pairs with
 * buildSignContent. It then writes the signing type and the signature back into the same
 * JSONObject. SignatureVerifier also calls md5Sign and uses RSA_ALGORITHM, so changing the content
 * format or the hashing affects both signing and verification.
 */
package com.mibenia.paysdk.encryption;

import com.mibenia.paysdk.bean.PaySDKSettingBean;
import com.mibenia.paysdk.channel.codec.Base64Codec;
import com.mibenia.paysdk.common.Preconditions;

import org.json.JSONObject;

import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * 签名内容的拼接与请求签名
 */
public class ParamSigner {

    public static final String SIGN_INFO = "sign_info";
    public static final String SIGN_TYPE = "sign_type";
    public static final String RSA_ALGORITHM = "SHA1WithRSA";

    /**
     * 除签名字段外的全部字段，按名称排序(嵌套对象取其 JSON 文本)
     */
    public static Map<String, String> extractParams(JSONObject json) {
        // The TreeMap sorts by key in String order, so {"b":"2","a":"1"} always yields the content
        // a=1&b=2, whatever order the JSON keys came in.
        Map<String, String> params = new TreeMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Because these two fields are excluded, re-signing an object that already carries
            // them produces the same content.
            if (!SIGN_INFO.equals(key) && !SIGN_TYPE.equals(key)) {
                // The charge object built by UnSign therefore enters the content as one value,
                // charge={...}, in its JSON text form.
                params.put(key, json.optString(key));
            }
        }
        return params;
    }

    /**
     * k=v&k=v
     */
    public static String buildSignContent(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // No leading separator is added, and an empty map gives an empty string.
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString();
    }

    /**
     * 有商户密钥时给请求签名: MD5 密钥优先，其次 RSA(PKCS8) 私钥
     */
    public static void sign(JSONObject request, PaySDKSettingBean setting) {
        try {
            String content = buildSignContent(extractParams(request));
            // With neither key set, no sign fields are added and the request goes out unsigned.
            if (!Preconditions.isCharEmpty(setting.privateMD5Key)) {
                request.put(SIGN_TYPE, "MD5");
                request.put(SIGN_INFO, md5Sign(content, setting.privateMD5Key));
            } else if (!Preconditions.isCharEmpty(setting.privateRSAKey)) {
                request.put(SIGN_TYPE, "RSA");
                request.put(SIGN_INFO, rsaSign(content, setting.privateRSAKey));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String md5Sign(String content, String key) throws Exception {
        // The key is appended as "&key=" plus the key before hashing the UTF-8 bytes; for example,
        // content a=1 with key k hashes "a=1&key=k".
        byte[] digest = MessageDigest.getInstance("MD5").digest((content + "&key=" + key).getBytes("UTF-8"));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            // b & 0xff maps the signed byte to 0..255, so %02x gives two lowercase hex digits; the
            // 16 digest bytes become 32 characters.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    public static String rsaSign(String content, String privateKey) throws Exception {
        // The key text is Base64 of a PKCS#8 encoded RSA private key.
        PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64Codec.decode(privateKey)));
        Signature signature = Signature.getInstance(RSA_ALGORITHM);
        signature.initSign(key);
        signature.update(content.getBytes("UTF-8"));
        return Base64Codec.encode(signature.sign());
    }
}
