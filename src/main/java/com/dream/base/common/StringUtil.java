/*
 * Builds the request signature by sorting parameters by name, joining them and hashing the result
 * with Md5Util.
 */
package com.dream.base.common;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 字符串工具
 */
public class StringUtil {

    /**
     * 上传签名：按参数名排序拼成 key=value&key=value，取小写 MD5
     */
    public static String parseToSign(HashMap<String, String> parameters) {
        StringBuilder sb = new StringBuilder();
        // The TreeMap sorts keys in String order, so {b=2, a=1} becomes "a=1&b=2". A null value is
        // written as "null", and a null key makes TreeMap throw.
        for (Map.Entry<String, String> entry : new TreeMap<>(parameters).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return Md5Util.encodeLowerCase(sb.toString());
    }
}
