/*
 * Stores one message-like record in its own Sugar ORM table, with Gson mapping every field through
 * @Expose. It has the same seventeen fields as TalkTangModel: acskey, date, attachment fields,
 * head image, head name and head site, remark, message id and type, user id, real name and type,
 * and knowledge id. A copy constructor duplicates a record field by field. The accessors only get
 * and set strings with no checks.
 */
package com.zenrovio.doctor.model;

import com.google.gson.annotations.Expose;
import com.orm.SugarRecord;
import com.orm.dsl.Unique;

import java.io.Serializable;

/**
 * Sugar ORM derives a separate table from this class, so rows here never mix with TalkTangModel
 * rows even though the columns match.
 */
public class TeachTemplateGroupModel extends SugarRecord implements Serializable {

    /**
     * Marked unique, so within this table each non-null acskey can belong to one row only.
     */
    @Unique
    @Expose private String acskey;
    @Expose private String adddate;
    @Expose private String bpicname;
    @Expose private String bpicsite;
    @Expose private String bpicsize;
    @Expose private String bpicurl;
    @Expose private String content;
    @Expose private String headimg;
    @Expose private String headname;
    @Expose private String headsite;
    @Expose private String remark;
    @Expose private String msgid;
    @Expose private String msgtype;
    @Expose private String userid;
    @Expose private String userrealname;
    @Expose private String usertype;
    @Expose private String knowledgeid;


    /**
     * Sugar ORM needs this no-argument constructor to build rows it reads back.
     */
    public TeachTemplateGroupModel() {
    }

    /**
     * Takes a record of this same class, despite the parameter name, and copies all 17 declared
     * fields through its getters. Only references are copied, which is enough because strings are
     * immutable. Inherited SugarRecord state is not touched. A null argument throws
     * NullPointerException at the first getter.
     */
    public TeachTemplateGroupModel(TeachTemplateGroupModel talkModel) {
        this.acskey = talkModel.getAcskey();
        this.adddate = talkModel.getAdddate();
        this.bpicname = talkModel.getBpicname();
        this.bpicsite = talkModel.getBpicsite();
        this.bpicsize = talkModel.getBpicsize();
        this.bpicurl = talkModel.getBpicurl();
        this.content = talkModel.getContent();
        this.headimg = talkModel.getHeadimg();
        this.headname = talkModel.getHeadname();
        this.headsite = talkModel.getHeadsite();
        this.remark = talkModel.getRemark();
        this.msgid = talkModel.getMsgid();
        this.msgtype = talkModel.getMsgtype();
        this.userid = talkModel.getUserid();
        this.userrealname = talkModel.getUserrealname();
        this.usertype = talkModel.getUsertype();
        // Keep this list in step with the field list; an added field left out here ends up null in
        // every copy.
        this.knowledgeid = talkModel.getKnowledgeid();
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

    public String getBpicurl() {
        return bpicurl;
    }

    public void setBpicurl(String bpicurl) {
        this.bpicurl = bpicurl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public String getMsgtype() {
        return msgtype;
    }

    public void setMsgtype(String msgtype) {
        this.msgtype = msgtype;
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

    public String getUsertype() {
        return usertype;
    }

    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }

    public String getKnowledgeid() {
        return knowledgeid;
    }

    public void setKnowledgeid(String knowledgeid) {
        this.knowledgeid = knowledgeid;
    }
}
