/*
 * Collects small helpers: text and phone checks, an installed-app check, launching three map apps
 * for driving directions, date formatting and a foreground check. Each map launcher splits a
 * "longitude,latitude" string, places the two parts in that app's own URI format with the
 * URL-encoded place name, and calls startMap. startMap sends an ACTION_VIEW intent limited to one
 * package, and startActivity throws ActivityNotFoundException if that app is not installed, so
 * isAvilible with the same package name can be checked first.
 */
package com.obbemex.tusf.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtils {
    /**
     * Compiled once and reused; "13800000000" matches, while a second digit of 2, a +86 prefix or
     * spaces fail.
     */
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
     * 是否安装了该包名的应用
     */
    public static boolean isAvilible(Context context, String packageName) {
        try {
            // Only the exception decides the answer; flags 0 asks for no extra package data.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 高德地图导航到 jingwei（"经度,纬度"）
     */
    public static void startNative_Gaode(Activity activity, String jingwei, String loc) {
        // point[0] is longitude and point[1] latitude, so "116.39,39.90" gives
        // dlat=39.90&dlon=116.39. Without a comma, point[1] throws ArrayIndexOutOfBoundsException.
        String[] point = jingwei.split(",");
        startMap(activity, "com.autonavi.minimap", "androidamap://route?sourceApplication=tusf&dlat=" + point[1]
                + "&dlon=" + point[0] + "&dname=" + Uri.encode(loc) + "&dev=0&t=0");
    }

    /**
     * 腾讯地图导航到 jingwei（"经度,纬度"）
     */
    public static void startNative_Tencent(Activity activity, String jingwei, String loc) {
        String[] point = jingwei.split(",");
        // tocoord takes latitude first, so "116.39,39.90" becomes tocoord=39.90,116.39.
        startMap(activity, "com.tencent.map", "qqmap://map/routeplan?type=drive&to=" + Uri.encode(loc)
                + "&tocoord=" + point[1] + "," + point[0]);
    }

    /**
     * 百度地图导航到 jingwei（"经度,纬度"，高德坐标）
     */
    public static void startNative_Baidu(Activity activity, String jingwei, String loc) {
        String[] point = jingwei.split(",");
        // Latitude comes first here as well; coord_type=gcj02 declares the coordinate system of
        // the given point so that Baidu Maps converts it.
        startMap(activity, "com.baidu.BaiduMap", "baidumap://map/direction?destination=latlng:" + point[1] + ","
                + point[0] + "|name:" + Uri.encode(loc) + "&coord_type=gcj02&mode=driving");
    }

    private static void startMap(Activity activity, String packageName, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // Limiting the intent to one package means no chooser appears and no other map app handles
        // it.
        intent.setPackage(packageName);
        activity.startActivity(intent);
    }

    /**
     * 时间转为 "yyyy-MM-dd HH:mm:ss"
     */
    public static String getDateString(Date date) {
        // A new SimpleDateFormat is made on each call because the class is not thread-safe; the
        // time zone is the device default.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
    }

    /**
     * 毫秒时间戳转 "yyyy-MM-dd HH:mm"；空的（如未失败过的 fail_date）为 ""
     */
    public static String getStrTime(String millis) {
        if (isEmpty(millis)) return "";
        // The text must be a millisecond count; "0" gives "1970-01-01 08:00" on a UTC+8 device,
        // and non-numeric text throws NumberFormatException.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(Long.parseLong(millis)));
    }

    /**
     * 本应用的进程不在前台（没有界面显示在屏幕上）
     */
    public static boolean isApplicationBroughtToBackground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // If the list is null, or no process has this package's name, the method falls through to
        // true.
        if (manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
                if (process.processName.equals(context.getPackageName())) {
                    // Only the process named exactly as the package counts; any importance except
                    // FOREGROUND, such as VISIBLE or SERVICE, counts as background.
                    return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return true;
    }
}
