/*
 * Serializable bean grouping one day's date string, its list of BloodModel readings and an insulin
 * string.
 */
package com.zenrovio.doctor.model;

import java.io.Serializable;
import java.util.ArrayList;

public class BloodDayModel implements Serializable{
	/**
	 * A fixed id stops Java serialization from deriving one from the class shape.
	 */
	private static final long serialVersionUID = 1L;
	private String adddate;
	/**
	 * Serializing a day succeeds only if every BloodModel in the list is itself serializable.
	 */
	private ArrayList<BloodModel> dataList;
	private String insulin;
	
	
	public String getAdddate() {
		return adddate;
	}
	public void setAdddate(String adddate) {
		this.adddate = adddate;
	}
	public ArrayList<BloodModel> getDataList() {
		return dataList;
	}
	public void setDataList(ArrayList<BloodModel> dataList) {
		this.dataList = dataList;
	}
	public String getInsulin() {
		return insulin;
	}
	public void setInsulin(String insulin) {
		this.insulin = insulin;
	}

	
	

}
