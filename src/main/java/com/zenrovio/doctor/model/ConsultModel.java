/*
 * A consultation or order record stored as a Sugar ORM table. Every field is a String marked
 * @Expose, so a Gson instance that excludes fields without that annotation still reads and writes
 * all of them. Records are built empty for the ORM and for JSON parsing, or copied field by field
 * from another instance.
 */
package com.zenrovio.doctor.model;

import com.google.gson.annotations.Expose;
import com.orm.SugarRecord;
import com.orm.dsl.Unique;

import java.io.Serializable;

public class ConsultModel extends SugarRecord implements Serializable{
	@Expose
	@Unique
	String acskey;
	@Expose
	String datetype;
	@Expose
	String doctorid;
	@Expose
	String headimg;
	@Expose
	String headname;
	@Expose
	String headsite;
	@Expose
	String orderid;
	@Expose
	String ordermobile;
	@Expose
	String orderprice;
	@Expose
	String ordertime;
	@Expose
	String ordertype;
	@Expose
	String patientid;
	@Expose
	String status;
	@Expose
	String timetype;
	@Expose
	String userrealname;
	@Expose
	String advisetype;
	
	
	public String getAdvisetype() {
		return advisetype;
	}
	public void setAdvisetype(String advisetype) {
		this.advisetype = advisetype;
	}
	public String getAcskey() {
		return acskey;
	}
	public void setAcskey(String acskey) {
		this.acskey = acskey;
	}
	public String getDatetype() {
		return datetype;
	}
	public void setDatetype(String datetype) {
		this.datetype = datetype;
	}
	public String getDoctorid() {
		return doctorid;
	}
	public void setDoctorid(String doctorid) {
		this.doctorid = doctorid;
	}
	public String getHeadimg() {
		return headimg;
	}
	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}
	public String getHeadname() {
		return headname;
	}
	public void setHeadname(String headname) {
		this.headname = headname;
	}
	public String getHeadsite() {
		return headsite;
	}
	public void setHeadsite(String headsite) {
		this.headsite = headsite;
	}
	public String getOrderid() {
		return orderid;
	}
	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
	public String getOrdermobile() {
		return ordermobile;
	}
	public void setOrdermobile(String ordermobile) {
		this.ordermobile = ordermobile;
	}
	public String getOrderprice() {
		return orderprice;
	}
	public void setOrderprice(String orderprice) {
		this.orderprice = orderprice;
	}
	public String getOrdertime() {
		return ordertime;
	}
	public void setOrdertime(String ordertime) {
		this.ordertime = ordertime;
	}
	public String getOrdertype() {
		return ordertype;
	}
	public void setOrdertype(String ordertype) {
		this.ordertype = ordertype;
	}
	public String getPatientid() {
		return patientid;
	}
	public void setPatientid(String patientid) {
		this.patientid = patientid;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getTimetype() {
		return timetype;
	}
	public void setTimetype(String timetype) {
		this.timetype = timetype;
	}
	public String getUserrealname() {
		return userrealname;
	}
	public void setUserrealname(String userrealname) {
		this.userrealname = userrealname;
	}
	/**
	 * The no-argument constructor is what Sugar ORM needs to build records read back from the
	 * database.
	 */
	public ConsultModel() {
		super();
	}
	
	/**
	 * Copies the sixteen fields declared here through the source's getters. Nothing inherited from
	 * SugarRecord is copied, so the copy does not carry the source's stored-record state. A field
	 * added to the class must also be added here.
	 */
	public ConsultModel(ConsultModel consultModel) {
		this.acskey = consultModel.getAcskey();
		this.datetype = consultModel.getDatetype();
		this.doctorid = consultModel.getDoctorid();
		this.headimg = consultModel.getHeadimg();
		this.headname = consultModel.getHeadname();
		this.headsite = consultModel.getHeadsite();
		this.orderid = consultModel.getOrderid();
		this.ordermobile = consultModel.getOrdermobile();
		this.orderprice = consultModel.getOrderprice();
		this.ordertime = consultModel.getOrdertime();
		this.ordertype = consultModel.getOrdertype();
		this.patientid = consultModel.getPatientid();
		this.status = consultModel.getStatus();
		this.timetype = consultModel.getTimetype();
		this.userrealname = consultModel.getUserrealname();
		this.advisetype = consultModel.getAdvisetype();
	}
}
