/*
 * Holds one income entry, its name and its payment status, all as Strings in a Serializable bean
 * with a fixed serialVersionUID of 1L; values are neither parsed nor checked.
 */
package com.zenrovio.doctor.model;

import java.io.Serializable;

public class OtherIncomeModel implements Serializable {
	/**
	 * 其他收益
	 */
	private static final long serialVersionUID = 1L;
	private String income;//收益
	private String incomename;//收益名称
	private String paystatus;//支付状态

	public String getIncome() {
		return income;
	}

	public void setIncome(String income) {
		this.income = income;
	}

	public String getIncomename() {
		return incomename;
	}

	public void setIncomename(String incomename) {
		this.incomename = incomename;
	}

	public String getPaystatus() {
		return paystatus;
	}

	public void setPaystatus(String paystatus) {
		this.paystatus = paystatus;
	}
}
