/*
 * Represents one chat message as a Sugar ORM row that Gson can fill or write through the @Expose
 * marks. Besides the text content it holds attachment fields (bpicname, bpicsite, bpicsize,
 * bpicurl) and an a/b pair of head image, head name and head site. It also keeps sender and
 * receiver fields and the message id, type and direction. The copy constructor lets a caller take
 * a detached duplicate of a record. Everything else is plain getters and setters with no checks,
 * so any field may be null or empty.
 */
package com.zenrovio.doctor.model;

import com.google.gson.annotations.Expose;
import com.orm.SugarRecord;
import com.orm.dsl.Unique;

import java.io.Serializable;

/**
 * Every field is a String, so dates, sizes, types and directions stay as text. Any comparison or
 * sorting on them is therefore string-based unless a caller converts them first.
 */
public class TalkModel extends SugarRecord implements Serializable {

    @Expose private String bpicsize;//语音时间长度
    @Expose private String patientid;
    @Expose private String remark;//标记位置区用来区分文字和语音
    /**
     * Sugar ORM puts a unique constraint on this column, so two rows with the same acskey cannot
     * both be stored. SQLite still lets several rows hold null in a unique column, so an unset key
     * does not collide.
     */
    @Unique
    @Expose private String acskey;
    @Expose private String adddate;
    @Expose private String bpicname;
    @Expose private String bpicsite;
    @Expose private String bpicurl;
    @Expose private String content;
    @Expose private String fromuser;
    @Expose private String fromusername;
    @Expose private String headimga;
    @Expose private String headimgb;
    @Expose private String headnamea;
    @Expose private String headnameb;
    @Expose private String headsitea;
    @Expose private String headsiteb;
    @Expose private String messageid;
    @Expose private String messagetype;
    @Expose private String messdirection;
    @Expose private String tousername;

    /**
     * Sugar ORM creates rows through the no-argument constructor, so this one must stay even
     * though the copy constructor exists.
     */
    public TalkModel() {
    }

    /**
     * Copies all 21 declared fields one by one through the source's getters. Strings are
     * immutable, so sharing the references is enough, and later setter calls on either object
     * leave the other untouched. Only fields declared in this class are assigned; nothing
     * inherited from SugarRecord is set here. A null source throws NullPointerException at the
     * first getter call.
     */
    public TalkModel(TalkModel talkModel) {
        this.acskey = talkModel.getAcskey();
        this.adddate = talkModel.getAdddate();
        this.bpicname = talkModel.getBpicname();
        this.bpicsite = talkModel.getBpicsite();
        this.bpicsize = talkModel.getBpicsize();
        this.bpicurl = talkModel.getBpicurl();
        this.content = talkModel.getContent();
        this.fromuser = talkModel.getFromuser();
        this.fromusername = talkModel.getFromusername();
        this.headimga = talkModel.getHeadimga();
        this.headimgb = talkModel.getHeadimgb();
        this.headnamea = talkModel.getHeadnamea();
        this.headnameb = talkModel.getHeadnameb();
        this.headsitea = talkModel.getHeadsitea();
        this.headsiteb = talkModel.getHeadsiteb();
        this.messageid = talkModel.getMessageid();
        this.messagetype = talkModel.getMessagetype();
        this.messdirection = talkModel.getMessdirection();
        this.tousername = talkModel.getTousername();
        this.remark = talkModel.getRemark();
        // A field added to this class needs its own line here too, or copies will quietly leave it
        // null.
        this.patientid = talkModel.getPatientid();
    }

    public String getPatientid() {
        return patientid;
    }

    public void setPatientid(String patientid) {
        this.patientid = patientid;
    }

    public String getBpicsize() {
        return bpicsize;
    }

    public void setBpicsize(String bpicsize) {
        this.bpicsize = bpicsize;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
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

    public String getHeadimgb() {
        return headimgb;
    }

    public void setHeadimgb(String headimgb) {
        this.headimgb = headimgb;
    }

    public String getHeadnamea() {
        return headnamea;
    }

    public void setHeadnamea(String headnamea) {
        this.headnamea = headnamea;
    }

    public String getHeadnameb() {
        return headnameb;
    }

    public void setHeadnameb(String headnameb) {
        this.headnameb = headnameb;
    }

    public String getHeadsitea() {
        return headsitea;
    }

    public void setHeadsitea(String headsitea) {
        this.headsitea = headsitea;
    }

    public String getHeadsiteb() {
        return headsiteb;
    }

    public void setHeadsiteb(String headsiteb) {
        this.headsiteb = headsiteb;
    }

    public String getMessageid() {
        return messageid;
    }

    public void setMessageid(String messageid) {
        this.messageid = messageid;
    }

    public String getMessagetype() {
        return messagetype;
    }

    public void setMessagetype(String messagetype) {
        this.messagetype = messagetype;
    }

    public String getMessdirection() {
        return messdirection;
    }

    public void setMessdirection(String messdirection) {
        this.messdirection = messdirection;
    }

    public String getTousername() {
        return tousername;
    }

    public void setTousername(String tousername) {
        this.tousername = tousername;
    }
}
