/*
 * Holds one patient entry as a plain Serializable bean with the same fields and methods as
 * Patientlist2Entity. Because it is a separate type, an instance of one cannot be passed where the
 * other is expected. Values go in through setters and come out through getters.
 * getUserrealnameOrNickName picks nickname and falls back to userrealname.
 */
package com.zenrovio.doctor.model;

import java.io.Serializable;

public class PatientlistEntity implements Serializable {

    /**
     * age is independent of birthday; setting one does not update the other.
     */
    private String age;
    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    /**
     * patientCheck defaults to false, and only setPatientCheck changes it.
     */
    private boolean patientCheck ;

    public boolean isPatientCheck() {
        return patientCheck;
    }

    public void setPatientCheck(boolean patientCheck) {
        this.patientCheck = patientCheck;
    }

    /**
     * Every String field starts null and is kept as given, with no parsing or validation.
     */
    private String acskey;
    private String baae011;
    private String birthday;
    private String groupid;
    private String groupname;
    private String headimg;
    private String headname;
    private String headsite;
    private String mobile;
    private String newbloodflg;
    private String nickname;
    private String patientid;
    private String tnbtype;
    private String userid;
    private String userrealname;
    private String usersex;
    private String userstatus;
    private String vip;

    public void setAcskey(String acskey) {
        this.acskey = acskey;
    }

    public void setBaae011(String baae011) {
        this.baae011 = baae011;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public void setHeadname(String headname) {
        this.headname = headname;
    }

    public void setHeadsite(String headsite) {
        this.headsite = headsite;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNewbloodflg(String newbloodflg) {
        this.newbloodflg = newbloodflg;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPatientid(String patientid) {
        this.patientid = patientid;
    }

    public void setTnbtype(String tnbtype) {
        this.tnbtype = tnbtype;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUserrealname(String userrealname) {
        this.userrealname = userrealname;
    }

    public void setUsersex(String usersex) {
        this.usersex = usersex;
    }

    public void setUserstatus(String userstatus) {
        this.userstatus = userstatus;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getAcskey() {
        return acskey;
    }

    public String getBaae011() {
        return baae011;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getGroupid() {
        return groupid;
    }

    public String getGroupname() {
        return groupname;
    }

    public String getHeadimg() {
        return headimg;
    }

    public String getHeadname() {
        return headname;
    }

    public String getHeadsite() {
        return headsite;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNewbloodflg() {
        return newbloodflg;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPatientid() {
        return patientid;
    }

    public String getTnbtype() {
        return tnbtype;
    }

    public String getUserid() {
        return userid;
    }

    public String getUserrealname() {
        return userrealname;
    }

    public String getUsersex() {
        return usersex;
    }

    public String getUserstatus() {
        return userstatus;
    }

    public String getVip() {
        return vip;
    }

    /**
     * Falls back to userrealname when nickname is null or empty. A nickname made only of spaces
     * counts as set and is returned.
     */
    public String getUserrealnameOrNickName(){
        if (this.getNickname() == null || this.getNickname().isEmpty() || this.getNickname().length() == 0) {
            return  this.getUserrealname();
        } else {
            return  this.getNickname();
        }
    }
}
