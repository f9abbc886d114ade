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

    public void setIsTips(String isTips) {
        this.isTips = isTips;
    }

    public String getIsForce() {
        return isForce;
    }

    public void setIsForce(String isForce) {
        this.isForce = isForce;
    }

    public String getVersionContent() {
        return versionContent;
    }

    public void setVersionContent(String versionContent) {
        this.versionContent = versionContent;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
