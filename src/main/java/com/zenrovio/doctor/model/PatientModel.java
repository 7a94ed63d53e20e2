/*
 * Holds one patient's profile and reading-summary fields as a Sugar ORM record that Gson can also
 * map. Apart from two booleans, a char and two lists, every value is a String. Three constructors
 * build it by copying the same field set from a GreenPatientModel, LastAddPatientModel or
 * RedPatientModel, so records from those sources end up as one type; fields outside that set keep
 * their defaults. Fields marked @Ignore live only in memory and never reach the table, and @Unique
 * on acskey stops two rows from sharing a non-null acskey. Apart from getUserrealnameOrNickName,
 * which picks a display name, the methods read or write single fields.
 */
package com.zenrovio.doctor.model;

import com.google.gson.annotations.Expose;
import com.orm.SugarRecord;
import com.orm.dsl.Ignore;
import com.orm.dsl.Unique;

import java.io.Serializable;
import java.util.ArrayList;

public class PatientModel extends SugarRecord implements Serializable {

    public PatientModel(GreenPatientModel greenPatientModel) {

        this.selected = greenPatientModel.isSelected();
        this.isOwnPatient = greenPatientModel.isOwnPatient();

        this.acskey = greenPatientModel.getAcskey();
        this.areaname = greenPatientModel.getAreaname();
        this.avgnoempty = greenPatientModel.getAvgnoempty();
        this.avgempty = greenPatientModel.getAvgempty();

    this.birthday = greenPatientModel.getBirthday();
        this.cityname = greenPatientModel.getCityname();

        this.emptycount = greenPatientModel.getEmptycount();
        this.emptyflag = greenPatientModel.getEmptyflag();

        this.emptymax = greenPatientModel.getEmptymax();

        this.emptymin = greenPatientModel.getEmptymin();

            this.groupid = greenPatientModel.getGroupid();
            this.groupname = greenPatientModel.getGroupname();
            this.grouptype = greenPatientModel.getGrouptype();
            this.headimg = greenPatientModel.getHeadimg();
        this.headname = greenPatientModel.getHeadname();
            this.headsite = greenPatientModel.getHeadsite();
            this.isdeal = greenPatientModel.getIsdeal();
            this.islowblood = greenPatientModel.getIslowblood();
        this.isrecordblood = greenPatientModel.getIsrecordblood();

            this.lowbloodflag = greenPatientModel.getLowbloodflag();
            this.mobile = greenPatientModel.getMobile();
            this.noemptycount = greenPatientModel.getNoemptycount();
            this.noemptyflag = greenPatientModel.getNoemptyflag();
        this.noemptymax = greenPatientModel.getNoemptymax();

            this.noemptymin = greenPatientModel.getNoemptymin();
            this.norecordflag = greenPatientModel.getNorecordflag();
            this.patientid = greenPatientModel.getPatientid();
            this.provicename = greenPatientModel.getProvicename();
        this.userid = greenPatientModel.getUserid();

            this.userrealname = greenPatientModel.getUserrealname();
            this.usersex = greenPatientModel.getUsersex();
            this.applyid = greenPatientModel.getApplyid();
            this.bmi = greenPatientModel.getBmi();
        this.registerdate = greenPatientModel.getRegisterdate();

            this.tnbtype = greenPatientModel.getTnbtype();
            this.tnbyear = greenPatientModel.getTnbyear();
            this.nickname = greenPatientModel.getNickname();
            this.remark = greenPatientModel.getRemark();
        this.groupdate = greenPatientModel.getGroupdate();
        this.isShowBigChar = greenPatientModel.getIsShowBigChar();
        this.vip = greenPatientModel.getVip();

    }

    /**
     * Copies the same 43 fields through the same getter names on LastAddPatientModel. Records
     * built from the three sources carry matching data only while the three constructors copy the
     * same list, so a field added to one belongs in all three.
     */
    public PatientModel(LastAddPatientModel greenPatientModel) {
        this.selected = greenPatientModel.isSelected();
        this.isOwnPatient = greenPatientModel.isOwnPatient();

        this.acskey = greenPatientModel.getAcskey();
        this.areaname = greenPatientModel.getAreaname();
        this.avgnoempty = greenPatientModel.getAvgnoempty();
        this.avgempty = greenPatientModel.getAvgempty();

        this.birthday = greenPatientModel.getBirthday();
        this.cityname = greenPatientModel.getCityname();

        this.emptycount = greenPatientModel.getEmptycount();
        this.emptyflag = greenPatientModel.getEmptyflag();

        this.emptymax = greenPatientModel.getEmptymax();

        this.emptymin = greenPatientModel.getEmptymin();

        this.groupid = greenPatientModel.getGroupid();
        this.groupname = greenPatientModel.getGroupname();
        this.grouptype = greenPatientModel.getGrouptype();
        this.headimg = greenPatientModel.getHeadimg();
        this.headname = greenPatientModel.getHeadname();
        this.headsite = greenPatientModel.getHeadsite();
        this.isdeal = greenPatientModel.getIsdeal();
        this.islowblood = greenPatientModel.getIslowblood();
        this.isrecordblood = greenPatientModel.getIsrecordblood();

        this.lowbloodflag = greenPatientModel.getLowbloodflag();
        this.mobile = greenPatientModel.getMobile();
        this.noemptycount = greenPatientModel.getNoemptycount();
        this.noemptyflag = greenPatientModel.getNoemptyflag();
        this.noemptymax = greenPatientModel.getNoemptymax();

        this.noemptymin = greenPatientModel.getNoemptymin();
        this.norecordflag = greenPatientModel.getNorecordflag();
        this.patientid = greenPatientModel.getPatientid();
        this.provicename = greenPatientModel.getProvicename();
        this.userid = greenPatientModel.getUserid();

        this.userrealname = greenPatientModel.getUserrealname();
        this.usersex = greenPatientModel.getUsersex();
        this.applyid = greenPatientModel.getApplyid();
        this.bmi = greenPatientModel.getBmi();
        this.registerdate = greenPatientModel.getRegisterdate();

        this.tnbtype = greenPatientModel.getTnbtype();
        this.tnbyear = greenPatientModel.getTnbyear();
        this.nickname = greenPatientModel.getNickname();
        this.remark = greenPatientModel.getRemark();
        this.groupdate = greenPatientModel.getGroupdate();
        this.isShowBigChar = greenPatientModel.getIsShowBigChar();
        this.vip = greenPatientModel.getVip();
    }

    /**
     * Does the same copy for a RedPatientModel source. The parameter keeps the name
     * greenPatientModel but holds the RedPatientModel passed in.
     */
    public PatientModel(RedPatientModel greenPatientModel) {
        this.selected = greenPatientModel.isSelected();
        this.isOwnPatient = greenPatientModel.isOwnPatient();

        this.acskey = greenPatientModel.getAcskey();
        this.areaname = greenPatientModel.getAreaname();
        this.avgnoempty = greenPatientModel.getAvgnoempty();
        this.avgempty = greenPatientModel.getAvgempty();

        this.birthday = greenPatientModel.getBirthday();
        this.cityname = greenPatientModel.getCityname();

        this.emptycount = greenPatientModel.getEmptycount();
        this.emptyflag = greenPatientModel.getEmptyflag();

        this.emptymax = greenPatientModel.getEmptymax();

        this.emptymin = greenPatientModel.getEmptymin();

        this.groupid = greenPatientModel.getGroupid();
        this.groupname = greenPatientModel.getGroupname();
        this.grouptype = greenPatientModel.getGrouptype();
        this.headimg = greenPatientModel.getHeadimg();
        this.headname = greenPatientModel.getHeadname();
        this.headsite = greenPatientModel.getHeadsite();
        this.isdeal = greenPatientModel.getIsdeal();
        this.islowblood = greenPatientModel.getIslowblood();
        this.isrecordblood = greenPatientModel.getIsrecordblood();

        this.lowbloodflag = greenPatientModel.getLowbloodflag();
        this.mobile = greenPatientModel.getMobile();
        this.noemptycount = greenPatientModel.getNoemptycount();
        this.noemptyflag = greenPatientModel.getNoemptyflag();
        this.noemptymax = greenPatientModel.getNoemptymax();

        this.noemptymin = greenPatientModel.getNoemptymin();
        this.norecordflag = greenPatientModel.getNorecordflag();
        this.patientid = greenPatientModel.getPatientid();
        this.provicename = greenPatientModel.getProvicename();
        this.userid = greenPatientModel.getUserid();

        this.userrealname = greenPatientModel.getUserrealname();
        this.usersex = greenPatientModel.getUsersex();
        this.applyid = greenPatientModel.getApplyid();
        this.bmi = greenPatientModel.getBmi();
        this.registerdate = greenPatientModel.getRegisterdate();

        this.tnbtype = greenPatientModel.getTnbtype();
        this.tnbyear = greenPatientModel.getTnbyear();
        this.nickname = greenPatientModel.getNickname();
        this.remark = greenPatientModel.getRemark();
        this.groupdate = greenPatientModel.getGroupdate();
        this.isShowBigChar = greenPatientModel.getIsShowBigChar();
        this.vip = greenPatientModel.getVip();
    }


    @Ignore
    ArrayList<DrugModel> drugList;

    /**
     * A second in-memory list, of DrugNewModel, kept apart from drugList under the same rules: not
     * stored, not exposed, and null until set.
     */
    @Ignore
    ArrayList<DrugNewModel> drugListnew;

    /**
     * Returns the list itself, not a copy, so changes a caller makes to it show up in this model.
     */
    public ArrayList<DrugNewModel> getDrugListnew() {
        return drugListnew;
    }

    public void setDrugListnew(ArrayList<DrugNewModel> drugListnew) {
        this.drugListnew = drugListnew;
    }

    @Expose
    boolean selected = false;
    /** 是否属于当前用户拥有的病患 */
    @Expose
    boolean isOwnPatient = false;
    /** 用户唯一标识 */
    @Expose
    @Unique
    String acskey;
    /** 地区 */
    @Expose
    String areaname;
    /** 平均血糖（空腹） */
    @Expose
    String avgempty;
    /** 平均血糖（非空腹） */
    @Expose
    String avgnoempty;
    /** 用户生日 */
    @Expose
    String birthday;
    /** 城市名字 */
    @Expose
    String cityname;

    /** 空腹记录数 */
    @Expose
    String emptycount;
    /** 空腹血糖区域 ( 0.浅色绿 1.深色绿 2.深色黄 3.深橘色 4.深红色 5.浅灰色) */
    @Expose
    String emptyflag;
    /** 空腹最高值 */
    @Expose
    String emptymax;
    /** 空腹最低值 */
    @Expose
    String emptymin;

    /** 加入病患者分组编号 */
    @Expose
    String groupid;
    /** 加入病患者分组名字 */
    @Expose
    String groupname;
    /**
     * Copied by all three constructors along with groupid and groupname; nothing here checks its
     * value.
     */
    @Expose
    String grouptype;
    /** 病患者头像名字 */
    @Expose
    String headimg;
    @Expose
    String headname;
    /** 病患者头像数据库路径 */
    @Expose
    String headsite;
    /** 是否已经处理 */
    @Expose
    String isdeal;
    /** 是否低血糖 0.否 1.是 */
    @Expose
    String islowblood;
    /** 眼科报告 */
    @Expose
    String eyesreport;
    /** 是否有血糖记录 */
    @Expose
    String isrecordblood;
    /** 低血糖标记 */
    @Expose
    String lowbloodflag;
    /** 本人手机号 */
    @Expose
    String mobile;
    /** 非空腹记录数 */
    @Expose
    String noemptycount;
    /** 非空腹状态显示颜色 */
    @Expose
    String noemptyflag;
    /** 非空腹最高值 */
    @Expose
    String noemptymax;
    /** 非空腹最低值 */
    @Expose
    String noemptymin;
    /** 无记录标记 */
    @Expose
    String norecordflag;
    /** 病患者id */
    @Expose
    String patientid;
    /** 省名字 */
    @Expose
    String provicename;
    /** 所属用户id */
    @Expose
    String userid;
    /** 名字 */
    @Expose
    String userrealname;
    /** 性别 */
    @Expose
    String usersex;
    /** 申请id */
    @Expose
    String applyid;
    /** BMI */
    @Expose
    String bmi;
    /** 注册日期 */
    @Expose
    String registerdate;
    /** 糖尿病类型 */
    @Expose
    String tnbtype;
    /** 糖尿病病程 */
    @Expose
    String tnbyear;
    /** 昵称 */
    @Expose
    String nickname;
    /** 备注 */
    @Expose
    String remark;
    /** 分组时间 */
    @Expose
    String groupdate;
    /** 是否显示大字体 */
    @Expose
    String isShowBigChar;
    /** 是否是vip */
    @Expose
    String vip;

    /** 用户状态 */
    String userstatus;
    String treatment;


    /**
     * Handled the same way as treatment: stored, not exposed, not copied, and null until set.
     */
    String currentWeekUser;
    /** 是否是新测血糖 */
    @Ignore
    String newbloodflg;
    /**
     * age is not copied by the constructors, so it is null unless set here, filled by Gson or
     * loaded from a stored row; nothing derives it from birthday.
     */
    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    @Expose
    String age;

    /*标签分组*/
    String smartcaregroup;

    public String getNewbloodflg() {
        return newbloodflg;
    }

    public void setNewbloodflg(String newbloodflg) {
        this.newbloodflg = newbloodflg;
    }



    @Ignore
    protected char letter;

    public PatientModel() {

    }

    public char getLetter() {
        return this.letter;
    }

    public void setLetter(char letter) {
        this.letter = letter;
    }

    public String getIsShowBigChar() {
        return isShowBigChar;
    }

    public void setIsShowBigChar(String isShowBigChar) {
        this.isShowBigChar = isShowBigChar;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getGroupdate() {
        return groupdate;
    }

    public void setGroupdate(String groupdate) {
        this.groupdate = groupdate;
    }

    public void setNickname(String nickname){
        this.nickname = nickname;
    }

    public void setRemark(String remark){
        this.remark = remark;
    }
    public String getRemark() {
        return remark;
    }

    /**
     * setIsOwnPatient and setOwnPatient further down both write isOwnPatient, so either one
     * changes the same value.
     */
    public void setIsOwnPatient(boolean isOwnPatient){
        this.isOwnPatient = isOwnPatient;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * userstatus is stored by Sugar but is neither exposed to Gson nor copied by the constructors.
     */
    public String getUserstatus() {
        return userstatus;
    }

    public void setUserstatus(String userstatus) {
        this.userstatus = userstatus;
    }

    public String getCurrentWeekUser() {
        return currentWeekUser;
    }

    public void setCurrentWeekUser(String currentWeekUser) {
        this.currentWeekUser = currentWeekUser;
    }

    /**
     * Counts are kept as text, so callers parse emptycount and noemptycount themselves; each is
     * null when never set.
     */
    public String getEmptycount() {
        return emptycount;
    }

    public void setEmptycount(String emptycount) {
        this.emptycount = emptycount;
    }

    public String getNoemptycount() {
        return noemptycount;
    }

    public void setNoemptycount(String noemptycount) {
        this.noemptycount = noemptycount;
    }

    public String getTnbtype() {
        return tnbtype;
    }

    public void setTnbtype(String tnbtype) {
        this.tnbtype = tnbtype;
    }

    public String getTnbyear() {
        return tnbyear;
    }

    public void setTnbyear(String tnbyear) {
        this.tnbyear = tnbyear;
    }

    public String getBmi() {
        return bmi;
    }

    public void setBmi(String bmi) {
        this.bmi = bmi;
    }

    public String getRegisterdate() {
        return registerdate;
    }

    public void setRegisterdate(String registerdate) {
        this.registerdate = registerdate;
    }

    public String getApplyid() {
        return applyid;
    }

    public void setApplyid(String applyid) {
        this.applyid = applyid;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /**
     * Returns the list reference, not a copy; it is null unless setDrugList was called on this
     * instance.
     */
    public ArrayList<DrugModel> getDrugList() {
        return drugList;
    }

    public void setDrugList(ArrayList<DrugModel> drugList) {
        this.drugList = drugList;
    }

    public String getEmptyflag() {
        return emptyflag;
    }

    public void setEmptyflag(String emptyflag) {
        this.emptyflag = emptyflag;
    }

    public String getLowbloodflag() {
        return lowbloodflag;
    }

    public void setLowbloodflag(String lowbloodflag) {
        this.lowbloodflag = lowbloodflag;
    }

    public String getNoemptyflag() {
        return noemptyflag;
    }

    public void setNoemptyflag(String noemptyflag) {
        this.noemptyflag = noemptyflag;
    }

    public String getNorecordflag() {
        return norecordflag;
    }

    public void setNorecordflag(String norecordflag) {
        this.norecordflag = norecordflag;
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

    public boolean isOwnPatient() {
        return isOwnPatient;
    }

    public void setOwnPatient(boolean ownPatient) {
        isOwnPatient = ownPatient;
    }

    public String getUsersex() {
        return usersex;
    }

    public void setUsersex(String usersex) {
        this.usersex = usersex;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getAcskey() {
        return acskey;
    }

    public void setAcskey(String acskey) {
        this.acskey = acskey;
    }

    public String getAreaname() {
        return areaname;
    }

    public void setAreaname(String areaname) {
        this.areaname = areaname;
    }

    /**
     * The averages, the min/max values and bmi are all strings; nothing in this class parses or
     * range-checks them.
     */
    public String getAvgempty() {
        return avgempty;
    }

    public void setAvgempty(String avgempty) {
        this.avgempty = avgempty;
    }

    public String getAvgnoempty() {
        return avgnoempty;
    }

    public void setAvgnoempty(String avgnoempty) {
        this.avgnoempty = avgnoempty;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public String getEmptymax() {
        return emptymax;
    }

    public void setEmptymax(String emptymax) {
        this.emptymax = emptymax;
    }

    public String getEmptymin() {
        return emptymin;
    }

    public void setEmptymin(String emptymin) {
        this.emptymin = emptymin;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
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

    public String getIsdeal() {
        return isdeal;
    }

    public void setIsdeal(String isdeal) {
        this.isdeal = isdeal;
    }

    public String getIslowblood() {
        return islowblood;
    }

    public void setIslowblood(String islowblood) {
        this.islowblood = islowblood;
    }

    /**
     * eyesreport is exposed and stored, yet none of the three constructors copies it, so a
     * converted record starts with a null eyesreport.
     */
    public String getEyesreport() {
        return eyesreport;
    }

    public void setEyesreport(String eyesreport) {
        this.eyesreport = eyesreport;
    }

    public String getIsrecordblood() {
        return isrecordblood;
    }

    public void setIsrecordblood(String isrecordblood) {
        this.isrecordblood = isrecordblood;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNoemptymax() {
        return noemptymax;
    }

    public void setNoemptymax(String noemptymax) {
        this.noemptymax = noemptymax;
    }

    public String getNoemptymin() {
        return noemptymin;
    }

    public void setNoemptymin(String noemptymin) {
        this.noemptymin = noemptymin;
    }

    public String getPatientid() {
        return patientid;
    }

    public void setPatientid(String patientid) {
        this.patientid = patientid;
    }

    public String getProvicename() {
        return provicename;
    }

    public void setProvicename(String provicename) {
        this.provicename = provicename;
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

    /**
     * Prefers nickname for display. If nickname is null or "", it returns userrealname, which may
     * itself be null; any other nickname is returned as is, even one of only spaces. Example:
     * nickname null with userrealname "A" gives "A"; nickname "B" gives "B". The isEmpty and
     * length checks test the same condition.
     */
    public String getUserrealnameOrNickName(){
        if (this.getNickname() == null || this.getNickname().isEmpty() || this.getNickname().length() == 0) {
            return  this.getUserrealname();
        } else {
            return  this.getNickname();
        }
    }

    public void setUserrealname(String userrealname) {
        this.userrealname = userrealname;
    }

    /**
     * smartcaregroup is stored by Sugar but is neither exposed to Gson nor copied by the
     * constructors.
     */
    public String getSmartcaregroup() {
        return smartcaregroup;
    }

    public void setSmartcaregroup(String smartcaregroup) {
        this.smartcaregroup = smartcaregroup;
    }

    public String getTreatment() {
        return treatment;
    }

    public void setTreatment(String treatment) {
        this.treatment = treatment;
    }
}
