/*
 * Represents one doctor in a friend list, with profile fields plus two relationship values: a
 * textual friendstatus and a numeric-code friendstatusnumber. getButtonShow turns the numeric code
 * into the label for the friend action button, and the textual status is never consulted there.
 */
package com.zenrovio.doctor.model;

import java.io.Serializable;

public class FriendInfoModel implements Serializable {
	private String userid;
	private String userrealname;//真实姓名
	private String headname;
	private String headsite;
	private String descr;//签名
	private String hospitalname;//所在医院名称
	private String positionname;
	private String departmentname;//所在科室
	private String friendstatus;//好友关系（already=已经添加、whole=全关注、part=部分关注、none=未关注）
	private String friendstatusnumber;//加为好友 - 0, 已添加-1  通过验证-2 等待验证 - 3
	/**
	 * Stored separately from headname and headsite; nothing in this class combines them into a
	 * single image reference.
	 */
	private String headimg;
	
	
	
	
	
	
	/**
	 * Compares the code against "0" to "3" in turn and returns the matching label. For example,
	 * "2" yields the verification-passed label, and an unknown code such as "5" yields an empty
	 * string. friendstatusnumber must be set first, because a null value throws
	 * NullPointerException on the first comparison. Since the codes are digits, equalsIgnoreCase
	 * behaves the same as equals here.
	 */
	public String getButtonShow() {
		if(getFriendstatusnumber().equalsIgnoreCase("0")){
			return "加为好友";
		}else if(getFriendstatusnumber().equalsIgnoreCase("1")){
			return "已添加";
		}else if(getFriendstatusnumber().equalsIgnoreCase("2")){
			return "通过验证";
		}else if(getFriendstatusnumber().equalsIgnoreCase("3")){
			return "等待验证";
		}else{
			return "";
		}
	}

	public String getFriendstatusnumber() {
		return friendstatusnumber;
	}

	public void setFriendstatusnumber(String friendstatusnumber) {
		this.friendstatusnumber = friendstatusnumber;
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

	public String getDescr() {
		return descr;
	}

	public void setDescr(String descr) {
		this.descr = descr;
	}

	public String getHospitalname() {
		return hospitalname;
	}

	public void setHospitalname(String hospitalname) {
		this.hospitalname = hospitalname;
	}

	public String getPositionname() {
		return positionname;
	}

	public void setPositionname(String positionname) {
		this.positionname = positionname;
	}

	public String getDepartmentname() {
		return departmentname;
	}

	public void setDepartmentname(String departmentname) {
		this.departmentname = departmentname;
	}

	public String getFriendstatus() {
		return friendstatus;
	}

	public void setFriendstatus(String friendstatus) {
		this.friendstatus = friendstatus;
	}

	public String getHeadimg() {
		return headimg;
	}

	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}
	
	
}
