/*
 * Holds version details and turns the dotted string av into one comparable int through getAvCode.
 */
package com.telrinor.app.charge.bean;

import app.util.LogUtil;
import app.util.StringUtils;

public class VersionBean {

    private String appId;
    private String av;
    private String downloadUrl;
    private String description;
    private boolean isForce;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAv() {
        return av;
    }

    public void setAv(String av) {
        this.av = av;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isForce() {
        return isForce;
    }

    public void setForce(boolean force) {
        isForce = force;
    }

    @Override
    public String toString() {
        return "VersionBean{" +
                "appId='" + appId + '\'' +
                ", av='" + av + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", description='" + description + '\'' +
                ", isForce=" + isForce +
                '}';
    }

    /**
     * major * 10000 + minor * 100 + patch, missing parts 0. For example, "1.2.3" gives 10203,
     * "1.10" gives 11000 and "2.0" gives 20000. Returns 0 without parsing when
     * StringUtils.isEmpty(av) is true.
     */
    public int getAvCode() {
        if (!StringUtils.isEmpty(getAv())) {
            try {
                String[] parts = (getAv() + ".0.0").split("\\.");
                return Integer.parseInt(parts[0]) * 10000 + Integer.parseInt(parts[1]) * 100 + Integer.parseInt(parts[2]);
            } catch (Exception e) {
                LogUtil.error("VersionBean", e.toString());
                return 0;
            }
        } else {
            return 0;
        }
    }
}
