package com.zenrovio.doctor.model;

import java.io.Serializable;

/**
 * An indicator a group can be built on. selected is picker state only.
 */
public class TargetModel implements Serializable {
    private String acskey;
    private String indicatorid;
    private String name;
    private String isselect;
    private boolean selected;

    public String getAcskey() {
        return acskey;
    }

    public String getIndicatorid() {
        return indicatorid;
    }

    public String getName() {
        return name;
    }

    public String getIsselect() {
        return isselect;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
