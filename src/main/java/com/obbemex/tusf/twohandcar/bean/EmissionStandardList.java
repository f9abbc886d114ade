/*
 * Pairs an emission standard's uuid with its display name, both read-only strings.
 */
package com.obbemex.tusf.twohandcar.bean;

import java.io.Serializable;

/**
 * 排放标准
 */
public class EmissionStandardList implements Serializable {
    String uuid;
    String name;

    public String getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }
}
