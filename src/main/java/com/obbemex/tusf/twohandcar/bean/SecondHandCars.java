/*
 * Holds one used-machine list entry as text: uuid, first picture, state, price, brand, kind,
 * variety name, record date, and location by city and area. It has getters only, so the fields are
 * set by deserialization or by code in the same package.
 */
package com.obbemex.tusf.twohandcar.bean;

import java.io.Serializable;

/**
 * 二手车列表项
 */
public class SecondHandCars implements Serializable {
    String uuid;
    String pic1;
    String state;
    String price;
    String brand_name;
    String kind;
    String machine_variety_name;
    String record_date;
    String city_name;
    String area_name;

    public String getUuid() {
        return uuid;
    }

    public String getPic1() {
        return pic1;
    }

    public String getState() {
        return state;
    }

    public String getPrice() {
        return price;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public String getKind() {
        return kind;
    }

    public String getMachine_variety_name() {
        return machine_variety_name;
    }

    public String getRecord_date() {
        return record_date;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getArea_name() {
        return area_name;
    }
}
