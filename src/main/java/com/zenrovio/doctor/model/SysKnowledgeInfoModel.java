package com.zenrovio.doctor.model;

import java.io.Serializable;

/**
 * Collection state of a system article for the doctor.
 */
public class SysKnowledgeInfoModel implements Serializable {
    private String marked;

    public String getMarked() {
        return marked;
    }
}
