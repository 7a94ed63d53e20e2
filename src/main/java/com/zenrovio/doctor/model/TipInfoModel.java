/*
 * Wraps a single tip string behind one getter and setter; null until set.
 */
package com.zenrovio.doctor.model;

import java.io.Serializable;

public class TipInfoModel implements Serializable {

    String tipinfo;

    public String getTipinfo() {
        return tipinfo;
    }

    public void setTipinfo(String tipinfo) {
        this.tipinfo = tipinfo;
    }
}
