/*
 * Holds sign-in figures as a plain Serializable bean: a total day count, a consecutive day count,
 * a today flag and three point values, all kept as strings.
 */
package com.zenrovio.doctor.model;

import java.io.Serializable;

/**
 * Nothing here parses or checks the values, so a caller that needs numbers must convert them
 * itself and handle null or non-numeric text. Every field stays null until its setter runs.
 */
public class SingInfoModel implements Serializable {
    private String totalSignDays;
    private String consistentSginDays;
    private String canSignToday;
    private String points;
    private String extrapoints1;
    private String extrapoints2;

    public String getTotalSignDays() {
        return totalSignDays;
    }

    public void setTotalSignDays(String totalSignDays) {
        this.totalSignDays = totalSignDays;
    }

    public String getConsistentSginDays() {
        return consistentSginDays;
    }

    public void setConsistentSginDays(String consistentSginDays) {
        this.consistentSginDays = consistentSginDays;
    }

    /**
     * Returned exactly as stored, with no boolean conversion, so the caller decides which string
     * counts as yes.
     */
    public String getCanSignToday() {
        return canSignToday;
    }

    public void setCanSignToday(String canSignToday) {
        this.canSignToday = canSignToday;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getExtrapoints1() {
        return extrapoints1;
    }

    public void setExtrapoints1(String extrapoints1) {
        this.extrapoints1 = extrapoints1;
    }

    public String getExtrapoints2() {
        return extrapoints2;
    }

    public void setExtrapoints2(String extrapoints2) {
        this.extrapoints2 = extrapoints2;
    }

}
