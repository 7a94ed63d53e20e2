/*
 * Holds eight count values, each kept as a String rather than a number, with a getter and setter
 * per field. No arithmetic or parsing happens here. A caller wanting a numeric total must convert
 * each value and handle null or non-numeric text itself.
 */
package com.zenrovio.doctor.model;

import java.io.Serializable;

public class ReceiptstatusModel implements Serializable {

    /**
     * These fields are package-private, so any class in com.zenrovio.doctor.model can read or
     * write them directly, bypassing the accessors.
     */
    String anemiacount;
    String dmecount;
    String eyescount;
    String hospitaldmecount;
    String hospitalwavecount;
    String wangwangcount;
    String wavecount;
    /**
     * redcrosscount is declared last, though its accessors come first. Declaration order does not
     * matter for instance fields.
     */
    String redcrosscount;

    public String getRedcrosscount() {
        return redcrosscount;
    }

    public void setRedcrosscount(String redcrosscount) {
        this.redcrosscount = redcrosscount;
    }

    public String getDmecount() {
        return dmecount;
    }

    public void setDmecount(String dmecount) {
        this.dmecount = dmecount;
    }

    public String getWavecount() {
        return wavecount;
    }

    public void setWavecount(String wavecount) {
        this.wavecount = wavecount;
    }

    public String getHospitaldmecount() {
        return hospitaldmecount;
    }

    public void setHospitaldmecount(String hospitaldmecount) {
        this.hospitaldmecount = hospitaldmecount;
    }

    public String getHospitalwavecount() {
        return hospitalwavecount;
    }

    public void setHospitalwavecount(String hospitalwavecount) {
        this.hospitalwavecount = hospitalwavecount;
    }

    public String getEyescount() {
        return eyescount;
    }

    public void setEyescount(String eyescount) {
        this.eyescount = eyescount;
    }

    public String getWangwangcount() {
        return wangwangcount;
    }

    public void setWangwangcount(String wangwangcount) {
        this.wangwangcount = wangwangcount;
    }

    public String getAnemiacount() {
        return anemiacount;
    }

    public void setAnemiacount(String anemiacount) {
        this.anemiacount = anemiacount;
    }
}
