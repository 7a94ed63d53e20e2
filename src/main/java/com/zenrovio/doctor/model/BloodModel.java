package com.zenrovio.doctor.model;

import java.io.Serializable;

/**
 * One reading of a BloodDayModel day: the period type and its value.
 */
public class BloodModel implements Serializable {
    private String type;
    private String value;

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
