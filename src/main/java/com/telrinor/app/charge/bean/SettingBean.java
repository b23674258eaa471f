/*
 * Pairs an ok code with a HahaConfigBean. toString nests the setting's own toString and prints
 * null when no setting was set.
 */
package com.telrinor.app.charge.bean;

public class SettingBean {

    private int ok;
    private HahaConfigBean setting;

    public int getOk() {
        return ok;
    }

    public void setOk(int ok) {
        this.ok = ok;
    }

    public HahaConfigBean getSetting() {
        return setting;
    }

    public void setSetting(HahaConfigBean setting) {
        this.setting = setting;
    }

    @Override
    public String toString() {
        return "SettingBean{" +
                "ok=" + ok +
                ", setting=" + setting +
                '}';
    }
}
