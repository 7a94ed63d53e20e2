/*
 * Describes one courseware item as a Serializable bean: identifiers, media and voice data, status,
 * view count, comments and timestamps. Most values are Strings stored exactly as set; visitcount
 * is a primitive int that starts at 0, while reviewdate and adddate are boxed Longs that stay null
 * until set.
 */
package com.zenrovio.doctor.model;

import java.io.Serializable;

public class OPCoursewaredetailModel implements Serializable {
	String acskey;
	/**
	医生id
	*/
	String doctorid;
	/**
	会议号
	*/
	String meetingcode;
	/**
	病历id
	*/
	String caseid;
	/**
	模板id
	*/
	String templateid;
	/**
	首页图url
	*/
	String previewimg;
	/**
	翻页点集合
	*/
	String slidepoint;
	/**
	图片ACSKEY集合，逗号分割
	*/
	String mediaidlist;
	/**
	是否需要合成声音文件，需要合成用1，不需要合成用0
	*/
	String needmerge;
	/**
	向服务器请求的视频或者音频文件ACSKEY；如果为分段语音录制则为空
	*/
	String mergedamrfile;
	/**
	录制的语音文件的url地址，转发到微信服务器或者客户端之前修改
	*/
	String voicefile;
	/**
	语音文件时长（秒为单位，一行）
	*/
	String voiceduration;
	/**
	语音翻页点集合（翻页的时间点构成的集合，用半角"-"分隔一共n-1个时间点）
	*/
	String voicetime;
	/**
	课件状态(1为需要上传2为上传完成3为下载完成)，上传以后会把这个状态变成3
	*/
	String coursewarestatus;
	/**
	课件查看次数
	*/
	int visitcount;
	/**
	评论内容
	*/
	String comments;
	/**
	评价时间
	*/
	Long reviewdate;
	/**
	 * Like reviewdate, this is a boxed Long and can be null; unboxing a null into a long, as in
	 * long t = getAdddate(), throws NullPointerException.
	 */
	Long adddate;
	/**
	课件名称
	*/
	String coursewarename;
	public String getAcskey() {
	    return acskey;
	}
	public void setAcskey(String acskey) {
	    this.acskey = acskey;
	}
	public String getDoctorid() {
	    return doctorid;
	}
	public void setDoctorid(String doctorid) {
	    this.doctorid = doctorid;
	}
	public String getMeetingcode() {
	    return meetingcode;
	}
	public void setMeetingcode(String meetingcode) {
	    this.meetingcode = meetingcode;
	}
	public String getCaseid() {
	    return caseid;
	}
	public void setCaseid(String caseid) {
	    this.caseid = caseid;
	}
	public String getTemplateid() {
	    return templateid;
	}
	public void setTemplateid(String templateid) {
	    this.templateid = templateid;
	}
	public String getPreviewimg() {
	    return previewimg;
	}
	public void setPreviewimg(String previewimg) {
	    this.previewimg = previewimg;
	}
	public String getSlidepoint() {
	    return slidepoint;
	}
	public void setSlidepoint(String slidepoint) {
	    this.slidepoint = slidepoint;
	}
	/**
	 * Returns the comma-joined string unsplit; callers split it themselves.
	 */
	public String getMediaidlist() {
	    return mediaidlist;
	}
	public void setMediaidlist(String mediaidlist) {
	    this.mediaidlist = mediaidlist;
	}
	/**
	 * The flag is text, so test it with equals on the string value rather than as a number or
	 * boolean.
	 */
	public String getNeedmerge() {
	    return needmerge;
	}
	public void setNeedmerge(String needmerge) {
	    this.needmerge = needmerge;
	}
	public String getMergedamrfile() {
	    return mergedamrfile;
	}
	public void setMergedamrfile(String mergedamrfile) {
	    this.mergedamrfile = mergedamrfile;
	}
	public String getVoicefile() {
	    return voicefile;
	}
	public void setVoicefile(String voicefile) {
	    this.voicefile = voicefile;
	}
	public String getVoiceduration() {
	    return voiceduration;
	}
	public void setVoiceduration(String voiceduration) {
	    this.voiceduration = voiceduration;
	}
	/**
	 * Returns the whole dash-joined string of page-turn times; for n slides callers split it into
	 * n-1 entries themselves, and nothing here checks that count.
	 */
	public String getVoicetime() {
	    return voicetime;
	}
	public void setVoicetime(String voicetime) {
	    this.voicetime = voicetime;
	}
	/**
	 * Status is a plain String, so any move between states is made by callers through
	 * setCoursewarestatus; this class enforces no order.
	 */
	public String getCoursewarestatus() {
	    return coursewarestatus;
	}
	public void setCoursewarestatus(String coursewarestatus) {
	    this.coursewarestatus = coursewarestatus;
	}
	/**
	 * Returns 0 for a freshly built object because the field is a primitive int, not null.
	 */
	public int getVisitcount() {
	    return visitcount;
	}
	public void setVisitcount(int visitcount) {
	    this.visitcount = visitcount;
	}
	public String getComments() {
	    return comments;
	}
	public void setComments(String comments) {
	    this.comments = comments;
	}
	public Long getReviewdate() {
	    return reviewdate;
	}
	public void setReviewdate(Long reviewdate) {
	    this.reviewdate = reviewdate;
	}
	public Long getAdddate() {
	    return adddate;
	}
	public void setAdddate(Long adddate) {
	    this.adddate = adddate;
	}
	public String getCoursewarename() {
	    return coursewarename;
	}
	public void setCoursewarename(String coursewarename) {
	    this.coursewarename = coursewarename;
	}
}
