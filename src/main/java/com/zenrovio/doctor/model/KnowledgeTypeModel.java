/*
 * Describes one knowledge category as a Sugar ORM record that is also Serializable, with all
 * fields exposed to Gson. It carries a code, a parent code, a level and a child count, so
 * categories can form a tree. Apart from its accessors and two constructors, it has no logic.
 */
package com.zenrovio.doctor.model;

import com.google.gson.annotations.Expose;
import com.orm.SugarRecord;
import com.orm.dsl.Unique;

import java.io.Serializable;

public class KnowledgeTypeModel extends SugarRecord implements Serializable {
    /**
     * The unique acskey column keeps Sugar ORM from storing two categories with the same acskey.
     */
    @Expose
    @Unique
    private String acskey;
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
    private String typecode;
    @Expose
    private String typelevel;
    @Expose
    private String typename;

    /**
     * Copies all ten declared fields from model. State held by SugarRecord is not copied and keeps
     * the value it gets from construction.
     */
    public KnowledgeTypeModel(KnowledgeTypeModel model) {
        this.typename = model.getTypename();
        this.acskey = model.getAcskey();
        this.childcount = model.getChildcount();
        this.parentcode = model.getParentcode();
        this.spicname = model.getSpicname();
        this.spicsite = model.getSpicsite();
        this.spicurl = model.getSpicurl();
        this.topstatus = model.getTopstatus();
        this.typecode = model.getTypecode();
        this.typelevel = model.getTypelevel();
    }

    /**
     * Sugar ORM needs this empty constructor to create instances when it loads rows.
     */
    public KnowledgeTypeModel() {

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
