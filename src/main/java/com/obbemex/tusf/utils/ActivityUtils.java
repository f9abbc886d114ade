/*
 * Wraps Activity.startActivity in two ways: one overload builds an explicit Intent for a target
 * class, and the other starts an Intent the caller has prepared, for example with extras or flags.
 */
package com.obbemex.tusf.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * 页面跳转
 */
public class ActivityUtils {

    public static void switchTo(Activity activity, Class<?> target) {
        activity.startActivity(new Intent(activity, target));
    }

    public static void switchTo(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
