/*
 * Holds one patient entry as a Sugar ORM record that can be sent as Serializable. It covers
 * identity and contact data, group membership, and fasting and non-fasting glucose summary flags
 * and values, plus a few screen-only fields. The second constructor copies a PatientModel field by
 * field, which lets a patient be saved to this table. getUserrealnameOrNickName picks the display
 * name. The other methods are plain accessors over package-private fields.
 */
package com.zenrovio.doctor.model;

import com.google.gson.annotations.Expose;
import com.orm.SugarRecord;
import com.orm.dsl.Ignore;

import java.io.Serializable;
import java.util.ArrayList;

public class LastAddPatientModel extends SugarRecord implements
        Serializable {
    boolean selected = false;
    boolean isOwnPatient = false;
    @Expose
    String acskey;
    @Expose
    String areaname;
    @Expose
    String avgempty;
    @Expose
    String avgnoempty;
    @Expose
    String birthday;//患者生日
    @Expose
    String cityname;
    @Expose
    String emptycount;
    @Expose
    String emptyflag;
    @Expose
    String emptymax;
    @Expose
    String emptymin;
    @Expose
    String groupid;// 患者分组ID
    @Expose
    String groupname;// 分组名称
    @Expose
    String grouptype;// 分组类型
    @Expose
    String headimg;
    @Expose
    String headname;
    @Expose
    String headsite;
    @Expose
    String isdeal;
    @Expose
    String islowblood;// 是否有低血糖
    @Expose
    String isrecordblood;// 是否有记录血糖
    @Expose
    String lowbloodflag;
    @Expose
    String mobile;
    @Expose
    String noemptycount;
    @Expose
    String noemptyflag;
    @Expose
    String noemptymax;
    @Expose
    String noemptymin;
    @Expose
    String norecordflag;
    @Expose
    String patientid;
    @Expose
    String provicename;
    @Expose
    String userid;
    @Expose
    String userrealname;
    @Expose
    String usersex;
    @Expose
    String applyid;
    String userstatus;
    @Ignore
    ArrayList<DrugModel> drugList;
    String currentWeekUser;

    @Expose
    String bmi;
    @Expose
    String registerdate;
    @Expose
    String tnbtype;
    @Expose
    String tnbyear;

    @Expose
    String nickname;
    @Expose
    String remark;
    @Expose
    String groupdate;
    @Ignore
    String isShowBigChar;
    @Expose
    String vip;

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getIsShowBigChar() {
        return isShowBigChar;
    }

    public void setIsShowBigChar(String isShowBigChar) {
        this.isShowBigChar = isShowBigChar;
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
     * Does the same as setOwnPatient further down. Both names write the one isOwnPatient field.
     */
    public void setIsOwnPatient(boolean isOwnPatient) {
        this.isOwnPatient = isOwnPatient;
    }

    public String getNickname() {
        return nickname;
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


    public ArrayList<DrugModel> getDrugList() {
        return drugList;
    }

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

    /**
     * Getter for the isOwnPatient field, named in the boolean "is" style.
     */
    public boolean isOwnPatient() {
        return isOwnPatient;
    }

    public void setOwnPatient(boolean isOwnPatient) {
        this.isOwnPatient = isOwnPatient;
    }

    public String getUsersex() {
        return this.usersex;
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
     * Returns the nickname when it is non-null and non-empty, and otherwise the real name, which
     * may itself be null. For example, a nickname of "" with a real name of "A" yields "A". A
     * nickname of " " counts as non-empty and is returned.
     */
    public String getUserrealnameOrNickName() {
        if (getNickname() != null && !getNickname().isEmpty() && getNickname().length() != 0) {
            return getNickname();
        } else {
            return getUserrealname();
        }
    }

    public void setUserrealname(String userrealname) {
        this.userrealname = userrealname;
    }

    /**
     * Sugar ORM creates instances for loaded rows through this empty constructor.
     */
    public LastAddPatientModel() {

    }

    /**
     * Converts a PatientModel by copying each field through its getter. drugList, userstatus and
     * currentWeekUser are not copied and stay null. A null model throws NullPointerException at
     * the first getter call.
     */
    public LastAddPatientModel(PatientModel model) {
        super();
        // The in-memory flags selected and isOwnPatient are carried over too, so a copy keeps the
        // source's selection state.
        this.selected = model.isSelected();
        this.isOwnPatient = model.isOwnPatient();
        this.acskey = model.getAcskey();
        this.areaname = model.getAreaname();
        this.avgempty = model.getAvgempty();
        this.avgnoempty = model.getAvgnoempty();
        this.birthday = model.getBirthday();
        this.cityname = model.getCityname();
        this.emptycount = model.getEmptycount();
        this.emptyflag = model.getEmptyflag();
        this.emptymax = model.getEmptymax();
        this.emptymin = model.getEmptymin();
        this.groupid = model.getGroupid();
        this.groupname = model.getGroupname();
        this.grouptype = model.getGrouptype();
        this.headimg = model.getHeadimg();
        this.headname = model.getHeadname();
        this.headsite = model.getHeadsite();
        this.isdeal = model.getIsdeal();
        this.islowblood = model.getIslowblood();
        this.isrecordblood = model.getIsrecordblood();
        this.lowbloodflag = model.getLowbloodflag();
        this.mobile = model.getMobile();
        this.noemptycount = model.getNoemptycount();
        this.noemptyflag = model.getNoemptyflag();
        this.noemptymax = model.getNoemptymax();
        this.noemptymin = model.getNoemptymin();
        this.norecordflag = model.getNorecordflag();
        this.patientid = model.getPatientid();
        this.provicename = model.getProvicename();
        this.userid = model.getUserid();
        this.userrealname = model.getUserrealname();
        this.usersex = model.getUsersex();
        this.applyid = model.getApplyid();
        this.bmi = model.getBmi();
        this.registerdate = model.getRegisterdate();
        this.tnbtype = model.getTnbtype();
        this.tnbyear = model.getTnbyear();
        this.nickname = model.getNickname();
        this.remark = model.getRemark();
        this.groupdate = model.getGroupdate();
        this.isShowBigChar = model.getIsShowBigChar();
        this.vip = model.getVip();
    }

}
