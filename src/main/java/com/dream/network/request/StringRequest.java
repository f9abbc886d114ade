/*
 * Turns an OkHttp response into text for a StringRequesetListener. onResponse(Response) checks the
 * response, parseString reads the body, and onResponse(String) calls onAsyncResponse on the
 * current thread before posting onResponse through postOnMain. Failures reach the listener only
 * through postOnMain.
 */
package com.dream.network.request;

import android.util.Log;

import com.dream.network.GlobalInit;
import com.dream.network.HttpError;
import com.dream.network.HttpRequest;

import java.io.IOException;

import okhttp3.Response;

import org.json.JSONObject;

public class StringRequest extends HttpRequest<String> {
	StringRequesetListener m_string_request_listener;

	public StringRequest(String url, StringRequesetListener string_request_listener) {
		// Method 0 is passed to the superclass as the default.
		this(0, url, string_request_listener);
	}

	public StringRequest(int method, String url, StringRequesetListener string_request_listener) {
		super(method, url, null);
		m_string_request_listener = string_request_listener;
	}

	@Override
	public void onResponse(Response response) {
		// With no listener the body is never read.
		if (m_string_request_listener == null) {
			return;
		}
		if (response == null || response.body() == null) {
			// Code 1 marks a missing response or body; code 2 below marks text that parseString
			// rejected.
			onFailure(new HttpError("", 1));
			return;
		}
		final String txtResp = parseString(response);
		if (txtResp == null) {
			onFailure(new HttpError("", 2));
			return;
		}
		if (GlobalInit.APP_DEBUG) {
			Log.d(GlobalInit.HTTP_TAG, "Http StringRequest Response：" + txtResp);
		}
		onResponse(txtResp);
	}
	
	/**
	 * 此处可根据实际需求，自行重写处理返回如何解析
	 */
	protected String parseString(Response response) {
		if (response == null) {
			return null;
		}
		String txtResp = null;
		try {
			txtResp = response.body().string();
			// Text is kept only if it parses as a JSONObject, so plain text or a JSON array
			// becomes null and leads to code 2; an IOException is printed and also leaves null.
			String data = new JSONObject(txtResp).toString(4);
			Log.e("StringRequest", "onResponse:\n URL: " + getUrl()
					+ "\n 返回结果:" + data);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			txtResp = null;
		}
		return txtResp;
	}
	
	protected void onResponse(final String text) {
		// This callback runs before the posted one, on whatever thread delivered the response.
		m_string_request_listener.onAsyncResponse(text);
		postOnMain(new Runnable() {
			@Override
			public void run() {
				m_string_request_listener.onResponse(text);
			}
		});
	}
	
	@Override
	public void onFailure(final HttpError e) {
		// Without a listener the error is dropped.
		if (m_string_request_listener == null) {
			return;
		}
		postOnMain(new Runnable() {
			@Override
			public void run() {
				m_string_request_listener.onFailure(e);
			}
		});
	}
}
