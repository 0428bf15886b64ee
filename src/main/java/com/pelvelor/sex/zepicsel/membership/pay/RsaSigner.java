/*
 * Signs text with an RSA private key, using Base64Codec both to read the key and to encode the
 * signature.
 */
package com.pelvelor.sex.zepicsel.membership.pay;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * RSA签名工具类
 */

public class RsaSigner {

    /**
     * 签名算法
     */
    private static String getSignType(boolean rsa2) {
        return rsa2 ? "SHA256WithRSA" : "SHA1WithRSA";
    }

    /**
     * 签名字符串
     *
     * @param plainText  需要签名的明文字符串
     * @param privateKey 私钥
     * @param rsa2       签名算法是否rsa2
     * @return 签名值
     */
    public static String sign(String plainText, String privateKey, boolean rsa2) {
        try {
            // The key must be Base64 of a PKCS#8 encoding; whitespace in it is ignored, and
            // undecodable text makes decode return null, which the spec constructor rejects,
            // ending in a null result.
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64Codec.decode(privateKey));
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PrivateKey key = keyFactory.generatePrivate(keySpec);
            Signature signature = Signature.getInstance(getSignType(rsa2));
            signature.initSign(key);
            signature.update(plainText.getBytes("UTF-8"));
            byte[] signed = signature.sign();
            return Base64Codec.encode(signed);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
