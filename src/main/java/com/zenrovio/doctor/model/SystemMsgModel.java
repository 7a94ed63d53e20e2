package com.zenrovio.doctor.model;

import java.io.Serializable;

/**
 * A system message.
 */
public class SystemMsgModel implements Serializable {
    private String acskey;
    private String title;
    private String descr;
    private String adddate;

    public String getAcskey() {
        return acskey;
    }

    public String getTitle() {
        return title;
    }

    public String getDescr() {
        return descr;
    }

    public String getAdddate() {
        return adddate;
    }
}
