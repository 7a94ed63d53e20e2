/*
 * Holds one message template of the doctor: an acskey string and its content text, both read-only
 * through getters.
 */
package com.zenrovio.doctor.model;

import java.io.Serializable;

/**
 * A message template of the doctor.
 */
public class MsgTemplateModel implements Serializable {
    private String acskey;
    private String content;

    public String getAcskey() {
        return acskey;
    }

    public String getContent() {
        return content;
    }
}
