/*
 * Holds three strings: a real name, a status and a modification time, each with a getter and
 * setter. The time stays unparsed text.
 */
package com.zenrovio.doctor.model;

/**
 * Unlike the neighbouring models, this class does not implement Serializable. Java object
 * serialization of it throws NotSerializableException.
 */
public class RecommendModel {
    private String userrealname;
    private String userstatus;
    private String modificationtime;

    public String getUserrealname() {
        return userrealname;
    }

    public void setUserrealname(String userrealname) {
        this.userrealname = userrealname;
    }

    public String getUserstatus() {
        return userstatus;
    }

    public void setUserstatus(String userstatus) {
        this.userstatus = userstatus;
    }

    public String getModificationtime() {
        return modificationtime;
    }

    public void setModificationtime(String modificationtime) {
        this.modificationtime = modificationtime;
    }
}
