/*
 * Passes the user's uuid to JPushUtils as the push alias.
 */
package com.obbemex.tusf.utils;

import com.obbemex.tusf.bean.User;

public class DebugUtils {

    public static void setMsgSetAlias(User user) {
        JPushUtils.setMsgSetAlias(user.getUser_uuid());
    }
}
