/*
 * Carries a doctor id, a patient id, several flag strings, two pairs of minimum and maximum
 * bounds, an acskey and a remindid as one Serializable bean. It is not a SugarRecord, so Sugar ORM
 * does not store it.
 */
package com.zenrovio.doctor.model;

import java.io.Serializable;

public class StandardModel implements Serializable {
    String doctorid;
    String patientid;
    String lowbloodflag;
    String emptyflag;
    String noemptyflag;
    /**
     * All four bounds are strings. No setter parses them or checks that a min stays at or below
     * its max, so "9" and "3" can be stored as min and max unchanged.
     */
    String noemptymin;
    String noemptymax;
    String emptymin;
    String emptymax;
    String norecordflag;
    String acskey;
    String remindid;

    public String getAcskey() {
        return acskey;
    }

    public void setAcskey(String acskey) {
        this.acskey = acskey;
    }

    public String getDoctorid() {
        return doctorid;
    }

    public void setDoctorid(String doctorid) {
        this.doctorid = doctorid;
    }

    public String getEmptyflag() {
        return emptyflag;
    }

    public void setEmptyflag(String emptyflag) {
        this.emptyflag = emptyflag;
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

    public String getLowbloodflag() {
        return lowbloodflag;
    }

    public void setLowbloodflag(String lowbloodflag) {
        this.lowbloodflag = lowbloodflag;
    }

    public String getNoemptyflag() {
        return noemptyflag;
    }

    public void setNoemptyflag(String noemptyflag) {
        this.noemptyflag = noemptyflag;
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

    public String getNorecordflag() {
        return norecordflag;
    }

    public void setNorecordflag(String norecordflag) {
        this.norecordflag = norecordflag;
    }

    public String getPatientid() {
        return patientid;
    }

    public void setPatientid(String patientid) {
        this.patientid = patientid;
    }

    public String getRemindid() {
        return remindid;
    }

    public void setRemindid(String remindid) {
        this.remindid = remindid;
    }
}
