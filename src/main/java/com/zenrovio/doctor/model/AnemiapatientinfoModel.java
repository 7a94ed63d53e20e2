/*
 * Serializable bean for one patient record, made of ten string fields with a plain getter and
 * setter each.
 */
package com.zenrovio.doctor.model;

import java.io.Serializable;

public class AnemiapatientinfoModel implements Serializable{
	private String patientid;//用户id
	private String diagnostic;//诊断
	/**
	 * Both blood pressure values, like hemoglobin and age, are strings. The model holds no units
	 * and does no range or number checks, so callers must parse them and handle null or
	 * non-numeric text.
	 */
	private String bloodpressurehigh;// 收缩压
	private String bloodpressurelow;// 舒张压
	private String hemoglobin;// 血红蛋白		
	private String userrealname;//用户姓名
	private String usersex;// 性别
	private String age;// 年龄
	private String grouptime;
	private String comments;// 评论
	
	
	
	public String getPatientid() {
		return patientid;
	}
	/**
	 * Setters assign without checks, so a patient id may be null or empty, and any field not set
	 * stays null.
	 */
	public void setPatientid(String patientid) {
		this.patientid = patientid;
	}
	public String getDiagnostic() {
		return diagnostic;
	}
	public void setDiagnostic(String diagnostic) {
		this.diagnostic = diagnostic;
	}
	public String getBloodpressurehigh() {
		return bloodpressurehigh;
	}
	public void setBloodpressurehigh(String bloodpressurehigh) {
		this.bloodpressurehigh = bloodpressurehigh;
	}
	public String getBloodpressurelow() {
		return bloodpressurelow;
	}
	public void setBloodpressurelow(String bloodpressurelow) {
		this.bloodpressurelow = bloodpressurelow;
	}
	public String getHemoglobin() {
		return hemoglobin;
	}
	public void setHemoglobin(String hemoglobin) {
		this.hemoglobin = hemoglobin;
	}
	public String getUserrealname() {
		return userrealname;
	}
	public void setUserrealname(String userrealname) {
		this.userrealname = userrealname;
	}
	public String getUsersex() {
		return usersex;
	}
	public void setUsersex(String usersex) {
		this.usersex = usersex;
	}
	public String getAge() {
		return age;
	}
	public void setAge(String age) {
		this.age = age;
	}
	public String getGrouptime() {
		return grouptime;
	}
	public void setGrouptime(String grouptime) {
		this.grouptime = grouptime;
	}
	public String getComments() {
		return comments;
	}
	public void setComments(String comments) {
		this.comments = comments;
	}
	
}
