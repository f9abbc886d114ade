package com.obbemex.tusf.mine.bean;

import java.io.Serializable;

/**
 * 我的/他的需求或资源的一条：state "1" 进行中，"0" 已关闭
 */
public class RequirementList implements Serializable {
    String uuid;
    String type;
    String title;
    String content;
    String state;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
