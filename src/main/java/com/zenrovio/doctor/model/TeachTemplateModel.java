/*
 * Holds one teaching template as a Sugar ORM row: title, content, url, content type, doctor id,
 * dates, a delete status, a small image name and a send flag. getTeachTemplateModeString packs the
 * title, url, a caller-given text and the full image address into one delimited string. The image
 * name is reached under two accessor pairs that share a single field.
 */
package com.zenrovio.doctor.model;

import com.google.gson.annotations.Expose;
import com.zenrovio.doctor.finals.AppConfig;
import com.orm.SugarRecord;
import com.orm.dsl.Unique;

import java.io.Serializable;

public class TeachTemplateModel extends SugarRecord implements Serializable {

    @Unique
    @Expose
    String acskey;
    @Expose
    String adddate;
    @Expose
    String contenttype;
    @Expose
    String doctorid;

    String isSend;

    @Expose
    String title;
    @Expose
    String content;
    @Expose
    String url;
    @Expose
    String sysknowledgeid;

    public String getSysknowledgeid() {
        return sysknowledgeid;
    }

    public void setSysknowledgeid(String sysknowledgeid) {
        this.sysknowledgeid = sysknowledgeid;
    }

    public String getIsSend() {
        return isSend;
    }

    public void setIsSend(String isSend) {
        this.isSend = isSend;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Declared after some accessors but treated like every other field; position in the class does
     * not matter to Sugar ORM or Gson.
     */
    @Expose
    String deletestatus;

    @Expose
    String updatetime;
    @Expose
    private String spicurl;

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

    public String getContenttype() {
        return contenttype;
    }

    public void setContenttype(String contenttype) {
        this.contenttype = contenttype;
    }

    public String getDeletestatus() {
        return deletestatus;
    }

    public void setDeletestatus(String deletestatus) {
        this.deletestatus = deletestatus;
    }

    public String getDoctorid() {
        return doctorid;
    }

    public void setDoctorid(String doctorid) {
        this.doctorid = doctorid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }


    /**
     * Reads spicurl. getHeadimg/setHeadimg and getSpicurl/setSpicurl are two names for the same
     * value, so setting either pair changes what both pairs return.
     */
    public String getHeadimg() {
        return spicurl;
    }

    public void setHeadimg(String spicurl) {
        this.spicurl = spicurl;
    }

    public void setSpicurl(String spicurl) {
        this.spicurl = spicurl;
    }

    public String getSpicurl() {
        return spicurl;
    }

    /**
     * Joins fixed labels with |||, taking the title and url from this record and the content from
     * the text argument rather than the content field. AppConfig.IMAGE_URL is prefixed to the
     * image name. With title "A", url "u", text "t" and spicurl "x.png" it gives
     * {type:8|||title:A|||url:u|||content:t|||headimg:} with AppConfig.IMAGE_URL and then x.png
     * before the closing brace. A null part appears as the word null. Values are inserted as-is,
     * with no escaping.
     */
    public String getTeachTemplateModeString(String text) {
        return "{type:8|||title:" + getTitle() + "|||url:" + getUrl() + "|||content:" + text + "|||headimg:" + AppConfig.IMAGE_URL + getHeadimg() + "}";
    }


}
