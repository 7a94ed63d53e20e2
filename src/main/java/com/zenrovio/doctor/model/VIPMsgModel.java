/*
 * Represents one message summary that is both mapped from JSON through Gson and stored as a table
 * row through Sugar ORM, since it extends SugarRecord. The acskey column is unique in that table,
 * and every declared field is marked for Gson exposure. Besides the empty constructor, a copy
 * constructor builds a new instance from the field values of another.
 */
package com.zenrovio.doctor.model;

import com.google.gson.annotations.Expose;
import com.orm.SugarRecord;
import com.orm.dsl.Unique;

import java.io.Serializable;

/**
 * 医生端 ACS消息 vip消息
 */

public class VIPMsgModel extends SugarRecord implements Serializable {

    @Expose
    @Unique//数据库中的唯一性设置
    String acskey;
    @Expose
    String adddate;
    @Expose
    String fromuser;
    @Expose
    String fromusername;
    @Expose
    String headimga;
    @Expose
    String headnamea;
    @Expose
    String headsitea;
    @Expose
    String messageid;
    /**
     * Unread count stored as text; it must be parsed before any arithmetic.
     */
    @Expose
    String unreadcount;


    /**
     * Kept empty because Sugar needs a no-argument constructor to create instances when it loads
     * rows.
     */
    public VIPMsgModel() {
    }

    /**
     * Copies the nine declared fields from the argument. The inherited SugarRecord id is not
     * copied. Sharing the String references is harmless because strings are immutable, and a null
     * argument throws NullPointerException.
     */
    public VIPMsgModel(VIPMsgModel vipMsgModel) {
        this.acskey = vipMsgModel.getAcskey();
        this.adddate = vipMsgModel.getAdddate();
        this.fromuser = vipMsgModel.getFromuser();
        this.fromusername = vipMsgModel.getFromusername();
        this.headimga = vipMsgModel.getHeadimga();
        this.headnamea = vipMsgModel.getHeadnamea();
        this.headsitea = vipMsgModel.getHeadsitea();
        this.messageid = vipMsgModel.getMessageid();
        this.unreadcount = vipMsgModel.getUnreadcount();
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
