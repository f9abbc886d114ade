/*
 * Serializable data holder for one machine verification record. It has the same shape as the
 * driver record but with three picture fields and a device type given as both an id and a display
 * name. All fields are Strings stored as set, with no checks or derived values.
 */
package com.obbemex.tusf.mine.bean;

import java.io.Serializable;

/**
 * 机器认证
 */
public class MachineAuthentication implements Serializable {
    /**
     * Without a declared serialVersionUID, the default one changes with the field list, so adding
     * fields such as the device type pair stops older serialized copies from reading back.
     */
    String uuid;
    String user_uuid;
    /**
     * State is raw text; no allowed values are defined in this class.
     */
    String state;
    /**
     * Picture fields hold whatever String is set; no format is enforced here.
     */
    String nameplate_pic;
    String left_front_45_pic;
    String right_back_45_pic;
    String createDate;
    String update_date;
    String pass_date;
    String fail_date;
    String fail_reason;
    /**
     * The device type id and name are set independently and nothing keeps the name in step with
     * the id, so a caller that changes one must change the other.
     */
    String device_type_uuid;
    String device_type_name;

    public String getDevice_type_uuid() {
        return device_type_uuid;
    }

    public void setDevice_type_uuid(String device_type_uuid) {
        this.device_type_uuid = device_type_uuid;
    }

    public String getDevice_type_name() {
        return device_type_name;
    }

    public void setDevice_type_name(String device_type_name) {
        this.device_type_name = device_type_name;
    }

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

    public String getNameplate_pic() {
        return nameplate_pic;
    }

    public void setNameplate_pic(String nameplate_pic) {
        this.nameplate_pic = nameplate_pic;
    }

    public String getLeft_front_45_pic() {
        return left_front_45_pic;
    }

    public void setLeft_front_45_pic(String left_front_45_pic) {
        this.left_front_45_pic = left_front_45_pic;
    }

    public String getRight_back_45_pic() {
        return right_back_45_pic;
    }

    public void setRight_back_45_pic(String right_back_45_pic) {
        this.right_back_45_pic = right_back_45_pic;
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
