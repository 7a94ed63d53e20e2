package com.zenrovio.doctor.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What the register, password and profile screens gather and hand on to each other.
 */
public class RegRequestObj implements Serializable {
    private String phone_num;
    private String psw;
    private String vericode;
    private String recouser;
    private String userstatus;
    private String userrealname;
    private String name;
    private String gender;
    private String address_1; //province id
    private String address_2; //city id
    private String address_3; //district id
    private String addressName_1;
    private String addressName_2;
    private String hospital; //hospital id
    private String hospitalName;
    private String department;
    private String profession;
    private String licence;
    private String ps; //remark
    private ArrayList<String> filePath;

    public String getPhone_num() {
        return phone_num;
    }

    public void setPhone_num(String phone_num) {
        this.phone_num = phone_num;
    }

    public String getPsw() {
        return psw;
    }

    public void setPsw(String psw) {
        this.psw = psw;
    }

    public String getVericode() {
        return vericode;
    }

    public void setVericode(String vericode) {
        this.vericode = vericode;
    }

    public String getRecouser() {
        return recouser;
    }

    public void setRecouser(String recouser) {
        this.recouser = recouser;
    }

    public String getUserstatus() {
        return userstatus;
    }

    public void setUserstatus(String userstatus) {
        this.userstatus = userstatus;
    }

    public String getUserrealname() {
        return userrealname;
    }

    public void setUserrealname(String userrealname) {
        this.userrealname = userrealname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAddress_1() {
        return address_1;
    }

    public void setAddress_1(String address_1) {
        this.address_1 = address_1;
    }

    public String getAddress_2() {
        return address_2;
    }

    public void setAddress_2(String address_2) {
        this.address_2 = address_2;
    }

    public String getAddress_3() {
        return address_3;
    }

    public void setAddress_3(String address_3) {
        this.address_3 = address_3;
    }

    public String getAddressName_1() {
        return addressName_1;
    }

    public void setAddressName_1(String addressName_1) {
        this.addressName_1 = addressName_1;
    }

    public String getAddressName_2() {
        return addressName_2;
    }

    public void setAddressName_2(String addressName_2) {
        this.addressName_2 = addressName_2;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getLicence() {
        return licence;
    }

    public void setLicence(String licence) {
        this.licence = licence;
    }

    public String getPs() {
        return ps;
    }

    public void setPs(String ps) {
        this.ps = ps;
    }

    public ArrayList<String> getFilePath() {
        return filePath;
    }

    public void setFilePath(ArrayList<String> filePath) {
        this.filePath = filePath;
    }
}
