package com.zenrovio.doctor.net.bill;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import com.zenrovio.doctor.ThreeTiApplication;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.finals.AppConfig;
import com.zenrovio.doctor.finals.RequestCodeSet;
import com.zenrovio.doctor.model.AppInfoModel;
import com.zenrovio.doctor.model.AreaModel;
import com.zenrovio.doctor.model.ConsultModel;
import com.zenrovio.doctor.model.DateModel;
import com.zenrovio.doctor.model.DepartModel;
import com.zenrovio.doctor.model.DiabetesModel;
import com.zenrovio.doctor.model.HospitalModel;
import com.zenrovio.doctor.model.JobModel;
import com.zenrovio.doctor.model.LineChartModel;
import com.zenrovio.doctor.model.MyReportModel;
import com.zenrovio.doctor.model.PriceModel;
import com.zenrovio.doctor.model.RecordHistoryModel;
import com.zenrovio.doctor.model.RecordModel;
import com.zenrovio.doctor.model.ReportModel;
import com.zenrovio.doctor.model.RichTextModel;
import com.zenrovio.doctor.model.TalkModel;
import com.zenrovio.doctor.model.UserModel;
import com.zenrovio.doctor.model.VersionModel;
import com.zenrovio.doctor.net.BaseAsyncTask;
import com.zenrovio.doctor.net.ProcotolCallBack;
import com.zenrovio.doctor.net.RequestConfig;
import com.zenrovio.doctor.utils.DriveInfoUtil;
import com.zenrovio.doctor.utils.SPUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * @description 协议业务包
 */
@SuppressWarnings("ALL")
public class ProtocolBill implements AppConfig, RequestCodeSet {
    /**
     * Created on first call and reused afterwards. The class keeps no per-request fields; every
     * method builds its own task, data map and RequestConfig.
     */
    private static ProtocolBill protocolBill;

    public static ProtocolBill getInstance() {
        if (protocolBill == null) {
            protocolBill = new ProtocolBill();
        }
        return protocolBill;
    }

    /**
     * 上传报告图片
     */
    public void recordReport(ProcotolCallBack procotolCallBack, BaseProtocolActivity context, String patientid, ArrayList<String> imgs, String reportids) {
        BaseAsyncTask task = new BaseAsyncTask(procotolCallBack, context, "正在上传...");
        Map<String, String> data = getBaseData(context, "hmylrecordhttpservice", "recordReport");
        data.put("patientid", patientid);
        data.put("indicatorsid", "M0000000000018");
        data.put("reportids", reportids);


        // A LinkedHashMap keeps the files in list order under keys imgs0, imgs1, and so on. Three
        // paths give imgs0, imgs1 and imgs2. An empty list yields an empty file map, but the data
        // fields are still set.
        LinkedHashMap<String, String> files = new LinkedHashMap<String, String>();
        for (int i = 0; i < imgs.size(); i++) {
            files.put("imgs" + i, imgs.get(i));
        }

        RequestConfig requestConfig = getBaseConfig("rq_record_report");
        requestConfig.setFiles(files);
        requestConfig.setData(data);
        // Each call runs one task with a single config. A task is not reused after execute.
        task.execute(new RequestConfig[]{requestConfig});
    }

    /**
     * The page number is always "1" with 20 items. Which letters come back is steered by lastid,
     * not by the page number. The parameter to is sent as touser.
     */
    public void getPatientLetterList(ProcotolCallBack procotolCallBack, BaseProtocolActivity context, String fromuser, String to, String id) {
        BaseAsyncTask task = new BaseAsyncTask(procotolCallBack, context, "正在加载...");
        Map<String, String> data = getBaseData(context, "hmylletterhttpservice", "getPatientLetterList");
        data.put("fromuser", fromuser);
        data.put("touser", to);
        data.put("lastid", id);
        data.put("page", "1");
        data.put("pagesize", "20");


        // List replies are described by setCls(ArrayList.class) for the container and setElement
        // for the item type.
        RequestConfig requestConfig = getBaseConfig("rq_getPatientLetterList");
        requestConfig.setCls(ArrayList.class);
        requestConfig.setElement(TalkModel.class);
        requestConfig.setData(data);
        task.execute(new RequestConfig[]{requestConfig});
    }

    /**
     * 获得报告列表
     */
    public void getReportList(ProcotolCallBack procotolCallBack, BaseProtocolActivity context, String userid) {
        BaseAsyncTask task = new BaseAsyncTask(procotolCallBack, context, "正在加载...");
        Map<String, String> data = getBaseData(context, "hmylrecordhttpservice", "getReportList");
        data.put("patientid", userid);

        RequestConfig requestConfig = getBaseConfig("rq_get_report");
        requestConfig.setCls(ArrayList.class);
        requestConfig.setElement(ReportModel.class);
        requestConfig.setData(data);
        task.execute(new RequestConfig[]{requestConfig});
    }

    /**
     * Every request made here is a POST to HEAD_URL with the same mode header. The type becomes
     * the request code attached to the config. A fresh header map is built per call, so no config
     * shares it with another.
     */
    private RequestConfig getBaseConfig(String type) {
        RequestConfig rc = new RequestConfig();
        Map<String, String> header = new HashMap<String, String>() {{
            put("mode", "XXXXX");
        }};
        rc.setHeader(header);
        rc.setRequestCode(type);
        rc.setMethod("post");
        rc.setWebAddress(HEAD_URL);
        return rc;
    }

    private RequestConfig getNewBaseConfig(String rqType, String beanName, String methodName) {
        RequestConfig rc = new RequestConfig();
        Map<String, String> header = new HashMap<String, String>() {{
            put("mode", "XXXXX");
        }};
        rc.setHeader(header);
        rc.setRequestCode(rqType);
        rc.setMethod("post");
        rc.setWebAddress(HEAD_NEW_URL + beanName + "/" + methodName);
        return rc;
    }

    private Map<String, String> getNewBaseData(Activity activity) {
        Map<String, String> data = new HashMap<>();
        data.put("appcode", "HMYL");
        data.put("devicetype", "android");
        data.put("appname", "zenrovio.doctor");
        data.put("userid", getDoctorId());
        data.put("doctorid", getDoctorId());
        data.put("devicetoken", android.os.Build.MODEL + ":" +
                android.os.Build.DISPLAY + ":" +
                android.os.Build.VERSION.RELEASE);
        ApplicationInfo appInfo = null;
        try {
            appInfo = ThreeTiApplication.getInstance().getPackageManager().getApplicationInfo(ThreeTiApplication.getInstance().getPackageName(), PackageManager.GET_META_DATA); // 注意后面要加上GET_META_DATA
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String channel = appInfo.metaData.getString("UMENG_CHANNEL");

        if (TextUtils.isEmpty(channel)) {
            data.put("imei", DriveInfoUtil.getInstance(activity).getDeviceID());
        } else {
            data.put("imei", DriveInfoUtil.getInstance(activity).getDeviceID() + ":" + channel);
        }
        PackageManager packageManager = ThreeTiApplication.getInstance().getPackageManager();
        String versionName = "1.0";
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(ThreeTiApplication.getInstance().getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        data.put("version", versionName); //版本号
        data.put("request_code", "1"); //请求Code

        data.put("usertype", "1");
        data.put("token", getUserToken());
        return data;
    }

    /**
     * 获取历史记录
     */
    public void getHistoryRecordList(ProcotolCallBack procotolCallBack, BaseProtocolActivity context, String patientid, String startdate, String enddate, String recordtype, int page) {
        // This method builds its own map instead of calling getBaseData. So it sends no userid,
        // doctorid or token, its imei never gets the channel suffix, and usertype is "2" rather
        // than "1". Changes to the shared fields in getBaseData do not reach this request.
        BaseAsyncTask task = new BaseAsyncTask(procotolCallBack, context, "正在加载...");
        Map<String, String> data = new HashMap<>();
        data.put("imei", DriveInfoUtil.getInstance(context).getDeviceID());
        data.put("appcode", "HMYL");
        data.put("devicetype", "android");
        data.put("appname", "zenrovio.doctor");
        data.put("devicetoken", android.os.Build.MODEL + ":" +
                android.os.Build.DISPLAY + ":" +
                android.os.Build.VERSION.RELEASE);
        PackageManager packageManager = ThreeTiApplication.getInstance().getPackageManager();
        String versionName = "1.0";
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(ThreeTiApplication.getInstance().getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        data.put("version", versionName); //版本号
        data.put("request_code", "1"); //请求Code
        data.put("beanName", "hmylrecordhttpservice");
        data.put("methodName", "getHistoryRecordList");
        data.put("usertype", "2");
        data.put("patientid", patientid);
        data.put("startdate", startdate);
        data.put("enddate", enddate);
        data.put("recordtype", recordtype);
        // The int page is sent as its decimal text, so 3 becomes "3". Each page holds 10 records.
        data.put("page", page + "");
        data.put("pagesize", "10");


        RequestConfig requestConfig = getBaseConfig("rq_getHistoryRecordList");
        requestConfig.setCls(ArrayList.class);
        requestConfig.setElement(RecordHistoryModel.class);
        requestConfig.setData(data);
        task.execute(new RequestConfig[]{requestConfig});
    }


    /**
     * Reads the stored UserModel under key_userinfo. When nothing is stored it returns "" instead
     * of null, so the map always gets a token entry.
     */
    public String getUserToken() {
        UserModel userModel = (UserModel) SPUtil.getObjectFromShare("key_userinfo");
        if (userModel == null) {
            return "";
        }
        return userModel.getToken();
    }

    private String getUserName() {
        UserModel userModel = (UserModel) SPUtil.getObjectFromShare("key_userinfo");
        if (userModel == null) {
            return "";
        }
        return userModel.getUsername();
    }

    private String getUserRealname() {
        UserModel userModel = (UserModel) SPUtil.getObjectFromShare("key_userinfo");
        if (userModel == null) {
            return "";
        }
        return userModel.getUserrealname();
    }

    /**
     * Builds the body fields every request through getBaseConfig needs. The server method is
     * picked by the beanName and methodName fields here, not by the URL, so those strings must
     * match the server's names exactly. Callers add their own fields afterwards and may overwrite
     * these.
     */
    private Map<String, String> getBaseData(Activity activity, String beanName, String methodName) {
        Map<String, String> data = new HashMap<>();
        data.put("appcode", "HMYL");
        data.put("devicetype", "android");
        data.put("appname", "zenrovio.doctor");
        // userid and doctorid both carry the logged-in doctor's id.
        data.put("userid", getDoctorId());
        data.put("doctorid", getDoctorId());
        // devicetoken is model, display build and release joined by colons, for example "M:B:9".
        data.put("devicetoken", android.os.Build.MODEL + ":" +
                android.os.Build.DISPLAY + ":" +
                android.os.Build.VERSION.RELEASE);
        ApplicationInfo appInfo = null;
        try {
            appInfo = ThreeTiApplication.getInstance().getPackageManager().getApplicationInfo(ThreeTiApplication.getInstance().getPackageName(), PackageManager.GET_META_DATA); // 注意后面要加上GET_META_DATA
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String channel = appInfo.metaData.getString("UMENG_CHANNEL");

        // imei is the device id alone when the manifest has no UMENG_CHANNEL meta-data or it is
        // empty. Otherwise it is the device id, a colon and the channel: device id "d1" and
        // channel "c1" give "d1:c1".
        if (TextUtils.isEmpty(channel)) {
            data.put("imei", DriveInfoUtil.getInstance(activity).getDeviceID());
        } else {
            data.put("imei", DriveInfoUtil.getInstance(activity).getDeviceID() + ":" + channel);
        }
        PackageManager packageManager = ThreeTiApplication.getInstance().getPackageManager();
        // This value is kept only if the package lookup throws NameNotFoundException. Otherwise
        // the installed versionName replaces it.
        String versionName = "1.0";
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(ThreeTiApplication.getInstance().getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        data.put("version", versionName); //版本号
        data.put("request_code", "1"); //请求Code
        data.put("beanName", beanName);
        data.put("methodName", methodName);
        data.put("usertype", "1");
        // When no user is stored, the token is sent as "" and the request still goes out.
        data.put("token", getUserToken());
        return data;
    }


    /**
     * 省列表
     */
    public void getProvinceList(Activity activity, ProcotolCallBack procotolCallBack) {

        BaseAsyncTask task = new BaseAsyncTask(procotolCallBack, activity, "正在加载...");
        // Only the item type is set here, with no setCls call, unlike the letter, report and
        // history lists.
        Map<String, String> data = getBaseData(activity, "hmylhospitalhttpservice", "getProviceList");

        RequestConfig requestConfig = getBaseConfig("rq_province");
        requestConfig.setElement(AreaModel.class);
        requestConfig.setData(data);
        task.execute(new RequestConfig[]{requestConfig});

    }

    /**
     * 城市列表
     */
    public void getCityList(Activity activity, ProcotolCallBack procotolCallBack, String provinceId) {

        BaseAsyncTask task = new BaseAsyncTask(procotolCallBack, activity, "正在加载...");
        Map<String, String> data = getBaseData(activity, "hmylhospitalhttpservice", "getCityList");
        data.put("areaid", provinceId);

        RequestConfig requestConfig = getBaseConfig("rq_city");
        requestConfig.setElement(AreaModel.class);
        requestConfig.setData(data);
        task.execute(new RequestConfig[]{requestConfig});

    }

    /**
     * 区列表
     */
    public void getBlockList(Activity activity, ProcotolCallBack procotolCallBack, String cityId) {

        // Uses the two-argument constructor, which is given no message, unlike the province and
        // city lists.
        BaseAsyncTask task = new BaseAsyncTask(activity, procotolCallBack);
        Map<String, String> data = getBaseData(activity, "hmylhospitalhttpservice", "getAreaList");
        data.put("areaid", cityId);

        RequestConfig requestConfig = getBaseConfig("rq_block");
        requestConfig.setElement(AreaModel.class);
        requestConfig.setData(data);
        task.execute(new RequestConfig[]{requestConfig});

    }


    /**
     * 获得糖尿病类型列表
     */
    public void getDiabetesTypeList(Activity activity, ProcotolCallBack procotolCallBack) {

        BaseAsyncTask task = new BaseAsyncTask(activity, procotolCallBack);
        Map<String, String> data = getBaseData(activity, "hmyldrughttpservice", "getDiabetesTypeList");

        RequestConfig requestConfig = getBaseConfig("rq_get_diabetes");
        requestConfig.setElement(DiabetesModel.class);
        requestConfig.setData(data);
        task.execute(new RequestConfig[]{requestConfig});

    }

    /**
     * 获得我的患者统计
     *
     * @param body_index
     */
    public void getMyReport(Activity activity, ProcotolCallBack procotolCallBack, String start, String end, String target, String pic_type, String body_index) {

        BaseAsyncTask task = new BaseAsyncTask(activity, procotolCallBack);
        Map<String, String> data = getBaseData(activity, "hmyldoctorhttpservice", "getMyReport");

        // getBaseData already put the same doctor id under doctorid, so this entry stays the same.
        data.put("doctorid", getDoctorId());
        data.put("startdate", start);
        data.put("enddate", end);
        // The parameter names differ from the keys sent: target goes as bloodtype, pic_type as
        // groupid, body_index as weighttype.
        data.put("bloodtype", target);
        data.put("groupid", pic_type);
        data.put("weighttype", body_index);

        RequestConfig requestConfig = getBaseConfig("rq_get_my_report");
        requestConfig.setCls(MyReportModel.class);
        requestConfig.setData(data);
        task.execute(new RequestConfig[]{requestConfig});

    }


    /**
     * 获得最新记录详情
     */
    public void getLatestRecordInfo(Activity activity, ProcotolCallBack procotolCallBack, String id) {

        BaseAsyncTask task = new BaseAsyncTask(activity, procotolCallBack);
        Map<String, String> data = getBaseData(activity, "hmylrecordhttpservice", "getLatestRecordInfo");

        data.put("patientid", id);
        data.put("drugtype", "3");

        RequestConfig requestConfig = getBaseConfig("rq_get_patient_cur_record");
        requestConfig.setElement(RecordModel.class);
        requestConfig.setData(data);
        task.execute(new RequestConfig[]{requestConfig});

    }

    /**
     * 获得患者血糖日记数据
     */
    public void getPatientBloodChart(Activity activity, ProcotolCallBack procotolCallBack, String userid, String start, String end) {

        // This task gets an empty message, where most list calls pass "正在加载...".
        BaseAsyncTask task = new BaseAsyncTask(procotolCallBack, activity, "");
        Map<String, String> data = getBaseData(activity, "hmyldoctorhttpservice", "getPatientBloodChart");
        data.put("patientid", userid);
        data.put("startdate", start);
        data.put("enddate", end);

        RequestConfig requestConfig = getBaseConfig("rq_get_blood_chart");
        requestConfig.setCls(LineChartModel.class);
        requestConfig.setData(data);
        task.execute(new RequestConfig[]{requestConfig});

    }


    /**
     * 获取富文本
     */
    public void getAppInfo(Activity activity, ProcotolCallBack procotolCallBack, String url) {

        BaseAsyncTask task = new BaseAsyncTask(activity, procotolCallBack);
        Map<String, String> data = getBaseData(activity, "appinfohttpservice", "getAppInfo");

        data.put("type", url);

        RequestConfig requestConfig = getBaseConfig("rq_get_rich_text");
        requestConfig.setCls(RichTextModel.class);
        requestConfig.setData(data);
        task.execute(new RequestConfig[]{requestConfig});

    }

    /**
     * 获取富文本
     */
    public void getAppInfoWithAppInfoModel(Activity activity, ProcotolCallBack procotolCallBack, String url) {

        BaseAsyncTask task = new BaseAsyncTask(activity, procotolCallBack);
        Map<String, String> data = getBaseData(activity, "appinfohttpservice", "getAppInfo");

        data.put("type", url);

        // Same bean, method and request code as getAppInfo. The two differ only in the reply
        // class, RichTextModel there and AppInfoModel here.
        RequestConfig requestConfig = getBaseConfig("rq_get_rich_text");
        requestConfig.setCls(AppInfoModel.class);
        requestConfig.setData(data);
        task.execute(new RequestConfig[]{requestConfig});

    }

    /**
     * 检查更新
     */
    public void getCheckVersion(Activity activity, ProcotolCallBack procotolCallBack, String versionCode) {

        BaseAsyncTask task = new BaseAsyncTask(activity, procotolCallBack);
        Map<String, String> data = getBaseData(activity, "appversionhttpservice", "updateNewVersion");

        // getBaseData already set devicetype and appname to these values, so these puts leave them
        // unchanged.
        data.put("devicetype", "android");
        data.put("appname", "zenrovio.doctor");
        data.put("versioncode", versionCode);

        RequestConfig requestConfig = getBaseConfig("rq_check_updata");
        requestConfig.setCls(VersionModel.class);
        requestConfig.setData(data);
        task.execute(new RequestConfig[]{requestConfig});

    }


    /**
     * 检查更新 显示数量
     */
    public void getCheckVersionShowNum(ProcotolCallBack procotolCallBack, Activity activity, String versioncode) {
        BaseAsyncTask task = new BaseAsyncTask(activity, procotolCallBack);
        Map<String, String> data = getBaseData(activity, "appversionhttpservice", "updateNewVersion");

        // As in getCheckVersion, only versioncode adds anything to the base fields. The request
        // code rq_check_updata_num is what sets this call apart.
        data.put("appname", "zenrovio.doctor");
        data.put("devicetype", "android");
        data.put("versioncode", versioncode);


        // Same server method as getCheckVersion, under its own request code.
        RequestConfig requestConfig = getBaseConfig("rq_check_updata_num");
        requestConfig.setCls(VersionModel.class);
        requestConfig.setData(data);
        task.execute(new RequestConfig[]{requestConfig});
    }

    /**
     * 访问时间
     */
    public void getDoctorWorkingTime(Activity activity, ProcotolCallBack procotolCallBack) {

        BaseAsyncTask task = new BaseAsyncTask(activity, procotolCallBack);
        Map<String, String> data = getBaseData(activity, "hmyladvisehttpservice", "getDoctorWorkingTime");
        data.put("doctorid", getDoctorId());

        RequestConfig requestConfig = getBaseConfig("rq_get_visit_time");
        requestConfig.setElement(DateModel.class);
        requestConfig.setData(data);
        task.execute(new RequestConfig[]{requestConfig});

    }


    /**
     * 咨询时间
     */
    public void getDoctorAdviseTime(Activity activity, ProcotolCallBack procotolCallBack) {

        BaseAsyncTask task = new BaseAsyncTask(activity, procotolCallBack);
        Map<String, String> data = getBaseData(activity, "hmyladvisehttpservice", "getDoctorAdviseTime");
        data.put("doctorid", getDoctorId());

        RequestConfig requestConfig = getBaseConfig("rq_get_consult_time");
        requestConfig.setElement(DateModel.class);
        requestConfig.setData(data);
        task.execute(new RequestConfig[]{requestConfig});

    }


    /**
     * 咨询列表
     */
    public void getConsultList(Activity activity, ProcotolCallBack procotolCallBack, String doctorid, String page, String type) {

        BaseAsyncTask task = new BaseAsyncTask(activity, procotolCallBack);
        Map<String, String> data = getBaseData(activity, "hmyladvisehttpservice", "getDoctorAdviseList");

        // Unlike the price and time calls, doctorid comes from the caller and replaces the one set
        // by getBaseData.
        data.put("doctorid", doctorid);
        // page is passed through as given, while pagesize is fixed at 20.
        data.put("page", page);
        data.put("pagesize", "20");
        data.put("advisetype", type);

        RequestConfig requestConfig = getBaseConfig("rq_consult_list");
        requestConfig.setElement(ConsultModel.class);
        requestConfig.setData(data);
        task.execute(new RequestConfig[]{requestConfig});

    }


    /**
     * 医院列表
     */
    public void getHospitalList(Activity activity, ProcotolCallBack procotolCallBack, String areaid, String cityid, String proviceid) {

        BaseAsyncTask task = new BaseAsyncTask(procotolCallBack, activity, "正在加载...");
        Map<String, String> data = getBaseData(activity, "hmylhospitalhttpservice", "getHospitalList");
        data.put("areaid", "");
        data.put("cityid", cityid);
        data.put("proviceid", proviceid);//proviceid
        // Page "1" with pagesize "100" asks only for the first hundred hospitals. No later page is
        // ever requested here.
        data.put("page", "1");
        data.put("pagesize", "100");


        RequestConfig requestConfig = getBaseConfig("rq_hospital");
        requestConfig.setElement(HospitalModel.class);
        requestConfig.setData(data);
        task.execute(new RequestConfig[]{requestConfig});

    }

    /**
     * 获取医院搜索列表
     */
    public void getHospitalSimpleList(Activity activity, ProcotolCallBack procotolCallBack, String areaid, String cityid, String proviceid, String searchdata) {

        BaseAsyncTask task = new BaseAsyncTask(procotolCallBack, activity, "正在加载...");
        Map<String, String> data = getBaseData(activity, "hmylhospitalhttpservice", "getHospitalSimpleList");
        data.put("areaid", areaid);
        data.put("cityid", cityid);
        data.put("proviceid", proviceid);//proviceid
        data.put("searchdata", searchdata);
        // Same paging as getHospitalList, so a search also returns at most a hundred hospitals.
        data.put("page", "1");
        data.put("pagesize", "100");


        RequestConfig requestConfig = getBaseConfig("rq_hospital_search");
        requestConfig.setElement(HospitalModel.class);
        requestConfig.setData(data);
        task.execute(new RequestConfig[]{requestConfig});

    }

    /**
     * 获取我的咨询价格
     */
    public void getDoctorAdvisePrice(Activity activity, ProcotolCallBack procotolCallBack) {

        BaseAsyncTask task = new BaseAsyncTask(activity, procotolCallBack);
        Map<String, String> data = getBaseData(activity, "hmyladvisehttpservice", "getDoctorAdvisePrice");
        data.put("doctorid", getDoctorId());

        RequestConfig requestConfig = getBaseConfig("rq_get_consult_price");
        requestConfig.setCls(PriceModel.class);
        requestConfig.setData(data);
        task.execute(new RequestConfig[]{requestConfig});

    }


    /**
     * 设置收费咨询价格
     */
    public void setDoctorAdvisePrice(Activity activity, ProcotolCallBack procotolCallBack, String price) {

        BaseAsyncTask task = new BaseAsyncTask(activity, procotolCallBack);
        Map<String, String> data = getBaseData(activity, "hmyladvisehttpservice", "setDoctorAdvisePrice");
        // doctorid comes from getDoctorId(), the same value getBaseData already set, not from a
        // parameter.
        data.put("doctorid", getDoctorId());
        data.put("price", price);

        RequestConfig requestConfig = getBaseConfig("rq_set_consult_price");
        // Object.class is given as the reply class; no model type is named for this call.
        requestConfig.setCls(Object.class);
        requestConfig.setData(data);
        task.execute(new RequestConfig[]{requestConfig});

    }


    /**
     * 科别列表
     */
    public void getDepartList(Activity activity, ProcotolCallBack procotolCallBack) {

        BaseAsyncTask task = new BaseAsyncTask(activity, procotolCallBack);
        Map<String, String> data = getBaseData(activity, "hmylhospitalhttpservice", "getDepartmentList");

        RequestConfig requestConfig = getBaseConfig("rq_depart");
        requestConfig.setElement(DepartModel.class);
        requestConfig.setData(data);
        task.execute(new RequestConfig[]{requestConfig});

    }

    /**
     * 职务列表
     */
    public void getJobList(Activity activity, ProcotolCallBack procotolCallBack) {

        BaseAsyncTask task = new BaseAsyncTask(activity, procotolCallBack);
        Map<String, String> data = getBaseData(activity, "hmylhospitalhttpservice", "getPostionList");

        RequestConfig requestConfig = getBaseConfig("rq_job");
        requestConfig.setElement(JobModel.class);
        requestConfig.setData(data);
        task.execute(new RequestConfig[]{requestConfig});

    }

}
