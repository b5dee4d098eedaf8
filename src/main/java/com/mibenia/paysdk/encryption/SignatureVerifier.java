/*
 * Checks a gateway signature against content the caller has already built. getInstance creates a
 * new verifier around the given settings on every call. An empty signature and any exception
 * thrown while checking both return false rather than propagating.
 */
package com.mibenia.paysdk.encryption;

import com.mibenia.paysdk.bean.PaySDKSettingBean;
import com.mibenia.paysdk.channel.codec.Base64Codec;
import com.mibenia.paysdk.common.Preconditions;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * 网关应答验签: 商户给了 MD5 密钥时用它，否则用网关的 RSA 公钥
 */
public class SignatureVerifier {

    /**
     * 网关 RSA 公钥(X.509, Base64)
     */
    public static String gatewayPublicKey = "YOUR_GATEWAY_RSA_PUBLIC_KEY";

    private final PaySDKSettingBean settings;

    private SignatureVerifier(PaySDKSettingBean settings) {
        this.settings = settings;
    }

    public static SignatureVerifier getInstance(PaySDKSettingBean settings) {
        return new SignatureVerifier(settings);
    }

    public boolean verify(String content, String sign) {
        if (Preconditions.isCharEmpty(sign)) {
            return false;
        }
        try {
            if (!Preconditions.isCharEmpty(settings.privateMD5Key)) {
                // The comparison ignores case, so an uppercase hex signature matches md5Sign's
                // lowercase output.
                return ParamSigner.md5Sign(content, settings.privateMD5Key).equalsIgnoreCase(sign);
            }
            // The RSA path uses only the static gatewayPublicKey, Base64 of an X.509 encoded key,
            // and not the settings.
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64Codec.decode(gatewayPublicKey)));
            Signature signature = Signature.getInstance(ParamSigner.RSA_ALGORITHM);
            signature.initVerify(key);
            signature.update(content.getBytes("UTF-8"));
            return signature.verify(Base64Codec.decode(sign));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
