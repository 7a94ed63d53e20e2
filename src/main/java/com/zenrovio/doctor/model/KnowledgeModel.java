/*
 * Holds one knowledge article, including its large and small picture metadata, text, type and
 * share link, as a Sugar ORM record that is also Serializable. Every field except url carries
 * Gson's @Expose, so a Gson instance set to require that annotation reads and writes the article
 * from JSON. getShareurl is the only accessor with logic: it tags the share link with a comefrom
 * query parameter and stores the result back. getTeachTemplateModeString then packs title, that
 * tagged link, caller-supplied text and the small picture URL into one delimited template string.
 */
package com.zenrovio.doctor.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.zenrovio.doctor.finals.AppConfig;
import com.orm.SugarRecord;
import com.orm.dsl.Unique;

import java.io.Serializable;

/**
 * Sugar ORM maps each non-ignored field to a column. Serializable lets the whole article travel in
 * an Intent or Bundle.
 */
public class KnowledgeModel extends SugarRecord implements
        Serializable {
    @Expose
    private String adddate;
    @Expose
    private String bpicext;
    @Expose
    private String bpicheight;
    @Expose
    private String bpicname;
    @Expose
    private String bpicsite;
    @Expose
    private String bpicsize;
    @Expose
    private String bpictitle;
    @Expose
    private String bpicurl;
    @Expose
    private String bpicwidth;
    @Expose
    private String content;
    @Expose
    private String descr;
    @Expose
    @Unique
    private String acskey;
    @Expose
    private String istop;
    @Expose
    private String knowledgeid;
    @Expose
    private String source;
    @Expose
    private String spicext;
    @Expose
    private String spicheight;
    @Expose
    private String spicname;
    @Expose
    private String spicsite;
    @Expose
    private String spicsize;
    @Expose
    private String spictitle;
    @Expose
    private String spicurl;
    @Expose
    private String spicwidth;
    @Expose
    private String title;
    @Expose
    private String type;
    @Expose
    private String iscollect;
    public String url;
    @Expose
    private String shareurl;

    @Expose
    private String remark; //备注

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Returns the share link, adding a comefrom parameter the first time it is read and saving
     * that change in the field, so later calls and saves see the tagged link. A null or empty link
     * is returned unchanged. A link that already contains "comefrom=" is also returned unchanged.
     */
    public String getShareurl() {
        if (!TextUtils.isEmpty(shareurl)) {
            if (!shareurl.contains("comefrom=")) {
                if (!shareurl.contains("?")) {
                    shareurl = shareurl.trim() + "?comefrom=huidadoctor";
                } else {
                    if (!shareurl.contains("userid=")) {
                        shareurl = shareurl.trim() + "&comefrom=huidadoctor";
                    }
                }
            }
        }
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

    /**
     * Sugar ORM builds rows read from the database through this no-argument constructor and then
     * fills the fields itself.
     */
    public KnowledgeModel() {

    }

    @Expose
    private String typecode;

    public String getTypecode() {
        return typecode;
    }

    public void setTypecode(String typecode) {
        this.typecode = typecode;
    }

    /**
     * Parameter order differs from field order: acskey comes first and type follows iscollect. The
     * remakr argument is stored in remark. Callers must match this exact order, since every
     * argument is a String and a swap still compiles.
     */
    public KnowledgeModel(String acskey, String adddate, String bpicext,
                          String bpicheight, String bpicname, String bpicsite, String bpicsize,
                          String bpictitle, String bpicurl, String bpicwidth, String content,
                          String descr, String istop, String knowledgeid, String source,
                          String spicext, String spicheight, String spicname, String spicsite,
                          String spicsize, String spictitle, String spicurl, String spicwidth,
                          String title, String iscollect, String type,String shareurl,String remakr,String typecode) {
        super();
        this.acskey = acskey;
        this.adddate = adddate;
        this.bpicext = bpicext;
        this.bpicheight = bpicheight;
        this.bpicname = bpicname;
        this.bpicsite = bpicsite;
        this.bpicsize = bpicsize;
        this.bpictitle = bpictitle;
        this.bpicurl = bpicurl;
        this.bpicwidth = bpicwidth;
        this.content = content;
        this.descr = descr;
        this.istop = istop;
        this.knowledgeid = knowledgeid;
        this.source = source;
        this.spicext = spicext;
        this.spicheight = spicheight;
        this.spicname = spicname;
        this.spicsite = spicsite;
        this.spicsize = spicsize;
        this.spictitle = spictitle;
        this.spicurl = spicurl;
        this.spicwidth = spicwidth;
        this.title = title;
        this.iscollect = iscollect;
        this.type = type;
        this.shareurl = shareurl;
        this.remark = remakr;
        this.typecode = typecode;

    }

    /**
     * Copies every persisted field from model, so the copy matches the source except for anything
     * held by SugarRecord, which stays at its default.
     */
    public KnowledgeModel(KnowledgeModel model) {
        super();
        this.acskey = model.getAcskey();
        this.adddate = model.getAdddate();
        this.bpicext = model.getBpicext();
        this.bpicheight = model.getBpicheight();
        this.bpicname = model.getBpicname();
        this.bpicsite = model.getBpicsite();
        this.bpicsize = model.getBpicsize();
        this.bpictitle = model.getBpictitle();
        this.bpicurl = model.getBpicurl();
        this.bpicwidth = model.getBpicwidth();
        this.content = model.getContent();
        this.descr = model.getDescr();
        this.istop = model.getIstop();
        this.knowledgeid = model.getKnowledgeid();
        this.source = model.getSource();
        this.spicext = model.getSpicext();
        this.spicheight = model.getSpicheight();
        this.spicname = model.getSpicname();
        this.spicsite = model.getSpicsite();
        this.spicsize = model.getSpicsize();
        this.spictitle = model.getSpictitle();
        this.spicurl = model.getSpicurl();
        this.spicwidth = model.getSpicwidth();
        this.title = model.getTitle();
        this.iscollect = model.getIscollect();
        this.type = model.getType();
        // Reading through getShareurl, not the field, means the source's link is tagged and
        // rewritten in place before it is copied.
        this.shareurl = model.getShareurl();
        this.remark = model.getRemark();
        this.typecode = model.getTypecode();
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

    /**
     * 获取模板字符串
     *
     * @param content 文章的内容
     */
    public String getTeachTemplateModeString(String content) {
        // Builds the template as "{type:8|||title:…|||url:…|||content:…|||headimg:…}", with "|||"
        // between fields. Each value is placed inside without escaping, so a value that itself
        // contains "|||" or "}" blurs the field boundaries.
        StringBuffer templateString = new StringBuffer();
        // StringBuffer.append writes a null value as the text "null". A missing title, therefore,
        // shows up literally as "title:null". The url part comes from getShareurl, so it is
        // already tagged with comefrom.
        templateString.append("{type:8").append(
                "|||title:").append(getTitle()).append(
                "|||url:").append(getShareurl())
                .append("|||content:").append(content)
                .append("|||headimg:").append(
                AppConfig.IMAGE_URL + getSpicurl()).append(
                "}");
        return templateString.toString();

    }
}
