/*
 * Describes one video entry for the playback screen. It holds the name, description, media and
 * click targets, two image sets, the duration, scoring values and a read flag. Every value is a
 * private String with a plain getter and setter and no checks, so scores and counts must be parsed
 * before arithmetic and the read flag compared as text. Images are given both as site-and-name
 * pairs and as ready URLs, and nothing here keeps the two forms in step.
 */
package com.zenrovio.doctor.model;

import java.io.Serializable;

/**
 * 视频播放页面Model
 *
 */
public class VideoModel implements Serializable {

    private String clickurl;//点击播放后跳转的网址
    private String acskey;
    private String videoname;
    private String videodesc;
    private String videourl;
    private String timerange;//播放时长
    private String spicsite;//小图地址
    private String point;//点
    private String spicname;//小图地址
    private String bpicsite;//大图地址
    private String bpicname;//大图地址
    /**
     * None of the scoring fields from here down is computed from another in this class, so any
     * total is used exactly as received.
     */
    private String basepoint;//基础分
    private String questioncount;//问题数
    private String questionpoint;//题目分
    private String totalpoits;//总分数
    /**
     * Compare with "1" as text; null or any other value counts as neither state unless the caller
     * chooses a default.
     */
    private String isread;//是否已读 1 已读  0未读
    /**
     * Full image URLs held alongside the site and name fields above; code outside this class
     * decides which form is used.
     */
    private String bpicurl;
    private String spicurl;
    private String pointtips;

    public String getPointtips() {
        return pointtips;
    }

    public void setPointtips(String pointtips) {
        this.pointtips = pointtips;
    }

    public String getClickurl() {
        return clickurl;
    }

    public void setClickurl(String clickurl) {
        this.clickurl = clickurl;
    }

    public String getAcskey() {
        return acskey;
    }

    public void setAcskey(String acskey) {
        this.acskey = acskey;
    }

    public String getVideoname() {
        return videoname;
    }

    public void setVideoname(String videoname) {
        this.videoname = videoname;
    }

    public String getVideodesc() {
        return videodesc;
    }

    public void setVideodesc(String videodesc) {
        this.videodesc = videodesc;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    public String getTimerange() {
        return timerange;
    }

    public void setTimerange(String timerange) {
        this.timerange = timerange;
    }

    public String getSpicsite() {
        return spicsite;
    }

    public void setSpicsite(String spicsite) {
        this.spicsite = spicsite;
    }

    public String getSpicname() {
        return spicname;
    }

    public void setSpicname(String spicname) {
        this.spicname = spicname;
    }

    public String getBpicsite() {
        return bpicsite;
    }

    public void setBpicsite(String bpicsite) {
        this.bpicsite = bpicsite;
    }

    public String getBpicname() {
        return bpicname;
    }

    public void setBpicname(String bpicname) {
        this.bpicname = bpicname;
    }

    public String getBasepoint() {
        return basepoint;
    }

    public void setBasepoint(String basepoint) {
        this.basepoint = basepoint;
    }

    public String getQuestioncount() {
        return questioncount;
    }

    public void setQuestioncount(String questioncount) {
        this.questioncount = questioncount;
    }

    public String getQuestionpoint() {
        return questionpoint;
    }

    public void setQuestionpoint(String questionpoint) {
        this.questionpoint = questionpoint;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    /**
     * The accessor keeps the totalpoits spelling of its field. Gson maps by field name, so the
     * JSON key must be spelled exactly that way, and renaming the field silently drops the value.
     */
    public String getTotalpoits() {
        return totalpoits;
    }

    public void setTotalpoits(String totalpoits) {
        this.totalpoits = totalpoits;
    }

    public String getIsread() {
        return isread;
    }

    public void setIsread(String isread) {
        this.isread = isread;
    }

    public String getSpicurl() {
        return spicurl;
    }

    public void setSpicurl(String spicurl) {
        this.spicurl = spicurl;
    }

    public String getBpicurl() {
        return bpicurl;
    }

    public void setBpicurl(String bpicurl) {
        this.bpicurl = bpicurl;
    }
}
