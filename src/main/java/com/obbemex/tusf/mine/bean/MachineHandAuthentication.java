/*
 * Serializable data holder for one operator verification record with a single picture field. It
 * otherwise carries the same ids, state, dates and failure reason as the other verification
 * records. Values are Strings kept as set, with no logic.
 */
package com.obbemex.tusf.mine.bean;

import java.io.Serializable;

/**
 * 机手认证
 */
public class MachineHandAuthentication implements Serializable {
    /**
     * Java's default serialVersionUID applies, so changing the fields breaks reading copies
     * serialized before the change.
     */
    String uuid;
    String user_uuid;
    String state;
    /**
     * The only picture field in this record; it is stored as given, with no check on its content.
     */
    String operation_pic;
    String createDate;
    String update_date;
    String pass_date;
    String fail_date;
    /**
     * fail_reason and fail_date are independent of state here; nothing links them.
     */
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

    public String getOperation_pic() {
        return operation_pic;
    }

    public void setOperation_pic(String operation_pic) {
        this.operation_pic = operation_pic;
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
