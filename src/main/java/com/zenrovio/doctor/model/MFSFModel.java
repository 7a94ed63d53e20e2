/*
 * Stores one record of nine fields as a plain Serializable bean with no logic beyond setting and
 * returning values; most fields are Strings, while timerange is an int and adddate a long. No
 * serialVersionUID is declared, so Java derives one from the class shape, and adding or removing
 * fields changes it.
 */
package com.zenrovio.doctor.model;

import java.io.Serializable;

public class MFSFModel implements Serializable {
	  private String acskey;

	    private String productid;

	    private String doctorid;

	    /**
	     * Stored as an int but read back as text through getTimerange.
	     */
	    private int timerange;

	    private String price;

	    private long adddate;

	    private String status;

	    private String patientlimit;

	    private String messagelimit;

	    public void setAcskey(String acskey){
	        this.acskey = acskey;
	    }

	    public void setProductid(String productid){
	        this.productid = productid;
	    }

	    public void setDoctorid(String doctorid){
	        this.doctorid = doctorid;
	    }

	    public void setTimerange(int timerange){
	        this.timerange = timerange;
	    }

	    public void setPrice(String price){
	        this.price = price;
	    }

	    public void setAdddate(long adddate){
	        this.adddate = adddate;
	    }

	    public void setStatus(String status){
	        this.status = status;
	    }

	    public void setPatientlimit(String patientlimit){
	        this.patientlimit = patientlimit;
	    }

	    public void setMessagelimit(String messagelimit){
	        this.messagelimit = messagelimit;
	    }

	    public String getAcskey(){
	        return this.acskey;
	    }

	    public String getProductid(){
	        return this.productid;
	    }

	    public String getDoctorid(){
	        return this.doctorid;
	    }

	    /**
	     * Converts the int to decimal text by string concatenation, so a timerange of 30 returns
	     * "30" and an unset field returns "0"; the setter takes an int, so getter and setter types
	     * differ.
	     */
	    public String getTimerange(){
	        return timerange+"";
	    }

	    public String getPrice(){
	        return this.price;
	    }

	    public long getAdddate(){
	        return this.adddate;
	    }

	    public String getStatus(){
	        return this.status;
	    }

	    public String getPatientlimit(){
	        return this.patientlimit;
	    }

	    public String getMessagelimit(){
	        return this.messagelimit;
	    }
}
