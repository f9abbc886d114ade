/*
 * Serializable data holder for one driver verification record: ids, a state, two picture fields,
 * several dates and a failure reason. It has no logic. Every value, dates and state included, is
 * stored as a String exactly as set, so no format is checked in this class.
 */
package com.obbemex.tusf.mine.bean;

import java.io.Serializable;

/**
 * 司机认证
 */
public class DriverAuthentication implements Serializable {
    /**
     * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing
     * or renaming a field makes earlier serialized copies fail to read back.
     */
    String uuid;
    String user_uuid;
    /**
     * Kept as raw text; this class defines no set of allowed values.
     */
    String state;
    String driver_license_pic;
    String occupational_requirements_pic;
    String createDate;
    String update_date;
    String pass_date;
    /**
     * The pass and fail dates are plain separate fields; nothing here stops both or neither from
     * being set.
     */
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

    public String getDriver_license_pic() {
        return driver_license_pic;
    }

    public void setDriver_license_pic(String driver_license_pic) {
        this.driver_license_pic = driver_license_pic;
    }

    public String getOccupational_requirements_pic() {
        return occupational_requirements_pic;
    }

    public void setOccupational_requirements_pic(String occupational_requirements_pic) {
        this.occupational_requirements_pic = occupational_requirements_pic;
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
