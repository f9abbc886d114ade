/*
 * Holds only the service telephone number as text, filled without a setter.
 */
package com.obbemex.tusf.mine.bean;

import java.io.Serializable;

/**
 * 客服电话（contact_us 的 contactUs）
 */
public class ServicePhoneBean implements Serializable {
    String tel;

    public String getTel() {
        return tel;
    }
}
