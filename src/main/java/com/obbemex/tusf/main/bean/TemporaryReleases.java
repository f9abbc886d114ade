/*
 * Holds one temporary announcement as five read-only strings: its content, the poster's id and
 * name, the work site and a jingwei location string.
 */
package com.obbemex.tusf.main.bean;

/**
 * 临时发布（首页公告条）
 */
public class TemporaryReleases {
	String content;
	String user_uuid;
	String work_site;
	String user_name;
	String jingwei;

	public String getContent() {
		return content;
	}

	public String getUser_uuid() {
		return user_uuid;
	}

	public String getWork_site() {
		return work_site;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getJingwei() {
		return jingwei;
	}
}
