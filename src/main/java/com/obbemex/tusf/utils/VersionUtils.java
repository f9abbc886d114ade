/*
 * Returns this app's versionName as read from the package manager, or an empty string if that
 * lookup throws NameNotFoundException.
 */
package com.obbemex.tusf.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 版本信息
 */
public class VersionUtils {

    public static String getCurrentVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
