/*
 * Carries a set of counters, all stored as Strings, that are filled from outside and read back
 * unchanged. Ten fields are package-private and have getters and setters. The five public fields
 * have no accessors and are read and written directly as fields. Because the numbers arrive as
 * text, callers must parse them and decide what a null or non-numeric value means.
 */
package com.zenrovio.doctor.model;

import java.io.Serializable;

public class TodoInfoModel implements Serializable {

    String allsysmsgcount;
    String friendrequestcount;
    String patientapplycount;
    /**
     * Public and without accessors, so other code reaches it by field name; renaming it breaks
     * those direct uses.
     */
    public String point;
    String readsysmsgcount;
    String redpatientcount;
    String unadvisecount;
    /**
     * Like point, this field has no getter or setter; the same holds for unreadreply, unreadreward
     * and videocount.
     */
    public String unreadlatestreply;
    String unreadmsgcount;
    public String unreadreply;
    public String unreadreward;
    String unreadsysmsgcount;
    String unredincomecount;
    String unsignedcount;
    public String videocount;


    public String getFriendrequestcount() {
        return friendrequestcount;
    }

    public void setFriendrequestcount(String friendrequestcount) {
        this.friendrequestcount = friendrequestcount;
    }

    public String getUnredincomecount() {
        return unredincomecount;
    }

    public void setUnredincomecount(String unredincomecount) {
        this.unredincomecount = unredincomecount;
    }

    public String getUnadvisecount() {
        return unadvisecount;
    }

    public void setUnadvisecount(String unadvisecount) {
        this.unadvisecount = unadvisecount;
    }

    public String getPatientapplycount() {
        return patientapplycount;
    }

    public void setPatientapplycount(String patientapplycount) {
        this.patientapplycount = patientapplycount;
    }

    public String getUnreadmsgcount() {
        return unreadmsgcount;
    }

    public void setUnreadmsgcount(String unreadmsgcount) {
        this.unreadmsgcount = unreadmsgcount;
    }

    /**
     * Nothing here derives one count from another, so the all, read and unread system message
     * counts are each kept exactly as received, even when they disagree.
     */
    public String getAllsysmsgcount() {
        return allsysmsgcount;
    }

    public void setAllsysmsgcount(String allsysmsgcount) {
        this.allsysmsgcount = allsysmsgcount;
    }

    public String getReadsysmsgcount() {
        return readsysmsgcount;
    }

    public void setReadsysmsgcount(String readsysmsgcount) {
        this.readsysmsgcount = readsysmsgcount;
    }

    public String getRedpatientcount() {
        return redpatientcount;
    }

    public void setRedpatientcount(String redpatientcount) {
        this.redpatientcount = redpatientcount;
    }

    public String getUnreadsysmsgcount() {
        return unreadsysmsgcount;
    }

    public void setUnreadsysmsgcount(String unreadsysmsgcount) {
        this.unreadsysmsgcount = unreadsysmsgcount;
    }

    public String getUnsignedcount() {
        return unsignedcount;
    }

    public void setUnsignedcount(String unsignedcount) {
        this.unsignedcount = unsignedcount;
    }
}
