/*
 * Wraps a list of QR2Model entries with two string settings, showtab and tabnumber. ArrayList and
 * QR2Model are both Serializable, so the whole structure serializes together.
 */
package com.zenrovio.doctor.model;

import java.io.Serializable;
import java.util.ArrayList;

public class QrinfoModel implements Serializable {

    public ArrayList<QR2Model> getQrlist() {
        return qrlist;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show up here.
     */
    public void setQrlist(ArrayList<QR2Model> qrlist) {
        this.qrlist = qrlist;
    }

    ArrayList<QR2Model> qrlist ;

    public String getShowtab() {
        return showtab;
    }

    public void setShowtab(String showtab) {
        this.showtab = showtab;
    }

    private String showtab;

    public String getTabnumber() {
        return tabnumber;
    }

    public void setTabnumber(String tabnumber) {
        this.tabnumber = tabnumber;
    }

    private String tabnumber;
}
