/*
 * Carries a doctortype, several link fields and two background colours, each with a getter and a
 * setter. Four fields are public: wx_qrurl, wx_qrurl2, wx_qrurl3 and prediabetesshareUrl. Code can
 * read or overwrite those directly without the accessors, and both routes hit the same storage.
 * Nothing is validated or derived, so each getter returns exactly what was last stored, or null if
 * the field was never set.
 */
package com.zenrovio.doctor.model;

import java.io.Serializable;

public class QRModel implements Serializable{
    private String doctortype;
    private String qrurl;
    private String defaultshareUrl;
    /**
     * Unlike its private neighbours, this field is public. Assigning it directly bypasses
     * setWx_qrurl, yet getWx_qrurl still returns the assigned value.
     */
    public String wx_qrurl;
    public String wx_qrurl2;
    public String wx_qrurl3;
    private String bgcolor;
    private String bgcolor2;
    private String qrurl2;
    private String msdshareUrl;
    /**
     * Also public, so getPrediabetesshareUrl and direct field access read the same value.
     */
    public String prediabetesshareUrl;

    public String getDoctortype() {
        return doctortype;
    }

    public void setDoctortype(String doctortype) {
        this.doctortype = doctortype;
    }

    public String getQrurl() {
        return qrurl;
    }

    public void setQrurl(String qrurl) {
        this.qrurl = qrurl;
    }

    public String getDefaultshareUrl() {
        return defaultshareUrl;
    }

    public void setDefaultshareUrl(String defaultshareUrl) {
        this.defaultshareUrl = defaultshareUrl;
    }

    public String getWx_qrurl() {
        return wx_qrurl;
    }

    public void setWx_qrurl(String wx_qrurl) {
        this.wx_qrurl = wx_qrurl;
    }

    public String getBgcolor() {
        return bgcolor;
    }

    public void setBgcolor(String bgcolor) {
        this.bgcolor = bgcolor;
    }

    public String getQrurl2() {
        return qrurl2;
    }

    public void setQrurl2(String qrurl2) {
        this.qrurl2 = qrurl2;
    }

    public String getMsdshareUrl() {
        return msdshareUrl;
    }

    public void setMsdshareUrl(String msdshareUrl) {
        this.msdshareUrl = msdshareUrl;
    }

    public String getWx_qrurl2() {
        return wx_qrurl2;
    }

    public void setWx_qrurl2(String wx_qrurl2) {
        this.wx_qrurl2 = wx_qrurl2;
    }

    public String getBgcolor2() {
        return bgcolor2;
    }

    public void setBgcolor2(String bgcolor2) {
        this.bgcolor2 = bgcolor2;
    }

    public String getWx_qrurl3() {
        return wx_qrurl3;
    }

    public void setWx_qrurl3(String wx_qrurl3) {
        this.wx_qrurl3 = wx_qrurl3;
    }

    public String getPrediabetesshareUrl() {
        return prediabetesshareUrl;
    }

    public void setPrediabetesshareUrl(String prediabetesshareUrl) {
        this.prediabetesshareUrl = prediabetesshareUrl;
    }
}
