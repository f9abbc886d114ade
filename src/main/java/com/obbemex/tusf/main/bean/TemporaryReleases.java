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

	public void setContent(String content) {
		this.content = content;
	}

	public String getUser_uuid() {
		return user_uuid;
	}

	public void setUser_uuid(String user_uuid) {
		this.user_uuid = user_uuid;
	}

	public String getWork_site() {
		return work_site;
	}

	public void setWork_site(String work_site) {
		this.work_site = work_site;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getJingwei() {
		return jingwei;
	}

	public void setJingwei(String jingwei) {
		this.jingwei = jingwei;
	}
}
