/*
 * Holds an ok code, an isAudit value and a nested VersionBean. isAudit has no getter or setter, so
 * in this class only toString reads it.
 */
package com.telrinor.app.charge.bean;

public class AuditBean {

    private int ok;
    private int isAudit;
    private VersionBean version;

    public int getOk() {
        return ok;
    }

    public void setOk(int ok) {
        this.ok = ok;
    }

    public VersionBean getVersion() {
        return version;
    }

    public void setVersion(VersionBean version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "AuditBean{" +
                "ok=" + ok +
                ", isAudit=" + isAudit +
                ", version=" + version +
                '}';
    }

}
