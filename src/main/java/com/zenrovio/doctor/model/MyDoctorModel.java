/*
 * Describes one doctor as a Serializable bean of String fields covering identity, location,
 * hospital, department, profile text, price and chat state, plus one boolean selection flag.
 * Values are stored and returned unchanged with no parsing, defaults or validation, so unset
 * Strings read as null.
 */
package com.zenrovio.doctor.model;

import java.io.Serializable;

public class MyDoctorModel implements Serializable {
	/**
	 * Fixed at 1L so Java does not recompute the version from the class shape; removing or
	 * retyping a field can still make older serialized data fail to load.
	 */
	private static final long serialVersionUID = 1L;
	private String acskey;
	private String areaname;//区县名称
	private String cityname;//城市名称
	private String departmentname;//科室名称
	private String doctorid;//医生Id
	private String doctorlicense;//医师资格证号
	private String doctornum;//医生工号
	private String headimg;//左头像
	private String headname;//左名字
	private String headsite;//左职位
	private String hospitalname;//医院名称
	/**
	 * issq and iszs are flags kept as text, so any test must compare strings rather than booleans.
	 */
	private String issq;//是否社区
	private String iszs;//是否专家
	private String mobile;//手机号
	private String positionname;//职位名称
	/**
	 * Counts such as praisecount and unreadcount are Strings; parse them before arithmetic and
	 * guard against null or non-numeric text.
	 */
	private String praisecount;//赞过次数
	private String provicename;//省名称
	private String remark;//备注
	private String userid;//用户ID
	private String userrealname;//用户真实名字
	private String doctortype;//医生类型
	private String descr;//描述
	private String adddate;// 时间
	private String unreadcount;// 聊天未读数
	/**
	 * searchsort is only stored and returned here; no sorting happens in this class.
	 */
	private String searchsort;//搜索排序字段
	public String getSearchsort() {
		return searchsort;
	}

	public void setSearchsort(String searchsort) {
		this.searchsort = searchsort;
	}

	public String getAdddate() {
		return adddate;
	}

	public void setAdddate(String adddate) {
		this.adddate = adddate;
	}

	public String getUnreadcount() {
		return unreadcount;
	}

	public void setUnreadcount(String unreadcount) {
		this.unreadcount = unreadcount;
	}

	public String getAcskey() {
		return acskey;
	}

	public void setAcskey(String acskey) {
		this.acskey = acskey;
	}

	public String getAreaname() {
		return areaname;
	}

	public void setAreaname(String areaname) {
		this.areaname = areaname;
	}

	public String getCityname() {
		return cityname;
	}

	public void setCityname(String cityname) {
		this.cityname = cityname;
	}

	public String getDepartmentname() {
		return departmentname;
	}

	public void setDepartmentname(String departmentname) {
		this.departmentname = departmentname;
	}

	public String getDoctorid() {
		return doctorid;
	}

	public void setDoctorid(String doctorid) {
		this.doctorid = doctorid;
	}

	public String getDoctorlicense() {
		return doctorlicense;
	}

	public void setDoctorlicense(String doctorlicense) {
		this.doctorlicense = doctorlicense;
	}

	public String getDoctornum() {
		return doctornum;
	}

	public void setDoctornum(String doctornum) {
		this.doctornum = doctornum;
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

	public String getHospitalname() {
		return hospitalname;
	}

	public void setHospitalname(String hospitalname) {
		this.hospitalname = hospitalname;
	}

	public String getIssq() {
		return issq;
	}

	public void setIssq(String issq) {
		this.issq = issq;
	}

	public String getIszs() {
		return iszs;
	}

	public void setIszs(String iszs) {
		this.iszs = iszs;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPositionname() {
		return positionname;
	}

	public void setPositionname(String positionname) {
		this.positionname = positionname;
	}

	public String getPraisecount() {
		return praisecount;
	}

	public void setPraisecount(String praisecount) {
		this.praisecount = praisecount;
	}

	public String getProvicename() {
		return provicename;
	}

	public void setProvicename(String provicename) {
		this.provicename = provicename;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUserrealname() {
		return userrealname;
	}

	public void setUserrealname(String userrealname) {
		this.userrealname = userrealname;
	}

	public String getDoctortype() {
		return doctortype;
	}

	public void setDoctortype(String doctortype) {
		this.doctortype = doctortype;
	}

	public String getDescr() {
		return descr;
	}

	public void setDescr(String descr) {
		this.descr = descr;
	}
	/**
	 * Declared after the accessors but behaves like the other String fields; a price read back is
	 * exactly the text that was set, with no currency or number format applied.
	 */
	private String adviseprice;//服务价格

	public String getAdviseprice() {
		return adviseprice;
	}

	public void setAdviseprice(String adviseprice) {
		this.adviseprice = adviseprice;
	}
	
	/**
	 * Unlike the String fields, this flag starts as false rather than null, so a fresh instance is
	 * unselected; it is serialized along with the object.
	 */
	private boolean isSelect = false;

	/**
	 * Bean introspection sees a property named select because of the is/set prefixes, while
	 * field-based mappers see the field name isSelect.
	 */
	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
	
}
