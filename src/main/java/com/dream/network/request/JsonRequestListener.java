package com.dream.network.request;

import com.dream.network.HttpError;

import org.json.JSONObject;

/**
 * Callbacks for requests whose body is read as a JSON object.
 */
public interface JsonRequestListener {

	public void onResponse(JSONObject response);

	/**
	 * 
	 * @param error
	 *            网络错误码
	 * @param code
	 *            服务器返回错误码
	 * @param msg
	 *            服务器返回错误消息
	 * @param jsonObject
	 *            服务器返回
	 */
	public void onFailure(HttpError error, int code, String msg,
			JSONObject jsonObject);
}
