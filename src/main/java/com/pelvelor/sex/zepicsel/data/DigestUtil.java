/*
 * Every public method hashes UTF-8 text through hex, which writes each digest byte as two
 * lowercase hex digits, so MD5 gives 32 characters and SHA-1 gives 40.
 */
package com.pelvelor.sex.zepicsel.data;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/** Hex digests: password md5, the NetEase SMS CheckSum (sha1) and the NetEase signature of sorted parameters. */
public class DigestUtil {

    public static String md5(String text) {
        return hex("MD5", text);
    }

    /**
     * Joined with no separator, in the order appSecret, nonce, curTime.
     */
    public static String sha1(String appSecret, String nonce, String curTime) {
        return hex("SHA-1", appSecret + nonce + curTime);
    }

    public static String signParams(String secretKey, Map<String, String> params) {
        StringBuilder text = new StringBuilder();
        // TreeMap puts keys in String order and rejects a null key; for {b=2, a=1} and key k, md5
        // hashes "a1b2k". A null value adds its key only.
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            text.append(e.getKey()).append(e.getValue() == null ? "" : e.getValue());
        }
        return md5(text.append(secretKey).toString());
    }

    private static String hex(String algorithm, String text) {
        try {
            byte[] digest = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
