/*
 * Describes one task record stored through Sugar ORM and mapped by Gson via @Expose. It covers
 * naming and content, a page name, timing strings (create, update and open times), an interval and
 * a condition, an ordering value, points, a target count and a finished count. It also carries a
 * deleted flag, an image url, a knowledge id and an error message. Every value is an unchecked
 * String, and all members are plain getters and setters.
 */
package com.zenrovio.doctor.model;

import com.google.gson.annotations.Expose;
import com.orm.SugarRecord;
import com.orm.dsl.Unique;

import java.io.Serializable;

/**
 * No constructor is declared, so Java supplies the public no-argument one that Sugar ORM and Gson
 * rely on. Adding any other constructor removes it unless a no-argument one is written out too.
 */
public class TaskModel extends SugarRecord implements Serializable {
    @Expose
    private String pagename;
    /**
     * Unique in the Sugar table, so a second record with the same non-null acskey cannot be stored
     * beside the first.
     */
    @Unique
    @Expose
    private String acskey;
    @Expose
    private String createtime;
    @Expose
    private String updatetime;
    @Expose
    private String operator;
    /**
     * A string flag rather than a boolean, so callers must agree on its text values. Nothing here
     * filters records by it.
     */
    @Expose
    private String isdeleted;
    @Expose
    private String taskname;
    @Expose
    private String content;
    /**
     * Kept as a string, so ordering by it compares text: "10" sorts before "9" unless the caller
     * parses it first.
     */
    @Expose
    private String orderby;
    @Expose
    private String taskcondition;
    @Expose
    private String taskinterval;
    /**
     * times and finishedTimes are both strings with no link enforced between them. A finished
     * count above the target, or a non-numeric value, is stored as given.
     */
    @Expose
    private String times;
    @Expose
    private String points;
    @Expose
    private String remark;
    @Expose
    private String taskimgurl;
    @Expose
    private String opentime;
    @Expose
    private String knowledgeid;
    @Expose
    private String finishedTimes;
    /**
     * Filled only through its setter; nothing in this class writes it on its own.
     */
    @Expose
    private String errormsg;

    public String getPagename() {
        return pagename;
    }

    public void setPagename(String pagename) {
        this.pagename = pagename;
    }

    public String getKnowledgeid() {
        return knowledgeid;
    }

    public void setKnowledgeid(String knowledgeid) {
        this.knowledgeid = knowledgeid;
    }

    public String getFinishedTimes() {
        return finishedTimes;
    }

    public void setFinishedTimes(String finishedTimes) {
        this.finishedTimes = finishedTimes;
    }

    public String getAcskey() {
        return acskey;
    }

    public void setAcskey(String acskey) {
        this.acskey = acskey;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getIsdeleted() {
        return isdeleted;
    }

    public void setIsdeleted(String isdeleted) {
        this.isdeleted = isdeleted;
    }

    public String getTaskname() {
        return taskname;
    }

    public void setTaskname(String taskname) {
        this.taskname = taskname;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getOrderby() {
        return orderby;
    }

    public void setOrderby(String orderby) {
        this.orderby = orderby;
    }

    public String getTaskcondition() {
        return taskcondition;
    }

    public void setTaskcondition(String taskcondition) {
        this.taskcondition = taskcondition;
    }

    public String getTaskinterval() {
        return taskinterval;
    }

    public void setTaskinterval(String taskinterval) {
        this.taskinterval = taskinterval;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTaskimgurl() {
        return taskimgurl;
    }

    public void setTaskimgurl(String taskimgurl) {
        this.taskimgurl = taskimgurl;
    }

    public String getOpentime() {
        return opentime;
    }

    public void setOpentime(String opentime) {
        this.opentime = opentime;
    }

    public String getErrormsg() {
        return errormsg;
    }

    public void setErrormsg(String errormsg) {
        this.errormsg = errormsg;
    }
}
