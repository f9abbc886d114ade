/*
 * Shows a short toast by passing the context and text to ToastUtil.showShort.
 */
package com.obbemex.tusf.utils;

import android.content.Context;

import com.dream.base.common.ToastUtil;

/**
 * 短提示
 */
public class ToastHelper {

    public static void shortShow(Context context, String msg) {
        ToastUtil.showShort(context, msg);
    }
}
