/*
 * Holds one group's id, name and avatar url in public fields that also have getters.
 */
package com.obbemex.tusf.message.bean;

/**
 * 群组（群列表、建群结果）
 */
public class Group {

    public String group_uuid;
    public String group_name;
    public String group_head_pic;

    public String getGroup_uuid() {
        return group_uuid;
    }

    public String getGroup_name() {
        return group_name;
    }

    public String getGroup_head_pic() {
        return group_head_pic;
    }
}
