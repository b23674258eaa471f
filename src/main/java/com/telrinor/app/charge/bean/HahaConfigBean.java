/*
 * Plain holder for a settings block. It has an isAudit int, four on-flags named screan, charge,
 * timing and clean, a limit for each of those four, intervals for timing and clean, and a safe
 * start and end time. It is nested in SettingBean, and every field has a getter and setter with no
 * checks.
 */
package com.telrinor.app.charge.bean;

public class HahaConfigBean {

    /**
     * All fields are primitives, so any value never set reads as 0 or false rather than null.
     */
    private int isAudit;
    private boolean screanOn;
    private boolean chargeOn;
    private boolean timingOn;
    private boolean cleanOn;
    /**
     * The limit and interval setters accept any int, including zero and negatives, and no range or
     * unit is checked here.
     */
    private int screanLimit;
    private int chargeLimit;
    private int timingLimit;
    private int cleanLimit;
    private int timingInterval;
    private int cleanInterval;
    /**
     * Nothing here checks that safeStartTime comes before safeEndTime, and both are stored as
     * given.
     */
    private int safeStartTime;
    private int safeEndTime;

    public int getIsAudit() {
        return isAudit;
    }

    public void setIsAudit(int isAudit) {
        this.isAudit = isAudit;
    }

    /**
     * The accessors keep the field spelling screan, so they are named isScreanOn, setScreanOn,
     * getScreanLimit and setScreanLimit.
     */
    public boolean isScreanOn() {
        return screanOn;
    }

    public void setScreanOn(boolean screanOn) {
        this.screanOn = screanOn;
    }

    public boolean isChargeOn() {
        return chargeOn;
    }

    public void setChargeOn(boolean chargeOn) {
        this.chargeOn = chargeOn;
    }

    public boolean isTimingOn() {
        return timingOn;
    }

    public void setTimingOn(boolean timingOn) {
        this.timingOn = timingOn;
    }

    public boolean isCleanOn() {
        return cleanOn;
    }

    public void setCleanOn(boolean cleanOn) {
        this.cleanOn = cleanOn;
    }

    public int getScreanLimit() {
        return screanLimit;
    }

    public void setScreanLimit(int screanLimit) {
        this.screanLimit = screanLimit;
    }

    public int getChargeLimit() {
        return chargeLimit;
    }

    public void setChargeLimit(int chargeLimit) {
        this.chargeLimit = chargeLimit;
    }

    public int getTimingLimit() {
        return timingLimit;
    }

    public void setTimingLimit(int timingLimit) {
        this.timingLimit = timingLimit;
    }

    public int getCleanLimit() {
        return cleanLimit;
    }

    public void setCleanLimit(int cleanLimit) {
        this.cleanLimit = cleanLimit;
    }

    public int getTimingInterval() {
        return timingInterval;
    }

    public void setTimingInterval(int timingInterval) {
        this.timingInterval = timingInterval;
    }

    public int getCleanInterval() {
        return cleanInterval;
    }

    public void setCleanInterval(int cleanInterval) {
        this.cleanInterval = cleanInterval;
    }

    public int getSafeStartTime() {
        return safeStartTime;
    }

    public void setSafeStartTime(int safeStartTime) {
        this.safeStartTime = safeStartTime;
    }

    public int getSafeEndTime() {
        return safeEndTime;
    }

    public void setSafeEndTime(int safeEndTime) {
        this.safeEndTime = safeEndTime;
    }

    @Override
    public String toString() {
        // toString lists all thirteen fields in declaration order, so one call logs a full
        // settings block.
        return "HahaConfigBean{" +
                "isAudit=" + isAudit +
                ", screanOn=" + screanOn +
                ", chargeOn=" + chargeOn +
                ", timingOn=" + timingOn +
                ", cleanOn=" + cleanOn +
                ", screanLimit=" + screanLimit +
                ", chargeLimit=" + chargeLimit +
                ", timingLimit=" + timingLimit +
                ", cleanLimit=" + cleanLimit +
                ", timingInterval=" + timingInterval +
                ", cleanInterval=" + cleanInterval +
                ", safeStartTime=" + safeStartTime +
                ", safeEndTime=" + safeEndTime +
                '}';
    }
}
