/*
 * Holds one patient group and the list of patients in it, each patient carrying its own profile,
 * device binding statuses and per-task due dates and overdue flags. Every scalar value, including
 * counts, dates and flags, is a String that the setters store and the getters return unchanged, so
 * any parsing or comparison happens in the code that reads the model. Both the outer model and the
 * nested patient bean are Serializable, so a whole group, list included, can be written as one
 * object. The only logic is the display-name fallback on the patient bean.
 */
package com.zenrovio.doctor.model;

import java.io.Serializable;
import java.util.List;

/**
 * It has no constructor of its own, so the implicit no-argument one gives an instance with every
 * field null until the setters or a deserializer fill it.
 */
public class GroupPatient2Model implements Serializable{

    private String redcrossdoctor;
    private String msddoctor;
    /**
     * newbloodflg is kept here for the group and again on each patient; the copies are
     * independent, and setting one never updates the others.
     */
    private String newbloodflg;
    private String grouptasklistname;
    private String grouptype;
    private String acskey;
    private String groupname;
    /**
     * groupid, groupname and grouptype also appear on every PatientlistBean, but nothing here
     * copies the group's values down, so each patient's copy holds only what was set on that
     * patient.
     */
    private String groupid;
    /**
     * patientnum is set on its own and is never computed from patientlist, so it can differ from
     * patientlist.size(); a model may hold "3" here while its list has two entries.
     */
    private String patientnum;
    /**
     * Null until set, so callers check for null before iterating; a null list and an empty list
     * are distinct states here.
     */
    private List<PatientlistBean> patientlist;

    public String getRedcrossdoctor() {
        return redcrossdoctor;
    }

    public void setRedcrossdoctor(String redcrossdoctor) {
        this.redcrossdoctor = redcrossdoctor;
    }

    public String getMsddoctor() {
        return msddoctor;
    }

    public void setMsddoctor(String msddoctor) {
        this.msddoctor = msddoctor;
    }

    public String getNewbloodflg() {
        return newbloodflg;
    }

    public void setNewbloodflg(String newbloodflg) {
        this.newbloodflg = newbloodflg;
    }

    public String getGrouptasklistname() {
        return grouptasklistname;
    }

    public void setGrouptasklistname(String grouptasklistname) {
        this.grouptasklistname = grouptasklistname;
    }

    public String getGrouptype() {
        return grouptype;
    }

    public void setGrouptype(String grouptype) {
        this.grouptype = grouptype;
    }

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getAcskey() {
        return acskey;
    }

    public void setAcskey(String acskey) {
        this.acskey = acskey;
    }

    public String getPatientnum() {
        return patientnum;
    }

    public void setPatientnum(String patientnum) {
        this.patientnum = patientnum;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing patients through the
     * result changes this model directly.
     */
    public List<PatientlistBean> getPatientlist() {
        return patientlist;
    }

    /**
     * Keeps the caller's list by reference, so the caller's later changes to it show up here; for
     * Java serialization the concrete list must itself be serializable, as ArrayList is, or
     * writing the model throws NotSerializableException.
     */
    public void setPatientlist(List<PatientlistBean> patientlist) {
        this.patientlist = patientlist;
    }

    /**
     * Declared static, so a patient needs no enclosing GroupPatient2Model and can be built on its
     * own when patientlist is filled item by item; being Serializable lets the outer model write
     * its list as a whole.
     */
    public  static  class PatientlistBean implements Serializable {

        /**
         * Status fields such as powerstatus, msdstatus and smartcarestatus are opaque strings;
         * this class neither validates nor maps their values, so any set of accepted codes is
         * defined by the code that produces and reads them.
         */
        private String powerstatus;//深云能量
        private String msdstatus;//微信血糖仪状态
        private String smartcarestatus;//智能关护状态
        /**
         * This acskey belongs to the patient entry and is separate from the outer model's field of
         * the same name.
         */
        private String acskey;
        /**
         * age and birthday are stored side by side and neither is derived from the other, so they
         * agree only if both were set consistently.
         */
        private String age;
        private String baae011;//糖尿病情况
        private String dmestatus;
        private String provincename;
        private String materialstatus;//耗材
        private String dmestatus2;
        private String birthday;
        private String groupid;
        private String groupname;
        private String grouptype;
        private String headimg;
        private String headname;
        private String headsite;
        private String mobile;
        /**
         * nickname and userrealname feed getUserrealnameOrNickName, which prefers the nickname
         * whenever it holds any text.
         */
        private String nickname;
        private String patientid;
        private String tnbtype;//糖尿病类型
        private String userid;
        private String userrealname;
        private String usersex;
        private String userstatus;
        private String vip;
        private String newbloodflg;
        /**
         * Task fields come in pairs of a due date and an overdue flag: an unprefixed task1 and
         * task2 pair, then task1 and task2 pairs for the wangwang, eyes, anemia and enteritis
         * infixes. Each date and flag is a separate string, so an overdue flag is never recomputed
         * from its due date, and the two can disagree if they are set separately.
         */
        private String task1duedate;//血糖截止时间
        private String task2duedate;//实时干预截止时间
        private String task1overdue;//血糖是否逾期
        private String task2overdue;//实时干预是否逾期
        private String task1wangwangduedate;//血压截止时间
        private String task1wangwangoverdue;//血压是否逾期
        private String task2wangwangduedate;//血压干预截止时间
        private String task2wangwangoverdue;//血压干预是否逾期
        private String task1eyesduedate;//试明截止时间
        private String task1eyesoverdue;//试明是否逾期
        private String task2eyesduedate;//试明干预截止时间
        private String task2eyesoverdue;//试明干预是否逾期
        /**
         * The binding statuses eyesstatus, wangwangstatus and anemiastatus, like enteritisstatus
         * below, sit beside their task pairs but are never checked against them; a patient can
         * hold due dates while the matching status is null.
         */
        private String eyesstatus;//试明绑定状态
        private String wangwangstatus;//血压绑定状态
        private String anemiastatus;//贫血绑定状态
        private String task1anemiaduedate;//贫血截止时间
        private String task1anemiaoverdue;//贫血是否逾期
        private String task2anemiaduedate;//贫血干预截止时间
        private String task2anemiaoverdue;//贫血干预是否逾期
        private String enteritisstatus;//肠炎绑定状态
        private String task1enteritisduedate;//肠炎截止时间
        private String task1enteritisoverdue;//肠炎是否逾期
        private String task2enteritisduedate;//肠炎干预截止时间
        private String task2enteritisoverdue;//肠炎干预是否逾期
        /**
         * enteritisdiagnostic and confirmmonth are plain strings with no link to enteritisstatus
         * or to the enteritis task pairs.
         */
        private String enteritisdiagnostic;//肠炎确诊状态
        private String confirmmonth;//肠炎确诊时间


        /**
         * The wave group has one due date and one overdue flag instead of task1 and task2 pairs,
         * so it has no second-task accessors.
         */
        private String wavestatus;//波次升级绑定状态
        private String taskwaveduedate;//波次升级第一次截止时间
        private String taskwaveoverdue;//波次升级是否逾期

        /**
         * The hospital wave fields mirror the wave fields one for one but are stored apart;
         * setting one group leaves the other untouched.
         */
        private String hospitalwavestatus;//波次升级（住院））绑定状态
        private String taskhospitalwaveduedate;//波次升级（住院）第一次截止时间
        private String taskhospitalwaveoverdue;//波次升级（住院）是否逾期


        /**
         * The accessors below pass values through as given, with no trimming, defaults or null
         * handling; their order does not follow the field declarations.
         */
        public String getPowerstatus() {
            return powerstatus;
        }

        public void setPowerstatus(String powerstatus) {
            this.powerstatus = powerstatus;
        }

        public String getSmartcarestatus() {
            return smartcarestatus;
        }

        public void setSmartcarestatus(String smartcarestatus) {
            this.smartcarestatus = smartcarestatus;
        }

        public String getMsdstatus() {
            return msdstatus;
        }

        public void setMsdstatus(String msdstatus) {
            this.msdstatus = msdstatus;
        }

        public String getAcskey() {
            return acskey;
        }

        public void setAcskey(String acskey) {
            this.acskey = acskey;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getBaae011() {
            return baae011;
        }

        public void setBaae011(String baae011) {
            this.baae011 = baae011;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getGroupid() {
            return groupid;
        }

        public void setGroupid(String groupid) {
            this.groupid = groupid;
        }

        public String getGroupname() {
            return groupname;
        }

        public void setGroupname(String groupname) {
            this.groupname = groupname;
        }

        public String getGrouptype() {
            return grouptype;
        }

        public void setGrouptype(String grouptype) {
            this.grouptype = grouptype;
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

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getNewbloodflg() {
            return newbloodflg;
        }

        public void setNewbloodflg(String newbloodflg) {
            this.newbloodflg = newbloodflg;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getPatientid() {
            return patientid;
        }

        public void setPatientid(String patientid) {
            this.patientid = patientid;
        }

        public String getTnbtype() {
            return tnbtype;
        }

        public void setTnbtype(String tnbtype) {
            this.tnbtype = tnbtype;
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

        public String getUsersex() {
            return usersex;
        }

        public void setUsersex(String usersex) {
            this.usersex = usersex;
        }

        public String getUserstatus() {
            return userstatus;
        }

        public void setUserstatus(String userstatus) {
            this.userstatus = userstatus;
        }

        public String getVip() {
            return vip;
        }

        public void setVip(String vip) {
            this.vip = vip;
        }

        /**
         * Returns nickname when it is non-null and non-empty, otherwise userrealname as it stands,
         * which may itself be null. For example, nickname "Lee" gives "Lee", while a nickname of
         * "" or null with userrealname "Real" gives "Real". A nickname of only spaces, such as "
         * ", counts as non-empty and is returned. It reads both values through the getters, so a
         * subclass that overrides them changes the result.
         */
        public String getUserrealnameOrNickName() {
            return (getNickname() != null && !getNickname().isEmpty() && getNickname().length() != 0) ? getNickname() : getUserrealname();
        }

        /**
         * This is the unprefixed task1 and task2 pair; each getter returns the raw string, so
         * callers parse or compare dates themselves.
         */
        public String getTask1duedate() {
            return task1duedate;
        }

        public void setTask1duedate(String task1duedate) {
            this.task1duedate = task1duedate;
        }

        public String getTask2duedate() {
            return task2duedate;
        }

        public void setTask2duedate(String task2duedate) {
            this.task2duedate = task2duedate;
        }

        public String getTask1overdue() {
            return task1overdue;
        }

        public void setTask1overdue(String task1overdue) {
            this.task1overdue = task1overdue;
        }

        public String getTask2overdue() {
            return task2overdue;
        }

        public void setTask2overdue(String task2overdue) {
            this.task2overdue = task2overdue;
        }

        /**
         * dmestatus and dmestatus2 are independent strings; neither getter falls back to the
         * other.
         */
        public String getDmestatus() {
            return dmestatus;
        }

        public void setDmestatus(String dmestatus) {
            this.dmestatus = dmestatus;
        }

        public String getDmestatus2() {
            return dmestatus2;
        }

        public void setDmestatus2(String dmestatus2) {
            this.dmestatus2 = dmestatus2;
        }

        public String getTaskwaveduedate() {
            return taskwaveduedate;
        }

        public void setTaskwaveduedate(String taskwaveduedate) {
            this.taskwaveduedate = taskwaveduedate;
        }

        public String getTaskwaveoverdue() {
            return taskwaveoverdue;
        }

        public void setTaskwaveoverdue(String taskwaveoverdue) {
            this.taskwaveoverdue = taskwaveoverdue;
        }

        public String getWavestatus() {
            return wavestatus;
        }

        public void setWavestatus(String wavestatus) {
            this.wavestatus = wavestatus;
        }

        public String getTaskhospitalwaveduedate() {
            return taskhospitalwaveduedate;
        }

        public void setTaskhospitalwaveduedate(String taskhospitalwaveduedate) {
            this.taskhospitalwaveduedate = taskhospitalwaveduedate;
        }

        public String getTaskhospitalwaveoverdue() {
            return taskhospitalwaveoverdue;
        }

        public void setTaskhospitalwaveoverdue(String taskhospitalwaveoverdue) {
            this.taskhospitalwaveoverdue = taskhospitalwaveoverdue;
        }

        public String getHospitalwavestatus() {
            return hospitalwavestatus;
        }

        public void setHospitalwavestatus(String hospitalwavestatus) {
            this.hospitalwavestatus = hospitalwavestatus;
        }

        /**
         * The eyesstatus getter and setter are separated by the wangwangstatus accessors, but both
         * work on the same eyesstatus field.
         */
        public String getEyesstatus() {
            return eyesstatus;
        }

        public String getWangwangstatus() {
            return wangwangstatus;
        }

        public void setWangwangstatus(String wangwangstatus) {
            this.wangwangstatus = wangwangstatus;
        }

        public void setEyesstatus(String eyesstatus) {
            this.eyesstatus = eyesstatus;
        }

        public String getTask1eyesduedate() {
            return task1eyesduedate;
        }

        public void setTask1eyesduedate(String task1eyesduedate) {
            this.task1eyesduedate = task1eyesduedate;
        }

        public String getTask1eyesoverdue() {
            return task1eyesoverdue;
        }

        public void setTask1eyesoverdue(String task1eyesoverdue) {
            this.task1eyesoverdue = task1eyesoverdue;
        }

        public String getTask2eyesduedate() {
            return task2eyesduedate;
        }

        public void setTask2eyesduedate(String task2eyesduedate) {
            this.task2eyesduedate = task2eyesduedate;
        }

        public String getTask2eyesoverdue() {
            return task2eyesoverdue;
        }

        public void setTask2eyesoverdue(String task2eyesoverdue) {
            this.task2eyesoverdue = task2eyesoverdue;
        }

        public String getTask1wangwangduedate() {
            return task1wangwangduedate;
        }

        public void setTask1wangwangduedate(String task1wangwangduedate) {
            this.task1wangwangduedate = task1wangwangduedate;
        }

        public String getTask1wangwangoverdue() {
            return task1wangwangoverdue;
        }

        public void setTask1wangwangoverdue(String task1wangwangoverdue) {
            this.task1wangwangoverdue = task1wangwangoverdue;
        }

        public String getTask2wangwangduedate() {
            return task2wangwangduedate;
        }

        public void setTask2wangwangduedate(String task2wangwangduedate) {
            this.task2wangwangduedate = task2wangwangduedate;
        }

        public String getTask2wangwangoverdue() {
            return task2wangwangoverdue;
        }

        public void setTask2wangwangoverdue(String task2wangwangoverdue) {
            this.task2wangwangoverdue = task2wangwangoverdue;
        }

        public String getAnemiastatus() {
            return anemiastatus;
        }

        public void setAnemiastatus(String anemiastatus) {
            this.anemiastatus = anemiastatus;
        }

        public String getTask1anemiaduedate() {
            return task1anemiaduedate;
        }

        public void setTask1anemiaduedate(String task1anemiaduedate) {
            this.task1anemiaduedate = task1anemiaduedate;
        }

        public String getTask1anemiaoverdue() {
            return task1anemiaoverdue;
        }

        public void setTask1anemiaoverdue(String task1anemiaoverdue) {
            this.task1anemiaoverdue = task1anemiaoverdue;
        }

        public String getTask2anemiaduedate() {
            return task2anemiaduedate;
        }

        public void setTask2anemiaduedate(String task2anemiaduedate) {
            this.task2anemiaduedate = task2anemiaduedate;
        }

        public String getTask2anemiaoverdue() {
            return task2anemiaoverdue;
        }

        public void setTask2anemiaoverdue(String task2anemiaoverdue) {
            this.task2anemiaoverdue = task2anemiaoverdue;
        }

        public String getEnteritisstatus() {
            return enteritisstatus;
        }

        public void setEnteritisstatus(String enteritisstatus) {
            this.enteritisstatus = enteritisstatus;
        }

        public String getTask1enteritisduedate() {
            return task1enteritisduedate;
        }

        public void setTask1enteritisduedate(String task1enteritisduedate) {
            this.task1enteritisduedate = task1enteritisduedate;
        }

        public String getTask1enteritisoverdue() {
            return task1enteritisoverdue;
        }

        public void setTask1enteritisoverdue(String task1enteritisoverdue) {
            this.task1enteritisoverdue = task1enteritisoverdue;
        }

        public String getTask2enteritisduedate() {
            return task2enteritisduedate;
        }

        public void setTask2enteritisduedate(String task2enteritisduedate) {
            this.task2enteritisduedate = task2enteritisduedate;
        }

        public String getTask2enteritisoverdue() {
            return task2enteritisoverdue;
        }

        public void setTask2enteritisoverdue(String task2enteritisoverdue) {
            this.task2enteritisoverdue = task2enteritisoverdue;
        }

        public String getEnteritisdiagnostic() {
            return enteritisdiagnostic;
        }

        public void setEnteritisdiagnostic(String enteritisdiagnostic) {
            this.enteritisdiagnostic = enteritisdiagnostic;
        }

        public String getConfirmmonth() {
            return confirmmonth;
        }

        public void setConfirmmonth(String confirmmonth) {
            this.confirmmonth = confirmmonth;
        }

        /**
         * provincename and materialstatus are declared early but their accessors come last; like
         * the rest, they pass values through unchanged.
         */
        public String getProvincename() {
            return provincename;
        }

        public void setProvincename(String provincename) {
            this.provincename = provincename;
        }

        public String getMaterialstatus() {
            return materialstatus;
        }

        public void setMaterialstatus(String materialstatus) {
            this.materialstatus = materialstatus;
        }
    }
}
