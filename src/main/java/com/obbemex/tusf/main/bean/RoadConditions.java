/*
 * Holds one road-condition record as a plain bean of paired getters and setters, with no logic,
 * validation or shared state, so callers may set fields in any order and read them back unchanged.
 */
package com.obbemex.tusf.main.bean;

/**
 * Plain holder for one road-condition record. Every field, counts and flags included, is a
 * package-visible String that starts as null (isplaying as "0"), so readers must parse numbers and compare flags as
 * text.
 */
public class RoadConditions {


	String uuid;
	String content;
	String create_date;
	String road_position;
	/**
	 * Counts are kept as text, so a caller that sums or compares them must parse them first and
	 * must handle null until a setter has run.
	 */
	String useful_count;
	String useless_count;
	String destroy_date;
	String is_delete;
	/**
	 * Up to three pictures sit in separate fixed slots rather than a list, so a record with fewer
	 * pictures leaves the later slots null.
	 */
	String pic1;
	String pic2;
	String pic3;
	String voice_id;
	String video_id;
	String city_id;
	String video_cover;
	String is_click;
	String voice_length;
	/**
	 * These accessors sit above the field they read, which is declared further down.
	 */
	public String getJingwei() {
		return jingwei;
	}
	public void setJingwei(String jingwei) {
		this.jingwei = jingwei;
	}
	public String getIsplaying() {
		return isplaying;
	}
	public void setIsplaying(String isplaying) {
		this.isplaying = isplaying;
	}
	/**
	 * Has no initializer, so it reads as null until setJingwei is called.
	 */
	String jingwei;
	/**
	 * This is the only field with a default, so a fresh record already compares equal to "0" here
	 * without any setter call.
	 */
	String isplaying = "0";//是否正在播放
	public String getVoice_length() {
		return voice_length;
	}
	public void setVoice_length(String voice_length) {
		this.voice_length = voice_length;
	}
	public String getVideo_cover() {
		return video_cover;
	}
	public void setVideo_cover(String video_cover) {
		this.video_cover = video_cover;
	}
	public String getIs_click() {
		return is_click;
	}
	public void setIs_click(String is_click) {
		this.is_click = is_click;
	}
	public String getUuid() {
		return uuid;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getRoad_position() {
		return road_position;
	}
	public void setRoad_position(String road_position) {
		this.road_position = road_position;
	}
	public String getUseful_count() {
		return useful_count;
	}
	public void setUseful_count(String useful_count) {
		this.useful_count = useful_count;
	}
	public String getUseless_count() {
		return useless_count;
	}
	public void setUseless_count(String useless_count) {
		this.useless_count = useless_count;
	}
	public String getCreate_date() {
		return create_date;
	}
	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}
	public String getDestroy_date() {
		return destroy_date;
	}
	public void setDestroy_date(String destroy_date) {
		this.destroy_date = destroy_date;
	}
	public String getIs_delete() {
		return is_delete;
	}
	public void setIs_delete(String is_delete) {
		this.is_delete = is_delete;
	}
	public String getPic1() {
		return pic1;
	}
	public void setPic1(String pic1) {
		this.pic1 = pic1;
	}
	public String getPic2() {
		return pic2;
	}
	public void setPic2(String pic2) {
		this.pic2 = pic2;
	}
	public String getPic3() {
		return pic3;
	}
	public void setPic3(String pic3) {
		this.pic3 = pic3;
	}
	public String getVideo_id() {
		return video_id;
	}
	public void setVideo_id(String video_id) {
		this.video_id = video_id;
	}
	public String getVoice_id() {
		return voice_id;
	}
	public void setVoice_id(String voice_id) {
		this.voice_id = voice_id;
	}
	public String getCity_id() {
		return city_id;
	}
	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}
	

}
