/*
 * Holds a version-check reply: a description, a forced-update flag, a download location, a version
 * code and an update-needed flag, all as package-private Strings. It carries the same kind of data
 * as UpdateVersionModel, but it has isNeedUpdate in place of isupdate and has no version name.
 */
package com.zenrovio.doctor.model;

import java.io.Serializable;

public class VersionModel implements Serializable {

    String descr;
    String qzupdate;
    String updateurl;
    String versioncode;
    String isNeedUpdate;

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public String getQzupdate() {
        return qzupdate;
    }

    public void setQzupdate(String qzupdate) {
        this.qzupdate = qzupdate;
    }

    public String getUpdateurl() {
        return updateurl;
    }

    public void setUpdateurl(String updateurl) {
        this.updateurl = updateurl;
    }

    public String getVersioncode() {
        return versioncode;
    }

    public void setVersioncode(String versioncode) {
        this.versioncode = versioncode;
    }

    public String getIsNeedUpdate() {
        return isNeedUpdate;
    }

    public void setIsNeedUpdate(String isNeedUpdate) {
        this.isNeedUpdate = isNeedUpdate;
    }
}
