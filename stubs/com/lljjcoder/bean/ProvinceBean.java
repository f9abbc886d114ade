/*
 * Part of the region-picker replacement (com.lljjcoder, a library no registry serves): one
 * province of the picker's data file (stubs/com/lljjcoder/regions.json), by its administrative code.
 */
package com.lljjcoder.bean;

public class ProvinceBean {
    private final String id;
    private final String name;

    public ProvinceBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
