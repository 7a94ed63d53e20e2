/*
 * Holds one patient entry as a plain Serializable bean with no persistence or Gson annotations.
 * Every value is a String except the boolean patientCheck. Callers fill it through setters and
 * read it back through getters. getUserrealnameOrNickName is the only method that combines fields,
 * choosing nickname over userrealname for display.
 */
package com.zenrovio.doctor.model;

import java.io.Serializable;

public class Patientlist2Entity implements Serializable {

    /** 是否预选中 */
    private boolean patientCheck ;
    /**
     * age is only set and read here; nothing derives it from birthday or keeps the two in step.
     */
    private String age;
    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }



    /**
     * patientCheck starts false for each new instance and changes only through setPatientCheck.
     */
    public boolean isPatientCheck() {
        return patientCheck;
    }

    public void setPatientCheck(boolean patientCheck) {
        this.patientCheck = patientCheck;
    }

    /**
     * Every field below starts null and is stored exactly as given. Nothing parses or checks them,
     * so coded values such as baae011, usersex and userstatus hold whatever strings the caller
     * sets.
     */
    private String acskey; //病患者id
    private String baae011;//用户类型：0：专家  1：个人用户
    private String birthday; //用户生日
    private String groupid;//类别编号
    private String groupname;//类别名字
    private String headimg;//头像名字
    private String headname;//病患者名字
    private String headsite;//头像数据库路径
    private String mobile;//本人手机号
    private String newbloodflg;//是否新测血糖 1是
    private String nickname;//备注名
    private String patientid;
    private String tnbtype;
    private String userid; //所属用户id
    private String userrealname;//病人真实姓名
    private String usersex;//病人性别 1男0女 2未知
    private String userstatus;// 0:好   1:优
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
     * Returns nickname unless it is null or "", and otherwise falls back to userrealname, which
     * can also be null. For example, nickname "" with userrealname "A" returns "A".
     */
    public String getUserrealnameOrNickName(){
        if (this.getNickname() == null || this.getNickname().isEmpty() || this.getNickname().length() == 0) {
            return  this.getUserrealname();
        } else {
            return  this.getNickname();
        }
    }
}
