/*
 * Holds a version-upgrade notice as four read-only strings. The class has no setters or
 * constructor arguments, so the fields are filled from outside it.
 */
package com.obbemex.tusf.login;

/**
 * 版本升级信息：isTips "0" 不提示，isForce "0" 可取消
 */
public class Version {
    private String isTips;
    private String isForce;
    private String versionContent;
    private String url;

    public String getIsTips() {
        return isTips;
    }

    public String getIsForce() {
        return isForce;
    }

    public String getVersionContent() {
        return versionContent;
    }

    public String getUrl() {
        return url;
    }
}
