/*
 * Holds a name with a selection flag: the constructor sets the name and starts it unselected,
 * while acskey stays an empty string, not null, until set.
 */
package com.zenrovio.doctor.model;

import java.io.Serializable;

public class ComplicationModel implements Serializable{
	private  static final long serialVersionUID = 1l;
	private String acskey = "";
	private String infoname;
	private boolean selected;
	
	public ComplicationModel(String infoname){
		this.infoname = infoname;
		this.selected = false;
	}
	
	public String getAcskey() {
		return acskey;
	}
	public void setAcskey(String acskey) {
		this.acskey = acskey;
	}
	public String getInfoname() {
		return infoname;
	}
	public void setInfoname(String infoname) {
		this.infoname = infoname;
	}
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
