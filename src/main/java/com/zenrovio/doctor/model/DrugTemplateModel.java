/*
 * Pairs a drug name with a description string, both null until set and exposed through plain
 * getters and setters.
 */
package com.zenrovio.doctor.model;

import java.io.Serializable;

public class DrugTemplateModel implements Serializable {
	private String drugname;
	private String desc;
	
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getDrugname() {
		return drugname;
	}
	public void setDrugname(String drugname) {
		this.drugname = drugname;
	}
}
