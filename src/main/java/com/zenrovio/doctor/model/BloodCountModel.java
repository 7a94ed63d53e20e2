package com.zenrovio.doctor.model;

import java.io.Serializable;

/**
 * Blood sugar statistics: the number of high, normal and low readings.
 */
public class BloodCountModel implements Serializable {
    private String high;
    private String normal;
    private String low;

    public String getHigh() {
        return high;
    }

    public String getNormal() {
        return normal;
    }

    public String getLow() {
        return low;
    }
}
