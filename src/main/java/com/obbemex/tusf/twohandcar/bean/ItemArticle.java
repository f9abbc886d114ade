/*
 * Holds the picture URL of one carousel page, with a getter and a setter.
 */
package com.obbemex.tusf.twohandcar.bean;

/**
 * 轮播图的一页
 */
public class ItemArticle {
    String picUrl;

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
