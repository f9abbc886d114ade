/*
 * Holds one friend entry as public String fields with matching getters and setters. The contacts
 * fragment fills a list of these from the friendShips array and rebuilds it for display.
 */
package com.obbemex.tusf.message.bean;

import java.io.Serializable;

public class Friend implements Serializable {

    public String friend_uuid;
    public String friend_name;
    public String friend_head_pic;
    public String isCheck;
    public String pinyinName;
    /**
     * The contacts fragment treats the value "1" as marking a letter-header row rather than a real
     * friend, and opens no chat for it.
     */
    public String isIndex;


    public String getFriend_uuid() {
        return friend_uuid;
    }

    public void setFriend_uuid(String friend_uuid) {
        this.friend_uuid = friend_uuid;
    }

    public String getFriend_name() {
        return friend_name;
    }

    public void setFriend_name(String friend_name) {
        this.friend_name = friend_name;
    }

    public String getFriend_head_pic() {
        return friend_head_pic;
    }

    public void setFriend_head_pic(String friend_head_pic) {
        this.friend_head_pic = friend_head_pic;
    }

    public String getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(String isCheck) {
        this.isCheck = isCheck;
    }

    public String getIsIndex() {
        return isIndex;
    }

    public void setIsIndex(String isIndex) {
        this.isIndex = isIndex;
    }

    public String getPinyinName() {
        return pinyinName;
    }

    public void setPinyinName(String pinyinName) {
        this.pinyinName = pinyinName;
    }
}
