/*
 * Holds one requirement or resource detail as read-only strings: poster, location, title and
 * description, creation time, machine variety and volume, voice and video ids with a cover, and
 * three picture fields. There are no setters, so the values are filled from outside the class.
 */
package com.obbemex.tusf.main.bean;

/**
 * 需求/资源详情：发布人、位置（jingwei 为 "经度,纬度"）、描述、语音、三张图片与视频
 */
public class Requirementdetail {
    String user_uuid;
    String user_name;
    String head_pic;
    /**
     * Longitude and latitude joined by a comma, e.g. "116.40,39.90". Split on the comma to get the
     * two numbers, longitude first.
     */
    String jingwei;
    String work_site;
    String title;
    String descript;
    /**
     * Kept as the raw string; any formatting is left to the screen that shows it.
     */
    String create_date;
    String machine_variety_name;
    String volume;
    String voice_id;
    String video_id;
    String video_cover;
    /**
     * Pictures come as three fixed fields rather than a list, so code that shows them handles each
     * slot separately.
     */
    String pic1;
    String pic2;
    String pic3;

    public String getUser_uuid() {
        return user_uuid;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public String getJingwei() {
        return jingwei;
    }

    public String getWork_site() {
        return work_site;
    }

    public String getTitle() {
        return title;
    }

    public String getDescript() {
        return descript;
    }

    public String getCreate_date() {
        return create_date;
    }

    public String getMachine_variety_name() {
        return machine_variety_name;
    }

    public String getVolume() {
        return volume;
    }

    public String getVoice_id() {
        return voice_id;
    }

    public String getVideo_id() {
        return video_id;
    }

    public String getVideo_cover() {
        return video_cover;
    }

    public String getPic1() {
        return pic1;
    }

    public String getPic2() {
        return pic2;
    }

    public String getPic3() {
        return pic3;
    }
}
