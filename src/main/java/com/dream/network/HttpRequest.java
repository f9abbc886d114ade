/*
 * Base for OkHttp requests that share one client with a 15 second connect timeout and a 30 second
 * read timeout. execute builds a GET or, when method is 1, a form POST from postParameters, then
 * enqueues it. The response or a transport failure goes to the subclass's abstract methods on an
 * OkHttp worker thread, and subclasses use postOnMain to return to the UI thread. The response is
 * closed as soon as onResponse returns, so its body must be read inside that call.
 */
package com.dream.network;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络请求基类：method 0 为 GET，1 为 POST 表单；在 OkHttp 的线程上执行，
 * 结果由子类交给自己的回调（listener 参数可为 null），通过 postOnMain 回到主线程
 */
public abstract class HttpRequest<T> {
    /** 连接失败等没有得到响应的错误码 */
    public static final int ERROR_NETWORK = 0;

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    /**
     * Bound to the main looper, so runnables posted here run on the UI thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final int method;
    private final String url;
    /**
     * Starts as an empty map, so a POST made without setPostParameters sends an empty form.
     */
    private HashMap<String, String> postParameters = new HashMap<>();

    public HttpRequest(int method, String url, HttpListener<T> listener) {
        this.method = method;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setPostParameters(HashMap<String, String> parameters) {
        // Stores the caller's map itself, so later changes to it before execute show up in the
        // form.
        postParameters = parameters;
    }

    public void execute() {
        Request.Builder builder = new Request.Builder().url(url);
        // Any method value other than 1 leaves the builder at its default GET.
        if (method == 1) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : postParameters.entrySet()) {
                // Entries whose value is null are left out of the form.
                if (entry.getValue() != null) {
                    form.add(entry.getKey(), entry.getValue());
                }
            }
            builder.post(form.build());
        }
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport error never has a response, so it is reported with ERROR_NETWORK; a
                // null message becomes the text "null".
                HttpRequest.this.onFailure(new HttpError(String.valueOf(e.getMessage()), ERROR_NETWORK));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    HttpRequest.this.onResponse(response);
                } finally {
                    // finally closes the response even when the subclass throws, releasing the
                    // connection.
                    response.close();
                }
            }
        });
    }

    /**
     * 在网络线程上收到响应
     */
    public abstract void onResponse(Response response);

    public abstract void onFailure(HttpError error);

    protected void postOnMain(Runnable runnable) {
        // Runs later on the UI thread, not inline, even when called from the main thread.
        mainHandler.post(runnable);
    }
}
