package com.obbemex.tusf.main.bean;

/**
 * One device type of the server's list (deviceTypeList).
 */
public class DeviceTypeList {
	String uuid;
	String name;

	public String getUuid() {
		return uuid;
	}

	public String getName() {
		return name;
	}
}
