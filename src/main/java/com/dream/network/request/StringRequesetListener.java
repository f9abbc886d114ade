package com.dream.network.request;

import com.dream.network.HttpListener;

/**
 * 字符串请求回调，onAsyncResponse(String response) 默认为空实现，
 * 只需实现 onResponse(String response) 即可。
 */
public abstract class StringRequesetListener implements HttpListener<String> {

    /**
     * Empty default so subclasses implement only onResponse and onFailure.
     */
    @Override
    public void onAsyncResponse(String response) {

    }
}
