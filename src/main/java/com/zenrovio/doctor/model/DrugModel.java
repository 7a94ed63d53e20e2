/*
 * Carries one drug entry as six String fields behind getter and setter pairs, and is Serializable
 * so it can be passed or stored as a unit.
 */
package com.zenrovio.doctor.model;

import java.io.Serializable;

/**
 * The fields are package-private, so classes in com.zenrovio.doctor.model can read and write them
 * without the setters.
 */
public class DrugModel implements Serializable {

	String acskey;
	String drugname;
	String druggg;
	String drugdw;
	/**
	 * Kept as a String, so a count such as 3 is stored as text and nothing checks that it is
	 * numeric or non-negative.
	 */
	String drugcount;
	String drugid;

	public String getAcskey() {
		return acskey;
	}

	public void setAcskey(String acskey) {
		this.acskey = acskey;
	}

	public String getDrugname() {
		return drugname;
	}

	public void setDrugname(String drugname) {
		this.drugname = drugname;
	}
	
	public String getDruggg() {
		return druggg;
	}

	public void setDruggg(String druggg) {
		this.druggg = druggg;
	}

	public String getDrugdw() {
		return drugdw;
	}

	public void setDrugdw(String drugdw) {
		this.drugdw = drugdw;
	}

	public String getDrugcount() {
		return drugcount;
	}

	public void setDrugcount(String drugcount) {
		this.drugcount = drugcount;
	}

	public String getDrugid() {
		return drugid;
	}

	public void setDrugid(String drugid) {
		this.drugid = drugid;
	}
	

}
