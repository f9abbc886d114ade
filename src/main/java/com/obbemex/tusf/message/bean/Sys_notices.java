/*
 * Holds one system notice as four public string fields, type, typeId, content and create_date,
 * which can be read directly or through the getters.
 */
package com.obbemex.tusf.message.bean;

/**
 * 系统通知（小秘书）
 */
public class Sys_notices {

    public String type;
    public String typeId;
    public String content;
    public String create_date;

    public String getType() {
        return type;
    }

    public String getTypeId() {
        return typeId;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_date() {
        return create_date;
    }
}
