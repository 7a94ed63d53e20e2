/*
 * Pairs a codename with a codevalue as a Serializable bean; both stay null until their setters are
 * called, and nothing here checks them.
 */
package com.zenrovio.doctor.model;

import java.io.Serializable;

public class MedecinemappingModel implements Serializable {
	private String codename;

	private String codevalue;

	public void setCodename(String codename) {
	    this.codename = codename;
	}

	public void setCodevalue(String codevalue) {
	    this.codevalue = codevalue;
	}

	public String getCodename() {
	    return this.codename;
	}

	public String getCodevalue() {
	    return this.codevalue;
	}
}
