/*
 * Hashes the UTF-8 bytes of a string with MD5 and returns 32 lowercase hex characters;
 * StringUtil.parseToSign uses it for request signatures.
 */
package com.dream.base.common;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 工具
 */
public class Md5Util {

    /**
     * 小写十六进制的 MD5 值
     */
    public static String encodeLowerCase(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // The & 0xff mask turns a signed byte into 0..255, so byte -1 prints "ff"; %02x
                // pads to two digits, so 10 prints "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // Java platforms must provide both MD5 and UTF-8, so these checked exceptions are
            // rewrapped as unchecked.
            throw new IllegalStateException(e);
        }
    }
}
