/*
 * Serializable data holder for one real-name verification record: the name and ID card number as
 * text, two ID card picture fields, plus the state, dates and failure reason that the other
 * verification records also carry. It has no logic. Each getter returns the field exactly as last
 * set, or null if it was never set.
 */
package com.obbemex.tusf.mine.bean;

import java.io.Serializable;

/**
 * 实名认证
 */
public class RealNameAuthentication implements Serializable {
    /**
     * With no serialVersionUID, Java derives the version from the class, so any field change
     * breaks reading older serialized copies.
     */
    String uuid;
    String user_uuid;
    String state;
    String real_name;
    /**
     * Stored as a String, so characters such as leading zeros or a trailing letter are kept as
     * given; no length or checksum test is made here.
     */
    String id_card_no;
    /**
     * The two card pictures are separate fields, and either may be null independently of the
     * other.
     */
    String id_card_pic_positive;
    String id_card_pic_opposite;
    String createDate;
    String update_date;
    String pass_date;
    String fail_date;
    String fail_reason;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUser_uuid() {
        return user_uuid;
    }

    public void setUser_uuid(String user_uuid) {
        this.user_uuid = user_uuid;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getId_card_no() {
        return id_card_no;
    }

    public void setId_card_no(String id_card_no) {
        this.id_card_no = id_card_no;
    }

    public String getId_card_pic_positive() {
        return id_card_pic_positive;
    }

    public void setId_card_pic_positive(String id_card_pic_positive) {
        this.id_card_pic_positive = id_card_pic_positive;
    }

    public String getId_card_pic_opposite() {
        return id_card_pic_opposite;
    }

    public void setId_card_pic_opposite(String id_card_pic_opposite) {
        this.id_card_pic_opposite = id_card_pic_opposite;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getUpdate_date() {
        return update_date;
    }

    public void setUpdate_date(String update_date) {
        this.update_date = update_date;
    }

    public String getPass_date() {
        return pass_date;
    }

    public void setPass_date(String pass_date) {
        this.pass_date = pass_date;
    }

    public String getFail_date() {
        return fail_date;
    }

    public void setFail_date(String fail_date) {
        this.fail_date = fail_date;
    }

    public String getFail_reason() {
        return fail_reason;
    }

    public void setFail_reason(String fail_reason) {
        this.fail_reason = fail_reason;
    }
}
