package com.zenrovio.doctor.model;

import java.io.Serializable;

/**
 * The logged-in doctor. userstatus: "0" not verified, "1" verified, "3" rejected, "4" no profile yet.
 */
public class UserModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private String userid;
    private String acskey;
    private String token;
    private String username;
    private String userrealname;
    private String usertype;
    private String userstatus;
    private String needverify;
    private String mobile;
    private String recouser;
    private String headimg;
    private String headsite;
    private String email;
    private String remark;
    private String descr;
    private String address;
    private String proviceid;
    private String cityid;
    private String areaid;
    private String areaname;
    private String hospitalid;
    private String hospitalname;
    private String positionid;
    private String positionname;
    private String departmentname;
    private String usersex;
    private String cerimgname;
    private String totalpoint;
    private String praisecount;
    private String dmedoctor;
    private String smartcaredoctor;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getAcskey() {
        return acskey;
    }

    public String getToken() {
        return token;
    }

    public String getUsername() {
        return username;
    }

    public String getUserrealname() {
        return userrealname;
    }

    public String getUsertype() {
        return usertype;
    }

    public String getUserstatus() {
        return userstatus;
    }

    public String getNeedverify() {
        return needverify;
    }

    public String getMobile() {
        return mobile;
    }

    public String getRecouser() {
        return recouser;
    }

    public String getHeadimg() {
        return headimg;
    }

    public String getHeadsite() {
        return headsite;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getProviceid() {
        return proviceid;
    }

    public void setProviceid(String proviceid) {
        this.proviceid = proviceid;
    }

    public String getCityid() {
        return cityid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public String getAreaid() {
        return areaid;
    }

    public void setAreaid(String areaid) {
        this.areaid = areaid;
    }

    public String getAreaname() {
        return areaname;
    }

    public String getHospitalid() {
        return hospitalid;
    }

    public void setHospitalid(String hospitalid) {
        this.hospitalid = hospitalid;
    }

    public String getHospitalname() {
        return hospitalname;
    }

    public void setHospitalname(String hospitalname) {
        this.hospitalname = hospitalname;
    }

    public String getPositionid() {
        return positionid;
    }

    public void setPositionid(String positionid) {
        this.positionid = positionid;
    }

    public String getPositionname() {
        return positionname;
    }

    public String getDepartmentname() {
        return departmentname;
    }

    public String getUsersex() {
        return usersex;
    }

    public void setUsersex(String usersex) {
        this.usersex = usersex;
    }

    public String getCerimgname() {
        return cerimgname;
    }

    public String getTotalpoint() {
        return totalpoint;
    }

    public String getPraisecount() {
        return praisecount;
    }

    public String getDmedoctor() {
        return dmedoctor;
    }

    public String getSmartcaredoctor() {
        return smartcaredoctor;
    }
}
