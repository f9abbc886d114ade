/*
 * Typed HTTP callback; StringRequest calls onAsyncResponse before posting onResponse through
 * postOnMain.
 */
package com.dream.network;

public interface HttpListener<T> {

    public void onResponse(T response);

    public void onAsyncResponse(T response);

    public void onFailure(HttpError error);
}
