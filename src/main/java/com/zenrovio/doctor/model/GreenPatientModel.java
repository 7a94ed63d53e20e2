/*
 * Holds one patient record as strings, serving both as a Sugar ORM table row (through SugarRecord)
 * and as a Gson data object whose @Expose fields take part in JSON mapping when Gson is set to
 * honour that annotation. An instance is either created empty or filled from a PatientModel,
 * copying that object's getter values field by field. Fields marked @Ignore, the big-character
 * flag and the drug list, are kept out of the table, so records loaded back from the database have
 * them null. The selection flag, own-patient flag and the two status strings are stored in the
 * table but carry no @Expose. One helper chooses between the nickname and the real name for
 * display.
 */
package com.zenrovio.doctor.model;

import com.google.gson.annotations.Expose;
import com.orm.SugarRecord;
import com.orm.dsl.Ignore;

import java.io.Serializable;
import java.util.ArrayList;

public class GreenPatientModel extends SugarRecord implements Serializable {
    //是否显示大字标记
    @Ignore
    String isShowBigChar;
    @Expose String acskey;

    /**
     * Every data field is a String, including counts, averages, minimum and maximum readings, BMI
     * and dates, so any numeric or date use needs parsing by the caller; null or non-numeric text
     * is stored and returned unchanged.
     */
    @Expose String areaname;
    @Expose String avgempty;
    @Expose String avgnoempty;
    @Expose String birthday;
    @Expose String cityname;
    @Expose String emptycount;
    @Expose String emptyflag;
    @Expose String emptymax;
    @Expose String emptymin;
    @Expose String groupid;
    @Expose String groupname;
    @Expose String grouptype;
    @Expose String headimg;
    @Expose String headname;
    @Expose String headsite;
    @Expose String isdeal;
    @Expose String islowblood;
    @Expose String isrecordblood;
    @Expose String lowbloodflag;
    @Expose String mobile;
    @Expose String noemptycount;
    @Expose String noemptyflag;
    @Expose String noemptymax;
    @Expose String noemptymin;
    @Expose String norecordflag;
    @Expose String patientid;
    @Expose String provicename;
    //用户id
    @Expose String userid;
    @Expose String userrealname;
    @Expose String usersex;

    @Expose String applyid;//申请id
    @Expose String bmi;
    @Expose String registerdate;
    @Expose String tnbtype;
    @Expose String tnbyear;

    @Expose String nickname;
    @Expose String remark;
    @Expose String groupdate;
    boolean selected = false;
    /**
     * Written by both setIsOwnPatient and setOwnPatient, which have the same effect.
     */
    boolean isOwnPatient = false;

    /**
     * Persisted by Sugar but not exposed, and not copied by the PatientModel constructor, so a
     * converted record has this and currentWeekUser null until set.
     */
    String userstatus;
    String currentWeekUser;
    /**
     * Excluded from the table, so it must be attached again after loading. Java serialization of
     * this object also serializes the list's elements, which then must be serializable themselves
     * when the list is not null.
     */
    @Ignore
    ArrayList<DrugModel>  drugList;

    @Expose String vip;

    public String getIsShowBigChar() {
        return isShowBigChar;
    }

    public void setIsShowBigChar(String isShowBigChar) {
        this.isShowBigChar = isShowBigChar;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getGroupdate() {
        return groupdate;
    }

    public void setGroupdate(String groupdate) {
        this.groupdate = groupdate;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * Same effect as setOwnPatient; both assign the isOwnPatient field.
     */
    public void setIsOwnPatient(boolean isOwnPatient) {
        this.isOwnPatient = isOwnPatient;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * Sugar ORM builds records through a no-argument constructor when reading rows; with it, every
     * field starts null and both flags start false.
     */
    public GreenPatientModel() {
    }

    /**
     * Reads every value through the patient's getters, so a null patient throws
     * NullPointerException on the first line. The String values are shared references, which is
     * harmless because Strings are immutable. userstatus, currentWeekUser and drugList are not
     * copied and stay null.
     */
    public GreenPatientModel(PatientModel patient) {
        this.selected = patient.isSelected();
        this.isOwnPatient = patient.isOwnPatient();

        this.acskey = patient.getAcskey();

        this.areaname = patient.getAreaname();
        this.avgempty = patient.getAvgempty();
        this.avgnoempty = patient.getAvgnoempty();
        this.birthday = patient.getBirthday();
        this.cityname = patient.getCityname();
        this.emptycount = patient.getEmptycount();
        this.emptyflag = patient.getEmptyflag();
        this.emptymax = patient.getEmptymax();
        this.emptymin = patient.getEmptymin();
        this.groupid = patient.getGroupid();
        this.groupname = patient.getGroupname();
        this.grouptype = patient.getGrouptype();
        this.headimg = patient.getHeadimg();
        this.headname = patient.getHeadname();
        this.headsite = patient.getHeadsite();
        this.isdeal = patient.getIsdeal();
        this.islowblood = patient.getIslowblood();
        this.isrecordblood = patient.getIsrecordblood();
        this.lowbloodflag = patient.getLowbloodflag();
        this.mobile = patient.getMobile();
        this.noemptycount = patient.getNoemptycount();
        this.noemptyflag = patient.getNoemptyflag();
        this.noemptymax = patient.getNoemptymax();
        this.noemptymin = patient.getNoemptymin();
        this.norecordflag = patient.getNorecordflag();
        this.patientid = patient.getPatientid();
        this.provicename = patient.getProvicename();
        this.userid = patient.getUserid();
        this.userrealname = patient.getUserrealname();
        this.usersex = patient.getUsersex();


        this.applyid = patient.getApplyid();
        this.bmi = patient.getBmi();
        this.registerdate = patient.getRegisterdate();
        this.tnbtype = patient.getTnbtype();
        this.tnbyear = patient.getTnbyear();

        this.nickname = patient.getNickname();
        this.remark = patient.getRemark();
        this.groupdate = patient.getGroupdate();
        // Copied even though @Ignore keeps it out of the table, so the flag survives this
        // conversion but is lost after a save and reload.
        this.isShowBigChar = patient.getIsShowBigChar();

        this.vip = patient.getVip();

    }

    public String getUserstatus() {
        return userstatus;
    }

    public void setUserstatus(String userstatus) {
        this.userstatus = userstatus;
    }

    public String getCurrentWeekUser() {
        return currentWeekUser;
    }

    public void setCurrentWeekUser(String currentWeekUser) {
        this.currentWeekUser = currentWeekUser;
    }

    public String getEmptycount() {
        return emptycount;
    }

    public void setEmptycount(String emptycount) {
        this.emptycount = emptycount;
    }

    public String getNoemptycount() {
        return noemptycount;
    }

    public void setNoemptycount(String noemptycount) {
        this.noemptycount = noemptycount;
    }

    public String getTnbtype() {
        return tnbtype;
    }

    public void setTnbtype(String tnbtype) {
        this.tnbtype = tnbtype;
    }

    public String getTnbyear() {
        return tnbyear;
    }

    public void setTnbyear(String tnbyear) {
        this.tnbyear = tnbyear;
    }

    public String getBmi() {
        return bmi;
    }

    public void setBmi(String bmi) {
        this.bmi = bmi;
    }

    public String getRegisterdate() {
        return registerdate;
    }

    public void setRegisterdate(String registerdate) {
        this.registerdate = registerdate;
    }

    public String getApplyid() {
        return applyid;
    }

    public void setApplyid(String applyid) {
        this.applyid = applyid;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller show up on this
     * record; null until setDrugList is called, including on any record loaded from the database.
     */
    public ArrayList<DrugModel> getDrugList() {
        return drugList;
    }

    /**
     * Keeps the caller's list reference; later changes to that list are visible here.
     */
    public void setDrugList(ArrayList<DrugModel> drugList) {
        this.drugList = drugList;
    }

    public String getEmptyflag() {
        return emptyflag;
    }

    public void setEmptyflag(String emptyflag) {
        this.emptyflag = emptyflag;
    }

    public String getLowbloodflag() {
        return lowbloodflag;
    }

    public void setLowbloodflag(String lowbloodflag) {
        this.lowbloodflag = lowbloodflag;
    }

    public String getNoemptyflag() {
        return noemptyflag;
    }

    public void setNoemptyflag(String noemptyflag) {
        this.noemptyflag = noemptyflag;
    }

    public String getNorecordflag() {
        return norecordflag;
    }

    public void setNorecordflag(String norecordflag) {
        this.norecordflag = norecordflag;
    }

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public String getGrouptype() {
        return grouptype;
    }

    public void setGrouptype(String grouptype) {
        this.grouptype = grouptype;
    }

    public boolean isOwnPatient() {
        return isOwnPatient;
    }

    public void setOwnPatient(boolean ownPatient) {
        isOwnPatient = ownPatient;
    }

    public String getUsersex() {
        return usersex;
    }

    public void setUsersex(String usersex) {
        this.usersex = usersex;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getAcskey() {
        return acskey;
    }

    public void setAcskey(String acskey) {
        this.acskey = acskey;
    }

    public String getAreaname() {
        return areaname;
    }

    public void setAreaname(String areaname) {
        this.areaname = areaname;
    }

    public String getAvgempty() {
        return avgempty;
    }

    public void setAvgempty(String avgempty) {
        this.avgempty = avgempty;
    }

    public String getAvgnoempty() {
        return avgnoempty;
    }

    public void setAvgnoempty(String avgnoempty) {
        this.avgnoempty = avgnoempty;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public String getEmptymax() {
        return emptymax;
    }

    public void setEmptymax(String emptymax) {
        this.emptymax = emptymax;
    }

    public String getEmptymin() {
        return emptymin;
    }

    public void setEmptymin(String emptymin) {
        this.emptymin = emptymin;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getHeadname() {
        return headname;
    }

    public void setHeadname(String headname) {
        this.headname = headname;
    }

    public String getHeadsite() {
        return headsite;
    }

    public void setHeadsite(String headsite) {
        this.headsite = headsite;
    }

    public String getIsdeal() {
        return isdeal;
    }

    public void setIsdeal(String isdeal) {
        this.isdeal = isdeal;
    }

    public String getIslowblood() {
        return islowblood;
    }

    public void setIslowblood(String islowblood) {
        this.islowblood = islowblood;
    }

    public String getIsrecordblood() {
        return isrecordblood;
    }

    public void setIsrecordblood(String isrecordblood) {
        this.isrecordblood = isrecordblood;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNoemptymax() {
        return noemptymax;
    }

    public void setNoemptymax(String noemptymax) {
        this.noemptymax = noemptymax;
    }

    public String getNoemptymin() {
        return noemptymin;
    }

    public void setNoemptymin(String noemptymin) {
        this.noemptymin = noemptymin;
    }

    public String getPatientid() {
        return patientid;
    }

    public void setPatientid(String patientid) {
        this.patientid = patientid;
    }

    public String getProvicename() {
        return provicename;
    }

    public void setProvicename(String provicename) {
        this.provicename = provicename;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUserrealname() {
        return userrealname;
    }

    /**
     * Prefers the nickname whenever it is non-null and non-empty, otherwise falls back to the real
     * name, which itself may be null. For example, nickname "Lily" with real name "Wang Li" gives
     * "Lily", while nickname "" or null gives "Wang Li". A nickname of a single space counts as
     * non-empty and is returned as is.
     */
    public String getUserrealnameOrNickName() {
        if (getNickname() != null && !getNickname().isEmpty() && getNickname().length() != 0)
            return getNickname();
        return getUserrealname();
    }

    public void setUserrealname(String userrealname) {
        this.userrealname = userrealname;
    }
}
