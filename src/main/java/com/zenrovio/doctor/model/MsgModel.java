/*
 * Stores one message-list entry both as a Sugar ORM record and as a Gson-mapped object; every
 * field carries @Expose so Gson includes it when exposure filtering is turned on, and acskey is
 * marked @Unique so its database column rejects duplicate keys. All values, counts included, are
 * kept as Strings.
 */
package com.zenrovio.doctor.model;

import com.google.gson.annotations.Expose;
import com.orm.SugarRecord;
import com.orm.dsl.Unique;

import java.io.Serializable;

public class MsgModel extends SugarRecord implements Serializable{
	@Expose
    @Unique
    String acskey;//消息key
    @Expose
    String adddate;//操作日期
    @Expose
    String fromuser;//消息来自人
    @Expose
    String fromusername;//消息来自人真实姓名
    @Expose
    String headimga;//消息来自人头像
    @Expose
    String headnamea;//来自人名字
    @Expose
    String headsitea;//来自人职位
    @Expose
    String messageid;//最后一条消息id
    /**
     * Held as text, so callers parse it before doing arithmetic and must allow for null.
     */
    @Expose
    String unreadcount;//未读数量
    @Expose
    String vip;//vip 判断是不是vip
    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    /**
     * Sugar ORM needs a no-argument constructor to create instances when it reads rows.
     */
    public MsgModel() {
        super();
    }

    /**
     * Copies the ten declared fields from another instance one by one; nothing inherited from
     * SugarRecord is copied. Passing null throws NullPointerException at the first getter call.
     */
    public MsgModel(MsgModel model) {
        acskey = model.getAcskey();
        adddate = model.getAdddate();
        fromuser = model.getFromuser();
        fromusername = model.getFromusername();
        headimga = model.getHeadimga();
        headnamea = model.getHeadnamea();
        headsitea = model.getHeadsitea();
        messageid = model.getMessageid();
        unreadcount = model.getUnreadcount();
        vip = model.getVip();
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
