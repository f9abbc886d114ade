package com.dream.network.request;

import com.dream.network.HttpError;

/**
 * Callbacks delivering a parsed model of type T, or failure details.
 */
public interface ModelRequestListener<T> {

	public void onResponse(T object);

	public void onAsyncResponse(T object);

	/**
	 * 
	 * @param error
	 *            网络错误码
	 * @param code
	 *            服务器返回值
	 * @param msg
	 *            服务器返回消息
	 * @param model 对象
	 */
	public void onFailure(HttpError error, int code, String msg, T model);
}
