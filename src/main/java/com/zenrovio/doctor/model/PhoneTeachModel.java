package com.zenrovio.doctor.model;

import java.io.Serializable;

/**
 * A phone or video education item. educationmessage is the text sent to the patient; isCheck is list state only.
 */
public class PhoneTeachModel implements Serializable {
    public String educationmessage;
    public boolean isCheck;
    private String title;
    private String educationtime;
    private String educationurl;
    private String status;
    private String watchcount;

    public String getTitle() {
        return title;
    }

    public String getEducationtime() {
        return educationtime;
    }

    public String getEducationurl() {
        return educationurl;
    }

    public String getStatus() {
        return status;
    }

    public String getWatchcount() {
        return watchcount;
    }
}
