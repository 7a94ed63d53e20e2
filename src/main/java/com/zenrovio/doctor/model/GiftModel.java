/*
 * Describes one gift or knowledge item as a Serializable bean of String fields: identifiers, text
 * content, display flags, sharing data and two parallel picture descriptions. Each field has a
 * plain getter and setter, so the object is filled field by field and read back unchanged. Nothing
 * here validates, converts or links values.
 */
package com.zenrovio.doctor.model;

import java.io.Serializable;

public class GiftModel implements Serializable {
	 private String acskey;
	 private String adddate;
	 /**
	  * The eight fields prefixed bpic together describe one picture. The eight prefixed spic below
	  * repeat the same attributes for a second picture, and the two groups are set independently.
	  */
	 private String bpicext;
	 /**
	  * Height, width and size are text, so layout code must parse them; non-numeric text is
	  * accepted here.
	  */
	 private String bpicheight;
	 private String bpicname;
	 private String bpicsite;
	 private String bpicsize;
	 private String bpictitle;
	 private String bpicurl;
	 private String bpicwidth;
	 private String content;
	 private String descr;
	 /**
	  * A String rather than a boolean, so any value can be stored; the meaning of each value is
	  * left to the caller.
	  */
	 private String istop;
	 /**
	  * Identifier kept next to acskey; the two are independent fields and neither is derived from
	  * the other.
	  */
	 private String knowledgeid;
	 private String source;
	 private String spicext;
	 private String spicheight;
	 private String spicname;
	 private String spicsite;
	 private String spicsize;
	 private String spictitle;
	 private String spicurl;
	 private String spicwidth;
	 private String title;
	 /**
	  * Like istop, a String flag with no fixed values in this class.
	  */
	 private String iscollect;
	 private String type;
	 /**
	  * Stored separately from the picture URLs; setting one does not change the other.
	  */
	 private String shareurl;
	 private String remark;
	 
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getShareurl() {
		return shareurl;
	}
	public void setShareurl(String shareurl) {
		this.shareurl = shareurl;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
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
	public String getBpicext() {
		return bpicext;
	}
	public void setBpicext(String bpicext) {
		this.bpicext = bpicext;
	}
	public String getBpicheight() {
		return bpicheight;
	}
	public void setBpicheight(String bpicheight) {
		this.bpicheight = bpicheight;
	}
	public String getBpicname() {
		return bpicname;
	}
	public void setBpicname(String bpicname) {
		this.bpicname = bpicname;
	}
	public String getBpicsite() {
		return bpicsite;
	}
	public void setBpicsite(String bpicsite) {
		this.bpicsite = bpicsite;
	}
	public String getBpicsize() {
		return bpicsize;
	}
	public void setBpicsize(String bpicsize) {
		this.bpicsize = bpicsize;
	}
	public String getBpictitle() {
		return bpictitle;
	}
	public void setBpictitle(String bpictitle) {
		this.bpictitle = bpictitle;
	}
	public String getBpicurl() {
		return bpicurl;
	}
	public void setBpicurl(String bpicurl) {
		this.bpicurl = bpicurl;
	}
	public String getBpicwidth() {
		return bpicwidth;
	}
	public void setBpicwidth(String bpicwidth) {
		this.bpicwidth = bpicwidth;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getDescr() {
		return descr;
	}
	public void setDescr(String descr) {
		this.descr = descr;
	}
	public String getIstop() {
		return istop;
	}
	public void setIstop(String istop) {
		this.istop = istop;
	}
	public String getKnowledgeid() {
		return knowledgeid;
	}
	public void setKnowledgeid(String knowledgeid) {
		this.knowledgeid = knowledgeid;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public String getSpicext() {
		return spicext;
	}
	public void setSpicext(String spicext) {
		this.spicext = spicext;
	}
	public String getSpicheight() {
		return spicheight;
	}
	public void setSpicheight(String spicheight) {
		this.spicheight = spicheight;
	}
	public String getSpicname() {
		return spicname;
	}
	public void setSpicname(String spicname) {
		this.spicname = spicname;
	}
	public String getSpicsite() {
		return spicsite;
	}
	public void setSpicsite(String spicsite) {
		this.spicsite = spicsite;
	}
	public String getSpicsize() {
		return spicsize;
	}
	public void setSpicsize(String spicsize) {
		this.spicsize = spicsize;
	}
	public String getSpictitle() {
		return spictitle;
	}
	public void setSpictitle(String spictitle) {
		this.spictitle = spictitle;
	}
	public String getSpicurl() {
		return spicurl;
	}
	public void setSpicurl(String spicurl) {
		this.spicurl = spicurl;
	}
	public String getSpicwidth() {
		return spicwidth;
	}
	public void setSpicwidth(String spicwidth) {
		this.spicwidth = spicwidth;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getIscollect() {
		return iscollect;
	}
	public void setIscollect(String iscollect) {
		this.iscollect = iscollect;
	}
	 
	 
	 
}
