/*
 * Carries an enterprise certification record: its state, name, address, business licence, and the
 * fail date and fail reason. It is Serializable, so it can be put into an Intent or Bundle; only
 * state has a setter.
 */
package com.obbemex.tusf.mine.bean;

import java.io.Serializable;

/**
 * 企业认证
 */
public class EnterpriseAuthentication implements Serializable {
    String state;
    String name;
    String address;
    String business_license;
    String fail_date;
    String fail_reason;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getBusiness_license() {
        return business_license;
    }

    public String getFail_date() {
        return fail_date;
    }

    public String getFail_reason() {
        return fail_reason;
    }
}
