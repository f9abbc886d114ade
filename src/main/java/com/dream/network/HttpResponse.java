/*
 * Wraps an OkHttp Response and treats a null response as empty, so getString and getByteStream
 * return null and getContentLength returns 0.
 */
package com.dream.network;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;

public class HttpResponse {

    private final Response mResponse;

    public HttpResponse(Response response) {
        mResponse = response;
    }

    public String getString() {
        if (mResponse == null) {
            return null;
        }
        String result = null;
        try {
            // An OkHttp body can be read only once, so after this call getByteStream will not
            // yield the data again; an IOException leaves the result null.
            result = mResponse.body().string();
        } catch (IOException e) {

        }
        return result;
    }

    public InputStream getByteStream() {
        if (mResponse == null) {
            return null;
        } else {
            return mResponse.body().byteStream();
        }
    }

    public long getContentLength() {
        if (mResponse == null) {
            return 0;
        } else {
            // OkHttp reports -1 here when the length is unknown.
            return mResponse.body().contentLength();
        }
    }

    public Response getResponse() {
        return mResponse;
    }

}
