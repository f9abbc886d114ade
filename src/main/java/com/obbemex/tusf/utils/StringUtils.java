package com.obbemex.tusf.utils;

import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtils {
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * null 或空串
     */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * 大陆手机号码：1 开头，第二位 3-9，共 11 位
     */
    public static boolean isPhone(String mobile) {
        return mobile != null && PHONE.matcher(mobile).matches();
    }

    /**
     * 服务器时间 "yyyy-MM-dd HH:mm:ss" 的日期部分 "yyyy-MM-dd"；更短的原样返回
     */
    public static String getStrTime(String time) {
        return time == null || time.length() < 10 ? time : time.substring(0, 10);
    }
}
