/*
 * Serializable bean of five strings for a share link, its thumbnail, a QR display marker, a tab
 * name and a background color.
 */
package com.zenrovio.doctor.model;

import java.io.Serializable;

public class AnemiaqrModel implements Serializable{
	private String shareurl;// 分享url
	private String sharethumbnail;// 缩略图
	/**
	 * displayqr is a string marker rather than a boolean, and bgcolor is stored as raw text, so
	 * interpreting both is left to callers.
	 */
	private String displayqr;// 展示二维码标识
	private String tabname;
	private String bgcolor;
	
	
	
	public String getBgcolor() {
		return bgcolor;
	}
	public void setBgcolor(String bgcolor) {
		this.bgcolor = bgcolor;
	}
	public String getShareurl() {
		return shareurl;
	}
	public void setShareurl(String shareurl) {
		this.shareurl = shareurl;
	}
	public String getSharethumbnail() {
		return sharethumbnail;
	}
	public void setSharethumbnail(String sharethumbnail) {
		this.sharethumbnail = sharethumbnail;
	}
	public String getDisplayqr() {
		return displayqr;
	}
	public void setDisplayqr(String displayqr) {
		this.displayqr = displayqr;
	}
	public String getTabname() {
		return tabname;
	}
	public void setTabname(String tabname) {
		this.tabname = tabname;
	}
	
}
