package com.zenrovio.doctor.model;

import java.io.Serializable;

/**
 * Province, city or district entry of the area pickers. selected is picker state only.
 */
public class AreaModel implements Serializable {
    private String areaid;
    private String areaname;
    private boolean selected;

    public String getAreaid() {
        return areaid;
    }

    public void setAreaid(String areaid) {
        this.areaid = areaid;
    }

    public String getAreaname() {
        return areaname;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
