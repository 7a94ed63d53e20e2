/*
 * Serializable bean of three strings with plain accessors and no validation.
 */
package com.zenrovio.doctor.model;

import java.io.Serializable;

public class AllIncomeModel implements Serializable{
	private String allincome;
	/**
	 * isbind is a string, not a boolean, so callers must compare its text.
	 */
	private String isbind;
	private String cardno;
	
	public String getAllincome() {
		return allincome;
	}
	public void setAllincome(String allincome) {
		this.allincome = allincome;
	}
	public String getIsbind() {
		return isbind;
	}
	public void setIsbind(String isbind) {
		this.isbind = isbind;
	}
	public String getCardno() {
		return cardno;
	}
	public void setCardno(String cardno) {
		this.cardno = cardno;
	}

}
