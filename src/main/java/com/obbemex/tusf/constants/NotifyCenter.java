/*
 * Static boolean flags that any code in the process can read and write. LoginActivity sets isLogin
 * to true and isLogout to false after a successful login, and a flag keeps its value until some
 * code assigns it again.
 */
package com.obbemex.tusf.constants;

public class NotifyCenter {

    /**
     * Independent of AppConstants.isDev; the host choice in Url.getUrl and LoginActivity.getUrl
     * reads only AppConstants.isDev.
     */
    public static boolean isDev = true;

    public static boolean isLogin = false;

    public static boolean isLogout = false;

    public static boolean isChangeInfo = false;

    public static boolean isHasPushTwoHandCar = false;

    public static boolean ishasaddorcutperson = false;

    public static boolean isquitgroup = false;

    public static boolean isdeletegroup = false;

    public static boolean isAddVideo = false;

    public static boolean isHadVideo = false;

    public static boolean isAddRoad = false;

    public static boolean isAddTemporary = false;

    public static boolean isDeleteDemandbank = false;

    public static boolean isDeleteTwohandcar = false;

    public static boolean isHasNewMsg = false;

    public static boolean isChangeGroupName = false;

    public static boolean isEvaluateFriend = false;
}
