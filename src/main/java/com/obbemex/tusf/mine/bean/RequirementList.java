/*
 * Holds one requirement or resource entry as string fields with getters only, so its values arrive
 * through deserialization or from code in the same package.
 */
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

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getState() {
        return state;
    }
}
