/*
 * Serializable bean of five string fields read and written through plain getters and setters.
 * There is no validation and there are no defaults, so each field stays null until it is set.
 */
package com.zenrovio.doctor.model;

import java.io.Serializable;

/**
 * 在线咨询设置model
 */

public class AdviseSettingModel implements Serializable {

    private String adviseintroduction;
    private String advisetime;
    private String advisestatus;
    /**
     * Count and price are kept as strings, so any numeric use needs the caller to parse them and
     * to handle null or non-numeric text.
     */
    private String advisecount;
    private String price;

    public String getAdviseintroduction() {
        return adviseintroduction;
    }

    public void setAdviseintroduction(String adviseintroduction) {
        this.adviseintroduction = adviseintroduction;
    }

    public String getAdvisetime() {
        return advisetime;
    }

    public void setAdvisetime(String advisetime) {
        this.advisetime = advisetime;
    }

    public void setAdvisestatus(String advisestatus) {
        this.advisestatus = advisestatus;
    }

    public void setAdvisecount(String advisecount) {
        this.advisecount = advisecount;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAdvisestatus() {
        return advisestatus;
    }

    public String getAdvisecount() {
        return advisecount;
    }

    public String getPrice() {
        return price;
    }
}
