/*
 * Carries profile data for another user as String fields with getters and setters: identity,
 * counts, an introduction, age and several auth states. It has no logic. Every count and state,
 * numeric or not, is kept as text, so callers parse or compare it themselves.
 */
package com.obbemex.tusf.message.bean;

import java.io.Serializable;

/**
 * Being Serializable with no declared serialVersionUID, its stream id is computed from the class
 * shape. Adding, removing or retyping a field therefore makes copies serialized before the change
 * fail to deserialize.
 */
public class OtherPerson implements Serializable {

    /**
     * Fields have package access, so code in this package can read or write them without the
     * accessors.
     */
    String user_uuid;
    String user_sex;
    String user_name;

    /**
     * This accessor pair sits above the field it serves, which is declared with the other counts
     * below.
     */
    public String getFeed_back_count() {
        return feed_back_count;
    }

    public void setFeed_back_count(String feed_back_count) {
        this.feed_back_count = feed_back_count;
    }

    /**
     * Like the other counts, this is held as a String; an empty or non-numeric value is passed
     * through unchanged.
     */
    String feed_back_count;
    String user_head_pic;
    String requierment_count;
    String resouce_count;
    String second_hand_car_count;
    String user_introduction;
    /**
     * Age is text too, so no range is enforced here.
     */
    String user_age;
    /**
     * The five auth state fields are plain strings, and this class attaches no meaning to their
     * values.
     */
    String real_name_auth_state;
    String machine_auth_state;
    String driver_auth_state;
    String machine_hand_auth_state;
    String enterprise_auth_state;

    public String getUser_uuid() {
        return user_uuid;
    }

    public void setUser_uuid(String user_uuid) {
        this.user_uuid = user_uuid;
    }

    public String getUser_age() {
        return user_age;
    }

    public void setUser_age(String user_age) {
        this.user_age = user_age;
    }

    public String getUser_sex() {
        return user_sex;
    }

    public void setUser_sex(String user_sex) {
        this.user_sex = user_sex;
    }

    public String getUser_head_pic() {
        return user_head_pic;
    }

    public void setUser_head_pic(String user_head_pic) {
        this.user_head_pic = user_head_pic;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getRequierment_count() {
        return requierment_count;
    }

    public void setRequierment_count(String requierment_count) {
        this.requierment_count = requierment_count;
    }

    public String getResouce_count() {
        return resouce_count;
    }

    public void setResouce_count(String resouce_count) {
        this.resouce_count = resouce_count;
    }

    public String getSecond_hand_car_count() {
        return second_hand_car_count;
    }

    public void setSecond_hand_car_count(String second_hand_car_count) {
        this.second_hand_car_count = second_hand_car_count;
    }

    public String getUser_introduction() {
        return user_introduction;
    }

    public void setUser_introduction(String user_introduction) {
        this.user_introduction = user_introduction;
    }

    public String getReal_name_auth_state() {
        return real_name_auth_state;
    }

    public void setReal_name_auth_state(String real_name_auth_state) {
        this.real_name_auth_state = real_name_auth_state;
    }

    public String getMachine_auth_state() {
        return machine_auth_state;
    }

    public void setMachine_auth_state(String machine_auth_state) {
        this.machine_auth_state = machine_auth_state;
    }

    public String getDriver_auth_state() {
        return driver_auth_state;
    }

    public void setDriver_auth_state(String driver_auth_state) {
        this.driver_auth_state = driver_auth_state;
    }

    public String getMachine_hand_auth_state() {
        return machine_hand_auth_state;
    }

    public void setMachine_hand_auth_state(String machine_hand_auth_state) {
        this.machine_hand_auth_state = machine_hand_auth_state;
    }

    public String getEnterprise_auth_state() {
        return enterprise_auth_state;
    }

    public void setEnterprise_auth_state(String enterprise_auth_state) {
        this.enterprise_auth_state = enterprise_auth_state;
    }
}
