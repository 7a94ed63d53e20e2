/*
 * Holds a price tied to an acskey and a doctorid, with all three kept as strings behind plain
 * getters and setters.
 */
package com.zenrovio.doctor.model;

import java.io.Serializable;

public class PriceModel implements Serializable {

    String acskey;
    String doctorid;
    /**
     * price is text, so callers parse it before doing arithmetic; it is null until set.
     */
    String price;

    public String getAcskey() {
        return acskey;
    }

    public void setAcskey(String acskey) {
        this.acskey = acskey;
    }

    public String getDoctorid() {
        return doctorid;
    }

    public void setDoctorid(String doctorid) {
        this.doctorid = doctorid;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
