/*
 * Holds one report as six private Strings with a getter and setter for each: acskey, adddate, a
 * bpiname and bpicurl pair, a patientid and a reportid. Values pass through unchanged.
 */
package com.zenrovio.doctor.model;

import java.io.Serializable;

public class ReportModel implements Serializable {

    private String acskey;
    private String adddate;
    private String bpicurl;
    private String bpiname;
    /**
     * patientid and reportid are plain text. Nothing here checks that they are present, so a field
     * never set reads as null.
     */
    private String patientid;
    private String reportid;

    public String getAcskey() {
        return acskey;
    }

    public void setAcskey(String acskey) {
        this.acskey = acskey;
    }

    public String getAdddate() {
        return adddate;
    }

    public void setAdddate(String adddate) {
        this.adddate = adddate;
    }

    public String getBpiname() {
        return bpiname;
    }

    public void setBpiname(String bpiname) {
        this.bpiname = bpiname;
    }

    public String getBpicurl() {
        return bpicurl;
    }

    public void setBpicurl(String bpicurl) {
        this.bpicurl = bpicurl;
    }

    public String getPatientid() {
        return patientid;
    }

    public void setPatientid(String patientid) {
        this.patientid = patientid;
    }

    public String getReportid() {
        return reportid;
    }

    public void setReportid(String reportid) {
        this.reportid = reportid;
    }
}
