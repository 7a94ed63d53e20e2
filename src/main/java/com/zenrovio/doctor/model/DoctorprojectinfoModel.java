/*
 * Holds a doctor's project-membership flags as eleven String fields, each read and written through
 * its own getter and setter pair with no checks or conversion. Callers decide what each value
 * means. Every field is null until its setter is called, and a setter stores whatever string it is
 * given, including null. The class is Serializable, so all eleven fields travel together when an
 * instance is serialized.
 */
package com.zenrovio.doctor.model;

import java.io.Serializable;

public class DoctorprojectinfoModel implements Serializable {
	
	private String isdmedoctor;//1 是医院项目
	private String isprediabetedoctor;//1 是潜在糖友评估项目
	private String isredcrossdoctor;//1 是红十字会血压护士节选用项目
	private String ishospitalwavedoctor;//1 是血压护士节选用项目 = 1代表划分为个人, 0代表划分为医院
	private String iswavedoctor;//1 是血压护士节选用项目
	private String issmartcaredoctor;//1 是糖尿病管家活动项目
	private String iseyesdoctor;//1 是糖尿病视网膜病变筛选请求项目
	/**
	 * Unlike most neighbouring flags, this one has no stated value convention in this class; it is
	 * stored and returned exactly as given.
	 */
	private String iswangwangdoctor;
	private String isanemiadoctor;//1 是贫血项目
	private String isenteritisdoctor;//1 是肠易激项目
	/**
	 * Like iswangwangdoctor, no value convention is recorded here, so any meaning lives with the
	 * code that sets or reads it.
	 */
	private String isenteritisusaydoctor;
	
	public String getIsdmedoctor() {
		return isdmedoctor;
	}
	public void setIsdmedoctor(String isdmedoctor) {
		this.isdmedoctor = isdmedoctor;
	}
	public String getIsprediabetedoctor() {
		return isprediabetedoctor;
	}
	public void setIsprediabetedoctor(String isprediabetedoctor) {
		this.isprediabetedoctor = isprediabetedoctor;
	}
	public String getIsredcrossdoctor() {
		return isredcrossdoctor;
	}
	public void setIsredcrossdoctor(String isredcrossdoctor) {
		this.isredcrossdoctor = isredcrossdoctor;
	}
	public String getIshospitalwavedoctor() {
		return ishospitalwavedoctor;
	}
	/**
	 * Stores the value as is; nothing here restricts it to 1 or 0, so any other string passes
	 * through unchanged.
	 */
	public void setIshospitalwavedoctor(String ishospitalwavedoctor) {
		this.ishospitalwavedoctor = ishospitalwavedoctor;
	}
	public String getIswavedoctor() {
		return iswavedoctor;
	}
	public void setIswavedoctor(String iswavedoctor) {
		this.iswavedoctor = iswavedoctor;
	}
	public String getIssmartcaredoctor() {
		return issmartcaredoctor;
	}
	public void setIssmartcaredoctor(String issmartcaredoctor) {
		this.issmartcaredoctor = issmartcaredoctor;
	}
	public String getIseyesdoctor() {
		return iseyesdoctor;
	}
	public void setIseyesdoctor(String iseyesdoctor) {
		this.iseyesdoctor = iseyesdoctor;
	}
	public String getIswangwangdoctor() {
		return iswangwangdoctor;
	}
	public void setIswangwangdoctor(String iswangwangdoctor) {
		this.iswangwangdoctor = iswangwangdoctor;
	}
	public String getIsanemiadoctor() {
		return isanemiadoctor;
	}
	public void setIsanemiadoctor(String isanemiadoctor) {
		this.isanemiadoctor = isanemiadoctor;
	}
	public String getIsenteritisdoctor() {
		return isenteritisdoctor;
	}
	public void setIsenteritisdoctor(String isenteritisdoctor) {
		this.isenteritisdoctor = isenteritisdoctor;
	}
	public String getIsenteritisusaydoctor() {
		return isenteritisusaydoctor;
	}
	public void setIsenteritisusaydoctor(String isenteritisusaydoctor) {
		this.isenteritisusaydoctor = isenteritisusaydoctor;
	}
	
	
	
}
