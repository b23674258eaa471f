/*
 * Plain data holder for one account that is nested in LoginBean, with a getter and setter per
 * field and no logic beyond these and toString.
 */
package com.telrinor.app.charge.bean;

import java.util.Date;

public class AccountBean {

    private int id;
    private String appId;
    private int outerType;
    private String outerId;
    /**
     * The Date fields stay null until set, and toString then prints null for them.
     */
    private Date createTime;
    private Date latestTime;
    private String token;
    /**
     * The boolean field isNew is read by isNew() and written by setNew, not setIsNew.
     */
    private boolean isNew;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getOuterType() {
        return outerType;
    }

    public void setOuterType(int outerType) {
        this.outerType = outerType;
    }

    public String getOuterId() {
        return outerId;
    }

    public void setOuterId(String outerId) {
        this.outerId = outerId;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getLatestTime() {
        return latestTime;
    }

    public void setLatestTime(Date latestTime) {
        this.latestTime = latestTime;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so a null appId prints as appId='null' and
        // an empty one as appId=''. The token is printed in full.
        return "AccountBean{" +
                "id=" + id +
                ", appId='" + appId + '\'' +
                ", outerType=" + outerType +
                ", outerId='" + outerId + '\'' +
                ", createTime=" + createTime +
                ", latestTime=" + latestTime +
                ", token='" + token + '\'' +
                ", isNew=" + isNew +
                '}';
    }
}
