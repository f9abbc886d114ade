/*
 * Holds the full detail of one used machine, all as text: up to five pictures, brand, kind,
 * variety, price, create and record dates, emission standard, location from province down to area,
 * description, and the publishing user's name, head picture and uuid. It has getters only; the
 * package-private fields are filled by deserialization or by code in the same package.
 */
package com.obbemex.tusf.twohandcar.bean;

import java.io.Serializable;

/**
 * 二手车详情
 */
public class SecondHandDetail implements Serializable {
    /**
     * The pictures sit in five fixed fields rather than in a list, so a caller collects them one
     * by one through getPic1 to getPic5.
     */
    String pic1;
    String pic2;
    String pic3;
    String pic4;
    String pic5;
    String brand_name;
    String kind;
    String machine_variety_name;
    String price;
    String create_date;
    String record_date;
    String emission_standard_name;
    String province_name;
    String city_name;
    String area_name;
    String descript;
    /**
     * The publisher's name and head picture are shown, while user_uuid identifies that user.
     */
    String user_name;
    String user_head_pic;
    String user_uuid;

    public String getPic1() {
        return pic1;
    }

    public String getPic2() {
        return pic2;
    }

    public String getPic3() {
        return pic3;
    }

    public String getPic4() {
        return pic4;
    }

    public String getPic5() {
        return pic5;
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

    public String getPrice() {
        return price;
    }

    public String getCreate_date() {
        return create_date;
    }

    public String getRecord_date() {
        return record_date;
    }

    public String getEmission_standard_name() {
        return emission_standard_name;
    }

    public String getProvince_name() {
        return province_name;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getArea_name() {
        return area_name;
    }

    public String getDescript() {
        return descript;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_head_pic() {
        return user_head_pic;
    }

    public String getUser_uuid() {
        return user_uuid;
    }
}
