/*
 * Holds one library list entry as five read-only strings. type is a numeric category code and
 * content is the location text. EngineeringRequireList extends this class without adding anything.
 */
package com.obbemex.tusf.main.bean;

/**
 * 需求库/资源库列表的一条：type 为分类 "1"~"7"，content 为位置
 */
public class engineeringRequirement {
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
