/*
 * Carries one user's profile as plain strings with getter and setter pairs and no logic. It
 * implements Serializable so instances can go through Java serialization.
 */
package com.obbemex.tusf.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class structure. Adding,
 * removing or retyping a field changes it, and previously serialized instances then fail to read
 * back.
 */
public class User implements Serializable {
    /**
     * The fields are package-private, so classes in this package can read and write them directly
     * without the setters.
     */
    String user_uuid;
    String user_name;
    String user_mobile;
    String user_head_pic;
    String user_sex;
    String user_birthday;
    String user_introduction;
    /**
     * Each auth state, the banned flag and the creation date are kept as unparsed strings; nothing
     * here checks their values, so any meaning must come from comparing the text.
     */
    String user_driver_auth_state;
    String user_machine_hand_auth_state;
    String user_createDate;
    String user_machine_auth_state;
    String user_is_banned;
    String user_enterprise_auth_state;
    String user_real_name_auth_state;
    String user_rongyuntoken;

    /**
     * Returns whatever was last stored; the value is null until it is set or deserialized with a
     * value.
     */
    public String getUser_rongyuntoken() {
        return user_rongyuntoken;
    }

    /**
     * Setters accept any value, including null and empty strings, with no validation or trimming.
     */
    public void setUser_rongyuntoken(String user_rongyuntoken) {
        this.user_rongyuntoken = user_rongyuntoken;
    }

    public String getUser_real_name_auth_state() {
        return user_real_name_auth_state;
    }

    public void setUser_real_name_auth_state(String user_real_name_auth_state) {
        this.user_real_name_auth_state = user_real_name_auth_state;
    }

    public String getUser_enterprise_auth_state() {
        return user_enterprise_auth_state;
    }

    public void setUser_enterprise_auth_state(String user_enterprise_auth_state) {
        this.user_enterprise_auth_state = user_enterprise_auth_state;
    }

    public String getUser_is_banned() {
        return user_is_banned;
    }

    public void setUser_is_banned(String user_is_banned) {
        this.user_is_banned = user_is_banned;
    }

    public String getUser_machine_auth_state() {
        return user_machine_auth_state;
    }

    public void setUser_machine_auth_state(String user_machine_auth_state) {
        this.user_machine_auth_state = user_machine_auth_state;
    }

    public String getUser_createDate() {
        return user_createDate;
    }

    public void setUser_createDate(String user_createDate) {
        this.user_createDate = user_createDate;
    }

    public String getUser_machine_hand_auth_state() {
        return user_machine_hand_auth_state;
    }

    public void setUser_machine_hand_auth_state(String user_machine_hand_auth_state) {
        this.user_machine_hand_auth_state = user_machine_hand_auth_state;
    }

    public String getUser_driver_auth_state() {
        return user_driver_auth_state;
    }

    public void setUser_driver_auth_state(String user_driver_auth_state) {
        this.user_driver_auth_state = user_driver_auth_state;
    }

    public String getUser_mobile() {
        return user_mobile;
    }

    public void setUser_mobile(String user_mobile) {
        this.user_mobile = user_mobile;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    /**
     * No equals or hashCode is defined, so two User objects with the same user_uuid still count as
     * different objects in sets and maps.
     */
    public String getUser_uuid() {
        return user_uuid;
    }

    public void setUser_uuid(String user_uuid) {
        this.user_uuid = user_uuid;
    }

    public String getUser_head_pic() {
        return user_head_pic;
    }

    public void setUser_head_pic(String user_head_pic) {
        this.user_head_pic = user_head_pic;
    }

    public String getUser_sex() {
        return user_sex;
    }

    public void setUser_sex(String user_sex) {
        this.user_sex = user_sex;
    }

    public String getUser_birthday() {
        return user_birthday;
    }

    public void setUser_birthday(String user_birthday) {
        this.user_birthday = user_birthday;
    }

    public String getUser_introduction() {
        return user_introduction;
    }

    public void setUser_introduction(String user_introduction) {
        this.user_introduction = user_introduction;
    }
}
