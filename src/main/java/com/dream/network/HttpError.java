package com.dream.network;

/**
 * 网络请求错误：msg 为说明，code 为错误码（见 StringRequest 与 HttpRequest）
 */
public class HttpError extends Exception {
    private final int code;

    public HttpError(String msg, int code) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
