/*
 * Describes one knowledge category that Sugar ORM can store as a table row and Gson can read and
 * write. acskey is marked @Unique, so Sugar adds a unique constraint on that column. The copy
 * constructor builds a new instance from an existing one field by field.
 */
package com.zenrovio.doctor.model;

import com.google.gson.annotations.Expose;
import com.orm.SugarRecord;
import com.orm.dsl.Unique;

import java.io.Serializable;

public class Knowledge3TypeModel extends SugarRecord implements Serializable {

    @Unique
    @Expose
    private String acskey;//    ====>  知识库表种的主键, 用来判断唯一性
    @Expose
    private String childcount;
    @Expose
    private String parentcode;
    @Expose
    private String spicname;
    @Expose
    private String spicsite;
    @Expose
    private String spicurl;
    @Expose
    private String topstatus;
    @Expose
    private String typecode;//    ====>  发送获取知识 的请求给服务器  用以罗列的的数据的类型
    @Expose
    private String typelevel;
    @Expose
    private String typename;

    /**
     * Sugar ORM uses this no-argument constructor to create instances when it loads rows.
     */
    public Knowledge3TypeModel() {
    }

    /**
     * knowModel must not be null. Only the ten fields declared here are copied, through
     * knowModel's getters, and anything inherited from SugarRecord keeps its default. The strings
     * are shared rather than duplicated, which is enough because String is immutable.
     */
    public Knowledge3TypeModel(Knowledge3TypeModel knowModel) {

        this.typename = knowModel.getTypename();
        this.acskey = knowModel.getAcskey();
        this.childcount = knowModel.getChildcount();
        this.parentcode = knowModel.getParentcode();
        this.spicname = knowModel.getSpicname();
        this.spicsite = knowModel.getSpicsite();
        this.spicurl = knowModel.getSpicurl();
        this.topstatus = knowModel.getTopstatus();
        this.typecode = knowModel.getTypecode();
        this.typelevel = knowModel.getTypelevel();
    }

    public String getAcskey() {
        return acskey;
    }

    public void setAcskey(String acskey) {
        this.acskey = acskey;
    }

    public String getChildcount() {
        return childcount;
    }

    public void setChildcount(String childcount) {
        this.childcount = childcount;
    }

    public String getParentcode() {
        return parentcode;
    }

    public void setParentcode(String parentcode) {
        this.parentcode = parentcode;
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

    public String getSpicurl() {
        return spicurl;
    }

    public void setSpicurl(String spicurl) {
        this.spicurl = spicurl;
    }

    public String getTopstatus() {
        return topstatus;
    }

    public void setTopstatus(String topstatus) {
        this.topstatus = topstatus;
    }

    public String getTypecode() {
        return typecode;
    }

    public void setTypecode(String typecode) {
        this.typecode = typecode;
    }

    public String getTypelevel() {
        return typelevel;
    }

    public void setTypelevel(String typelevel) {
        this.typelevel = typelevel;
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }
}
