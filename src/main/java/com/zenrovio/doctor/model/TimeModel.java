/*
 * Holds one consultation time slot for a doctor as plain values behind getters and setters that
 * perform no checks. Every field is a String, including the half-day, selection and type flags, so
 * callers compare text such as "1" rather than numbers. An unset field is null.
 */
package com.zenrovio.doctor.model;

import java.io.Serializable;

/**
 * 出诊时间
 */
public class TimeModel implements Serializable {
    String datetype;//1上午、2下午
    String doctorid;
    String isselect;//是否选中
    String timeinfo;//时间段
    String timetype;//时间类型1固定时间

    public String getDatetype() {
        return datetype;
    }

    public void setDatetype(String datetype) {
        this.datetype = datetype;
    }

    public String getDoctorid() {
        return doctorid;
    }

    public void setDoctorid(String doctorid) {
        this.doctorid = doctorid;
    }

    public String getIsselect() {
        return isselect;
    }

    public void setIsselect(String isselect) {
        this.isselect = isselect;
    }

    public String getTimeinfo() {
        return timeinfo;
    }

    public void setTimeinfo(String timeinfo) {
        this.timeinfo = timeinfo;
    }

    public String getTimetype() {
        return timetype;
    }

    public void setTimetype(String timetype) {
        this.timetype = timetype;
    }
}
