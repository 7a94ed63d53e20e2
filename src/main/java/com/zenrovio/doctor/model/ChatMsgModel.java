/*
 * Holds one conversation-list entry as ten strings, including a sender id and name, an image, a
 * message id, an unread count kept as text and a vip flag. Fields are package-private, so
 * same-package code can bypass the accessors. Instances come from the empty constructor plus
 * setters, from the positional constructor, or as a field-by-field copy of another instance.
 */
package com.zenrovio.doctor.model;

import java.io.Serializable;

public class ChatMsgModel implements Serializable{
	 String acskey;
	 String adddate;
	 String fromuser;
	 String fromusername;
	 String headimga;
	 String headnamea;
	 String headsitea;
	 String messageid;
	 String unreadcount;
	 String vip;   //是否为vip
	
	public String getVip() {
		return vip;
	}
	public void setVip(String vip) {
		this.vip = vip;
	}


	public ChatMsgModel() {
		super();
	}

	/**
	 * All ten arguments are Strings taken in field declaration order: acskey, adddate, fromuser,
	 * fromusername, headimga, headnamea, headsitea, messageid, unreadcount, vip. Swapping two
	 * still compiles, so check the order at each call.
	 */
	public ChatMsgModel(String acskey,String adddate,String fromuser,String fromusername,String headimga,String headnamea,String headsitea,String messageid,String unreadcount,String vip) {
		super();
		this.acskey = acskey;
		this.adddate = adddate;
		this.fromuser = fromuser;
		this.fromusername = fromusername;
		this.headimga = headimga;
		this.headnamea = headnamea;
		this.headsitea = headsitea;
		this.messageid = messageid;
		this.unreadcount = unreadcount;
		this.vip = vip;
	}
	
	
	/**
	 * Copies each of the ten fields through the source's getters; a field added to the class must
	 * be added here too or copies will lose it. A null source throws NullPointerException.
	 */
	public ChatMsgModel(ChatMsgModel chatModel) {
		super();
		this.acskey = chatModel.getAcskey();
		this.adddate = chatModel.getAdddate();
		this.fromuser = chatModel.getFromuser();
		this.fromusername = chatModel.getFromusername();
		this.headimga = chatModel.getHeadimga();
		this.headnamea = chatModel.getHeadnamea();
		this.headsitea = chatModel.getHeadsitea();
		this.messageid = chatModel.getMessageid();
		this.unreadcount = chatModel.getUnreadcount();
		this.vip = chatModel.getVip();
	}
	public String getAcskey() {
		return acskey;
	}
	public void setAcskey(String acskey) {
		this.acskey = acskey;
	}
	public String getAdddate() {
		return adddate;
	}
	public void setAdddate(String adddate) {
		this.adddate = adddate;
	}
	public String getFromuser() {
		return fromuser;
	}
	public void setFromuser(String fromuser) {
		this.fromuser = fromuser;
	}
	public String getFromusername() {
		return fromusername;
	}
	public void setFromusername(String fromusername) {
		this.fromusername = fromusername;
	}
	public String getHeadimga() {
		return headimga;
	}
	public void setHeadimga(String headimga) {
		this.headimga = headimga;
	}
	public String getHeadnamea() {
		return headnamea;
	}
	public void setHeadnamea(String headnamea) {
		this.headnamea = headnamea;
	}
	public String getHeadsitea() {
		return headsitea;
	}
	public void setHeadsitea(String headsitea) {
		this.headsitea = headsitea;
	}
	public String getMessageid() {
		return messageid;
	}
	public void setMessageid(String messageid) {
		this.messageid = messageid;
	}

	public String getUnreadcount() {
		return unreadcount;
	}
	public void setUnreadcount(String unreadcount) {
		this.unreadcount = unreadcount;
	}
	
	
}
