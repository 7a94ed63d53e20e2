/*
 * Collects fourteen string values describing a service state, each behind its own getter and
 * setter. They include servicestatus and status, group name and type, consult flags and counts,
 * vip, rate and rateurl. Every value is kept as text, even those that read like switches or
 * numbers. Callers must compare or parse each one themselves and allow for null when the source
 * left a field out.
 */
package com.zenrovio.doctor.model;

import java.io.Serializable;

public class ServiceStatusModel implements Serializable {

    public String getServicestatus() {
        return servicestatus;
    }

    public void setServicestatus(String servicestatus) {
        this.servicestatus = servicestatus;
    }

    /**
     * servicestatus and status are distinct fields with separate accessors, so setting one leaves
     * the other unchanged.
     */
    private String servicestatus;
    private String status;
    private String groupname;
    private String grouptype;
    private String displaypatientgift;
    private String canconsult; // can doctor do consuletion ;
    private String vip;
    private String groupfinished;
    private String rate;
    /**
     * canstartnewconsult is stored apart from canconsult, and this class never derives one from
     * the other.
     */
    private String canstartnewconsult;
    /**
     * consultcount and totalconsultcount are separate text values, and nothing here bounds one by
     * the other. A caller comparing them must parse both first.
     */
    private String consultcount;
    private String doctorproactivesendmessage ;
    /**
     * rateurl is kept apart from rate, and neither is checked or formatted here.
     */
    private String rateurl;
    private String totalconsultcount;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public String getGrouptype() {
        return grouptype;
    }

    public void setGrouptype(String grouptype) {
        this.grouptype = grouptype;
    }

    public String getDisplaypatientgift() {
        return displaypatientgift;
    }

    public void setDisplaypatientgift(String displaypatientgift) {
        this.displaypatientgift = displaypatientgift;
    }




    public String getCanconsult() {
        return canconsult;
    }

    public void setCanconsult(String canconsult) {
        this.canconsult = canconsult;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getGroupfinished() {
        return groupfinished;
    }

    public void setGroupfinished(String groupfinished) {
        this.groupfinished = groupfinished;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getCanstartnewconsult() {
        return canstartnewconsult;
    }

    public void setCanstartnewconsult(String canstartnewconsult) {
        this.canstartnewconsult = canstartnewconsult;
    }

    public String getConsultcount() {
        return consultcount;
    }

    public void setConsultcount(String consultcount) {
        this.consultcount = consultcount;
    }

    public String getRateurl() {
        return rateurl;
    }

    public void setRateurl(String rateurl) {
        this.rateurl = rateurl;
    }

    public String getTotalconsultcount() {
        return totalconsultcount;
    }

    public void setTotalconsultcount(String totalconsultcount) {
        this.totalconsultcount = totalconsultcount;
    }

    public String getDoctorproactivesendmessage() {
        return doctorproactivesendmessage;
    }

    public void setDoctorproactivesendmessage(String doctorproactivesendmessage) {
        this.doctorproactivesendmessage = doctorproactivesendmessage;
    }
}
