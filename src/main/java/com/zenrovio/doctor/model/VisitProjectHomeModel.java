/*
 * Holds one int flag behind a getter and setter; unlike String flags, it defaults to 0.
 */
package com.zenrovio.doctor.model;

import java.io.Serializable;

public class VisitProjectHomeModel implements Serializable {

    int firstvisit;//是否允许新增初诊患者

    public int getFirstvisit() {
        return firstvisit;
    }

    public void setFirstvisit(int firstvisit) {
        this.firstvisit = firstvisit;
    }
}
