/*
 * Holds one position entry: three strings plus the boolean secelet, which starts false. All four
 * fields have package access, so code in this package can change them directly as well as through
 * the setters.
 */
package com.zenrovio.doctor.model;

import java.io.Serializable;

public class JobModel implements Serializable {

    String acskey;
    String name;
    String positionid;
    boolean secelet;

    public boolean isSecelet() {
        return secelet;
    }

    public void setSecelet(boolean secelet) {
        this.secelet = secelet;
    }

    public String getAcskey() {
        return acskey;
    }

    public void setAcskey(String acskey) {
        this.acskey = acskey;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPositionid() {
        return positionid;
    }

    public void setPositionid(String positionid) {
        this.positionid = positionid;
    }
}
