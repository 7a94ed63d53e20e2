package com.zenrovio.doctor.net.bill;

import android.app.Activity;
import com.hms21cn.library.model.NoticeModel;
import com.hms21cn.library.model.SocialBannerAd;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.finals.AppConfig;
import com.zenrovio.doctor.finals.RequestCodeSet;
import com.zenrovio.doctor.model.AnemiapatientinfoModel;
import com.zenrovio.doctor.model.BannerModel;
import com.zenrovio.doctor.model.DoctorprojectinfoModel;
import com.zenrovio.doctor.model.EnteritispatientinfoModel;
import com.zenrovio.doctor.model.InspectionreportModel;
import com.zenrovio.doctor.model.KnowledgeModel;
import com.zenrovio.doctor.model.ReceiptstatusModel;
import com.zenrovio.doctor.model.SocialInfoModel;
import com.zenrovio.doctor.model.TaskModel;
import com.zenrovio.doctor.model.TipInfoModel;
import com.zenrovio.doctor.model.VisitProjectHomeModel;
import com.zenrovio.doctor.net.BaseAsyncTask;
import com.zenrovio.doctor.net.ProcotolCallBack;
import com.zenrovio.doctor.net.RequestConfig;
import java.util.Map;

/*
 * 这里是有关网络数据请求类
 */
public class ProtocolBill implements AppConfig,RequestCodeSet {
    /**
     * 打赏
     */
    public void getSocialRewards(ProcotolCallBack callBack,BaseProtocolActivity context,String postid,String postreplyid,String postuserid ,String userid ,String usertype ,String username ,String point){
        // Every method here follows the same steps: create a task bound to the callback and
        // activity, take the base map from getNewBaseData and add the call's own fields, build a
        // config from the request code plus two names of the server call, optionally set a result
        // type, then execute.
        BaseAsyncTask task=new BaseAsyncTask(callBack, context ,"");
        Map<String, String> data = getNewBaseData(context);
        // The parameters arrive as postid, postreplyid, postuserid, userid, but are put in a
        // different order. Only the map keys carry meaning, so a caller that swaps two ids sends
        // them under the wrong keys without any error.
        data.put("userid", userid);//打赏人的id
        data.put("postid", postid);//帖子的id
        data.put("postuserid", postuserid);//被打赏人的id
        data.put("usertype", usertype);
        data.put("username", username);
        data.put("point", point);//打赏多少
        data.put("postreplyid", postreplyid);
        RequestConfig config = getNewBaseConfig("rq_getsocialrewards", "post", "addpostreward");
        config.setCls(SocialInfoModel.class);
        config.setData(data);
        task.execute(config);
    }
    public void getHomeTangtangTie(ProcotolCallBack callBack,BaseProtocolActivity context){
        BaseAsyncTask task=new BaseAsyncTask(callBack, context ,"");
        Map<String, String> data = getNewBaseData(context);
        // Only the base fields from getNewBaseData are sent; this call adds no parameters of its
        // own.
        RequestConfig config = getNewBaseConfig("rq_gettangtangtie", "post", "getdoctorhomepagepost");
        config.setCls(SocialInfoModel.class);
        config.setData(data);
        task.execute(config);
    }

    public void sendCommentsResult(ProcotolCallBack callBack,BaseProtocolActivity context,int actionType) {

        BaseAsyncTask task=new BaseAsyncTask(callBack, context ,"");
        Map<String, String> data = getNewBaseData(context);

        // The int is sent as its decimal text, e.g. 2 becomes "2".
        data.put("actiontype", actionType+"");
        RequestConfig config = getNewBaseConfig("rq_sendcomments_result", "user", "evaluateapp");
        // No result type is set on this config, unlike the read calls.
        config.setData(data);
        task.execute(config);
    }

    /**
     * 公告
     */
    public void getnotice(ProcotolCallBack callBack,BaseProtocolActivity context){
        BaseAsyncTask task=new BaseAsyncTask(callBack, context ,"");
        Map<String, String> data = getNewBaseData(context);
        // The request code here is upper case, like RQ_JINRIREDIAN and RQ_POWER_STATUS. It must
        // match whatever code the callback compares against exactly.
        RequestConfig config = getNewBaseConfig("RQ_NOTICE", "dropad", "dropadlist");
        config.setElement(NoticeModel.class);
        config.setData(data);
        task.execute(config);
    }


    /**
     * 首页今日热点
     */
    public void getJinriredian(ProcotolCallBack callBack,BaseProtocolActivity context){
        BaseAsyncTask task = new BaseAsyncTask(callBack, context, "");
        Map<String, String> data = getNewBaseData(context);
        RequestConfig config = getNewBaseConfig("RQ_JINRIREDIAN", "knowledge", "getdoctortopnews");
        config.setCls(KnowledgeModel.class);
        config.setData(data);
        task.execute(config);
    }

    //获取待办列表
    public void getpowertasklist(ProcotolCallBack callBack,BaseProtocolActivity context,String patientid){
        BaseAsyncTask task = new BaseAsyncTask(callBack, context, "");
        Map<String, String> data = getNewBaseData(context);
        data.put("patientid", patientid);
        RequestConfig config = getNewBaseConfig("rq_get_task_list", "task", "getpowertasklist");
        // List calls set the item type with setElement, while single-record reads such as
        // getanemiapatientinfo use setCls.
        config.setElement(TaskModel.class);
        config.setData(data);
        task.execute(config);
    }


    public void getpowertasklist2(ProcotolCallBack callBack,BaseProtocolActivity context,String patientid){
        BaseAsyncTask task = new BaseAsyncTask(callBack, context, "");
        Map<String, String> data = getNewBaseData(context);
        data.put("patientid", patientid);
        // This shares "rq_get_task_list" with getpowertasklist and getmsdtasklist. All three
        // responses arrive under one code and are read as TaskModel elements.
        RequestConfig config = getNewBaseConfig("rq_get_task_list", "task", "getpowertasklist2");
        config.setElement(TaskModel.class);
        config.setData(data);
        task.execute(config);
    }
    public void getwavetasklist(ProcotolCallBack callBack,BaseProtocolActivity context,String patientid){
        BaseAsyncTask task = new BaseAsyncTask(callBack, context, "");
        Map<String, String> data = getNewBaseData(context);
        data.put("patientid", patientid);
        RequestConfig config = getNewBaseConfig("rq_get_wave_task_list", "task", "getwavetasklist");
        config.setElement(TaskModel.class);
        config.setData(data);
        task.execute(config);
    }

    public void gethospitalwavetasklist(ProcotolCallBack callBack, BaseProtocolActivity context, String patientid) {
        BaseAsyncTask task = new BaseAsyncTask(callBack, context, "");
        Map<String, String> data = getNewBaseData(context);
        data.put("patientid", patientid);
        // This shares "rq_get_wave_task_list" with getwavetasklist and geteyestasklist, so their
        // responses arrive under one code.
        RequestConfig config = getNewBaseConfig("rq_get_wave_task_list", "task", "gethospitalwavetasklist");
        config.setElement(TaskModel.class);
        config.setData(data);
        task.execute(config);
    }

    public void geteyestasklist(ProcotolCallBack callBack,BaseProtocolActivity context,String patientid){
        BaseAsyncTask task = new BaseAsyncTask(callBack, context, "");
        Map<String, String> data = getNewBaseData(context);
        data.put("patientid", patientid);
        // This has the same request code as the two wave list calls above.
        RequestConfig config = getNewBaseConfig("rq_get_wave_task_list", "task", "geteyestasklist");
        config.setElement(TaskModel.class);
        config.setData(data);
        task.execute(config);
    }
    public void getsmartcaretasklist(ProcotolCallBack callBack,BaseProtocolActivity context,String patientid){
        BaseAsyncTask task = new BaseAsyncTask(callBack, context, "");
        Map<String, String> data = getNewBaseData(context);
        data.put("patientid", patientid);
        // This is the only caller of "rq_get_smartcare_task_list", so its code is distinct from
        // the other task lists.
        RequestConfig config = getNewBaseConfig("rq_get_smartcare_task_list", "task", "getsmartcaretasklist");
        config.setElement(TaskModel.class);
        config.setData(data);
        task.execute(config);
    }
    public void getprediabetestasklist(ProcotolCallBack callBack,BaseProtocolActivity context,String patientid){
        BaseAsyncTask task = new BaseAsyncTask(callBack, context, "");
        Map<String, String> data = getNewBaseData(context);
        data.put("patientid", patientid);
        // This is the only caller of "rq_get_pre_task_list".
        RequestConfig config = getNewBaseConfig("rq_get_pre_task_list", "task", "getprediabetestasklist");
        config.setElement(TaskModel.class);
        config.setData(data);
        task.execute(config);
    }
    public void getdmetasklist(ProcotolCallBack callBack,BaseProtocolActivity context,String patientid){
        BaseAsyncTask task=new BaseAsyncTask(callBack, context ,"");
        Map<String, String> data = getNewBaseData(context);
        data.put("patientid", patientid);
        RequestConfig config = getNewBaseConfig("rq_get_dme_task_list", "task", "getdmetasklist");
        config.setElement(TaskModel.class);
        config.setData(data);
        task.execute(config);
    }
    public void getdmetasklist2(ProcotolCallBack callBack,BaseProtocolActivity context,String patientid) {
        BaseAsyncTask task = new BaseAsyncTask(callBack, context, "");
        Map<String, String> data = getNewBaseData(context);
        data.put("patientid", patientid);
        // This uses a separate code, "rq_get_dme_task_list2", unlike getpowertasklist2, which
        // reuses its sibling's code.
        RequestConfig config = getNewBaseConfig("rq_get_dme_task_list2", "task", "getdmetasklist2");
        config.setElement(TaskModel.class);
        config.setData(data);
        task.execute(config);
    }
    public void getmsdtasklist(ProcotolCallBack callBack,BaseProtocolActivity context,String patientid){
        BaseAsyncTask task=new BaseAsyncTask(callBack, context ,"");
        Map<String, String> data = getNewBaseData(context);
        data.put("patientid", patientid);
        // This has the same request code as the two power task list calls.
        RequestConfig config = getNewBaseConfig("rq_get_task_list", "task", "getmsdtasklist");
        config.setElement(TaskModel.class);
        config.setData(data);
        task.execute(config);
    }
    public void getwangwangtasklist(ProcotolCallBack callBack,BaseProtocolActivity context,String patientid){
        BaseAsyncTask task=new BaseAsyncTask(callBack, context ,"");
        Map<String, String> data = getNewBaseData(context);
        data.put("patientid", patientid);
        // This is the only caller of "rq_get_wangwang_task_list".
        RequestConfig config = getNewBaseConfig("rq_get_wangwang_task_list", "task", "getwangwangtasklist");
        config.setElement(TaskModel.class);
        config.setData(data);
        task.execute(config);
    }
    //贫血待办列表
    public void getanemiatasklist(ProcotolCallBack callBack, BaseProtocolActivity context, String patientid) {
        BaseAsyncTask task = new BaseAsyncTask(callBack, context, "");
        Map<String, String> data = getNewBaseData(context);
        data.put("patientid", patientid);
        RequestConfig config = getNewBaseConfig("rq_get_anemia_task_list", "task", "getanemiatasklist");
        config.setElement(TaskModel.class);
        config.setData(data);
        task.execute(config);
    }

    //肠炎待办列表
    public void getenteritistasklist(ProcotolCallBack callBack,BaseProtocolActivity context,String patientid) {
        BaseAsyncTask task = new BaseAsyncTask(callBack, context, "");
        Map<String, String> data = getNewBaseData(context);
        data.put("patientid", patientid);
        // This uses the same request code as getanemiatasklist, so a callback that branches on the
        // code handles the enteritis list and the anemia list alike. Only the two call names
        // passed after the code differ.
        RequestConfig config = getNewBaseConfig("rq_get_anemia_task_list", "task", "getenteritistasklist");
        config.setElement(TaskModel.class);
        config.setData(data);
        task.execute(config);
    }

    public void getanemiapatientinfo(ProcotolCallBack callBack,BaseProtocolActivity context,String patientid){
        BaseAsyncTask task=new BaseAsyncTask(callBack, context ,"");
        Map<String, String> data = getNewBaseData(context);
        data.put("patientid",patientid);
        RequestConfig config = getNewBaseConfig("rq_get_anemia_patient_info", "anemia", "getanemiapatientinfo");
        config.setCls(AnemiapatientinfoModel.class);
        config.setData(data);
        task.execute(config);
    }
    public void setanemiapatientinfo(ProcotolCallBack callBack, BaseProtocolActivity context, String patientid,
                                     String diagnostic, String bloodpressurehigh, String bloodpressurelow, String hemoglobin) {
        BaseAsyncTask task = new BaseAsyncTask(callBack, context, "");
        Map<String, String> data = getNewBaseData(context);
        data.put("patientid",patientid);
        data.put("diagnostic",diagnostic);
        data.put("bloodpressurehigh", bloodpressurehigh);
        data.put("bloodpressurelow", bloodpressurelow);
        data.put("hemoglobin", hemoglobin);
        // Save calls set no result type; only the data map is applied to the config.
        RequestConfig config = getNewBaseConfig("rq_set_anemia_patient_info", "anemia", "saveanemiapatientinfo");
        config.setData(data);
        task.execute(config);
    }
    //获取肠炎患者信息
    public void getenteritispatientinfo(ProcotolCallBack callBack, BaseProtocolActivity context, String patientid) {
        BaseAsyncTask task = new BaseAsyncTask(callBack, context, "");
        Map<String, String> data = getNewBaseData(context);
        data.put("patientid", patientid);
        RequestConfig config = getNewBaseConfig("rq_get_enteritis_patient_info", "enteritis", "getenteritispatientinfo");
        config.setCls(EnteritispatientinfoModel.class);
        config.setData(data);
        task.execute(config);
    }
    //保存肠炎患者信息
    public void setenteritispatientinfo(ProcotolCallBack callBack, BaseProtocolActivity context, String patientid,
                                        String diagnostic, String clinicalClassification, String pathological, String illnessstage,
                                        String severity, String intestinesperformance, String complication) {
        BaseAsyncTask task = new BaseAsyncTask(callBack, context, "");
        Map<String, String> data = getNewBaseData(context);
        data.put("patientid", patientid);
        data.put("diagnostic", diagnostic);
        data.put("clinicalclassification", clinicalClassification);
        // The parameter pathological goes out under the key "pathologicalchanges", and
        // clinicalClassification under a lower-case key. Callers pass the eight strings by
        // position, so their order must match the signature.
        data.put("pathologicalchanges", pathological);
        data.put("illnessstage", illnessstage);
        data.put("severity", severity);
        data.put("intestinesperformance", intestinesperformance);
        data.put("complication", complication);
        // This sends the anemia save's request code, so the two saves cannot be told apart by
        // code. The server call is picked by "enteritis" and "saveenteritispatientinfo".
        RequestConfig config = getNewBaseConfig("rq_set_anemia_patient_info", "enteritis", "saveenteritispatientinfo");
        config.setData(data);
        task.execute(config);
    }

    /**
     * 获取维C赏权限
     */
    public void getpowerstatus(ProcotolCallBack callBack,BaseProtocolActivity context){
        BaseAsyncTask task=new BaseAsyncTask(callBack, context ,"");
        Map<String, String> data = getNewBaseData(context);

        RequestConfig config = getNewBaseConfig("RQ_POWER_STATUS","redcross","getDoctorType");
        // The result is read as a plain String, not as a model.
        config.setCls(String.class);
        config.setData(data);
        task.execute(config);
    }
    public void iswavedoctor(ProcotolCallBack callBack,BaseProtocolActivity context){
        BaseAsyncTask task=new BaseAsyncTask(callBack, context ,"");
        Map<String, String> data = getNewBaseData(context);

        RequestConfig config = getNewBaseConfig("RQ_POWER_WAVE_DOCTOR","redcross","iswavedoctor");
        // As in getpowerstatus, the result type is String, and only the base fields are sent.
        config.setCls(String.class);
        config.setData(data);
        task.execute(config);
    }
    /**
     * 识脸BANNA广告
     */
    public void getSocialBannerAd(ProcotolCallBack callBack,BaseProtocolActivity context){
        BaseAsyncTask task=new BaseAsyncTask(callBack, context ,"");
        Map<String, String> data = getNewBaseData(context);

        RequestConfig config = getNewBaseConfig("RQ_SOCIALBANNER_AD", "banner", "postbannerlist");
        // The list item type is the library's SocialBannerAd, not a model from this app's package.
        config.setElement(SocialBannerAd.class);
        config.setData(data);
        task.execute(config);
    }

    //保存回复消息
    public void adddoctormessage(ProcotolCallBack callBack, BaseProtocolActivity context, String doctorid,
                                 String patientid, String content, String msgtype) {
        BaseAsyncTask task = new BaseAsyncTask(callBack, context, "");
        Map<String, String> data = getNewBaseData(context);
        data.put("doctorid", doctorid);
        data.put("patientid", patientid);
        data.put("content", content);
        data.put("msgtype", msgtype);
        RequestConfig config = getNewBaseConfig("rq_adddoctormessage", "msg", "adddoctormessage");
        config.setData(data);
        task.execute(config);
    }

    //获取领单状态
    public void getreceiptstatus(ProcotolCallBack callBack, BaseProtocolActivity context, String doctorid) {
        BaseAsyncTask task = new BaseAsyncTask(callBack, context, "");
        Map<String, String> data = getNewBaseData(context);
        data.put("doctorid", doctorid);
        RequestConfig config = getNewBaseConfig("rq_getreceiptstatus", "doctorreceipt", "getreceiptstatus");
        config.setCls(ReceiptstatusModel.class);
        config.setData(data);
        task.execute(config);
    }
    //获取医生项目列表
    public void getDoctorprojectinfo(ProcotolCallBack callBack, BaseProtocolActivity context) {
        BaseAsyncTask task = new BaseAsyncTask(callBack, context, "");
        Map<String, String> data = getNewBaseData(context);
        // The doctor id comes from getDoctorId() rather than from a parameter. getreceiptstatus,
        // by contrast, takes the id from its caller.
        data.put("doctorid", getDoctorId());
        RequestConfig config = getNewBaseConfig("rq_getdoctorprojectinfo", "doctor", "getdoctorprojectinfo");
        config.setCls(DoctorprojectinfoModel.class);
        config.setData(data);
        task.execute(config);
    }
    //新增列表
    public void addExamreport(ProcotolCallBack callBack,BaseProtocolActivity context,String reportname,String adddate,
                              String imagelist,String patientid,String other) {
        // A non-empty text is passed to the task here. Add, edit and delete each pass their own
        // text, while the read calls pass an empty one.
        BaseAsyncTask task = new BaseAsyncTask(callBack, context, "正在上传...");
        Map<String, String> data = getNewBaseData(context);
        // The config is built before the fields are added. That order is harmless only while
        // setData stays after the last put.
        RequestConfig config = getNewBaseConfig("rq_add_examerpost", "enteritisinspect", "addexamreport");
        data.put("reportname", reportname);
        data.put("adddate", adddate);
        data.put("imagelist", imagelist);
        data.put("patientid", patientid);
        data.put("otherdescription", other);
        // setData runs only after every field is in the map, so this call does not depend on
        // whether the config keeps the map itself or a copy.
        config.setData(data);
        task.execute(config);
    }
    //修改列表
    public void editExamreport(ProcotolCallBack callBack, BaseProtocolActivity context, String reportname, String adddate,
                               String imagelist, String recordid, String patientid, String other) {
        BaseAsyncTask task = new BaseAsyncTask(callBack, context, "正在保存...");
        Map<String, String> data = getNewBaseData(context);
        RequestConfig config = getNewBaseConfig("rq_update_examerpost", "enteritisinspect", "editexamreport");
        data.put("reportname", reportname);
        data.put("adddate", adddate);
        // recordid picks the existing report to change. addExamreport sends no recordid.
        data.put("recordid", recordid);
        data.put("imagelist", imagelist);
        data.put("patientid", patientid);
        data.put("otherdescription", other);
        config.setData(data);
        task.execute(config);
    }

    //根据检验单ID获取检验单详情
    public void getinspectcardinfo(ProcotolCallBack callBack, BaseProtocolActivity context, String inspectid) {
        BaseAsyncTask task = new BaseAsyncTask(callBack, context, "");
        Map<String, String> data = getNewBaseData(context);
        RequestConfig config = getNewBaseConfig("rq_select_examerpost", "enteritisinspect", "getinspectcardinfo");
        // inspectid is put after the config is created but before setData, like the exam report
        // calls.
        data.put("inspectid", inspectid);
        config.setCls(InspectionreportModel.class);
        config.setData(data);
        task.execute(config);
    }

    //删除
    public void deleteHistoryRecord(ProcotolCallBack callBack,BaseProtocolActivity context,String patientid,String id){
        BaseAsyncTask task = new BaseAsyncTask(callBack, context, "正在删除...");
        Map<String, String> data = getNewBaseData(context);
        RequestConfig config = getNewBaseConfig("rq_delete_history_examerpost", "enteritisinspect", "deleteexamreport");
        data.put("patientid", patientid);
        // The id parameter is sent as "recordid", the same key editExamreport uses to name the
        // report.
        data.put("recordid", id);
        config.setData(data);
        task.execute(config);
    }

    /**
     * 宣教BANNER页
     */
    public void getBannerInfo(Activity context,ProcotolCallBack callBack) {
        // These last three methods take a plain Activity first and the callback second, the
        // reverse of the other methods' argument order.
        BaseAsyncTask task = new BaseAsyncTask(callBack, context, "");
        Map<String, String> data = getNewBaseData(context);
        RequestConfig config = getNewBaseConfig("rq_get_banner_info", "enteritisusay", "getbannerinfo");
        config.setCls(BannerModel.class);
        config.setData(data);
        task.execute(config);
    }

    /**
     * 一级主页
     */
    public void getVisitProjectHome(Activity context,ProcotolCallBack callBack){
        // The Activity comes first and the callback second, as in getBannerInfo.
        BaseAsyncTask task=new BaseAsyncTask(callBack, context ,"");
        Map<String, String> data = getNewBaseData(context);
        RequestConfig config = getNewBaseConfig("rq_visit_project_home","enteritisusay","visitprojecthome");
        config.setCls(VisitProjectHomeModel.class);
        config.setData(data);
        task.execute(config);
    }

    /**
     * 温馨提示
     */
    public void getTipInfo(Activity context,ProcotolCallBack callBack){
        // The Activity comes first and the callback second, as in getBannerInfo.
        BaseAsyncTask task=new BaseAsyncTask(callBack, context ,"");
        Map<String, String> data = getNewBaseData(context);
        RequestConfig config = getNewBaseConfig("rq_tip_info","enteritisusay","gettipinfo");
        config.setCls(TipInfoModel.class);
        config.setData(data);
        task.execute(config);
    }
}
