/*
 * Stores one record as ten package-private String fields with getters and setters. The fields tie
 * a recordid to a patientid, an indicatorsid, indicatorsvalue and indicatorsdata, plus a date and
 * three remark fields. Values are kept exactly as given, so indicatorsvalue stays text and numeric
 * use needs parsing by the caller. Any field never set reads as null.
 */
package com.zenrovio.doctor.model;

import java.io.Serializable;

public class RecordModel implements Serializable {
    /**
     * Like every field in this class it is package-private, so same-package code can skip the
     * accessors.
     */
    String acskey;
    String adddate;
    String indicatorsdata;
    String indicatorsid;
    String indicatorsvalue;
    String patientid;
    String recordid;
    String remark1;
    String remark2;
    /**
     * remark is separate from remark1 and remark2, and each of the three has its own accessor
     * pair.
     */
    String remark;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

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

    public String getIndicatorsdata() {
        return indicatorsdata;
    }

    public void setIndicatorsdata(String indicatorsdata) {
        this.indicatorsdata = indicatorsdata;
    }

    public String getIndicatorsid() {
        return indicatorsid;
    }

    public void setIndicatorsid(String indicatorsid) {
        this.indicatorsid = indicatorsid;
    }

    public String getIndicatorsvalue() {
        return indicatorsvalue;
    }

    public void setIndicatorsvalue(String indicatorsvalue) {
        this.indicatorsvalue = indicatorsvalue;
    }

    public String getPatientid() {
        return patientid;
    }

    public void setPatientid(String patientid) {
        this.patientid = patientid;
    }

    public String getRecordid() {
        return recordid;
    }

    public void setRecordid(String recordid) {
        this.recordid = recordid;
    }

    public String getRemark1() {
        return remark1;
    }

    public void setRemark1(String remark1) {
        this.remark1 = remark1;
    }

    public String getRemark2() {
        return remark2;
    }

    public void setRemark2(String remark2) {
        this.remark2 = remark2;
    }
}
