/*
 * Serializable bean of nine strings: ids for the blood record, patient and hba1c entry, empty and
 * noempty max and min values, a default rate URL and an hba1c value. Each field has a plain getter
 * and setter with no validation.
 */
package com.zenrovio.doctor.model;

import java.io.Serializable;

/**
 * 血糖、指标数据model
 */

public class BloodIndicatorsModel implements Serializable{
    /**
     * This fixed id lets previously serialized instances still load after compatible changes.
     * Changing it makes those instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    private String bloodid;
    private String patientid;
    /**
     * Limits are strings and the setters do no checks, so nothing keeps min at or below max. For
     * example, emptymin 7.0 with emptymax 4.4 is accepted, so callers must parse both values
     * before comparing them.
     */
    private String emptymax;
    private String emptymin;
    private String noemptymax;
    private String noemptymin;
    private String defaultbloodrateurl;
    private String hba1cid;
    private String hba1c;

    public String getBloodid() {
        return bloodid;
    }

    public void setBloodid(String bloodid) {
        this.bloodid = bloodid;
    }

    public String getPatientid() {
        return patientid;
    }

    public void setPatientid(String patientid) {
        this.patientid = patientid;
    }

    public String getEmptymax() {
        return emptymax;
    }

    public void setEmptymax(String emptymax) {
        this.emptymax = emptymax;
    }

    public String getEmptymin() {
        return emptymin;
    }

    public void setEmptymin(String emptymin) {
        this.emptymin = emptymin;
    }

    public String getNoemptymax() {
        return noemptymax;
    }

    public void setNoemptymax(String noemptymax) {
        this.noemptymax = noemptymax;
    }

    public String getNoemptymin() {
        return noemptymin;
    }

    public void setNoemptymin(String noemptymin) {
        this.noemptymin = noemptymin;
    }

    public String getDefaultbloodrateurl() {
        return defaultbloodrateurl;
    }

    public void setDefaultbloodrateurl(String defaultbloodrateurl) {
        this.defaultbloodrateurl = defaultbloodrateurl;
    }

    public String getHba1cid() {
        return hba1cid;
    }

    public void setHba1cid(String hba1cid) {
        this.hba1cid = hba1cid;
    }

    public String getHba1c() {
        return hba1c;
    }

    public void setHba1c(String hba1c) {
        this.hba1c = hba1c;
    }
}
