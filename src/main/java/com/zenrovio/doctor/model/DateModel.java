/*
 * Pairs a datetype string with a list of TimeModel entries and an isExpanding flag. getTimeList
 * returns the stored list itself, so edits through it change this model, and the list is null
 * until set.
 */
package com.zenrovio.doctor.model;

import java.io.Serializable;
import java.util.ArrayList;

public class DateModel implements Serializable{
	String datetype;
	ArrayList<TimeModel> timeList;   
	boolean isExpanding;
	
	public boolean isExpanding() {
		return isExpanding;
	}
	public void setExpanding(boolean isExpanding) {
		this.isExpanding = isExpanding;
	}
	public String getDatetype() {
		return datetype;
	}
	public void setDatetype(String datetype) {
		this.datetype = datetype;
	}
	public ArrayList<TimeModel> getTimeList() {
		return timeList;
	}
	public void setTimeList(ArrayList<TimeModel> timeList) {
		this.timeList = timeList;
	}
 
}
