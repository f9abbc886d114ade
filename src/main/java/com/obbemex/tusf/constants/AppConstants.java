/*
 * Holds the isDev switch and the two base hosts that Url.getUrl and the login screen's agreement
 * link choose between.
 */
package com.obbemex.tusf.constants;

import com.dream.base.Constants;

public class AppConstants extends Constants{
	//测试
	public static boolean isDev=false;
	public static String HOST_NAME_QA = "http://192.168.1.201:8011/v1x";
	//线上
	public static String HOST_NAME = "https://api.app.example/v1x";

}
