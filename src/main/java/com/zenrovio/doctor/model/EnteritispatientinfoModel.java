/*
 * Gathers the details shown for one patient's case into a single Serializable bean of String
 * fields: demographics, diagnosis and staging, free-text comments, shared regional data, follow-up
 * scheduling, record links and material-review progress. Every member is a field paired with a
 * plain getter and setter, with no validation or conversion. Numbers, dates and counts therefore
 * arrive as text exactly as the caller supplied them, and fields stay null until set.
 */
package com.zenrovio.doctor.model;

import java.io.Serializable;

public class EnteritispatientinfoModel implements Serializable {
	/**
	 * Age is a String, so any arithmetic on it needs parsing by the caller, and non-numeric text
	 * is accepted.
	 */
	private String age;
	/**
	 * No date or time format is enforced for this value; it is stored as passed.
	 */
	private String grouptime;
	private String severity;
	private String comments;
	private String illnessstage;//肠易激病程阶段：急性期、缓解期
	private String doctordiagnostic;
	private String cityname;//公共数据 地市名称
	private String confirmmonth;//公共数据 确诊时间月份
	private String provincename;//公共数据 省份名称
	
	/**
	 * Appears alongside dailyrecordurl, but the two are set independently, so one can be present
	 * while the other is null.
	 */
	private String dailyrecord;
	/**
	 * Paired the same way with healthcheckurl, and likewise set independently of it.
	 */
	private String healthcheck;
	
	/**
	 * Held as free text, so ordering or comparing dates requires the caller to parse a known
	 * format first.
	 */
	private String furtherconsultationdate;
	
	private String diagnosticshortname;
	
	private String dailyrecordurl;
	private String healthcheckurl;

	/**
	 * Set separately from comments, so a title can exist without body text and vice versa.
	 */
	private String commentstitle;
	
	/**
	 * The fraction is never split or checked here, so a value whose numerator exceeds its
	 * denominator is stored unchanged.
	 */
	private String progress;//进度 例如6/10
	
	private String materialid;//材料id
	private String patientid;//最新的病人id
	
	/**
	 * Kept apart from comments and colonoscopycomments, so each kind of comment can be read and
	 * written without touching the others.
	 */
	private String materialcomments;
	
	private String colonoscopycomments;
	private String clinicalclassification;
	private String diagnostic;
	/**
	 * No encoding for sex is imposed here; whatever code or label the caller sets is returned as
	 * is.
	 */
	private String usersex;
	private String userrealname;
	private String pathologicalchanges;
	
	private String intestinesperformance;
	private String complication;
	
	
	/**
	 * Getters and setters from here on follow the same pattern: a direct read or write of the
	 * matching field, with no side effects on any other field.
	 */
	public String getIntestinesperformance() {
		return intestinesperformance;
	}

	public void setIntestinesperformance(String intestinesperformance) {
		this.intestinesperformance = intestinesperformance;
	}

	public String getClinicalclassification() {
		return clinicalclassification;
	}

	public void setClinicalclassification(String clinicalclassification) {
		this.clinicalclassification = clinicalclassification;
	}

	public String getDiagnostic() {
		return diagnostic;
	}

	public void setDiagnostic(String diagnostic) {
		this.diagnostic = diagnostic;
	}


	
	public String getComplication() {
		return complication;
	}

	public void setComplication(String complication) {
		this.complication = complication;
	}

	public String getUsersex() {
		return usersex;
	}

	public void setUsersex(String usersex) {
		this.usersex = usersex;
	}

	public String getUserrealname() {
		return userrealname;
	}

	public void setUserrealname(String userrealname) {
		this.userrealname = userrealname;
	}

	public String getPathologicalchanges() {
		return pathologicalchanges;
	}

	public void setPathologicalchanges(String pathologicalchanges) {
		this.pathologicalchanges = pathologicalchanges;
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
	
	
	public String getSeverity() {
		return severity;
	}

	public void setSeverity(String severity) {
		this.severity = severity;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}
	

	public String getIllnessstage() {
		return illnessstage;
	}

	public void setIllnessstage(String illnessstage) {
		this.illnessstage = illnessstage;
	}
	

	public String getDoctordiagnostic() {
		return doctordiagnostic;
	}

	public void setDoctordiagnostic(String doctordiagnostic) {
		this.doctordiagnostic = doctordiagnostic;
	}

	public String getCityname() {
		return cityname;
	}

	public void setCityname(String cityname) {
		this.cityname = cityname;
	}

	public String getConfirmmonth() {
		return confirmmonth;
	}

	public void setConfirmmonth(String confirmmonth) {
		this.confirmmonth = confirmmonth;
	}

	public String getProvincename() {
		return provincename;
	}

	public void setProvincename(String provincename) {
		this.provincename = provincename;
	}
	
	
	
	public String getDailyrecord() {
		return dailyrecord;
	}

	public void setDailyrecord(String dailyrecord) {
		this.dailyrecord = dailyrecord;
	}

	public String getHealthcheck() {
		return healthcheck;
	}

	public void setHealthcheck(String healthcheck) {
		this.healthcheck = healthcheck;
	}

	public String getFurtherconsultationdate() {
		return furtherconsultationdate;
	}

	public void setFurtherconsultationdate(String furtherconsultationdate) {
		this.furtherconsultationdate = furtherconsultationdate;
	}

	public String getDiagnosticshortname() {
		return diagnosticshortname;
	}

	public void setDiagnosticshortname(String diagnosticshortname) {
		this.diagnosticshortname = diagnosticshortname;
	}

	public String getDailyrecordurl() {
		return dailyrecordurl;
	}

	public void setDailyrecordurl(String dailyrecordurl) {
		this.dailyrecordurl = dailyrecordurl;
	}

	public String getHealthcheckurl() {
		return healthcheckurl;
	}

	public void setHealthcheckurl(String healthcheckurl) {
		this.healthcheckurl = healthcheckurl;
	}

	public String getCommentstitle() {
		return commentstitle;
	}

	public void setCommentstitle(String commentstitle) {
		this.commentstitle = commentstitle;
	}

	public String getProgress() {
		return progress;
	}

	public void setProgress(String progress) {
		this.progress = progress;
	}

	public String getMaterialid() {
		return materialid;
	}

	public void setMaterialid(String materialid) {
		this.materialid = materialid;
	}

	public String getPatientid() {
		return patientid;
	}

	public void setPatientid(String patientid) {
		this.patientid = patientid;
	}

	public String getMaterialcomments() {
		return materialcomments;
	}

	public void setMaterialcomments(String materialcomments) {
		this.materialcomments = materialcomments;
	}

	public String getColonoscopycomments() {
		return colonoscopycomments;
	}

	public void setColonoscopycomments(String colonoscopycomments) {
		this.colonoscopycomments = colonoscopycomments;
	}
	
	
}
