/*
 * Holds one doctor's income figures, a status string and a list of OtherIncomeModel entries.
 * Amounts stay as strings, so nothing here sums the list or checks it against otherincome.
 */
package com.zenrovio.doctor.model;

import java.io.Serializable;
import java.util.ArrayList;

public class IncomeByMonthModel implements Serializable{

    /**
     * Typed as ArrayList rather than List, so the setter accepts only ArrayList instances, which
     * are themselves Serializable.
     */
    private ArrayList<OtherIncomeModel> otherincomelist;
    private String doctorid;
    private String income;
    private String otherincome;
    private String status;

    public ArrayList<OtherIncomeModel> getOtherincomelist() {
        return otherincomelist;
    }

    public void setOtherincomelist(ArrayList<OtherIncomeModel> otherincomelist) {
        this.otherincomelist = otherincomelist;
    }

    public String getDoctorid() {
        return doctorid;
    }

    public void setDoctorid(String doctorid) {
        this.doctorid = doctorid;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getOtherincome() {
        return otherincome;
    }

    public void setOtherincome(String otherincome) {
        this.otherincome = otherincome;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
