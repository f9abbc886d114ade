/*
 * Holds one received review as public string fields; CommentlistAdapter reads them through the
 * getters to fill each row.
 */
package com.obbemex.tusf.mine.bean;

/**
 * 收到的一条评价：评价人、分数（1-5）、评语、时间
 */
public class UserList {

    public String user_uuid;
    public String user_name;
    public String user_head_pic;
    /**
     * Kept as text; CommentlistAdapter turns it into a star rating with Float.parseFloat.
     */
    public String score;
    public String content;
    public String create_date;

    public String getUser_uuid() {
        return user_uuid;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_head_pic() {
        return user_head_pic;
    }

    public String getScore() {
        return score;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_date() {
        return create_date;
    }
}
