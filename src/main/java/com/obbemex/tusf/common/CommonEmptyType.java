/*
 * Names the empty-content kinds that CommonEmptyView.setType maps to messages.
 */
package com.obbemex.tusf.common;

public enum CommonEmptyType {
    //空类型
    cars, groups, notice, need, rescourse, comment, recommend, road
}
