/*
 * Describes the result of a version check: whether to upgrade, whether the upgrade is forced,
 * where to fetch it, its version and its description, all as private Strings. The 0 and 1 flag
 * values noted on the fields are not enforced here, so callers compare strings and choose how to
 * treat null or other values.
 */
package com.zenrovio.doctor.model;

import java.io.Serializable;

public class UpdateVersionModel implements Serializable {

    private String isupdate; //是否需要升级,0不升级,1需要升级
    private String qzupdate; //是否强制更新,0不强制,1需要强制
    private String updateurl; //更新链接
    /**
     * Kept as text, so it must be parsed before it is compared with an installed version; compared
     * as strings, "10" sorts before "9".
     */
    private String versioncode; //最新版本
    private String versionname; //升级的版本名
    private String descr;//更新描述

    public String getIsupdate() {
        return isupdate;
    }

    public void setIsupdate(String isupdate) {
        this.isupdate = isupdate;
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

    public String getVersionname() {
        return versionname;
    }

    public void setVersionname(String versionname) {
        this.versionname = versionname;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr){
        this.descr = descr;
    }
}
