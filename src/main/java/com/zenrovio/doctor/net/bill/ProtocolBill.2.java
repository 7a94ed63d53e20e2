package com.zenrovio.doctor.net.bill;

import android.app.Activity;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.finals.AppConfig;
import com.zenrovio.doctor.finals.RequestCodeSet;
import com.zenrovio.doctor.model.AllLetterIdListModel;
import com.zenrovio.doctor.model.BloodCountModel;
import com.zenrovio.doctor.model.BloodDayModel;
import com.zenrovio.doctor.model.DoctorinfoModel;
import com.zenrovio.doctor.model.GroupModel;
import com.zenrovio.doctor.model.GroupPatient2Model;
import com.zenrovio.doctor.model.GroupPatientModel;
import com.zenrovio.doctor.model.MsgModel;
import com.zenrovio.doctor.model.MyDoctorModel;
import com.zenrovio.doctor.model.PatientIndicatorsModel;
import com.zenrovio.doctor.model.PatientModel;
import com.zenrovio.doctor.model.PatientSortModel;
import com.zenrovio.doctor.model.RecommendModel;
import com.zenrovio.doctor.model.SystemMsgModel;
import com.zenrovio.doctor.model.TargetModel;
import com.zenrovio.doctor.model.TodoInfoModel;
import com.zenrovio.doctor.model.UserModel;
import com.zenrovio.doctor.model.VIPMsgModel;
import com.zenrovio.doctor.net.BaseAsyncTask;
import com.zenrovio.doctor.net.ProcotolCallBack;
import com.zenrovio.doctor.net.RequestConfig;
import java.util.Map;

/**
 * Each method builds one request and runs it on a BaseAsyncTask. Results come back only through
 * the given ProcotolCallBack, never as a return value. The steps are always in the same order:
 * create the task, fill the map from getBaseData or getNewBaseData, set the request code, result
 * type and data on the config, then execute. The request code passed to getBaseConfig is what lets
 * a shared callback tell responses apart.
 */
@SuppressWarnings("unchecked")
public class ProtocolBill implements AppConfig, RequestCodeSet {

    /**
     * 获取转办申请列表
     */
    public void getApplicationPatient(Activity activity, ProcotolCallBack callBack, int page,
                                      String doctorid) {
        // 转办申请
        BaseAsyncTask bat = new BaseAsyncTask(activity, callBack);

        Map<String, String> map = getBaseData(activity, "hmylhospitalhttpservice",
                "getApplyPatientList");
        // The int page is turned into a string because every map value is a String. For example,
        // page 3 is sent as "3".
        map.put("page", "" + page);
        // Pages hold 20 rows here, while the red-cross and green-channel lists use 100.
        map.put("pagesize", "20");
        map.put("doctorid", doctorid);

        RequestConfig config = getBaseConfig("rq_request");
        config.setElement(PatientModel.class);
        config.setData(map);

        bat.execute(config);
    }

    /**
     * 首页公告
     */
    public void getHomeMsg(Activity activity, ProcotolCallBack callBack) {
        BaseAsyncTask bat = new BaseAsyncTask(callBack, activity, "");
        Map<String, String> map = getBaseData(activity, "hmylmessagehttpservice", "getDoctorHomeMessageList");

        RequestConfig config = getBaseConfig("rq_get_home_msg");
        config.setElement(SystemMsgModel.class);
        config.setData(map);
        bat.execute(config);
    }

    public void getPatientMsg(Activity activity, ProcotolCallBack callBack, String touser) {
        BaseAsyncTask bat = new BaseAsyncTask(callBack, activity, "");
        Map<String, String> map = getBaseData(activity, "hmylletterhttpservice", "getLetterList");
        map.put("touser", touser);

        RequestConfig config = getBaseConfig("rq_patient_msg");
        config.setElement(MsgModel.class);
        config.setData(map);
        bat.execute(config);
    }

    /**
     * 贵宾私信
     *
     * @param activity
     * @param callBack
     */
    public void getVIPLetterList(Activity activity, ProcotolCallBack callBack) {
        BaseAsyncTask bat = new BaseAsyncTask(callBack, activity, "");
        Map<String, String> map = getBaseData(activity, "hmylletterhttpservice", "getVIPLetterList");
        // Unlike getPatientMsg, where the caller picks touser, this always addresses the current
        // doctor from getDoctorId().
        map.put("touser", getDoctorId());

        RequestConfig config = getBaseConfig("rq_vip_patient_msg");
        config.setElement(VIPMsgModel.class);
        config.setData(map);
        bat.execute(config);
    }

    /**
     * 获取系统消息列表
     *
     * @param activity
     * @param callBack
     */
    public void getMessageList(Activity activity, ProcotolCallBack callBack, String page) {
        // This is the only request here that passes a non-empty third argument ("正在加载..."). Every
        // other three-argument call passes an empty string.
        BaseAsyncTask bat = new BaseAsyncTask(callBack, activity, "正在加载...");
        Map<String, String> map = getBaseData(activity, "hmylmessagehttpservice", "getMessageList");
        // messagetype "1" selects this system message list. The page number comes in already as a
        // String.
        map.put("messagetype", "1");
        map.put("userid", getDoctorId());
        map.put("page", page);
        map.put("pagesize", "20");

        RequestConfig config = getBaseConfig("rq_sys_msg_list");
        config.setElement(SystemMsgModel.class);
        config.setData(map);
        bat.execute(config);
    }

    /**
     * 获取红十字会组分组病人列表
     */
    public void getRedPatientList(Activity activity,ProcotolCallBack callBack,int page,String doctorid,String type) {
        BaseAsyncTask bat = new BaseAsyncTask(activity, callBack);

        Map<String, String> map = getBaseData(activity, "hmyldoctorhttpservice",
                "getRedPatientList");
        map.put("page", "" + page);
        map.put("pagesize", "100");
        map.put("doctorid", doctorid);
        map.put("type", type);

        RequestConfig config = getBaseConfig("rq_red_patient");
        config.setElement(PatientModel.class);
        config.setData(map);

        bat.execute(config);
    }

    /**
     * 获取绿色通道分组病人列表
     *
     * @param activity
     * @param callBack
     * @param page
     * @param doctorid
     */
    public void getGreenPatientList(Activity activity, ProcotolCallBack callBack, int page, String doctorid) {
        BaseAsyncTask bat = new BaseAsyncTask(callBack, activity, "");

        Map<String, String> map = getBaseData(activity, "hmyldoctorhttpservice",
                "getGreenPatientList");
        map.put("page", "" + page);
        map.put("pagesize", "100");
        map.put("doctorid", doctorid);
        // An empty type is always sent for this list. getRedPatientList, by contrast, passes the
        // caller's type through.
        map.put("type", "");

        RequestConfig config = getBaseConfig("rq_green_patient");
        config.setElement(PatientModel.class);
        config.setData(map);

        bat.execute(config);
    }

    /**
     * 获取患者分组列表
     */
    public void getGroupList(Activity activity, ProcotolCallBack callBack, String type, String doctorid, String redcrossgroupfilter) {
        BaseAsyncTask bat = new BaseAsyncTask(callBack, activity, "");
        Map<String, String> map = getBaseData(activity,
                "hmylgrouphttpservice", "getGroupList");
        map.put("doctorid", doctorid);
        map.put("type", type);
        map.put("redcrossgroupfilter", redcrossgroupfilter);

        RequestConfig config = getBaseConfig("rq_group");
        config.setElement(GroupModel.class);
        config.setData(map);

        bat.execute(config);
    }

    /**
     * 获取患者分组列表
     */
    public void getGroupListWithPatient(Activity activity, ProcotolCallBack callBack, String type, String doctorid, String redcrossgroupfilter,String patientid) {
        BaseAsyncTask bat = new BaseAsyncTask(callBack, activity, "");
        Map<String, String> map = getBaseData(activity,
                "hmylgrouphttpservice", "getGroupList");
        map.put("doctorid", doctorid);
        map.put("patientid", patientid);
        map.put("type", type);
        map.put("redcrossgroupfilter", redcrossgroupfilter);

        // Same request code and result type as getGroupList. The only difference is the extra
        // patientid parameter, so one callback branch serves both calls.
        RequestConfig config = getBaseConfig("rq_group");
        config.setElement(GroupModel.class);
        config.setData(map);

        bat.execute(config);
    }

    /**
     * doctorid always comes from getDoctorId(), so only the current doctor's patients are listed.
     * groupid and searchdata narrow the list.
     */
    public void getPatientList(Activity activity, ProcotolCallBack callBack, String groupid, String searchdata) {
        BaseAsyncTask bat = new BaseAsyncTask(callBack, activity, "");
        Map<String, String> map = getBaseData(activity,
                "hmyldoctorhttpservice", "getPatientList");
        map.put("doctorid", getDoctorId());
        map.put("groupid", groupid);
        map.put("searchdata", searchdata);

        RequestConfig config = getBaseConfig("rq_get_patient_list");
        config.setElement(PatientModel.class);
        config.setData(map);

        bat.execute(config);
    }

    /**
     * This shares the request code "rq_get_patient_list" with getPatientList but parses results
     * into PatientSortModel rather than PatientModel. A callback that switches on the request code
     * alone cannot tell the two apart, so it must already know which of the two calls it made.
     */
    public void getPatientSpellList(Activity activity, ProcotolCallBack callBack, String groupid, String searchdata) {
        BaseAsyncTask bat = new BaseAsyncTask(callBack, activity, "");
        Map<String, String> map = getBaseData(activity,
                "hmyldoctorhttpservice", "getPatientSpellList");
        map.put("doctorid", getDoctorId());
        map.put("groupid", groupid);
        map.put("searchdata", searchdata);

        RequestConfig config = getBaseConfig("rq_get_patient_list");
        config.setElement(PatientSortModel.class);
        config.setData(map);

        bat.execute(config);
    }


    /**
     * 获取精简版的患者列表
     * @param activity
     * @param callBack
     * @param groupid
     * @param searchdata
     */
    public void getPatientReduceList(Activity activity, ProcotolCallBack callBack, String groupid, String searchdata) {
        // Same parameters as getPatientList, but it calls getPatientListMini under its own request
        // code.
        BaseAsyncTask bat = new BaseAsyncTask(callBack, activity, "");
        Map<String, String> map = getBaseData(activity,
                "hmyldoctorhttpservice", "getPatientListMini");
        map.put("doctorid", getDoctorId());
        map.put("groupid", groupid);
        map.put("searchdata", searchdata);

        RequestConfig config = getBaseConfig("rq_get_patient_reduce_list");
        config.setElement(PatientModel.class);
        config.setData(map);

        bat.execute(config);
    }


    /**
     * Takes no filter parameters. Only the current doctor's id is sent.
     */
    public void getGroupPatientList(Activity activity, ProcotolCallBack callBack) {
        BaseAsyncTask bat = new BaseAsyncTask(callBack, activity, "");
        Map<String, String> map = getBaseData(activity,
                "hmyldoctorhttpservice", "getGroupPatientList");
        map.put("doctorid", getDoctorId());
        RequestConfig config = getBaseConfig("rq_get_group_patient_reduce_list");
        config.setElement(GroupPatientModel.class);
        config.setData(map);
        bat.execute(config);
    }

    /**
     * Calls getPatientListNew2018 and parses results into GroupPatient2Model, with only the doctor
     * id as input.
     */
    public void getPatient2List(Activity activity, ProcotolCallBack callBack) {
        BaseAsyncTask bat = new BaseAsyncTask(callBack, activity, "");
        Map<String, String> map = getBaseData(activity,
                "hmyldoctorhttpservice", "getPatientListNew2018");
        map.put("doctorid", getDoctorId());
        RequestConfig config = getBaseConfig("rq_get_patient_list_new");
        config.setElement(GroupPatient2Model.class);
        config.setData(map);
        bat.execute(config);
    }

    /**
     * 私医信息
     *
     * @param activity
     * @param callBack
     */
    public void getCustomerNum(Activity activity, ProcotolCallBack callBack, String doctorId){
        BaseAsyncTask bat = new BaseAsyncTask(callBack, activity, "");
        // The same doctorId fills both doctorid and userid. The paging is fixed to the first 10
        // rows, so only one page is ever requested.
        Map<String, String> map = getBaseData(activity, "hmylpatientttpservice", "getCustomerNum");
        map.put("doctorid", doctorId);
        map.put("userid", doctorId);
        map.put("pagesize", "10");
        map.put("page", "1");

        RequestConfig config = getBaseConfig("rq_getCustomerNum");
        // These single-object responses use setCls. The list requests around them use setElement.
        config.setCls(MyDoctorModel.class);
        config.setData(map);
        bat.execute(config);
    }

    /**
     * 获取私信列表
     *
     * @param activity
     * @param callBack
     */
    public void getAllLetterIdList(Activity activity, ProcotolCallBack callBack) {
        BaseAsyncTask bat = new BaseAsyncTask(callBack, activity, "");
        Map<String, String> map = getBaseData(activity, "hmylletterhttpservice", "getAllLetterIdList");
        map.put("touser", getDoctorId());

        RequestConfig config = getBaseConfig("rq_getAllLetterIdList");
        config.setCls(AllLetterIdListModel.class);
        config.setData(map);
        bat.execute(config);
    }

    /**
     * Calls the same getPatientList service method as getPatientList but filters by patientnum
     * with an empty groupid. Its own request code keeps its response separate from the grouped
     * list.
     */
    public void getPatientLastList(Activity activity, ProcotolCallBack callBack, String patientnum) {
        BaseAsyncTask bat = new BaseAsyncTask(callBack, activity, "");
        Map<String, String> map = getBaseData(activity,
                "hmyldoctorhttpservice", "getPatientList");
        map.put("doctorid", getDoctorId());
        // An empty groupid is sent here, not omitted.
        map.put("groupid", "");
        map.put("patientnum", patientnum);

        RequestConfig config = getBaseConfig("rq_get_patient_last_list");
        config.setElement(PatientModel.class);
        config.setData(map);

        bat.execute(config);
    }


    /**
     * 获取血压血糖脉率统计
     *
     * @param activity
     * @param callBack
     */
    public void getBloodStatis(Activity activity, ProcotolCallBack callBack, String patientid,
                               String startdate, String enddate) {
        // The date range is passed through as the caller formats it. No doctorid is sent, unlike
        // getBloodReport.
        BaseAsyncTask bat = new BaseAsyncTask(callBack, activity, "");
        Map<String, String> map = getBaseData(activity, "hmyldoctorhttpservice", "getBloodStatis");
        map.put("patientid", patientid);
        map.put("startdate", startdate);
        map.put("enddate", enddate);

        RequestConfig config = getBaseConfig("rq_getBloodStatis");
        config.setCls(BloodCountModel.class);
        config.setData(map);
        bat.execute(config);
    }

    /**
     * 获取血压血糖记录
     *
     * @param activity
     * @param callBack
     */
    public void getBloodReport(Activity activity, ProcotolCallBack callBack, String patientid,
                               String startdate, String enddate) {
        BaseAsyncTask bat = new BaseAsyncTask(callBack, activity, "");
        Map<String, String> map = getBaseData(activity, "hmylrecordhttpservice",
                "getBloodReportByDoctor");
        map.put("patientid", patientid);
        map.put("doctorid", getDoctorId());
        map.put("startdate", startdate);
        map.put("enddate", enddate);

        RequestConfig config = getBaseConfig("rq_getBloodReport");
        config.setElement(BloodDayModel.class);
        config.setData(map);

        bat.execute(config);
    }

    /**
     * 获取推荐内容
     *
     * @param activity
     * @param callBack
     */
    public void recommend(ProcotolCallBack callBack, BaseProtocolActivity activity, String userId) {
        // The activity must be a BaseProtocolActivity here, and the callback comes first in the
        // argument list, unlike the other methods.
        BaseAsyncTask pbat = new BaseAsyncTask(callBack, activity, "");
        Map<String, String> map = getNewBaseData(activity);
        map.put("userid", userId);

        RequestConfig rc = getNewBaseConfig("rq_recommend", "recommend", "recommend");
        rc.setElement(RecommendModel.class);
        rc.setData(map);
        pbat.execute(rc);
    }

    public void getTargetList(Activity activity, ProcotolCallBack callBack) {
        BaseAsyncTask bat = new BaseAsyncTask(activity, callBack);

        // Only the base data is sent. The indicator list does not depend on the doctor or any
        // caller input.
        Map<String, String> map = getBaseData(
                activity, "hmylgrouphttpservice", "getIndicatorsList");

        RequestConfig rc = getBaseConfig("rq_target_list");
        rc.setElement(TargetModel.class);
        rc.setData(map);
        bat.execute(rc);
    }

    /**
     * 处理医生转办申请
     * @param activity
     * @param callBack
     * @param doctorid
     * @param patientid
     * @param applyid
     * @param operflag
     */
    public void answerRequest(Activity activity, ProcotolCallBack callBack, String doctorid, String patientid, String applyid, String operflag) {
        BaseAsyncTask bat = new BaseAsyncTask(activity, callBack);

        Map<String, String> map = getBaseData(activity, "hmylhospitalhttpservice",
                "adoptPatient");
        map.put("doctorid", doctorid );
        map.put("patientid", patientid );
        map.put("applyid", applyid );
        // operflag is forwarded unchanged, so whatever value the caller passes goes straight to
        // adoptPatient.
        map.put("operflag", operflag);
        map.put("doctorname", getDoctorName());
        RequestConfig config = getBaseConfig("rq_answer");
        // Object.class is used where the response is not parsed into a model. The same holds for
        // the other action requests below.
        config.setCls(Object.class);
        config.setData(map);

        bat.execute(config);
    }

    public void getUserinfoByMobile(Activity activity, ProcotolCallBack callBack,
                                    String mobile) {
        BaseAsyncTask bat = new BaseAsyncTask(callBack, activity, "");

        Map<String, String> map = getNewBaseData(activity);
        map.put("mobile", mobile);

        RequestConfig config = getNewBaseConfig("rq_get_userinfo_by_mobile",
                "user", "getdoctorinfobymobile");
        config.setCls(DoctorinfoModel.class);
        config.setData(map);

        bat.execute(config);
    }

    /**
     * 刷新用户信息
     * @param activity
     * @param callBack
     */
    public void freshUserInfo(Activity activity, ProcotolCallBack callBack) {
        BaseAsyncTask bat = new BaseAsyncTask(callBack, activity, "");
        // Requests built with getNewBaseData take only the activity. The module and method names
        // go into getNewBaseConfig instead of the parameter map, as in recommend and
        // getUserinfoByMobile.
        Map<String, String> map = getNewBaseData(activity);

        RequestConfig config = getNewBaseConfig("rq_refresh_userinfo", "user", "getuserinfobyapp");
        config.setCls(UserModel.class);
        config.setData(map);

        bat.execute(config);
    }

    /**
     * 刷新用户信息
     *
     * @param activity
     * @param callBack
     */
    public void freshUserInfoOld(Activity activity, ProcotolCallBack callBack) {
        // Only the callback is given to this task, unlike the requests that also pass the
        // activity.
        BaseAsyncTask bat = new BaseAsyncTask(callBack);
        Map<String, String> map = getBaseData(activity, "appuserinfohttpservice", "getUserInfo");
        map.put("userid", getDoctorId());

        // Shares "rq_refresh_userinfo" and UserModel with freshUserInfo. It reaches the user info
        // through the getBaseData service path rather than the getNewBaseConfig "user" module, and
        // it passes the doctor id as userid.
        RequestConfig config = getBaseConfig("rq_refresh_userinfo");
        config.setCls(UserModel.class);
        config.setData(map);

        bat.execute(config);
    }

    /**
     * 申请打印医生信二维码
     *
     * @param activity
     * @param callBack
     * @param address
     */
    public void applyDoctorCard(Activity activity, ProcotolCallBack callBack, String address, String qrtype) {
        BaseAsyncTask bat = new BaseAsyncTask(callBack);
        Map<String, String> map = getBaseData(activity, "hmyldoctorhttpservice",
                "applyDoctorCard");
        map.put("doctorid", getDoctorId());
        map.put("address", address);
        map.put("qrtype", qrtype);

        // The address and qrtype are sent as given, together with the current doctor's id.
        RequestConfig config = getBaseConfig("rq_request_print_card");
        config.setCls(Object.class);
        config.setData(map);

        bat.execute(config);
    }

    /**
     * 获取待办操作
     *
     * @param activity
     * @param callBack
     */
    public void getTodoInfo(Activity activity, ProcotolCallBack callBack) {
        BaseAsyncTask bat = new BaseAsyncTask(callBack);
        Map<String, String> map = getBaseData(activity, "hmyldoctorhttpservice",
                "getTodoInfo");
        map.put("doctorid", getDoctorId());

        RequestConfig config = getBaseConfig("rq_get_todo_info");
        config.setCls(TodoInfoModel.class);
        config.setData(map);

        bat.execute(config);
    }

    /**
     * 电话复诊-未读复诊
     *
     * @param activity
     * @param callBack
     */
    public void getUnreadReplyCount(Activity activity, ProcotolCallBack callBack) {
        BaseAsyncTask bat = new BaseAsyncTask(callBack);
        Map<String, String> map = getBaseData(activity, "hmyldoctorhttpservice",
                "getUnreadReplyCount");
        map.put("doctorid", getDoctorId());

        RequestConfig config = getBaseConfig("rq_getunreadreply");
        config.setCls(TodoInfoModel.class);
        config.setData(map);

        bat.execute(config);
    }

    /**
     * 获取患者最新指标
     *
     * @param activity
     * @param callBack
     */
    public void getLatestPatientIndicators(Activity activity, ProcotolCallBack callBack) {
        BaseAsyncTask bat = new BaseAsyncTask(callBack);
        Map<String, String> map = getBaseData(activity, "hmyldoctorhttpservice",
                "getLatestPatientIndicators");
        map.put("doctorid", getDoctorId());

        RequestConfig config = getBaseConfig("rq_getLatestPatientIndicators");
        config.setCls(PatientIndicatorsModel.class);
        config.setData(map);

        bat.execute(config);
    }

    /**
     * 批量给红十字组建议
     *
     * @param activity
     * @param callBack
     * @param patientids
     * @param content
     * @param isreward
     * @param suggesttype
     */
    public void giveRedSuggest(Activity activity, ProcotolCallBack callBack, String patientids, String content, String isreward, String suggesttype) {
        BaseAsyncTask pbat = new BaseAsyncTask(activity, callBack);
        // patientids is sent as one string. All the listed patients get the same content, isreward
        // and suggesttype in a single request.
        Map<String, String> map = getBaseData(activity, "hmyldoctorhttpservice", "suggestionPatients");

        map.put("doctorid", getDoctorId());
        map.put("patientids", patientids);
        map.put("content", content);// 建议
        map.put("isreward", isreward);
        map.put("suggesttype", suggesttype);

        RequestConfig config = getBaseConfig("rq_give_suggest");
        config.setCls(Object.class);
        config.setData(map);

        pbat.execute(config);
    }

    public void setDoctorWorkingTime(Activity activity, ProcotolCallBack callBack,
                                     String datetypes, String timetypes, String timeinfos) {
        BaseAsyncTask bat = new BaseAsyncTask(activity, callBack);
        Map<String, String> map = getBaseData(activity, "hmyladvisehttpservice",
                "setDoctorWorkingTime");
        map.put("doctorid", getDoctorId());
        map.put("datetypes", datetypes);
        map.put("timetypes", timetypes);
        // The timeinfos argument is not read here. Only setDoctorAdviseTime forwards its timeinfos
        // parameter.
        map.put("timeinfos", "");

        RequestConfig config = getBaseConfig("rq_set_visit_time");
        config.setCls(Object.class);
        config.setData(map);

        bat.execute(config);
    }

    /**
     * Unlike setDoctorWorkingTime, this forwards all three caller strings, timeinfos included.
     */
    public void setDoctorAdviseTime(Activity activity, ProcotolCallBack callBack,
                                    String datetypes, String timetypes, String timeinfos) {
        BaseAsyncTask bat = new BaseAsyncTask(activity, callBack);

        Map<String, String> map = getBaseData(activity, "hmyladvisehttpservice",
                "setDoctorAdviseTime");
        map.put("doctorid", getDoctorId());
        map.put("datetypes", datetypes);
        map.put("timetypes", timetypes);
        map.put("timeinfos", timeinfos);

        RequestConfig config = getBaseConfig("rq_set_consult_time");
        config.setCls(Object.class);
        config.setData(map);

        bat.execute(config);
    }


    /**
     *
     * 新建患者分组
     *
     */
    public void createPatientGroup(Activity activity, ProcotolCallBack callBack, String name, String targets, String remark) {
        BaseAsyncTask bat = new BaseAsyncTask(activity, callBack);
        Map<String, String> map = getBaseData(activity, "hmylgrouphttpservice",
                "createGroup");

        // The caller's targets string is sent under the key "indicatorids".
        map.put("name", name);
        map.put("doctorid", getDoctorId());
        map.put("indicatorids", targets);
        map.put("remark", remark);

        RequestConfig config = getBaseConfig("rq_create_group");
        config.setCls(Object.class);
        config.setData(map);

        bat.execute(config);
    }

    /**
     * No doctorid is sent. The group to change is identified by groupid alone, and name,
     * indicators and remark are all sent again.
     */
    public void changeGroupIndicators(Activity activity, ProcotolCallBack callBack, String groupid, String name, String targets, String remark) {
        BaseAsyncTask bat = new BaseAsyncTask(activity, callBack);

        Map<String, String> map = getBaseData(activity, "hmylgrouphttpservice",
                "changeGroupIndicators");

        map.put("groupid", groupid);
        map.put("name", name);
        map.put("indicatorids", targets);
        map.put("remark", remark);

        RequestConfig config = getBaseConfig("rq_edit_group");
        config.setCls(Object.class);
        config.setData(map);

        bat.execute(config);
    }

    /**
     * Only the groupid identifies the group to remove.
     */
    public void removeGroup(Activity activity, ProcotolCallBack callBack, String groupid) {
        BaseAsyncTask bat = new BaseAsyncTask(activity, callBack);
        Map<String, String> map = getBaseData(activity, "hmylgrouphttpservice",
                "removeGroup");

        map.put("groupid", groupid);

        RequestConfig config = getBaseConfig("rq_remove_group");
        config.setCls(Object.class);
        config.setData(map);

        bat.execute(config);
    }


}
