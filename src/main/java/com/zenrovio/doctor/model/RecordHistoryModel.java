package com.zenrovio.doctor.model;

import java.io.Serializable;

/**
 * One entry of a patient's record history. recordtype "1" to "10" picks blood sugar, drug, HbA1c, BMI, blood pressure, lipids or exercise.
 */
public class RecordHistoryModel implements Serializable {
    private String recordid;
    private String recordtype;
    private String period;
    private String value;
    private String count;
    private String adddate;
    private String remark1;
    private String remark2;

    public String getRecordid() {
        return recordid;
    }

    public String getRecordtype() {
        return recordtype;
    }

    public String getPeriod() {
        return period;
    }

    public String getValue() {
        return value;
    }

    public String getCount() {
        return count;
    }

    public String getAdddate() {
        return adddate;
    }

    public String getRemark1() {
        return remark1;
    }

    public String getRemark2() {
        return remark2;
    }
}
