/*
 * Describes one patient group as a Sugar ORM table row and a Gson data object, kept unique in
 * storage by acskey. Its id, name, patient count, remark, vip and type values are stored and
 * exposed as strings. The indicator list, member patient list, new-blood flag and selection state
 * are @Ignore and exist only on the object, so they come back empty or false after loading from
 * the database.
 */
package com.zenrovio.doctor.model;

import com.google.gson.annotations.Expose;
import com.orm.SugarRecord;
import com.orm.dsl.Ignore;
import com.orm.dsl.Unique;

import java.io.Serializable;
import java.util.ArrayList;

public class GroupModel extends SugarRecord implements Serializable {
    @Unique
    @Expose String acskey;
    @Expose String groupid;
    @Expose String name;
    /**
     * Held as text, not as a number, and not computed from list_patient, so it can differ from
     * that list's size.
     */
    @Expose String patientnum;
    @Expose String remark;
    @Expose String vip;
    @Ignore String newbloodflg;
    @Expose String grouptype;

    @Ignore ArrayList<TargetModel>  indicatorList;
    @Ignore ArrayList<PatientModel> list_patient;
    @Ignore boolean selected = false;

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getNewbloodflg() {
        return newbloodflg;
    }

    public void setNewbloodflg(String newbloodflg) {
        this.newbloodflg = newbloodflg;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public ArrayList<TargetModel> getIndicatorList() {
        return indicatorList;
    }

    public void setIndicatorList(ArrayList<TargetModel> indicatorList) {
        this.indicatorList = indicatorList;
    }

    public String getGrouptype() {
        return grouptype;
    }

    public void setGrouptype(String grouptype) {
        this.grouptype = grouptype;
    }

    /**
     * Returns the stored list itself, so caller changes affect this group; null until set and
     * after every reload from the database.
     */
    public ArrayList<PatientModel> getList_patient() {
        return list_patient;
    }

    public void setList_patient(ArrayList<PatientModel> list_patient) {
        this.list_patient = list_patient;
    }

    public String getAcskey() {
        return acskey;
    }

    public void setAcskey(String acskey) {
        this.acskey = acskey;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPatientnum() {
        return patientnum;
    }

    public void setPatientnum(String patientnum) {
        this.patientnum = patientnum;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
