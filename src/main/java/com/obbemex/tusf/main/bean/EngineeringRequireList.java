package com.obbemex.tusf.main.bean;

/**
 * One recommended entry of the recommend list (engineeringRequireList, shiftList, driverList or
 * accommodationList): content carries the location, as in the library lists.
 */
public class EngineeringRequireList {
	String uuid;
	String title;
	String type;
	String content;
	String create_date;

	public String getUuid() {
		return uuid;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public String getContent() {
		return content;
	}

	public String getCreate_date() {
		return create_date;
	}
}
