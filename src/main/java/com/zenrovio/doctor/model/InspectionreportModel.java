/*
 * Holds one inspection report card of a patient: its id, the owner's user id, report name, report
 * time, report url and other description. All six are plain strings with getters and setters and
 * no validation, so the time is not parsed and the url is stored as given. A field that is never
 * set stays null.
 */
package com.zenrovio.doctor.model;

import java.io.Serializable;

/**
 * A patient's inspection report card.
 */
public class InspectionreportModel implements Serializable {
    private String inspectid;
    private String userid;
    private String inspectionreportname;
    /**
     * Kept as text; any date parsing or formatting happens in the code that reads it.
     */
    private String inspectionreporttime;
    private String reporturl;
    private String otherdescription;

    public String getInspectid() {
        return inspectid;
    }

    public void setInspectid(String inspectid) {
        this.inspectid = inspectid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getInspectionreportname() {
        return inspectionreportname;
    }

    public void setInspectionreportname(String inspectionreportname) {
        this.inspectionreportname = inspectionreportname;
    }

    public String getInspectionreporttime() {
        return inspectionreporttime;
    }

    public void setInspectionreporttime(String inspectionreporttime) {
        this.inspectionreporttime = inspectionreporttime;
    }

    public String getReporturl() {
        return reporturl;
    }

    public void setReporturl(String reporturl) {
        this.reporturl = reporturl;
    }

    public String getOtherdescription() {
        return otherdescription;
    }

    public void setOtherdescription(String otherdescription) {
        this.otherdescription = otherdescription;
    }
}
