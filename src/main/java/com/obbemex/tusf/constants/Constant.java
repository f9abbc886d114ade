/*
 * Groups shared constants: server status codes kept as strings so they can be compared with equals
 * against response codes, key strings for config values, and timing values in milliseconds.
 * LoginActivity uses HttpResponseStatus.success to detect a successful login and Times to size its
 * captcha countdown.
 */
package com.obbemex.tusf.constants;

public interface Constant {
	
	public final static String APP_ID = "YOUR_WECHAT_APP_ID";

	//返回状态
	class HttpResponseStatus {
		/*登录过期状态值*/
		public static final String sessionInValidate = "1000";
		/*成功状态值*/
		public static final String success = "0";
		/*修改密码失败状态值*/
		public static final String resetPassword_error = "2000";
		/*验证手机号状态值*/
		public static final String isExist = "2";
	}

	class Config{
		/*设备类型*/
		public static final String deviceType = "1";
		// 主机名
		public static final String APP_HOST_NAME = "hostname";
		// 版本号
		public static final String APP_VERSION_CODE = "versionCode";
		// 版本名称
		public static final String APP_VERSION_NAME = "versionName";
		// 当前经度
		public static final String CurrentLongitude = "currentlongitude";
		// 当前纬度
		public static final String CurrentLatitude = "currentlatitude";
		//当前位置code
		public static final String CurrentLoccode = "current_loc_code";
		//当前位置名称
		public static final String CurrentLocname = "current_loc_name";
	}

	/**
	 * MILLIS_IN_TOTAL and COUNT_DOWN_INTERVAL feed CaptchaTimeCount in LoginActivity: 60000 ms
	 * total in 1000 ms steps gives a 60-second countdown of 60 one-second ticks.
	 */
	class Times {
		//验证码布局限制时间常量
		public static final int MILLIS_IN_TOTAL = 60000;
		//验证码布局中间值
		public static final int COUNT_DOWN_INTERVAL = 1000;
		// Launcher启动页数据显示时间
		public static final int LAUCHER_DIPLAY_MILLIS = 2000;
	}

}
