/*
 * Holds one doctor returned by a friend search, with the same profile and relationship fields as
 * FriendInfoModel. Its getButtonShow labels the relationship code differently, so search results
 * and friend lists can show different buttons for the same code.
 */
package com.zenrovio.doctor.model;

import java.io.Serializable;

public class FriendSearchModel implements Serializable {
	private String userid;
	private String userrealname;//真实姓名
	private String headname;
	private String headsite;
	private String descr;//签名
	private String hospitalname;//所在医院名称
	private String positionname;
	private String departmentname;//所在科室
	private String friendstatus;//好友关系（already=已经添加、whole=全关注、part=部分关注、none=未关注）
	private String friendstatusnumber;//加为好友 - 0, 已添加-1 
	private String headimg;
	
	
	
	
	
	
	
	/**
	 * Starts from an empty result and overwrites it on a match: "0" gives the add-friend label,
	 * both "1" and "2" give the already-added label, and "3" gives the awaiting-verification
	 * label. A code of "2" therefore shows already added here, whereas
	 * FriendInfoModel.getButtonShow gives it its own verification-passed label. Any other code
	 * returns the empty string, and a null friendstatusnumber throws NullPointerException.
	 */
	public String getButtonShow() {
		String result = "";
		if(getFriendstatusnumber().equalsIgnoreCase("0")){
			result = "加为好友";
		}else if(getFriendstatusnumber().equalsIgnoreCase("1") || getFriendstatusnumber().equalsIgnoreCase("2")){
			result = "已添加";
		}else if(getFriendstatusnumber().equalsIgnoreCase("3")){
			result = "等待验证";
		}
		
		return result;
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

	public String getHeadimg() {
		return headimg;
	}

	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}

	public String getFriendstatus() {
		return friendstatus;
	}

	public void setFriendstatus(String friendstatus) {
		this.friendstatus = friendstatus;
	}
	
	
}
