/*
 * Sends the doctor app's server requests. Each public method starts one request without waiting
 * and hands back nothing, and callers reach them through the shared instance from getInstance.
 * Most request bodies start from one of two private builders. Both stamp the same device,
 * app-version and session fields, and the session values (doctor id, token, real name) are read
 * again from the "key_userinfo" object in SPUtil on every call, so a login or logout shows up on
 * the next request without any reset here. getHistoryRecordList and getQR build their maps by
 * hand, and getQR posts to RQ_URL instead of HEAD_URL or HEAD_NEW_URL. Uploads pass a
 * LinkedHashMap of form-field name to local file path alongside the string fields.
 */
package com.zenrovio.doctor.net.bill;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import com.hms21cn.library.model.ADModel;
import com.hms21cn.library.model.NoticeModel;
import com.hms21cn.library.model.SocialBannerAd;
import com.zenrovio.doctor.ThreeTiApplication;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.finals.AppConfig;
import com.zenrovio.doctor.finals.RequestCodeSet;
import com.zenrovio.doctor.model.AdviseSettingModel;
import com.zenrovio.doctor.model.AllIncomeModel;
import com.zenrovio.doctor.model.AllLetterIdListModel;
import com.zenrovio.doctor.model.AnemiapatientinfoModel;
import com.zenrovio.doctor.model.AppInfoModel;
import com.zenrovio.doctor.model.AreaModel;
import com.zenrovio.doctor.model.BankBindModel;
import com.zenrovio.doctor.model.BannerModel;
import com.zenrovio.doctor.model.BindStatusModel;
import com.zenrovio.doctor.model.BloodCountModel;
import com.zenrovio.doctor.model.BloodDayModel;
import com.zenrovio.doctor.model.BloodIndicatorsModel;
import com.zenrovio.doctor.model.CommodityModel;
import com.zenrovio.doctor.model.ConsultModel;
import com.zenrovio.doctor.model.DailySignModel;
import com.zenrovio.doctor.model.DashangModel;
import com.zenrovio.doctor.model.DateModel;
import com.zenrovio.doctor.model.DepartModel;
import com.zenrovio.doctor.model.DiabetesModel;
import com.zenrovio.doctor.model.DoctorBankModel;
import com.zenrovio.doctor.model.DoctorServiceModel;
import com.zenrovio.doctor.model.DoctorinfoModel;
import com.zenrovio.doctor.model.DoctorprojectinfoModel;
import com.zenrovio.doctor.model.DrugTemplateModel;
import com.zenrovio.doctor.model.EnteritispatientinfoModel;
import com.zenrovio.doctor.model.FriendInfoModel;
import com.zenrovio.doctor.model.FriendSearchModel;
import com.zenrovio.doctor.model.FriendSortModel;
import com.zenrovio.doctor.model.GiftModel;
import com.zenrovio.doctor.model.GoodNumModel;
import com.zenrovio.doctor.model.GroupModel;
import com.zenrovio.doctor.model.GroupPatient2Model;
import com.zenrovio.doctor.model.GroupPatientModel;
import com.zenrovio.doctor.model.HeadimgModel;
import com.zenrovio.doctor.model.HomeIconModel;
import com.zenrovio.doctor.model.HospitalModel;
import com.zenrovio.doctor.model.IncomeByMonthModel;
import com.zenrovio.doctor.model.InspectionreportModel;
import com.zenrovio.doctor.model.JobModel;
import com.zenrovio.doctor.model.Knowledge3TypeModel;
import com.zenrovio.doctor.model.KnowledgeModel;
import com.zenrovio.doctor.model.KnowledgeTypeModel;
import com.zenrovio.doctor.model.LineChartModel;
import com.zenrovio.doctor.model.MFSFModel;
import com.zenrovio.doctor.model.MedecinemappingModel;
import com.zenrovio.doctor.model.MobileuniqueModel;
import com.zenrovio.doctor.model.MsgModel;
import com.zenrovio.doctor.model.MsgTemplateModel;
import com.zenrovio.doctor.model.MyDoctorModel;
import com.zenrovio.doctor.model.MyReportModel;
import com.zenrovio.doctor.model.OPCoursewareModel;
import com.zenrovio.doctor.model.PatientIndicatorsModel;
import com.zenrovio.doctor.model.PatientModel;
import com.zenrovio.doctor.model.PatientSortModel;
import com.zenrovio.doctor.model.PhoneModel;
import com.zenrovio.doctor.model.PhoneTeachModel;
import com.zenrovio.doctor.model.PriceModel;
import com.zenrovio.doctor.model.QRModel;
import com.zenrovio.doctor.model.QrinfoModel;
import com.zenrovio.doctor.model.ReceiptstatusModel;
import com.zenrovio.doctor.model.RecommendModel;
import com.zenrovio.doctor.model.RecordHistoryModel;
import com.zenrovio.doctor.model.RecordModel;
import com.zenrovio.doctor.model.RegRequestObj;
import com.zenrovio.doctor.model.ReplyInfoModel;
import com.zenrovio.doctor.model.ReportModel;
import com.zenrovio.doctor.model.RichTextModel;
import com.zenrovio.doctor.model.ServiceStatusModel;
import com.zenrovio.doctor.model.SingInfoModel;
import com.zenrovio.doctor.model.SocialInfoModel;
import com.zenrovio.doctor.model.SocialTopModel;
import com.zenrovio.doctor.model.StandardModel;
import com.zenrovio.doctor.model.SysKnowledgeInfoModel;
import com.zenrovio.doctor.model.SystemMsgModel;
import com.zenrovio.doctor.model.TalkModel;
import com.zenrovio.doctor.model.TalkTangModel;
import com.zenrovio.doctor.model.TargetModel;
import com.zenrovio.doctor.model.TaskModel;
import com.zenrovio.doctor.model.TeachKnowledgelistModel;
import com.zenrovio.doctor.model.TipInfoModel;
import com.zenrovio.doctor.model.TodoInfoModel;
import com.zenrovio.doctor.model.UserBelongProjectModel;
import com.zenrovio.doctor.model.UserModel;
import com.zenrovio.doctor.model.VIPMsgModel;
import com.zenrovio.doctor.model.VersionModel;
import com.zenrovio.doctor.model.VideoModel;
import com.zenrovio.doctor.model.VisitProjectHomeModel;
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
 * <p>
 * Each method builds one request and runs it on a BaseAsyncTask. Results come back only through
 * the given ProcotolCallBack, never as a return value. The steps are always in the same order:
 * create the task, fill the map from getBaseData or getNewBaseData, set the request code, result
 * type and data on the config, then execute. The request code passed to getBaseConfig is what lets
 * a shared callback tell responses apart.
 * <p>
 * 网络请求类
 * <p>
 * Each method fills a parameter map, picks a request code, optionally a response type, and runs
 * one BaseAsyncTask. The request code is how the callback tells replies apart, so two methods
 * sharing a code share one handler. Older calls use getBaseData/getBaseConfig with a service and
 * method name; newer ones use getNewBaseData/getNewBaseConfig with a module and action.
 * <p>
 * Each method builds a new parameter map, config and BaseAsyncTask, so calls share no state. Two
 * request families appear here. getNewBaseData with getNewBaseConfig takes a request code, a
 * module and an action. getBaseData takes the service and method names, and getBaseConfig takes
 * only the request code. Every method returns void, so results reach the caller only through the
 * callback passed in.
 * <p>
 * Builds and starts the app's network requests. Every method follows the same order: create a
 * BaseAsyncTask bound to the callback and activity, fill the parameter map, describe the call in a
 * RequestConfig, attach the map, then execute. There are two styles. getBaseData with
 * getBaseConfig takes the service and method names with the data. getNewBaseData with
 * getNewBaseConfig takes a request code, a module and an action. Keep each request code as it
 * stands unless every comparison against it changes with it.
 * <p>
 * Builds protocol requests and sends them through {@link BaseAsyncTask}.
 * <p>
 * 这里是有关网络数据请求类
 */
@SuppressWarnings("ALL")
public class ProtocolBill implements AppConfig, RequestCodeSet {
    /**
     * The single lazily created instance. Nothing in this class ever clears it, and the class has
     * no other fields, so each request method works only from its own arguments and the user
     * object stored through SPUtil.
     */
    private static ProtocolBill protocolBill;

    /**
     * Builds the instance on the first call and returns that same object on every later call. The
     * class keeps no per-request state, so sharing one instance between screens carries no request
     * data from one screen to another.
     */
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
        // Uses the three-argument task constructor with an upload text. The reply for this request
        // reaches procotolCallBack under the request code set below.
        BaseAsyncTask task = new BaseAsyncTask(procotolCallBack, context, "正在上传...");
        Map<String, String> data = getBaseData(context, "hmylrecordhttpservice", "recordReport");
        data.put("patientid", patientid);
        // The indicator id is a fixed literal, so every report uploaded through this method is
        // sent under the same indicatorsid whatever the caller passes. Only patientid and
        // reportids vary per call.
        data.put("indicatorsid", "M0000000000018");
        data.put("reportids", reportids);


        // A LinkedHashMap keeps insertion order, so the files go in list order under the generated
        // names. For three paths the keys are imgs0, imgs1 and imgs2. An empty list leaves the map
        // empty and only the text fields are attached.
        LinkedHashMap<String, String> files = new LinkedHashMap<String, String>();
        for (int i = 0; i < imgs.size(); i++) {
            files.put("imgs" + i, imgs.get(i));
        }

        // "rq_record_report" is the code the callback compares against to recognise this upload's
        // reply. The files and the text data are attached separately, after all map entries are in
        // place.
        RequestConfig requestConfig = getBaseConfig("rq_record_report");
        requestConfig.setFiles(files);
        requestConfig.setData(data);
        // Wrapping the config in a one-element array and passing it alone, as most methods below
        // do, both compile against execute, and both hand the task the same single config.
        task.execute(new RequestConfig[]{requestConfig});
    }

    /**
     * Fetches one page of letters between two users. The parameter named to is sent as touser, and
     * page and pagesize are fixed at "1" and "20", so the only paging input the caller controls is
     * id, which goes out as lastid.
     */
    public void getPatientLetterList(ProcotolCallBack procotolCallBack, BaseProtocolActivity context, String fromuser, String to, String id) {
        BaseAsyncTask task = new BaseAsyncTask(procotolCallBack, context, "正在加载...");
        Map<String, String> data = getBaseData(context, "hmylletterhttpservice", "getPatientLetterList");
        data.put("fromuser", fromuser);
        data.put("touser", to);
        data.put("lastid", id);
        data.put("page", "1");
        data.put("pagesize", "20");


        RequestConfig requestConfig = getBaseConfig("rq_getPatientLetterList");
        // Sets ArrayList as the result class and TalkModel as the element class. Most list methods
        // further down set only an element class, so this pair of calls is specific to these early
        // methods.
        requestConfig.setCls(ArrayList.class);
        requestConfig.setElement(TalkModel.class);
        requestConfig.setData(data);
        task.execute(new RequestConfig[]{requestConfig});
    }

    /**
     * 获得报告列表
     */
    public void getReportList(ProcotolCallBack procotolCallBack, BaseProtocolActivity context, String userid) {
        // The argument named userid is sent under the patientid key. The service and method names
        // go into the body through getBaseData, because the old-style address from getBaseConfig
        // is the same for every request.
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
     * Builds the config for the older service/method style. The address is always HEAD_URL, so the
     * server routine is chosen only by the beanName and methodName fields that getBaseData puts in
     * the body. type becomes the request code and nothing else. Each call creates a new config and
     * header map, so a caller can set cls, element, files and data without touching any other
     * request.
     */
    private RequestConfig getBaseConfig(String type) {
        RequestConfig rc = new RequestConfig();
        // The header carries a single "mode" entry with a fixed literal value. The double-brace
        // form creates an anonymous HashMap subclass and fills it while it is being constructed.
        Map<String, String> header = new HashMap<String, String>() {{
            put("mode", "XXXXX");
        }};
        rc.setHeader(header);
        rc.setRequestCode(type);
        // Every request built here is a POST. The method string is stored as given and interpreted
        // by the task.
        rc.setMethod("post");
        rc.setWebAddress(HEAD_URL);
        return rc;
    }

    /**
     * Builds the config for the newer style, where the module and action are part of the address
     * instead of the body. For example, ("rq_refresh_userinfo", "user", "getuserinfobyapp") gives
     * the address HEAD_NEW_URL + "user/getuserinfobyapp". The address is plain concatenation, so
     * any separator needed before beanName has to come from HEAD_NEW_URL itself.
     */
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

    /**
     * Builds the common body for new-style requests. It holds the same fields as getBaseData
     * except beanName and methodName, because the module and action travel in the URL. userid and
     * doctorid are both set from getDoctorId(). A caller that later puts its own userid or
     * doctorid replaces these values, since HashMap.put overwrites an existing key.
     */
    private Map<String, String> getNewBaseData(Activity activity) {
        Map<String, String> data = new HashMap<>();
        data.put("appcode", "HMYL");
        data.put("devicetype", "android");
        data.put("appname", "zenrovio.doctor");
        data.put("userid", getDoctorId());
        data.put("doctorid", getDoctorId());
        // Joins three platform build strings with colons. For example, MODEL "X1", DISPLAY "B2"
        // and RELEASE "9" give "X1:B2:9".
        data.put("devicetoken", android.os.Build.MODEL + ":" +
                android.os.Build.DISPLAY + ":" +
                android.os.Build.VERSION.RELEASE);
        ApplicationInfo appInfo = null;
        try {
            // Without the GET_META_DATA flag, ApplicationInfo.metaData is left null, and the
            // channel lookup on the next line would have nothing to read.
            appInfo = ThreeTiApplication.getInstance().getPackageManager().getApplicationInfo(ThreeTiApplication.getInstance().getPackageName(), PackageManager.GET_META_DATA); // 注意后面要加上GET_META_DATA
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reads the channel name from the manifest meta-data. Bundle.getString returns null when
        // the key is absent, and TextUtils.isEmpty treats null the same as an empty string.
        String channel = appInfo.metaData.getString("UMENG_CHANNEL");

        // The imei field is the bare device id when there is no channel, and "deviceId:channel"
        // otherwise. For example, device id "abc123" with channel "store" gives "abc123:store".
        if (TextUtils.isEmpty(channel)) {
            data.put("imei", DriveInfoUtil.getInstance(activity).getDeviceID());
        } else {
            data.put("imei", DriveInfoUtil.getInstance(activity).getDeviceID() + ":" + channel);
        }
        PackageManager packageManager = ThreeTiApplication.getInstance().getPackageManager();
        // Falls back to "1.0" only when the package lookup throws NameNotFoundException. Otherwise
        // the installed versionName is sent.
        String versionName = "1.0";
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(ThreeTiApplication.getInstance().getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        data.put("version", versionName); //版本号
        // This request_code body field is always "1". It is separate from the RequestConfig
        // request code that routes the reply to the right branch of the callback.
        data.put("request_code", "1"); //请求Code

        // usertype defaults to "1". Callers can override it after the map is built, as
        // editUserInfo4 does with "2".
        data.put("usertype", "1");
        // getUserToken returns "" when no user is stored, so requests made before login still go
        // out, carrying an empty token.
        data.put("token", getUserToken());
        return data;
    }

    /**
     * 获取历史记录
     */
    public void getHistoryRecordList(ProcotolCallBack procotolCallBack, BaseProtocolActivity context, String patientid, String startdate, String enddate, String recordtype, int page) {
        // Shows the "正在加载..." text and routes the reply under rq_getHistoryRecordList.
        BaseAsyncTask task = new BaseAsyncTask(procotolCallBack, context, "正在加载...");
        // Builds the map by hand instead of calling getBaseData. The result has no userid,
        // doctorid or token, the imei is the bare device id with no channel suffix, and usertype
        // is "2" instead of "1". beanName and methodName are still put in the body, because the
        // address comes from getBaseConfig.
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
        // The int page is turned into text by concatenation, so 3 is sent as "3". The page size is
        // fixed at "10" here, while most other paged calls in this class use "20".
        data.put("page", page + "");
        data.put("pagesize", "10");


        RequestConfig requestConfig = getBaseConfig("rq_getHistoryRecordList");
        requestConfig.setCls(ArrayList.class);
        requestConfig.setElement(RecordHistoryModel.class);
        requestConfig.setData(data);
        task.execute(new RequestConfig[]{requestConfig});
    }


    /**
     * Reads the stored user on every call instead of caching it, so the token sent always matches
     * the user currently stored. Returns "" when nothing is stored under "key_userinfo".
     */
    public String getUserToken() {
        UserModel userModel = (UserModel) SPUtil.getObjectFromShare("key_userinfo");
        if (userModel == null) {
            return "";
        }
        return userModel.getToken();
    }

    /**
     * Same lookup as getUserToken, returning the stored username, or "" when no user is stored.
     */
    private String getUserName() {
        UserModel userModel = (UserModel) SPUtil.getObjectFromShare("key_userinfo");
        if (userModel == null) {
            return "";
        }
        return userModel.getUsername();
    }

    /**
     * Returns the stored real name, or "" when no user is stored. This is the same getter
     * getDoctorName uses, so removePatient sends the same doctorname value that other calls get
     * from getDoctorName.
     */
    private String getUserRealname() {
        UserModel userModel = (UserModel) SPUtil.getObjectFromShare("key_userinfo");
        if (userModel == null) {
            return "";
        }
        return userModel.getUserrealname();
    }

    /**
     * Builds the common body for old-style requests. It has the same device, version and session
     * fields as getNewBaseData, plus beanName and methodName. getBaseConfig posts every old-style
     * request to the one fixed HEAD_URL, so these two body fields are what name the server
     * routine. For example, ("hmylrecordhttpservice", "getReportList") puts
     * beanName=hmylrecordhttpservice and methodName=getReportList in the body.
     */
    private Map<String, String> getBaseData(Activity activity, String beanName, String methodName) {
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
        // Same channel rule as in getNewBaseData: the imei gets ":channel" appended only when the
        // manifest entry is non-empty.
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
        // Callers pass these two strings exactly as the server names its routines. Changing either
        // string changes which routine the request asks for.
        data.put("beanName", beanName);
        data.put("methodName", methodName);
        data.put("usertype", "1");
        // The token is read on every call, so an old-style request sent right after login already
        // carries the new token.
        data.put("token", getUserToken());
        return data;
    }


    /**
     * 省列表
     */
    public void getProvinceList(Activity activity, ProcotolCallBack procotolCallBack) {

        // Province list. Only an element class (AreaModel) is set and no result class. getCityList
        // and getBlockList configure their replies the same way.
        BaseAsyncTask task = new BaseAsyncTask(procotolCallBack, activity, "正在加载...");
        // The method-name string is passed through exactly as written. Changing it changes which
        // server routine the request names.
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
        // The province id goes under the key "areaid". getBlockList sends a city id under that
        // same key, so in the body only the method name tells the two lookups apart.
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

        // Uses the two-argument (activity, callback) constructor with no text, unlike the province
        // and city calls just above.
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
        // Sends no fields beyond the common body. The list comes back under rq_get_diabetes with
        // DiabetesModel as the element class.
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
        // Each argument maps to a differently named key: target goes to bloodtype, pic_type to
        // groupid, and body_index to weighttype. A caller has to pass them in that order.
        Map<String, String> data = getBaseData(activity, "hmyldoctorhttpservice", "getMyReport");

        // getBaseData has already set doctorid to getDoctorId(). Putting the same value again
        // leaves the body unchanged.
        data.put("doctorid", getDoctorId());
        data.put("startdate", start);
        data.put("enddate", end);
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
        // drugtype is fixed at "3" for every call. The caller supplies only the patient id, sent
        // as patientid.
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

        // Passes an empty text to the three-argument constructor. The reply comes back under
        // rq_get_blood_chart as a LineChartModel.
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

        // Sends the url argument under the "type" key. This method and getAppInfoWithAppInfoModel
        // call the same server routine with the same request code "rq_get_rich_text", and differ
        // only in result class (RichTextModel here, AppInfoModel there). A callback handling that
        // code has to know which of the two it started, because the code alone does not tell.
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

        // Same request as getAppInfo and same request code. Only the result class, AppInfoModel,
        // differs.
        BaseAsyncTask task = new BaseAsyncTask(activity, procotolCallBack);
        Map<String, String> data = getBaseData(activity, "appinfohttpservice", "getAppInfo");

        data.put("type", url);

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
        // Calls the same server routine as getCheckVersionShowNum but with the code
        // "rq_check_updata". Because the codes differ, a screen that issues both can tell the two
        // replies apart.
        Map<String, String> data = getBaseData(activity, "appversionhttpservice", "updateNewVersion");

        // devicetype and appname are already in the common body with these same values, so putting
        // them again leaves the body unchanged. Only versioncode is new.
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
        // Takes (callback, activity, versioncode), the reverse of getCheckVersion's (activity,
        // callback) order. The reply arrives under "rq_check_updata_num" as a VersionModel.
        BaseAsyncTask task = new BaseAsyncTask(activity, procotolCallBack);
        Map<String, String> data = getBaseData(activity, "appversionhttpservice", "updateNewVersion");

        data.put("appname", "zenrovio.doctor");
        data.put("devicetype", "android");
        data.put("versioncode", versioncode);


        RequestConfig requestConfig = getBaseConfig("rq_check_updata_num");
        requestConfig.setCls(VersionModel.class);
        requestConfig.setData(data);
        task.execute(new RequestConfig[]{requestConfig});
    }

    /**
     * 访问时间
     */
    public void getDoctorWorkingTime(Activity activity, ProcotolCallBack procotolCallBack) {

        // Reads the doctor's visit times as DateModel elements under rq_get_visit_time.
        // getDoctorAdviseTime is built the same way with its own code, so the two replies do not
        // collide.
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

        // Reads the consultation times, routed under rq_get_consult_time.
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
        // doctorid comes from the argument and replaces the stored id that getBaseData put in, so
        // this can list another doctor's consultations. type is sent as advisetype, and pagesize
        // is fixed at "20".
        Map<String, String> data = getBaseData(activity, "hmyladvisehttpservice", "getDoctorAdviseList");

        data.put("doctorid", doctorid);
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

        // The body sends an empty areaid, so this lookup filters by city and province only. It
        // asks for page "1" of up to "100" hospitals.
        BaseAsyncTask task = new BaseAsyncTask(procotolCallBack, activity, "正在加载...");
        Map<String, String> data = getBaseData(activity, "hmylhospitalhttpservice", "getHospitalList");
        data.put("areaid", "");
        data.put("cityid", cityid);
        data.put("proviceid", proviceid);//proviceid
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
        // Unlike getHospitalList, this passes the areaid argument through and adds searchdata. It
        // uses its own code, rq_hospital_search, so search results and the plain list reach the
        // callback separately.
        Map<String, String> data = getBaseData(activity, "hmylhospitalhttpservice", "getHospitalSimpleList");
        data.put("areaid", areaid);
        data.put("cityid", cityid);
        data.put("proviceid", proviceid);//proviceid
        data.put("searchdata", searchdata);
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

        // Reads the current price as a PriceModel. setDoctorAdvisePrice writes it back under a
        // different code.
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
        data.put("doctorid", getDoctorId());
        data.put("price", price);

        RequestConfig requestConfig = getBaseConfig("rq_set_consult_price");
        // Object.class is the result class, as in the other write calls in this class that expect
        // no typed body back.
        requestConfig.setCls(Object.class);
        requestConfig.setData(data);
        task.execute(new RequestConfig[]{requestConfig});

    }


    /**
     * 科别列表
     */
    public void getDepartList(Activity activity, ProcotolCallBack procotolCallBack) {

        BaseAsyncTask task = new BaseAsyncTask(activity, procotolCallBack);
        // Sends only the common body. The reply is a list of DepartModel under rq_depart.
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
        // The method-name string is passed as written. The reply arrives as JobModel elements
        // under rq_job.
        Map<String, String> data = getBaseData(activity, "hmylhospitalhttpservice", "getPostionList");

        RequestConfig requestConfig = getBaseConfig("rq_job");
        requestConfig.setElement(JobModel.class);
        requestConfig.setData(data);
        task.execute(new RequestConfig[]{requestConfig});

    }


    /**
     * 获取转办申请列表
     */
    public void getApplicationPatient(Activity activity, ProcotolCallBack callBack, int page,
                                      String doctorid) {
        // 转办申请
        BaseAsyncTask bat = new BaseAsyncTask(activity, callBack);

        // The int page becomes text by concatenation. pagesize is fixed at "20". The doctorid
        // argument replaces the stored id from getBaseData.
        Map<String, String> map = getBaseData(activity, "hmylhospitalhttpservice",
                "getApplyPatientList");
        map.put("page", "" + page);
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
        // An empty text is passed to the constructor. The reply comes back as SystemMsgModel
        // elements under rq_get_home_msg.
        BaseAsyncTask bat = new BaseAsyncTask(callBack, activity, "");
        Map<String, String> map = getBaseData(activity, "hmylmessagehttpservice", "getDoctorHomeMessageList");

        RequestConfig config = getBaseConfig("rq_get_home_msg");
        config.setElement(SystemMsgModel.class);
        config.setData(map);
        bat.execute(config);
    }

    public void getPatientMsg(Activity activity, ProcotolCallBack callBack, String touser) {
        BaseAsyncTask bat = new BaseAsyncTask(callBack, activity, "");
        // Lists letters sent to touser, with MsgModel as the element class.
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
        // touser is the logged-in doctor's own id, so this lists letters addressed to the current
        // user.
        Map<String, String> map = getBaseData(activity, "hmylletterhttpservice", "getVIPLetterList");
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
        BaseAsyncTask bat = new BaseAsyncTask(callBack, activity, "正在加载...");
        Map<String, String> map = getBaseData(activity, "hmylmessagehttpservice", "getMessageList");
        // messagetype is fixed at "1". userid is put again with the same getDoctorId() value the
        // base body already holds.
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

        // Red-group patients are fetched in pages of "100". page is converted with "" + page, and
        // the type argument is passed through unchanged.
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

        // Same page size as getRedPatientList, but type is always sent empty and the task uses the
        // three-argument constructor. The code, rq_green_patient, keeps the reply apart from the
        // red list.
        Map<String, String> map = getBaseData(activity, "hmyldoctorhttpservice",
                "getGreenPatientList");
        map.put("page", "" + page);
        map.put("pagesize", "100");
        map.put("doctorid", doctorid);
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
        // This method and getGroupListWithPatient share the code "rq_group" and element
        // GroupModel, so one handler serves both replies. The only difference in the body is the
        // extra patientid field.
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
        // Same server call as getGroupList, with patientid added to the body.
        Map<String, String> map = getBaseData(activity,
                "hmylgrouphttpservice", "getGroupList");
        map.put("doctorid", doctorid);
        map.put("patientid", patientid);
        map.put("type", type);
        map.put("redcrossgroupfilter", redcrossgroupfilter);

        RequestConfig config = getBaseConfig("rq_group");
        config.setElement(GroupModel.class);
        config.setData(map);

        bat.execute(config);
    }

    public void getPatientList(Activity activity, ProcotolCallBack callBack, String groupid, String searchdata) {
        BaseAsyncTask bat = new BaseAsyncTask(callBack, activity, "");
        // This method and getPatientSpellList share the code "rq_get_patient_list" but set
        // different element classes (PatientModel here, PatientSortModel there). The handler for
        // that code must know which of the two it started.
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

    public void getPatientSpellList(Activity activity, ProcotolCallBack callBack, String groupid, String searchdata) {
        BaseAsyncTask bat = new BaseAsyncTask(callBack, activity, "");
        // Same code as getPatientList, but calls getPatientSpellList on the server and expects
        // PatientSortModel elements.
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
        BaseAsyncTask bat = new BaseAsyncTask(callBack, activity, "");
        // Calls the server method getPatientListMini under its own code, so its reply does not mix
        // with the fuller patient lists.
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


    public void getGroupPatientList(Activity activity, ProcotolCallBack callBack) {
        BaseAsyncTask bat = new BaseAsyncTask(callBack, activity, "");
        // Takes no arguments beyond the activity and callback. doctorid is the stored id, and the
        // reply is GroupPatientModel elements.
        Map<String, String> map = getBaseData(activity,
                "hmyldoctorhttpservice", "getGroupPatientList");
        map.put("doctorid", getDoctorId());
        RequestConfig config = getBaseConfig("rq_get_group_patient_reduce_list");
        config.setElement(GroupPatientModel.class);
        config.setData(map);
        bat.execute(config);
    }

    public void getPatient2List(Activity activity, ProcotolCallBack callBack) {
        BaseAsyncTask bat = new BaseAsyncTask(callBack, activity, "");
        // Same shape as getGroupPatientList, using a different server method and the
        // GroupPatient2Model element class.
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
        // The service name string is passed as written. doctorId goes into both doctorid and
        // userid, replacing the stored values. page and pagesize are fixed at "1" and "10".
        Map<String, String> map = getBaseData(activity, "hmylpatientttpservice", "getCustomerNum");
        map.put("doctorid", doctorId);
        map.put("userid", doctorId);
        map.put("pagesize", "10");
        map.put("page", "1");

        RequestConfig config = getBaseConfig("rq_getCustomerNum");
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
        // touser is the current doctor's id. The reply is a single AllLetterIdListModel, not a
        // list element type.
        Map<String, String> map = getBaseData(activity, "hmylletterhttpservice", "getAllLetterIdList");
        map.put("touser", getDoctorId());

        RequestConfig config = getBaseConfig("rq_getAllLetterIdList");
        config.setCls(AllLetterIdListModel.class);
        config.setData(map);
        bat.execute(config);
    }

    public void getPatientLastList(Activity activity, ProcotolCallBack callBack, String patientnum) {
        BaseAsyncTask bat = new BaseAsyncTask(callBack, activity, "");
        // Calls the same server routine as getPatientList, but with an empty groupid and a
        // patientnum field instead of searchdata. It has its own request code so the reply stays
        // separate.
        Map<String, String> map = getBaseData(activity,
                "hmyldoctorhttpservice", "getPatientList");
        map.put("doctorid", getDoctorId());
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
        BaseAsyncTask bat = new BaseAsyncTask(callBack, activity, "");
        // Three arguments become patientid, startdate and enddate. The reply is one
        // BloodCountModel.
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
        // Like getBloodStatis but calls the record service. It also sends doctorid explicitly,
        // which equals the base-body value, and expects BloodDayModel elements.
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
        BaseAsyncTask pbat = new BaseAsyncTask(callBack, activity, "");
        // New-style request. The address becomes HEAD_NEW_URL + "recommend/recommend", and the
        // userId argument replaces the userid that getNewBaseData filled in.
        Map<String, String> map = getNewBaseData(activity);
        map.put("userid", userId);

        RequestConfig rc = getNewBaseConfig("rq_recommend", "recommend", "recommend");
        rc.setElement(RecommendModel.class);
        rc.setData(map);
        pbat.execute(rc);
    }

    public void getTargetList(Activity activity, ProcotolCallBack callBack) {
        BaseAsyncTask bat = new BaseAsyncTask(activity, callBack);

        // The server method here is getIndicatorsList, although the method and code are named for
        // targets. The reply is TargetModel elements.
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

        // Calls adoptPatient. The doctorname sent comes from the stored user, not from an
        // argument, and operflag is passed through as given.
        Map<String, String> map = getBaseData(activity, "hmylhospitalhttpservice",
                "adoptPatient");
        map.put("doctorid", doctorid );
        map.put("patientid", patientid );
        map.put("applyid", applyid );
        map.put("operflag", operflag);
        map.put("doctorname", getDoctorName());
        RequestConfig config = getBaseConfig("rq_answer");
        config.setCls(Object.class);
        config.setData(map);

        bat.execute(config);
    }

    public void getUserinfoByMobile(Activity activity, ProcotolCallBack callBack,
                                    String mobile) {
        BaseAsyncTask bat = new BaseAsyncTask(callBack, activity, "");

        // New-style lookup by mobile at HEAD_NEW_URL + "user/getdoctorinfobymobile". The reply is
        // one DoctorinfoModel.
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
        // This method and freshUserInfoOld both report under "rq_refresh_userinfo" with UserModel,
        // so a single handler updates the user whichever path was used.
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
        // Uses the one-argument constructor, so the task is created with only the callback and no
        // activity. userid is put again with the stored id.
        BaseAsyncTask bat = new BaseAsyncTask(callBack);
        Map<String, String> map = getBaseData(activity, "appuserinfohttpservice", "getUserInfo");
        map.put("userid", getDoctorId());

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
        // Also built with the callback alone. address and qrtype pass through unchanged, and the
        // reply is parsed as Object.
        BaseAsyncTask bat = new BaseAsyncTask(callBack);
        Map<String, String> map = getBaseData(activity, "hmyldoctorhttpservice",
                "applyDoctorCard");
        map.put("doctorid", getDoctorId());
        map.put("address", address);
        map.put("qrtype", qrtype);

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
        // Same shape as getTodoInfo, with the code rq_getunreadreply.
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
        // Built with the callback alone. The reply is one PatientIndicatorsModel under
        // rq_getLatestPatientIndicators.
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
        // Calls suggestionPatients. patientids, content, isreward and suggesttype are passed
        // through unchanged, so any joining of several ids into one string is up to the caller.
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
        // Saves the doctor's visit time slots under the code rq_set_visit_time.
        // setDoctorAdviseTime below sends the same field names to the consultation-time routine.
        BaseAsyncTask bat = new BaseAsyncTask(activity, callBack);
        Map<String, String> map = getBaseData(activity, "hmyladvisehttpservice",
                "setDoctorWorkingTime");
        map.put("doctorid", getDoctorId());
        map.put("datetypes", datetypes);
        map.put("timetypes", timetypes);
        map.put("timeinfos", "");

        RequestConfig config = getBaseConfig("rq_set_visit_time");
        config.setCls(Object.class);
        config.setData(map);

        bat.execute(config);
    }

    public void setDoctorAdviseTime(Activity activity, ProcotolCallBack callBack,
                                    String datetypes, String timetypes, String timeinfos) {
        // Sends datetypes, timetypes and timeinfos exactly as given. The reply arrives under
        // rq_set_consult_time.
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
        // The targets argument is sent as indicatorids. The group belongs to the stored doctor id.
        BaseAsyncTask bat = new BaseAsyncTask(activity, callBack);
        Map<String, String> map = getBaseData(activity, "hmylgrouphttpservice",
                "createGroup");

        map.put("name", name);
        map.put("doctorid", getDoctorId());
        map.put("indicatorids", targets);
        map.put("remark", remark);

        RequestConfig config = getBaseConfig("rq_create_group");
        config.setCls(Object.class);
        config.setData(map);

        bat.execute(config);
    }

    public void changeGroupIndicators(Activity activity, ProcotolCallBack callBack, String groupid, String name, String targets, String remark) {
        BaseAsyncTask bat = new BaseAsyncTask(activity, callBack);

        // Edits an existing group by groupid. No explicit doctorid is put, so the value from
        // getBaseData is what the server receives.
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

    public void removeGroup(Activity activity, ProcotolCallBack callBack, String groupid) {
        // Sends only groupid on top of the common body, under the code rq_remove_group.
        BaseAsyncTask bat = new BaseAsyncTask(activity, callBack);
        Map<String, String> map = getBaseData(activity, "hmylgrouphttpservice",
                "removeGroup");

        map.put("groupid", groupid);

        RequestConfig config = getBaseConfig("rq_remove_group");
        config.setCls(Object.class);
        config.setData(map);

        bat.execute(config);
    }

    /*
     * 添加病友
     */
    public void addPatient(Activity context, ProcotolCallBack callBack,String groupid, String mobile, String doctorid, String grouptype) {
        BaseAsyncTask task = new BaseAsyncTask(context, callBack);
        // doctorname comes from the stored user's real name, while doctorid comes from the
        // argument, so the two can describe different accounts if the caller passes another id.
        Map<String, String> map = getBaseData(context, "hmylhospitalhttpservice", "addPatient");
        map.put("groupid",groupid);
        map.put("mobile",mobile);
        map.put("doctorid",doctorid);
        map.put("doctorname",getDoctorName());
        map.put("grouptype",grouptype);
        RequestConfig config = getBaseConfig("rq_add_patient");
        config.setCls(Object.class);
        config.setData(map);
        task.execute(config);
    }

    /*
     * 忘记密码接口
     */
    public void forgetPsw(Activity activity, ProcotolCallBack callBack, RegRequestObj data) {
        BaseAsyncTask task = new BaseAsyncTask(activity, callBack);

        // The single password from data is sent as both userpswd and userpswd1, so the
        // confirmation field always matches. requesttype is fixed at "2". The server routine is
        // the same one forgetPSWD calls, but this method routes under rq_change_pswd with Object
        // as the result class.
        Map<String, String> map = getBaseData(activity, "appuserinfohttpservice", "forgetPSWD");
        map.put("mobile", data.getPhone_num());
        map.put("verificationcode", data.getVericode());
        map.put("requesttype", "2");
        map.put("userpswd", data.getPsw());
        map.put("userpswd1", data.getPsw());
        RequestConfig config = getBaseConfig("rq_change_pswd");
        config.setCls(Object.class);
        config.setData(map);
        task.execute(config);
    }

    /**
     * 手机验证码登录发送验证码
     */
    public void sendMobileLoginCode(ProcotolCallBack callBack, BaseProtocolActivity activity, String mobile,String requesttype) {
        BaseAsyncTask task = new BaseAsyncTask(callBack, activity, "正在获取..");
        // userid is overwritten with "", so this body carries an empty userid even when a user is
        // stored, while doctorid and token keep their stored values.
        Map<String, String> map = getBaseData(activity, "appuserinfohttpservice", "sendMobileLoginCode");
        map.put("userid", "");
        map.put("mobile", mobile);
        map.put("requesttype",requesttype);
        RequestConfig config = getBaseConfig("rq_getcode");
        config.setCls(Object.class);
        config.setData(map);
        task.execute(config);
    }


    /**
     * 获取验证码
     * mobile       :手机号码
     * requesttype  :请求类型 1注册 2 找回密码
     */
    public void getVeriCode(Activity activity, ProcotolCallBack callBack, String phone, boolean isRetrieve) {
        BaseAsyncTask task = new BaseAsyncTask(activity, callBack);
        Map<String, String> map = getBaseData(activity, "appuserinfohttpservice", "sendMobileVerificationCode");
        map.put("mobile", phone);
        // isRetrieve chooses the request type: true sends "2" and false sends "1". A
        // password-reset screen therefore passes true.
        if (isRetrieve) {
            map.put("requesttype", "2");
        } else {
            map.put("requesttype", "1");
        }
        RequestConfig config = getBaseConfig("rq_vericode");
        config.setCls(Object.class);
        config.setData(map);
        task.execute(config);
    }

    /*
     * 忘记密码接口
     * mobile ：手机号码
     * verificationcode：验证码
     * requesttype：类型2 找回密码
     * userpswd ：密码
     * userpswd1：确认密码
     */
    public void forgetPSWD(ProcotolCallBack callBack, BaseProtocolActivity activity, String mobile,String verificationCode,
                           String userpswd,String userpswd1) {
        BaseAsyncTask task = new BaseAsyncTask(callBack,activity,"正在设置...");
        // Unlike forgetPsw, the two password fields come from separate arguments and are not
        // checked against each other here. The reply is expected as a UserModel under
        // rq_forget_pswd.
        Map<String, String> map = getBaseData(activity, "appuserinfohttpservice", "forgetPSWD");
        map.put("mobile",mobile);
        map.put("verificationcode",verificationCode);
        map.put("requesttype","2");
        map.put("userpswd",userpswd);
        map.put("userpswd1",userpswd1);
        RequestConfig config = getBaseConfig("rq_forget_pswd");
        config.setCls(UserModel.class);
        config.setData(map);
        task.execute(config);
    }

    /*
     *  验证验证码
     *  mobile ：手机号码
     *  verificationcode：验证码
     *  requesttype：类型 1注册 2 找回密码
     */
    public void checkVerificationCode(Activity activity, ProcotolCallBack callBack, String mobile,String requesttype, String verify_code) {
        BaseAsyncTask task = new BaseAsyncTask(activity, callBack);
        Map<String, String> map = getBaseData(activity, "appuserinfohttpservice", "checkVerificationCode");
        map.put("mobile", mobile);
        // The verify_code argument is sent as verificationcode. It is the last parameter, after
        // requesttype, so callers must keep that order.
        map.put("verificationcode", verify_code);
        map.put("requesttype", requesttype);
        RequestConfig config = getBaseConfig("rq_check_vericode");
        config.setCls(Object.class);
        config.setData(map);
        task.execute(config);
    }

    /*
 * 手机验证码登录接口
 * mobile：手机号码
 */
    public void mobileCodeLogin(Activity activity, ProcotolCallBack callBack, String mobile, String code) {
        BaseAsyncTask task = new BaseAsyncTask(callBack, activity, "");
        // New-style login at HEAD_NEW_URL + "user/mobilecodelogin". usertype is put again as "1",
        // the same value the base body already holds.
        Map<String, String> map = getNewBaseData(activity);
        map.put("mobile",mobile);
        map.put("code",code);
        map.put("usertype","1");
        RequestConfig config = getNewBaseConfig("rq_get_codelogin","user", "mobilecodelogin");
        config.setCls(UserModel.class);
        config.setData(map);
        task.execute(config);

    }


    public void mobileunique(Activity activity, ProcotolCallBack callBack, String mobile) {
        BaseAsyncTask task = new BaseAsyncTask(activity,callBack);
        Map<String, String> map =  getNewBaseData(activity);
        // The config is created before mobile is added to the map, but the map is attached only
        // afterwards with setData. Every entry is therefore in place when it is handed over.
        RequestConfig config = getNewBaseConfig("rq_check_mobile_unique", "user", "mobileunique");
        map.put("mobile", mobile);
        config.setCls(MobileuniqueModel.class);
        config.setData(map);
        task.execute(config);
    }

    /*
     * 注册
     * userrealname;真实姓名
     * username:用户名
     * userpswd：密码
     * usertype:用户类别
     * logintype：登录方式
     * proviceid：省份id
     * cityid：城市id
     * areaid：区id
     * departmentid：科室
     * positionid：职称
     * hospitalid：所在单位
     * remark：说明
     * doctorlicense：医生执照
     * usersex：性别
     * requesttype:请求类型 1注册
     * verificationcode：验证码
     * recouser：推荐人
     */
    public void register(Activity activity, ProcotolCallBack callBack, RegRequestObj data) {
        BaseAsyncTask task = new BaseAsyncTask(callBack, activity, "正在注册...");

        // Registration. username is the phone number, areaid is always sent empty, logintype is
        // "22" and requesttype is "1". The remaining fields come from the RegRequestObj getters.
        Map<String, String> map = getBaseData(activity, "appuserinfohttpservice", "userRegister");
        map.put("username", data.getPhone_num());
        map.put("userpswd", data.getPsw());
        map.put("logintype", "22");
        map.put("usertype", "1");
        map.put("proviceid", data.getAddress_1());
        map.put("cityid", data.getAddress_2());
        map.put("areaid", "");
        map.put("departmentid", data.getDepartment());
        map.put("positionid", data.getProfession());
        map.put("hospitalid", data.getHospital());
        map.put("remark", data.getPs());
        map.put("doctorlicense", data.getLicence());
        map.put("usersex", data.getGender());
        map.put("userrealname", data.getName());
        map.put("requesttype", "1");
        map.put("verificationcode",data.getVericode());
        map.put("recouser",data.getRecouser());
        map.put("userstatus",data.getUserstatus());
        LinkedHashMap<String, String> files = new LinkedHashMap<>();
        // Each path in getFilePath() becomes headimg0, headimg1 and so on, in list order. Two
        // paths give headimg0 and headimg1.
        for (int i = 0; i < data.getFilePath().size(); i++) {
            files.put("headimg" + i, data.getFilePath().get(i));
        }

        RequestConfig config = getBaseConfig("rq_register");
        config.setCls(UserModel.class);
        config.setData(map);
        config.setFiles(files);
        task.execute(config);
    }

    /*
     * 登陆
     */
    public void login(Activity activity, ProcotolCallBack callBack, String username, String psw) {
        BaseAsyncTask task = new BaseAsyncTask(callBack, activity, "正在登录...");

        // Password login. logintype is "01" here, while register sends "22". The reply is a
        // UserModel under rq_login.
        Map<String, String> map = getBaseData(activity, "appuserinfohttpservice", "userLogin");
        map.put("username", username);
        map.put("userpswd", psw);
        map.put("logintype", "01");
        map.put("usertype", "1");

        RequestConfig config = getBaseConfig("rq_login");
        config.setCls(UserModel.class);
        config.setData(map);
        task.execute(config);
    }

    public void getLoginVerificationcode(Activity activity, ProcotolCallBack callBack,
                                          String userid,String mobile) {
        BaseAsyncTask task = new BaseAsyncTask(callBack,activity,"正在获取验证码...");
        Map<String, String> map =  getNewBaseData(activity);
        // New-style request at HEAD_NEW_URL + "user/get_login_verify_code". The reply is parsed as
        // a UserModel even though it only requests a code.
        RequestConfig config = getNewBaseConfig("rq_getLoginVerificationcode", "user", "get_login_verify_code");
        map.put("userid",userid);
        map.put("mobile",mobile);
        config.setCls(UserModel.class);
        config.setData(map);
        task.execute(config);
    }

    public void loginVerificationcode(Activity activity, ProcotolCallBack callBack,String userid,String mobile,String code) {
        BaseAsyncTask task = new BaseAsyncTask(callBack,activity,"正在登录...");
        Map<String,String> map = getNewBaseData(activity);
        // Sends userid, mobile and code for verification. No result class or element is set,
        // unlike getLoginVerificationcode.
        RequestConfig config = getNewBaseConfig("rq_getVerifyLoginVerificationcode", "user", "verify_login_code");
        map.put("userid",userid);
        map.put("mobile",mobile);
        map.put("code",code);
        config.setData(map);
        task.execute(config);
    }

    /***
     * 获取绑定银行卡信息
     */
    public void getBankCard(Activity activity,ProcotolCallBack callBack){
        BaseAsyncTask task = new BaseAsyncTask(activity,callBack);
        // Old-style read of the bound card. The reply is a BankBindModel under rq_get_bank_info.
        Map<String,String> map = getBaseData(activity,"hmyldoctorhttpservice","getBankCard");
        map.put("doctorid",getDoctorId());
        RequestConfig config = getBaseConfig("rq_get_bank_info");
        config.setCls(BankBindModel.class);
        config.setData(map);
        task.execute(config);
    }

    public void getBank(Activity activity, ProcotolCallBack callBack) {
        BaseAsyncTask task = new BaseAsyncTask(activity,callBack);
        Map<String, String> map =  getNewBaseData(activity);
        // New-style bank list from HEAD_NEW_URL + "doctor/getbank". Only the common body is sent
        // and no result type is set.
        RequestConfig config = getNewBaseConfig("rq_get_bank_list", "doctor", "getbank");
        config.setData(map);
        task.execute(config);
    }

    public void setUserIDorAlipay(Activity activity, ProcotolCallBack callBack, String userid, String value, String key, String status) {
        BaseAsyncTask task = new BaseAsyncTask(activity,callBack);
        // Sends a generic key/value pair plus status to the withdraw module's updateidnumber
        // action. The caller decides which field key names, and userid replaces the stored id.
        Map<String,String> map =getNewBaseData(activity);
        map.put("userid",userid);
        map.put("value",value);
        map.put("key",key);
        map.put("status",status);
        RequestConfig config = getNewBaseConfig("rq_setIdOrAlipay", "withdraw", "updateidnumber");
        config.setData(map);
        task.execute(config);
    }
    public void getDoctorBank(Activity activity, ProcotolCallBack callBack, String userid){
        BaseAsyncTask task = new BaseAsyncTask(activity,callBack);
        // Reads the withdraw bank details for the given userid, with DoctorBankModel as the
        // element class.
        Map<String, String> map = getNewBaseData(activity);
        map.put("userid",userid);
        RequestConfig config = getNewBaseConfig("rq_getDoctorBank", "withdraw", "getDoctorBank");
        config.setElement(DoctorBankModel.class);
        config.setData(map);
        task.execute(config);
    }

    /**
     * 设置绑定银行
     */
    public void setDoctorBank(Activity activity, ProcotolCallBack callBack, String userid, String banktype,
                              String banknameStr, String cardNumStr, String provinceid, String cityid) {
        BaseAsyncTask task = new BaseAsyncTask(activity,callBack);
        // status is fixed at "1". banknameStr and cardNumStr are sent as bankname and cardno, and
        // the province and city ids pass through.
        Map<String,String> map =getNewBaseData(activity);
        map.put("userid",userid);
        map.put("banktype",banktype);
        map.put("bankname",banknameStr);
        map.put("cardno",cardNumStr);
        map.put("status","1");
        map.put("provinceid",provinceid);
        map.put("cityid",cityid);
        RequestConfig config = getNewBaseConfig("rq_setDoctorBank", "withdraw", "updatebank");
        config.setData(map);
        task.execute(config);
    }


    public void setPayType(Activity activity, ProcotolCallBack callBack, String status){
        BaseAsyncTask task = new BaseAsyncTask(activity,callBack);
        // Sends the chosen status with the stored doctor id. The reply is a BindStatusModel.
        Map<String, String> map = getBaseData(activity,"hmyldoctorhttpservice","setPayType");
        map.put("doctorid",getDoctorId());
        map.put("status",status);
        RequestConfig config = getBaseConfig("rq_set_status");
        config.setCls(BindStatusModel.class);
        config.setData(map);
        task.execute(config);
    }

    /*
   * 获取手机号码
   */
    public void getCustomerMobile(Activity activity, ProcotolCallBack callBack){
        // Built with the callback alone. usertype is put again as "1", the same value the base
        // body holds.
        BaseAsyncTask task = new BaseAsyncTask(callBack);
        Map<String,String> map = getBaseData(activity,"hmylcustomerhttpservice","getCustomerMobile");
        map.put("usertype","1");
        RequestConfig config = getBaseConfig("rq_server_phone");
        config.setCls(PhoneModel.class);
        config.setData(map);
        task.execute(config);
    }

    /**
     *全部病友群发
     *doctorid	    医生id
     *content	        发送内容
     *groupid	    病友组
     */
    public void sendAllPatientMessage(Activity activity, ProcotolCallBack callBack, String content,String grouptype){
        BaseAsyncTask task = new BaseAsyncTask(activity,callBack);
        // The grouptype argument is sent under the groupid key, and the reply is parsed as a
        // UserModel.
        Map<String,String> map = getBaseData(activity,"hmyldoctorhttpservice","sendAllPatientMessage");
        map.put("doctorid",getDoctorId());
        map.put("content",content);
        map.put("groupid",grouptype);
        RequestConfig config = getBaseConfig("rq_sendMsgAll");
        config.setCls(UserModel.class);
        config.setData(map);
        task.execute(config);
    }
    /**
     * 发送留言
     * doctorid                医生id
     * content                 留言内容
     * groupid                 病友组
     */
    public void sendTeachTemplateGroupMessage(Activity activity, ProcotolCallBack callBack, String content,
                                              String patientids){
        BaseAsyncTask task =new BaseAsyncTask(activity,callBack);
        // Calls the same server routine as sendAllPatientMessage, with patientids sent under the
        // groupid key. It has its own code and no result type.
        Map<String,String> map = getBaseData(activity,"hmyldoctorhttpservice","sendAllPatientMessage");
        map.put("doctorid",getDoctorId());
        map.put("content",content);
        map.put("groupid",patientids);
        RequestConfig config = getBaseConfig("rq_sendTeachTemplateGroupMessage");
        config.setData(map);
        task.execute(config);
    }

    public void sendTeachTemplateGroupImage(Activity activity, ProcotolCallBack callBack, String content, String patientids,
                                            String filePath, String messagetype, String bpicsize){
        // Sends one image file under the field name "headimg" with the text fields. This method
        // and sendPatientMessageByIds share the code "rq_sendTeachTemplateGroupImage", so a
        // handler cannot tell their replies apart by code.
        BaseAsyncTask task = new BaseAsyncTask(activity,callBack);
        Map<String,String> map = getBaseData(activity,"hmyldoctorhttpservice","sendAllPatientMessage");
        map.put("doctorid",getDoctorId());
        map.put("content",content);
        map.put("groupid",patientids);
        map.put("messagetype",messagetype);
        map.put("bpicsize",bpicsize);
        LinkedHashMap<String, String> files = new LinkedHashMap<String, String>();
        files.put("headimg", filePath);
        RequestConfig config =  getBaseConfig("rq_sendTeachTemplateGroupImage");
        config.setFiles(files);
        config.setData(map);
        task.execute(config);
    }

    /**
     * 发送图片消息Ids
     * doctorid                医生id
     * content                 留言内容
     * patientids              病友id以逗号隔开
     * messagetype             信息类型 2图片
     * <p/>
     * bpicsize                头像大小类型 1大图 2小图
     * <p/>
     * <p/>
     * headimg                 文件参数
     */
    public void sendPatientMessageByIds(Activity activity, ProcotolCallBack callBack, String content, String patientids,
                                        String filePath,String messagetype,String bpicsize){
        BaseAsyncTask task = new BaseAsyncTask(activity,callBack);
        // Calls the server method sendPatientMessageByIds and sends the ids under their own
        // patientids key. It reuses the image code noted on sendTeachTemplateGroupImage.
        Map<String,String> map = getBaseData(activity,"hmyldoctorhttpservice","sendPatientMessageByIds");
        map.put("doctorid",getDoctorId());
        map.put("content",content);
        map.put("patientids",patientids);
        map.put("messagetype",messagetype);
        map.put("bpicsize",bpicsize);
        LinkedHashMap<String, String> files = new LinkedHashMap<>();
        files.put("headimg",filePath);
        RequestConfig config = getBaseConfig("rq_sendTeachTemplateGroupImage");
        config.setFiles(files);
        config.setData(map);
        task.execute(config);
    }

    /*
     * 与某人对话
     * headimg         照片文件
     * fromuser        来自用户id
     * touser          去往用户id
     * content         对话内容
     * messagetype     消息类型  1文字 2 图片
     * bpicsize        头像大小类型  1大图 2小图
     */
    public void sendLetter(Activity activity, ProcotolCallBack callBack, final String filePath, String touser,
                           String content,String messagetype, String bpicsize){
        BaseAsyncTask task = new BaseAsyncTask(activity, callBack);
        // fromuser is always the stored doctor id. The optional picture goes under "headimg", and
        // the reply is one TalkModel under rq_sendMsg.
        Map<String, String> map = getBaseData(activity, "hmylletterhttpservice", "sendLetter");
        map.put("fromuser",getDoctorId());
        map.put("touser", touser);
        map.put("content", content);
        map.put("messagetype", messagetype);
        map.put("bpicsize", bpicsize);

        RequestConfig config =  getBaseConfig("rq_sendMsg");
        LinkedHashMap<String, String> files = new LinkedHashMap<>();
        files.put("headimg", filePath);
        config.setFiles(files);
        config.setCls(TalkModel.class);
        config.setData(map);
        task.execute(config);
    }

    /**
     * 根据知识ID获取知识的信息
     *
     * @param activity
     * @param callBack
     * @param knowledgeid
     * @param doctorid
     */
    public void getKnowledgeInfo(ProcotolCallBack callBack, BaseProtocolActivity activity, String knowledgeid, String doctorid) {
        BaseAsyncTask task = new BaseAsyncTask(callBack, activity, "");
        // The service name string is passed as written. The doctorid argument is sent as userid,
        // replacing the stored value.
        Map<String, String> map = getBaseData(activity, "hmylknowledgettpservice", "getKnowledgeInfo");
        map.put("knowledgeid", knowledgeid);
        map.put("userid", doctorid);
        RequestConfig config = getBaseConfig("rq_getKnowledgeInfo");
        config.setCls(KnowledgeModel.class);
        config.setData(map);
        task.execute(config);

    }

    /***
     *客服建议提交
     * headimg                文件参数
     * content                建议内容
     * userid                 用户id
     * msgtype                消息类型 1文字 2图片
     * bpicsize               头像大小类型  1大图 2小图
     */
    public void commitCustomerService(ProcotolCallBack callBack, BaseProtocolActivity activity, String userid, String filePath,
                                      String content, String msgtype, String bpicsize) {
        BaseAsyncTask task = new BaseAsyncTask(callBack, activity, "正在发送...");
        // Sends a feedback message with an optional image under "headimg". The reply is a
        // TalkModel routed under rq_commitCustomerService.
        Map<String, String> map = getBaseData(activity, "hmylcustomerhttpservice", "commitCustomerService");
        map.put("userid", userid);
        map.put("content", content);
        map.put("msgtype", msgtype);
        map.put("bpicsize", bpicsize);
        RequestConfig config = getBaseConfig("rq_commitCustomerService");
        LinkedHashMap<String, String> files = new LinkedHashMap<>();
        files.put("headimg", filePath);
        config.setFiles(files);
        config.setCls(TalkModel.class);
        config.setData(map);
        task.execute(config);
    }

    /**
     * 根据时间获取客服建议列表接口
     *
     * @param callBack
     * @param activity
     * @param userid   用户id
     * @param adddate  时间
     */
    public void getLatestCustomerServiceList(ProcotolCallBack callBack, BaseProtocolActivity activity, String userid,
                                             String adddate) {
        BaseAsyncTask task = new BaseAsyncTask(callBack, activity, "正在加载...");
        // Asks for page "1" of "10" entries from adddate onward. The code is
        // rq_getHisCustomerServiceList, and the reply is an ArrayList of TalkTangModel.
        Map<String, String> map = getBaseData(activity, "hmylcustomerhttpservice", "getLatestCustomerServiceList");
        map.put("userid", userid);
        map.put("adddate", adddate);
        map.put("pagesize", "10");
        map.put("page", "1");
        RequestConfig config = getBaseConfig("rq_getHisCustomerServiceList");
        config.setCls(ArrayList.class);
        config.setElement(TalkTangModel.class);
        config.setData(map);
        task.execute(config);
    }

    /**
     * 修改头像
     * userid             用户id
     * headimg            文件参数
     */
    public void editHeadImg(Activity activity, ProcotolCallBack callBack, String headimgfile) {
        BaseAsyncTask task = new BaseAsyncTask(callBack, activity, "正在修改...");
        Map<String, String> map = getBaseData(activity, "appuserinfohttpservice", "editHeadImg");
        map.put("userid", getDoctorId());
        // Uploads a single file under "headimg" for the stored doctor id. The reply is the updated
        // UserModel.
        RequestConfig config = getBaseConfig("rq_edit_portrait");
        LinkedHashMap<String, String> files = new LinkedHashMap<>();
        files.put("headimg", headimgfile);
        config.setFiles(files);
        config.setCls(UserModel.class);
        config.setData(map);
        task.execute(config);
    }

    public void getuserbelongproject(ProcotolCallBack callBack, BaseProtocolActivity activity){
        // New-style call at HEAD_NEW_URL + "user/getuserbelongproject" with no extra fields.
        BaseAsyncTask task = new BaseAsyncTask(callBack,activity, "正在加载...");
        Map<String,String> map = getNewBaseData(activity);
        RequestConfig config = getNewBaseConfig("rq_get_userbelongproject","user","getuserbelongproject");
        config.setCls(UserBelongProjectModel.class);
        config.setData(map);
        task.execute(config);
    }

    public void uploadmaterial(Activity activity, ProcotolCallBack callBack, ArrayList<String> list, int practicenum, int identitynum, int titlenum){
        BaseAsyncTask task = new BaseAsyncTask(callBack,activity,"正在提交...");
        Map<String,String> map = getNewBaseData(activity);
        map.put("userid",getDoctorId());
        // The three counts are sent as decimal text with String.valueOf, so 2 becomes "2". Each
        // list path becomes specialfile0, specialfile1 and so on.
        map.put("practicenum",String.valueOf(practicenum));
        map.put("identitynum",String.valueOf(identitynum));
        map.put("titlenum",String.valueOf(titlenum));
        RequestConfig config = getNewBaseConfig("rq_upload_material","outpatientwx","uploadmaterial");
        LinkedHashMap<String,String> files = new LinkedHashMap<>();
        for (int i = 0; i<list.size(); i++) {
            files.put("specialfile"+i, list.get(i));
        }
        config.setFiles(files);
        // Uses the two-argument setData with false. uploadmaterial4patient does the same, while
        // the other methods use the one-argument form.
        config.setData(map,false);
        task.execute(config);
    }


	
	// 体征指标异常提醒
	public void sendRemindInfo(Activity activity, ProcotolCallBack callBack,
			String patientId, String groupId) {
		// Old-style reminder to one patient within a group, routed under rq_change_indicator.
		BaseAsyncTask task = new BaseAsyncTask(activity, callBack);
		Map<String, String> m = getBaseData(activity, "hmyldoctorhttpservice",
				"sendRemindInfo");
		m.put("doctorid", getDoctorId());
		m.put("patientid", patientId);
		m.put("groupid", groupId);
		RequestConfig config = getBaseConfig("rq_change_indicator");
		config.setCls(Object.class);
		config.setData(m);
		task.execute(config);
	}

	// 提醒阈值测量变化
	public void sendRemindInfo2(ProcotolCallBack callBack,BaseProtocolActivity activity, String patientId) {
		BaseAsyncTask task = new BaseAsyncTask(callBack, activity, "");
		// New-style counterpart at HEAD_NEW_URL + "doctor/senddoctorpatientbaseinforemind". It
		// sends only doctorid and patientid and sets no result type.
		Map<String, String> data = getNewBaseData(activity);
		data.put("doctorid", getDoctorId());
		data.put("patientid", patientId);
		RequestConfig config = getNewBaseConfig("rq_change_indicator_remind", "doctor", "senddoctorpatientbaseinforemind");
		config.setData(data);
		task.execute(config);
	}

	// 提醒安装注意事项
	public void sendInstallRemindInfo(Activity activity,
			ProcotolCallBack callBack, String patientId, String groupId) {
		BaseAsyncTask task = new BaseAsyncTask(activity, callBack);
		Map<String, String> m = getBaseData(activity, "hmyldoctorhttpservice",
				"sendInstallRemindInfo");
		// Uses the same three fields as sendRemindInfo but calls sendInstallRemindInfo under
		// rq_install_remindinfo.
		m.put("doctorid", getDoctorId());
		m.put("patientid", patientId);
		m.put("groupid", groupId);
		RequestConfig config = getBaseConfig("rq_install_remindinfo");
		config.setCls(Object.class);
		config.setData(m);
		task.execute(config);
	}

	// 删除指定的病人
	public void removePatient(Activity activity, ProcotolCallBack callBack,
			String patientId) {
		BaseAsyncTask task = new BaseAsyncTask(activity, callBack);
		Map<String, String> m = getBaseData(activity, "hmyldoctorhttpservice",
				"removePatient");
		m.put("doctorid", getDoctorId());
		m.put("patientid", patientId);
		// doctorname comes from getUserRealname, which reads the same stored field as
		// getDoctorName.
		m.put("doctorname", getUserRealname());
		RequestConfig config = getBaseConfig("rq_del_patient");
		config.setCls(Object.class);
		config.setData(m);
		task.execute(config);
	}

	/**
	 * 病人详情
	 * 
	 * @param activity
	 * @param callBack
	 * @param userId
	 * @param type
	 */
	public void getPatientInfo(Activity activity, ProcotolCallBack callBack,
			String userId, String type) {
		BaseAsyncTask task = new BaseAsyncTask(activity, callBack);
		Map<String, String> m = getBaseData(activity, "hmyldoctorhttpservice",
				"getPatientInfo");
		// type is passed through as given. The reply is one PatientModel under
		// rq_get_patient_detail.
		m.put("doctorid", getDoctorId());
		m.put("patientid", userId);
		m.put("type", type);
		RequestConfig config = getBaseConfig("rq_get_patient_detail");
		config.setCls(PatientModel.class);
		config.setData(m);
		task.execute(config);
	}

	/**
	 * 查看疾病标准
	 */
	public void getDoctorRemind(Activity activity, ProcotolCallBack callBack,
			String patientId) {
		BaseAsyncTask task = new BaseAsyncTask(activity, callBack);
		Map<String, String> m = getBaseData(activity, "hmyldoctorhttpservice",
				"getDoctorRemind");
		// Reads the patient's reminder thresholds as a StandardModel. setDoctorRemind writes them
		// back.
		m.put("doctorid", getDoctorId());
		m.put("patientid", patientId);
		RequestConfig config = getBaseConfig("rq_getremind_standard");
		config.setCls(StandardModel.class);
		config.setData(m);
		task.execute(config);
	}

	/**
	 * 更改疾病标准
	 * 
	 * @param activity
	 * @param callBack
	 * @param isNormalEmpty
	 *            空腹正常
	 * @param isNormalFull
	 *            餐后正常
	 * @param isDownCholesterol
	 *            低血糖
	 * @param isNotRecord
	 *            未测量
	 * @param minEmpty
	 *            空腹血糖（范围下限）
	 * @param maxEmpty
	 *            空腹血糖（范围上限）
	 * @param minFull
	 *            餐后血糖（范围下限）
	 * @param maxFull
	 *            餐后血糖（范围上限）
	 * @param patientId
	 *            病人id
	 * @param requestCode
	 *            请求码
	 */
	public void setDoctorRemind(Activity activity, ProcotolCallBack callBack,
			String isNormalEmpty, String isNormalFull,
			String isDownCholesterol, String isNotRecord, String minEmpty,
			String maxEmpty, String minFull, String maxFull, String patientId,String requestCode) {
		// The caller supplies the request code, so one server routine can be answered under
		// several codes, depending on which screen started it.
		BaseAsyncTask task = new BaseAsyncTask(activity, callBack);
		Map<String, String> m = getBaseData(activity, "hmyldoctorhttpservice",
				"setDoctorRemind");
		m.put("doctorid", getDoctorId());
		// Each argument maps to a renamed key. isNormalEmpty goes to emptyflag, isNormalFull to
		// noemptyflag, isDownCholesterol to lowbloodflag and isNotRecord to norecordflag. The four
		// range bounds go to emptymin, emptymax, noemptymin and noemptymax.
		m.put("emptyflag", isNormalEmpty);
		m.put("noemptyflag", isNormalFull);
		m.put("lowbloodflag", isDownCholesterol);
		m.put("norecordflag", isNotRecord);
		m.put("emptymin", minEmpty);
		m.put("emptymax", maxEmpty);
		m.put("noemptymin", minFull);
		m.put("noemptymax", maxFull);
		m.put("patientid", patientId);
		RequestConfig config = getBaseConfig(requestCode);
		config.setCls(Object.class);
		config.setData(m);
		task.execute(config);
	}

	/**
	 * 修改病人分组
	 */
	public void chanegPatientGroup(Activity activity, ProcotolCallBack callBack,
			String groupId, String patientId) {
		BaseAsyncTask task = new BaseAsyncTask(activity, callBack);
		// The server method string is passed exactly as written. The reply is the updated
		// PatientModel.
		Map<String, String> m = getBaseData(activity, "hmyldoctorhttpservice",
				"chanegPatientGroup");
		m.put("doctorid", getDoctorId());
		m.put("groupid", groupId);
		m.put("patientid", patientId);
		RequestConfig config = getBaseConfig("rq_change_patient_group");
		config.setCls(PatientModel.class);
		config.setData(m);
		task.execute(config);
	}

	/**
	 * 修改病人昵称
	 */
	public void setPatientNickname(Activity activity,
			ProcotolCallBack callBack, String newNickname, String patientId) {
		BaseAsyncTask task = new BaseAsyncTask(activity, callBack);
		Map<String, String> m = getBaseData(activity, "hmyldoctorhttpservice",
				"setPatientNickname");
		m.put("doctorid", getDoctorId());
		// Sends the new nickname as patientnickname and returns the updated PatientModel under its
		// own code.
		m.put("patientnickname", newNickname);
		m.put("patientid", patientId);
		RequestConfig config = getBaseConfig("rq_change_patient_nickname");
		config.setCls(PatientModel.class);
		config.setData(m);
		task.execute(config);
	}

	/**
	 * 修改病人备注
	 */
	public void setPatientRemark(Activity activity,
			ProcotolCallBack callBack, String remark, String patientId) {
		BaseAsyncTask task = new BaseAsyncTask(activity, callBack);
		Map<String, String> m = getBaseData(activity, "hmyldoctorhttpservice",
				"setPatientRemark");
		m.put("doctorid", getDoctorId());
		// Sends the remark text and returns the updated PatientModel under
		// rq_change_patient_remark.
		m.put("remark", remark);
		m.put("patientid", patientId);
		RequestConfig config = getBaseConfig("rq_change_patient_remark");
		config.setCls(PatientModel.class);
		config.setData(m);
		task.execute(config);
	}

	/**
	 * 意见反馈
	 * 
	 * @param activity
	 * @param callBack
	 * @param content
	 */
	public void saveSuggestion(Activity activity, ProcotolCallBack callBack,
			String content) {
		BaseAsyncTask task = new BaseAsyncTask(callBack, activity, "正在提交...");
		Map<String, String> map = getBaseData(activity,
				"appsuggestionhttpservice", "saveSuggestion");
		// Feedback text goes in content, and userid is put again with the stored id.
		map.put("content", content);
		map.put("userid", getDoctorId());
		RequestConfig config = getBaseConfig("rq_feedback");
		config.setCls(Object.class);
		config.setData(map);
		task.execute(config);
	}

	// 答复病人咨询
	public void answerConsult(Activity activity, ProcotolCallBack callBack,
			final String orderId, final String operFlag) {
		BaseAsyncTask task = new BaseAsyncTask(activity, callBack);
		Map<String, String> m = getBaseData(activity,
				"hmyladvisehttpservice", "adopeAdvise");
		m.put("doctorid", getDoctorId());
		m.put("orderid", orderId);
		m.put("operflag", operFlag);
		RequestConfig config = getBaseConfig("rq_answer_consult");
		config.setCls(Object.class);
		config.setData(m);
		task.execute(config);

	}

	// 删除一条信件
	public void delMsg(Activity activity, ProcotolCallBack callBack,
			final String fromUserId, final String toUserId,
			final String messageId) {
		// Built with the callback alone. All three ids come from the arguments.
		BaseAsyncTask task = new BaseAsyncTask(callBack);
		Map<String, String> m = getBaseData(activity,
				"hmylletterhttpservice", "deleteLetter");
		m.put("fromuser", fromUserId);
		m.put("touser", toUserId);
		m.put("messageid", messageId);
		RequestConfig config = getBaseConfig("rq_del_msg");
		config.setCls(Object.class);
		config.setData(m);
		task.execute(config);
	}

	// 分组详情
	public void getGroupInfo(Activity activity, ProcotolCallBack callBack,
			final String groupId) {
		// Built with the callback alone. The reply is one GroupModel, while getGroupList returns a
		// list of them.
		BaseAsyncTask task = new BaseAsyncTask(callBack);
		Map<String, String> m = getBaseData(activity,
				"hmylgrouphttpservice", "getGroupInfo");
		m.put("groupid", groupId);
		RequestConfig config = getBaseConfig("rq_get_group_detail");
		config.setCls(GroupModel.class);
		config.setData(m);
		task.execute(config);
	}

	// 修改密码
	public void modifyPSWD(Activity activity, ProcotolCallBack callBack,
			final String userId, final String oldPsw, final String newPsw) {
		BaseAsyncTask task = new BaseAsyncTask(activity, callBack);
		Map<String, String> m = getBaseData(activity, "appuserinfohttpservice",
				"modifyPSWD");
		m.put("userid", userId);
		m.put("olduserpswd", oldPsw);
		// The new password is sent as both userpswd and userpswd1, so the confirmation always
		// matches. olduserpswd carries the current password.
		m.put("userpswd", newPsw);
		m.put("userpswd1", newPsw);
		RequestConfig config = getBaseConfig("rq_modifyPsw");
		config.setCls(Object.class);
		config.setData(m);
		task.execute(config);
	}

	/**
	 * 修改个人信息
	 * 
	 * @param activity
	 * @param callBack
	 * @param model
	 *            全是model里边的属性（userid，email,remark,descr,address,proviceid,cityid,areaid,hospitalid,usersex）
	 */
	public void editUserInfo(Activity activity, ProcotolCallBack callBack,
			final UserModel model) {
		BaseAsyncTask task = new BaseAsyncTask(callBack, activity, "正在提交...");
		Map<String, String> m = getBaseData(activity, "appuserinfohttpservice",
				"editUserInfo");
		// Copies ten fields from the model. usertype is put again as "1", and userid comes from
		// the model, replacing the stored id.
		m.put("usertype", "1");
		m.put("userid", model.getUserid());
		m.put("email", model.getEmail());
		m.put("remark", model.getRemark());
		m.put("descr", model.getDescr());
		m.put("address", model.getAddress());
		m.put("proviceid", model.getProviceid());
		m.put("cityid", model.getCityid());
		m.put("areaid", model.getAreaid());
		m.put("hospitalid", model.getHospitalid());
		m.put("usersex", model.getUsersex());
		RequestConfig config = getBaseConfig("rq_edit_userInfo");
		config.setCls(UserModel.class);
		config.setData(m);
		task.execute(config);
	}
	
    /**
     * Same server routine and fields as editUserInfo plus positionid. It uses the code
     * "rq_edit_position", so the callback can tell a position change from a general profile edit.
     */
    public void editUserInfo2(Activity activity,ProcotolCallBack callBack,UserModel model) { 
    	BaseAsyncTask task = new BaseAsyncTask(callBack, activity, "正在提交...");  
        Map<String,String> m = getBaseData(activity,"appuserinfohttpservice","editUserInfo");  
        m.put("usertype","1");  
        m.put("userid",model.getUserid());  
        m.put("email",model.getEmail());  
        m.put("remark",model.getRemark());  
        m.put("descr",model.getDescr());  
        m.put("address",model.getAddress());  
        m.put("proviceid",model.getProviceid());  
        m.put("cityid",model.getCityid());  
        m.put("areaid",model.getAreaid());  
        m.put("hospitalid",model.getHospitalid());  
        m.put("usersex",model.getUsersex());  
        m.put("positionid",model.getPositionid());
        RequestConfig config = getBaseConfig("rq_edit_position");  
        config.setCls(UserModel.class);
        config.setData(m);  
        task.execute(config);  
    }

	/**
	 * 获取医生交流模板列表(新接口)
	 * 
	 * @param activity
	 * @param callBack
	 * @param doctorId
	 * @param tmplType
	 */
	public void getDoctorTmplList(Activity activity,ProcotolCallBack callBack,
			String doctorId, String tmplType) {
		BaseAsyncTask task = new BaseAsyncTask(callBack,activity,"");
		Map<String, String> data = getNewBaseData(activity);
		// doctorid is the stored id. This method and getDoctorTmplListOld share the code
		// "rq_getDoctorTmplList" and element MsgTemplateModel, so one handler can serve either.
		data.put("doctorid", getDoctorId());
		data.put("tmpltype", tmplType);
		RequestConfig config = getNewBaseConfig("rq_getDoctorTmplList", "anemia", "gettemplatelist");
		config.setElement(MsgTemplateModel.class);
		config.setData(data);
		task.execute(config);
	}
	/**
	 * 获取医生交流模板列表
	 * @param activity
	 * @param callBack
	 * @param doctorId
	 * @param tmplType
	 */
	public void getDoctorTmplListOld(Activity activity,
			ProcotolCallBack callBack, String doctorId, String tmplType) {
		BaseAsyncTask task = new BaseAsyncTask(activity, callBack);
		Map<String, String> m = getBaseData(activity,
				"hmyldoctorhttpservice", "getDoctorTmplList");
		// In the old-style variant, doctorid comes from the argument and the server method is
		// getDoctorTmplList in the doctor service.
		m.put("doctorid", doctorId);
		m.put("tmpltype", tmplType);
		RequestConfig config = getBaseConfig("rq_getDoctorTmplList");
		config.setElement(MsgTemplateModel.class);
		config.setData(m);
		task.execute(config);
	}

	/**
	 * 删除医生模板
	 * 
	 * @param activity
	 * @param callBack
	 * @param doctorId
	 * @param tmplId
	 */
	public void removeDoctorTmpl(Activity activity, ProcotolCallBack callBack,
			String doctorId, String tmplId) {
		BaseAsyncTask task = new BaseAsyncTask(activity, callBack);
		Map<String, String> m = getBaseData(activity,
				"hmyldoctorhttpservice", "removeDoctorTmpl");
		// Removes one template by tmplid. No result type is set.
		m.put("doctorid", doctorId);
		m.put("tmplid", tmplId);
		RequestConfig config = getBaseConfig("rq_removeDoctorTmpl");
		config.setData(m);
		task.execute(config);
	}

	/**
	 * 编辑医生模板
	 * 
	 * @param activity
	 * @param callBack
	 * @param doctorId
	 * @param tmplId
	 * @param content
	 * @param tmplType
	 */
	public void editDoctorTmpl(Activity activity, ProcotolCallBack callBack,
			String doctorId, String tmplId, String content, String tmplType) {
		BaseAsyncTask task = new BaseAsyncTask(callBack, activity, "正在提交...");
		Map<String, String> m = getBaseData(activity,
				"hmyldoctorhttpservice", "editDoctorTmpl");
		// Replaces the content and type of template tmplId. The reply arrives under
		// rq_editDoctorTmpl with no result type.
		m.put("doctorid", doctorId);
		m.put("tmplid", tmplId);
		m.put("content", content);
		m.put("tmpltype", tmplType);

		RequestConfig config = getBaseConfig("rq_editDoctorTmpl");
		config.setData(m);
		task.execute(config);
	}

	/**
	 * 增加模板
	 * 
	 * @param activity
	 * @param callBack
	 * @param doctorId
	 * @param content
	 * @param tmplType
	 */
	public void addDoctorTmpl(Activity activity, ProcotolCallBack callBack,
			String doctorId, String content, String tmplType) {
		BaseAsyncTask task = new BaseAsyncTask(activity, callBack);
		Map<String, String> m = getBaseData(activity,
				"hmyldoctorhttpservice", "addDoctorTmpl");
		// Adds a template for the given doctor, with content and tmpltype passed through.
		m.put("doctorid", doctorId);
		m.put("content", content);
		m.put("tmpltype", tmplType);
		RequestConfig config = getBaseConfig("rq_addDoctorTmpl");
		config.setData(m);
		task.execute(config);
	}

	/**
	 * 月收入
	 * 
	 * @param activity
	 * @param callBack
	 * @param doctorId
	 * @param year
	 * @param month
	 */
	public void searchIncomeByMonth(Activity activity,
			ProcotolCallBack callBack, String doctorId, String year,
			String month) {
		BaseAsyncTask task = new BaseAsyncTask(activity, callBack);
		Map<String, String> m = getBaseData(activity,
				"hmyldoctorhttpservice", "searchIncomeByMonth");
		// year and month are sent as the caller formats them. The reply is one IncomeByMonthModel.
		m.put("doctorid", doctorId);
		m.put("year", year);
		m.put("month", month);
		RequestConfig config = getBaseConfig("rq_searchIncomeByMonth");
		config.setCls(IncomeByMonthModel.class);
		config.setData(m);
		task.execute(config);
	}

	/**
	 * 消息详情
	 * 
	 * @param activity
	 * @param callBack
	 * @param messageId
	 */
	public void getMessageInfo(Activity activity, ProcotolCallBack callBack,
			String messageId) {
		BaseAsyncTask task = new BaseAsyncTask(activity, callBack);
		Map<String, String> m = getBaseData(activity,
				"hmylmessagehttpservice", "getMessageInfo");
		// Reads one system message for the stored user as a SystemMsgModel, under
		// rq_sys_msg_detail.
		m.put("userid", getDoctorId());
		m.put("messageid", messageId);
		RequestConfig config = getBaseConfig("rq_sys_msg_detail");
		config.setCls(SystemMsgModel.class);
		config.setData(m);
		task.execute(config);
	}

	/**
	 * 总收入
	 * 
	 * @param activity
	 * @param callBack
	 * @param doctorId
	 */
	public void getAllIncome(Activity activity, ProcotolCallBack callBack,
			String doctorId) {
		BaseAsyncTask task = new BaseAsyncTask(activity, callBack);
		Map<String, String> m = getBaseData(activity,
				"hmyldoctorhttpservice", "getAllIncome");
		// doctorId from the argument replaces the stored id. The reply is one AllIncomeModel.
		m.put("doctorid", doctorId);
		RequestConfig config = getBaseConfig("rq_getAllIncome");
		config.setCls(AllIncomeModel.class);
		config.setData(m);
		task.execute(config);
	}

	/**
	 * 绑定银行卡
	 * 
	 * @param activity
	 * @param callBack
	 * @param doctorId
	 * @param idNumber
	 * @param bankType
	 * @param bankName
	 * @param cardNo
	 * @param status
	 * @param zhifubao
	 *            支付宝
	 * @param mobileNo
	 *            手机号码
	 */
	public void bindBankCard(Activity activity, ProcotolCallBack callBack,
			String doctorId, String idNumber, String bankType,
			String bankName, String cardNo, String status, String zhifubao,
			String mobileNo) {
		BaseAsyncTask task = new BaseAsyncTask(activity, callBack);
		Map<String, String> m = getBaseData(activity,
				"hmyldoctorhttpservice", "bindBankCard");
		// Eight arguments map one to one onto lower-case keys, for example idNumber to idnumber
		// and mobileNo to mobileno. No result type is set.
		m.put("doctorid", doctorId);
		m.put("idnumber", idNumber);
		m.put("banktype", bankType);
		m.put("bankname", bankName);
		m.put("cardno", cardNo);
		m.put("status", status);
		m.put("zhifubao", zhifubao);
		m.put("mobileno", mobileNo);

		RequestConfig config = getBaseConfig("rq_bindBankCard");
		config.setData(m);
		task.execute(config);
	}

	/**
	 * 二位码
	 * @param activity
	 * @param callBack
	 * @param qrSize
	 */
	public void getQR(Activity activity, ProcotolCallBack callBack,
			String qrSize) {
		BaseAsyncTask task = new BaseAsyncTask(callBack,activity,"");
		// Builds a minimal map by hand. It has only qrsize, token, isPermanent "1" and version,
		// with none of the device, userid or doctorid fields that the base builders add.
		Map<String,String> map = new HashMap<String,String>();
		map.put("qrsize", qrSize);
		map.put("token", getUserToken());
		map.put("isPermanent", "1");
		// 获取packagemanager的实例
		PackageManager packageManager = ThreeTiApplication.getInstance().getPackageManager();
		String version = "1.0";
		String packageName = ThreeTiApplication.getInstance().getPackageName();
		try {
			PackageInfo packInfo = packageManager.getPackageInfo(packageName,0);
			version = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		map.put("version", version);
		// The config is assembled here instead of in getBaseConfig, because this request goes to
		// RQ_URL. The header and POST method match the other builders.
		RequestConfig config = new RequestConfig();
		// 请求头 mode 只为XXXXX
		Map<String,String> map1 = new HashMap<String, String>(){
			
		};
		// The header gets the same single "mode" entry as the shared builders. The anonymous
		// subclass has an empty body, so the entry is added after construction.
		map1.put("mode", "XXXXX");
		config.setHeader(map1);
		config.setRequestCode("rq_qr");
		config.setMethod("post");
		config.setWebAddress(RQ_URL);
		config.setCls(QRModel.class);
		config.setData(map);
		task.execute(config);
	}

	public void getDoctorqrinfo(ProcotolCallBack callBack,
			BaseProtocolActivity activity) {
		BaseAsyncTask task = new BaseAsyncTask(callBack,activity,"");
		// getDoctorqrinfo, getAnemiaDoctorqrinfo and getZenrovioDoctorqrinfo all use the code
		// "rq_getdoctorqrinfo" and QrinfoModel. They differ only in the doctor-module action, so
		// one handler serves all three.
		Map<String, String> data = getNewBaseData(activity);
		data.put("doctorid", getDoctorId());
		RequestConfig config = getNewBaseConfig("rq_getdoctorqrinfo", "doctor", "getdoctorqrinfo");
		config.setCls(QrinfoModel.class);
		config.setData(data);
		task.execute(config);
	}
	// 为病人上传资料图片，第二组文件的序号从 diagnosticnum 开始
	public void uploadmaterial4patient(Activity activity, ProcotolCallBack callBack,ArrayList<String> nullUrls, ArrayList<String> urls, String userid, int diagnosticnum, String materialid) {
		BaseAsyncTask task =new BaseAsyncTask(callBack, activity, "正在提交...");
		Map<String, String> data =getNewBaseData(activity);
		data.put("userid", userid);
		// The first list becomes specialfile0 to specialfile(n-1). The second list starts at
		// diagnosticnum. With two null entries, diagnosticnum 3 and two urls, the keys are
		// specialfile0, 1, 3 and 4. If diagnosticnum is below nullUrls.size(), a later put
		// replaces the earlier path under the same key.
		data.put("diagnosticnum", String.valueOf(diagnosticnum));
		data.put("materialid", materialid);
		data.put("uploaduserid", getDoctorId());
		// The module name enteritiswx is part of the URL. uploaduserid is the stored doctor id,
		// while userid is the patient passed in.
		RequestConfig config =getNewBaseConfig("rq_upload_material4patient","enteritiswx", "uploadmaterial");
		LinkedHashMap<String,String> files =new LinkedHashMap<String,String>();
		for(int i=0;i<nullUrls.size();i++){
			files.put("specialfile"+i, nullUrls.get(i));
		}
		for(int i=0;i<urls.size();i++){
			files.put("specialfile"+(i+diagnosticnum), urls.get(i));
		}
		config.setFiles(files);
		config.setData(data, false);
		task.execute(config);
	}
	/**
	 * 上传证书图片
	 * @param activity
	 * @param callBack
	 * @param paths
	 */
	public void editCertImg(Activity activity, ProcotolCallBack callBack,
			ArrayList<String> paths) {
		BaseAsyncTask task = new BaseAsyncTask(callBack, activity,
				"正在提交...");
		Map<String, String> m = getBaseData(activity, "appuserinfohttpservice",
				"editCertImg");
		m.put("userid", getDoctorId());
		RequestConfig config = getBaseConfig("rq_edit_cert");
		// Each path becomes headimg0, headimg1 and so on, in list order. The text data holds only
		// the stored userid.
		LinkedHashMap<String, String> files = new LinkedHashMap<String, String>();
		for (int i = 0; i < paths.size(); i++) {
			files.put("headimg" + i, paths.get(i));
		}
		config.setFiles(files);
		config.setData(m);
		task.execute(config);
	}


	/**
	 * 获取贫血版医生二维码
	 */
	public void getAnemiaDoctorqrinfo(ProcotolCallBack callback,
			BaseProtocolActivity mContext) {
		BaseAsyncTask task = new BaseAsyncTask(callback, mContext, "");
		Map<String, String> params = getNewBaseData(mContext);
		params.put("doctorid", getDoctorId());
		// Same code and result class as getDoctorqrinfo. Only the action differs.
		RequestConfig config = getNewBaseConfig("rq_getdoctorqrinfo", "doctor",
				"getanemiadoctorqrinfo");
		config.setCls(QrinfoModel.class);
		config.setData(params);
		task.execute(config);
	}

	/**
	 * 获取医生二维码
	 */
	public void getZenrovioDoctorqrinfo(ProcotolCallBack callback,
			BaseProtocolActivity mContext) {
		BaseAsyncTask task = new BaseAsyncTask(callback, mContext, "");
		Map<String, String> params = getNewBaseData(mContext);
		params.put("doctorid", getDoctorId());
		// Same code and result class as the other two QR methods, with its own action.
		RequestConfig config = getNewBaseConfig("rq_getdoctorqrinfo", "doctor",
				"gethuidadoctorqrinfo");
		config.setCls(QrinfoModel.class);
		config.setData(params);
		task.execute(config);
	}

	/**
	 * Returns the stored user's getAcskey value, or "" when no user is stored. Every default
	 * userid and doctorid in the two base builders comes from here.
	 */
	protected String getDoctorId() {
		UserModel mUserModel = (UserModel) SPUtil.getObjectFromShare("key_userinfo");
		if (mUserModel == null) {
			return "";
		}
		return mUserModel.getAcskey();
	}

	/**
	 * Returns the stored real name, or "" when no user is stored. answerRequest, addPatient and
	 * the new-style setDoctorRemind send it as doctorname.
	 */
	protected String getDoctorName() {
		UserModel mUserModel = (UserModel) SPUtil.getObjectFromShare("key_userinfo");
		if (mUserModel == null) {
			return "";
		}
		return mUserModel.getUserrealname();
	}

	public void setLogIn(ProcotolCallBack callback, BaseProtocolActivity mContext) {
		BaseAsyncTask task = new BaseAsyncTask(callback, mContext, "");
		Map<String, String> params = getNewBaseData(mContext);
		params.put("userid", getDoctorId());
		// The key is "usetype", as written, with value "1". It sits beside the base body's
		// usertype field. The address is HEAD_NEW_URL + "log/in".
		params.put("usetype", "1");

		RequestConfig config = getNewBaseConfig("rq_setLogIN","log","in");
		config.setData(params);
		task.execute(config);
	}

	public void setLogOut(ProcotolCallBack callback, BaseProtocolActivity mContext) {
		BaseAsyncTask task = new BaseAsyncTask(callback, mContext, "");
		Map<String, String> params = getNewBaseData(mContext);
		params.put("userid", getDoctorId());
		params.put("usetype", "1");

		// Mirror of setLogIn, posting to HEAD_NEW_URL + "log/out" under its own code.
		RequestConfig config = getNewBaseConfig("rq_setLogOUT","log","out");
		config.setData(params);
		task.execute(config);
	}

	/**
	 * 用户知识列表
	 */
	public void getDoctorKnowledgeList(ProcotolCallBack callback,
			BaseProtocolActivity mContext) {
		BaseAsyncTask task = new BaseAsyncTask(callback, mContext, "");
		Map<String, String> params = getNewBaseData(mContext);
		params.put("doctorid", getDoctorId());
		// This method and getDoctorKnowledgeListOld build identical requests with the same code,
		// so either one feeds the same handler.
		RequestConfig config = getNewBaseConfig("rq_getDoctorKnowledgeList","knowledge","knowledgelist");
		config.setElement(TeachKnowledgelistModel.class);
		config.setData(params);
		task.execute(config);
	}
	/**
	 * 旧版接口：用户知识列表
	 */
	public void getDoctorKnowledgeListOld(ProcotolCallBack callback,
			BaseProtocolActivity mContext) {
		BaseAsyncTask task = new BaseAsyncTask(callback, mContext, "");
		Map<String, String> params = getNewBaseData(mContext);
		params.put("doctorid", getDoctorId());
		// Identical to getDoctorKnowledgeList: same module, action, code and element class.
		RequestConfig config = getNewBaseConfig("rq_getDoctorKnowledgeList","knowledge","knowledgelist");
		config.setElement(TeachKnowledgelistModel.class);
		config.setData(params);
		task.execute(config);
	}
	/**
	 * 获取知识详情
	 */
	public void getDoctorSysKnowledgeInfo(ProcotolCallBack callback,
			BaseProtocolActivity mContext, String sysKnowledgeId) {
		BaseAsyncTask task = new BaseAsyncTask(callback, mContext, "");
		Map<String, String> params = getNewBaseData(mContext);
		params.put("doctorid", getDoctorId());
		params.put("sysknowledgeid", sysKnowledgeId);
		// Reads one system knowledge item by sysknowledgeid as a SysKnowledgeInfoModel.
		RequestConfig config = getNewBaseConfig("rq_getDoctorSysKnowledgeInfo","knowledge","get_sys_knowledgeinfo");
		config.setCls(SysKnowledgeInfoModel.class);
		config.setData(params);
		task.execute(config);
	}

	/**
	 * 添加知识url 必填  url,title ，网址/标题
	 */
	public void setDoctorKnowledgeAdd(ProcotolCallBack callback,
			BaseProtocolActivity mContext, String title, String url) {
		BaseAsyncTask task = new BaseAsyncTask(callback, mContext, "");
		Map<String, String> params = getNewBaseData(mContext);
		params.put("doctorid", getDoctorId());
		// Both url and title are sent as given. Any check that they are present is left to the
		// caller or the server.
		params.put("url", url);
		params.put("title", title);
		RequestConfig config = getNewBaseConfig("rq_getDoctorAddKnowledge","knowledge","add");
		config.setData(params);
		task.execute(config);
	}

	/**
	 * 删除知识
	 */
	public void setDoctorKnowledgeDel(ProcotolCallBack callback,
			BaseProtocolActivity mContext, String doctorKnowledgeId) {
		BaseAsyncTask task = new BaseAsyncTask(callback, mContext, "");
		Map<String, String> params = getNewBaseData(mContext);
		params.put("doctorid", getDoctorId());
		// The key is spelled "docotorknowledgeid" as written. Renaming it would change the field
		// the server receives.
		params.put("docotorknowledgeid", doctorKnowledgeId);
		RequestConfig config = getNewBaseConfig("rq_setDoctorDeleteKnowledge","knowledge","delete");
		config.setData(params);
		task.execute(config);
	}

	/**
	 * 标记知识
	 */
	public void setDoctorKnowledgeMark(ProcotolCallBack callback,
			BaseProtocolActivity mContext, String sysKnowledgeId) {
		BaseAsyncTask task = new BaseAsyncTask(callback, mContext, "");
		Map<String, String> params = getNewBaseData(mContext);
		params.put("doctorid", getDoctorId());
		params.put("sysknowledgeid", sysKnowledgeId);
		// Marks a system knowledge item for the stored doctor. setDoctorKnowledgeUnMark sends the
		// same fields to the unmark action.
		RequestConfig config = getNewBaseConfig("rq_setDoctorKnowledgeMark","knowledge","mark");
		config.setData(params);
		task.execute(config);
	}

	/**
	 * 取消标记知识
	 */
	public void setDoctorKnowledgeUnMark(ProcotolCallBack callback,
			BaseProtocolActivity mContext, String sysKnowledgeId) {
		BaseAsyncTask task = new BaseAsyncTask(callback, mContext, "");
		Map<String, String> params = getNewBaseData(mContext);
		params.put("doctorid", getDoctorId());
		params.put("sysknowledgeid", sysKnowledgeId);
		// Same fields as the mark request, sent to the unmark action under its own code.
		RequestConfig config = getNewBaseConfig("rq_setDoctorKnowledgeUnMark","knowledge","unmark");
		config.setData(params);
		task.execute(config);
	}

	/**
	 * 设置患者屏蔽状态
	 *
	 * @param patientId
	 *            患者id
	 * @param status
	 *            状态
	 */
	public void setIgnorepushstatus(ProcotolCallBack callback,
			BaseProtocolActivity mContext, String patientId, String status) {
		BaseAsyncTask task = new BaseAsyncTask(callback, mContext, "");
		Map<String, String> params = getNewBaseData(mContext);
		params.put("doctorid", getDoctorId());
		params.put("patientid", patientId);
		params.put("status", status);
		// Writes the push-ignore status for one patient. getIgnorepushstatus reads it back under a
		// different code.
		RequestConfig config = getNewBaseConfig("rq_setIgnorepushstatus","doctor","updateignorepushstatus");
		config.setData(params);
		task.execute(config);
	}

	/**
	 * 获取患者屏蔽状态
	 *
	 * @param patientId
	 *            患者id
	 */
	public void getIgnorepushstatus(ProcotolCallBack callback,
			BaseProtocolActivity mContext, String patientId) {
		BaseAsyncTask task = new BaseAsyncTask(callback, mContext, "");
		Map<String, String> params = getNewBaseData(mContext);
		params.put("doctorid", getDoctorId());
		params.put("patientid", patientId);
		// Reads the push-ignore status. No result type is set, so the callback receives whatever
		// the task produces without a model class.
		RequestConfig config = getNewBaseConfig("rq_getIgnorepushstatus","doctor","getignorepushstatus");
		config.setData(params);
		task.execute(config);
	}

	/**
	 * 获取患者的默认数据
	 *
	 */
	public void getPatientdefaultdata(ProcotolCallBack callback,
			BaseProtocolActivity mContext, String patientId) {
		BaseAsyncTask task = new BaseAsyncTask(callback, mContext, "");
		Map<String, String> params = getNewBaseData(mContext);
		params.put("doctorid", getDoctorId());
		params.put("patientid", patientId);
		// Reads the patient's default values, with no result type set.
		RequestConfig config = getNewBaseConfig("rq_getPatientdefaultdata","doctor","getpatientdefaultdata");
		config.setData(params);
		task.execute(config);
	}

	/**
	 * 设定默认值
	 *
	 * @param patientId
	 *            患者id
	 * @param bsValue
	 *            默认血糖
	 * @param hba1c
	 *            hba1c
	 */
	public void setPatientinitdata(ProcotolCallBack callback,
			BaseProtocolActivity mContext, String patientId, String bsValue,
			String hba1c) {
		BaseAsyncTask task = new BaseAsyncTask(callback, mContext, "");
		Map<String, String> params = getNewBaseData(mContext);
		params.put("doctorid", getDoctorId());
		params.put("patientid", patientId);
		params.put("bsvalue", bsValue);
		params.put("hba1c", hba1c);
		// bsValue and hba1c are sent as bsvalue and hba1c. They are the values
		// getPatientdefaultdata reads back.
		RequestConfig config = getNewBaseConfig("rq_setPatientinitdata","doctor","setpatientinitdata");
		config.setData(params);
		task.execute(config);
	}

	/**
	 * 医生定制化提醒
	 *
	 * @param patientId
	 *            患者id
	 */
	public void setDoctorRemind(ProcotolCallBack callback,
			BaseProtocolActivity mContext, String patientId) {
		// An overload of setDoctorRemind, told apart by its parameters. It goes to HEAD_NEW_URL +
		// "blood/senddoctorremind" with the stored doctor name, instead of sending threshold
		// fields.
		BaseAsyncTask task = new BaseAsyncTask(callback, mContext, "");
		Map<String, String> params = getNewBaseData(mContext);
		params.put("doctorid", getDoctorId());
		params.put("patientid", patientId);
		params.put("doctorname", getDoctorName());
		RequestConfig config = getNewBaseConfig("rq_setPatientRemind","blood","senddoctorremind");
		config.setData(params);
		task.execute(config);
	}
	/**
	 * 根据分类获取常识列表
	 * @param callback
	 * @param mContext
	 * @param typeCode
	 * @param page
	 */
	public void getKnowledgeList(ProcotolCallBack callback,
                                 BaseProtocolActivity mContext, String typeCode, String page, String userId) {
		BaseAsyncTask task = new BaseAsyncTask(callback, mContext, "正在加载...");
		Map<String, String> params = getBaseData(mContext,
				"hmylknowledgettpservice", "getKnowledgeList");
		// One page of "20" knowledge items for a type code. getKnowledge3List sends the same
		// request plus doctornews, under the same code.
		params.put("typecode", typeCode);
		params.put("userid", userId);
		params.put("page", page);
		params.put("pagesize", "20");
		RequestConfig config = getBaseConfig("rq_getKnowledgeList");
		config.setElement(KnowledgeModel.class);
		config.setData(params);
		task.execute(config);
	}

	/**
	 * 常识分类列表
	 * @param callback
	 * @param mContext
	 * @param typeCode
	 */
	public void getKnowledgeTypeList(ProcotolCallBack callback,
                                     BaseProtocolActivity mContext, String typeCode) {
		BaseAsyncTask task = new BaseAsyncTask(callback, mContext, "正在加载...");
		Map<String, String> params = getBaseData(mContext,
				"hmylknowledgettpservice", "getKnowledgeTypeList");
		// Type list for a code, routed under rq_getKnowledgeTypeList with KnowledgeTypeModel
		// elements.
		params.put("typecode", typeCode);
		RequestConfig config = getBaseConfig("rq_getKnowledgeTypeList");
		config.setElement(KnowledgeTypeModel.class);
		config.setData(params);
		task.execute(config);
	}

	public void getKnowledgeTopList(ProcotolCallBack callback,
                                    BaseProtocolActivity mContext, String typeCode) {
		BaseAsyncTask task = new BaseAsyncTask(callback, mContext, "");
		// Calls the same server routine as getKnowledgeTypeList but routes under
		// rq_getKnowledgeTopList, so a screen can load the top row and the full type list without
		// the replies colliding.
		Map<String, String> params = getBaseData(mContext,
				"hmylknowledgettpservice", "getKnowledgeTypeList");
		params.put("typecode", typeCode);
		RequestConfig config = getBaseConfig("rq_getKnowledgeTopList");
		config.setElement(KnowledgeTypeModel.class);
		config.setData(params);
		task.execute(config);
	}

	public void getKnowledge3TopList(ProcotolCallBack callback,
                                     BaseProtocolActivity mContext, String typeCode) {
		BaseAsyncTask task = new BaseAsyncTask(callback, mContext, "正在加载...");
		Map<String, String> params = getBaseData(mContext,
				"hmylknowledgettpservice", "getKnowledgeTypeList");
		params.put("typecode", typeCode);
		// Adds doctornews and switches the element class to Knowledge3TypeModel, but keeps the
		// code "rq_getKnowledgeTopList". The handler must know which variant it started.
		params.put("doctornews", "doctornews");
		RequestConfig config = getBaseConfig("rq_getKnowledgeTopList");
		config.setElement(Knowledge3TypeModel.class);
		config.setData(params);
		task.execute(config);
	}

	public void getKnowledge3List(ProcotolCallBack callback,
                                  BaseProtocolActivity mContext, String typeCode, String page, String userId) {
		BaseAsyncTask task = new BaseAsyncTask(callback, mContext, "");
		Map<String, String> params = getBaseData(mContext,
				"hmylknowledgettpservice", "getKnowledgeList");
		params.put("typecode", typeCode);
		// The doctornews field marks this variant. It shares the code "rq_getKnowledgeList" with
		// getKnowledgeList.
		params.put("doctornews", "doctornews");
		params.put("userid", userId);
		params.put("page", page);
		params.put("pagesize", "20");
		RequestConfig config = getBaseConfig("rq_getKnowledgeList");
		config.setElement(KnowledgeModel.class);
		config.setData(params);
		task.execute(config);
	}

	public void getKnowledge3TypeList(ProcotolCallBack callback,
                                      BaseProtocolActivity mContext, String typeCode) {
		BaseAsyncTask task = new BaseAsyncTask(callback, mContext, "");
		Map<String, String> params = getBaseData(mContext,
				"hmylknowledgettpservice", "getKnowledgeTypeList");
		params.put("typecode", typeCode);
		// Knowledge3TypeModel variant of getKnowledgeTypeList, sharing the code
		// "rq_getKnowledgeTypeList".
		params.put("doctornews", "doctornews");
		RequestConfig config = getBaseConfig("rq_getKnowledgeTypeList");
		config.setElement(Knowledge3TypeModel.class);
		config.setData(params);
		task.execute(config);
	}

	/**
	 * 获取常识收藏列表
	 * @param callback
	 * @param mContext
	 * @param page 页数
	 */
	public void getCollectKnowledge(ProcotolCallBack callback,
                                    BaseProtocolActivity mContext, String userId, String page) {
		BaseAsyncTask task = new BaseAsyncTask(callback, mContext, "正在加载...");
		Map<String, String> params = getBaseData(mContext,
				"hmylknowledgettpservice", "getCollectKnowledge");
		// One page of "20" saved items for userId, returned as KnowledgeModel elements.
		params.put("userid", userId);
		params.put("page", page);
		params.put("pagesize", "20");
		RequestConfig config = getBaseConfig("rq_getcollectknowledge");
		config.setElement(KnowledgeModel.class);
		config.setData(params);
		task.execute(config);
	}

	/**
	 * 收藏常识
	 * @param callback
	 * @param mContext
	 * @param knowledgeId 常识id
	 */
	public void collectKnowledge(ProcotolCallBack callback,
                                 BaseProtocolActivity mContext, String userId, String knowledgeId) {
		BaseAsyncTask task = new BaseAsyncTask(callback, mContext, "正在加载...");
		Map<String, String> params = getBaseData(mContext,
				"hmylknowledgettpservice", "collectKnowledge");
		// Saves one item for userId. No result type is set.
		params.put("userid", userId);
		params.put("knowledgeid", knowledgeId);
		RequestConfig config = getBaseConfig("rq_collectKnowledge");
		config.setData(params);
		task.execute(config);
	}

	/**
	 * 取消收藏常识
	 * @param callback
	 * @param mContext
	 * @param knowledgeId 常识id
	 */
	public void cancelCollectKnowledge(ProcotolCallBack callback,
                                       BaseProtocolActivity mContext, String userId, String knowledgeId, String type) {
		BaseAsyncTask task = new BaseAsyncTask(callback, mContext, "正在加载...");
		Map<String, String> params = getBaseData(mContext,
				"hmylknowledgettpservice", "cancelCollectKnowledge");
		params.put("userid", userId);
		params.put("knowledgeid", knowledgeId);
		// Like collectKnowledge, plus a type field passed through unchanged.
		params.put("type", type);
		RequestConfig config = getBaseConfig("rq_cancelCollectKnowledge");
		config.setData(params);
		task.execute(config);
	}

	/**
	 * 搜索常识
	 * @param callback
	 * @param mContext
	 * @param searchData 搜索内容
	 */
	public void searchKnowledge(ProcotolCallBack callback,
                                BaseProtocolActivity mContext, String searchData, String userId, String page, String doctorNews) {
		BaseAsyncTask task = new BaseAsyncTask(callback, mContext, "正在加载...");
		Map<String, String> params = getBaseData(mContext,
				"hmylknowledgettpservice", "searchKnowledge");
		// doctorNews is passed in by the caller here, while the "3" variants above fix it to
		// "doctornews". Pages hold "20" items.
		params.put("searchdata", searchData);
		params.put("userid", userId);
		params.put("page", page);
		params.put("pagesize", "20");
		params.put("doctornews", doctorNews);
		RequestConfig config = getBaseConfig("rq_searchknowledge");
		config.setElement(KnowledgeModel.class);
		config.setData(params);
		task.execute(config);
	}
	/**
	 * 发送语音验证码
	 */
	public void sendVoiceCode(ProcotolCallBack callback, BaseProtocolActivity mContext, String mobile) {
		BaseAsyncTask task = new BaseAsyncTask(callback, mContext, "正在加载...");
		Map<String, String> params = getNewBaseData(mContext);
		// New-style voice-code request carrying only the mobile number.
		params.put("mobile", mobile);
		RequestConfig config = getNewBaseConfig("rq_sendVoiceCode", "user","send_voice_code");
		config.setData(params);
		task.execute(config);
	}
	/**
	 * 获取广告列表
	 */
	public void getAdAdlist(ProcotolCallBack callback, BaseProtocolActivity mContext) {
		BaseAsyncTask task = new BaseAsyncTask(callback, mContext, "");
		Map<String, String> params = getNewBaseData(mContext);
		// Returns ADModel elements. getAdInfo further down returns a single ADModel from the
		// splash action.
		RequestConfig config = getNewBaseConfig("rq_get_ad_adlist", "ad","doctoradlist");
		config.setElement(ADModel.class);
		config.setData(params);
		task.execute(config);
	}
	/**
	 * 获取代码名称列表
	 */
	public void getCodeMapping(ProcotolCallBack callback, BaseProtocolActivity mContext) {
		BaseAsyncTask task = new BaseAsyncTask(callback, mContext, "");
		Map<String, String> params = getNewBaseData(mContext);
		// The code field is fixed to "MEDECINEMAPPING", and the reply is MedecinemappingModel
		// elements.
		params.put("code", "MEDECINEMAPPING");
		RequestConfig config = getNewBaseConfig("rq_get_code_mapping", "system","codemapping");
		config.setElement(MedecinemappingModel.class);
		config.setData(params);
		task.execute(config);
	}
	/**
	 * 医生获取自己的医嘱设置信息
	 * @param callback
	 * @param mContext
	 */
	public void getDoctorAdviseSettings(ProcotolCallBack callback,
                                        BaseProtocolActivity mContext) {
		BaseAsyncTask task = new BaseAsyncTask(callback, mContext, "");
		// Sends only the common body. The reply is one AdviseSettingModel.
		Map<String, String> params = getBaseData(mContext, "hmyladvisehttpservice","getDoctorAdviseSettings");
		RequestConfig config = getBaseConfig("rq_get_doctor_advise_settings");
		config.setCls(AdviseSettingModel.class);
		config.setData(params);
		task.execute(config);
	}
	/**
	 * 医生设置自己的医嘱开关
	 * @param callback
	 * @param mContext
	 * @param adviseStatus
	 */
	public void setDoctorAdviseStatus(ProcotolCallBack callback,
                                      BaseProtocolActivity mContext, String adviseStatus) {
		BaseAsyncTask task = new BaseAsyncTask(callback, mContext, "");
		Map<String, String> params = getBaseData(mContext,
				"hmyladvisehttpservice", "setDoctorAdviseStatus");
		// Writes advisestatus. No result type is set.
		params.put("advisestatus", adviseStatus);
		RequestConfig config = getBaseConfig("rq_set_doctor_advise_status");
		config.setData(params);
		task.execute(config);
	}
	/**
	 * 获取课堂列表
	 * @param callback
	 * @param mContext
	 */
	public void getPhoneEducationList(ProcotolCallBack callback, BaseProtocolActivity mContext) {
		BaseAsyncTask task = new BaseAsyncTask(callback, mContext, "");
		Map<String, String> params = getNewBaseData(mContext);
		// This method and getAvailableEducationList share the code "rq_get_phone_education_list"
		// and PhoneTeachModel, differing only in action.
		RequestConfig config = getNewBaseConfig("rq_get_phone_education_list", "education","getPhoneEducationList");
		config.setElement(PhoneTeachModel.class);
		config.setData(params);
		task.execute(config);
	}
	/**
	 * 获取视频课堂列表
	 * @param callback
	 * @param mContext
	 */
	public void getVideoEducationList(ProcotolCallBack callback, BaseProtocolActivity mContext) {
		BaseAsyncTask task = new BaseAsyncTask(callback, mContext, "");
		Map<String, String> params = getNewBaseData(mContext);
		// The action name matches getPhoneEducationList's, but the module is "videoeducation", so
		// the address differs. The code is separate as well.
		RequestConfig config = getNewBaseConfig("rq_get_video_education_list", "videoeducation","getPhoneEducationList");
		config.setElement(PhoneTeachModel.class);
		config.setData(params);
		task.execute(config);
	}
	/**
	 * 获取可用课堂列表
	 * @param callback
	 * @param mContext
	 */
	public void getAvailableEducationList(ProcotolCallBack callback, BaseProtocolActivity mContext) {
		BaseAsyncTask task = new BaseAsyncTask(callback, mContext, "");
		Map<String, String> params = getNewBaseData(mContext);
		// Shares the code with getPhoneEducationList, so one handler receives either list.
		RequestConfig config = getNewBaseConfig("rq_get_phone_education_list", "education","getavailableeducationlist");
		config.setElement(PhoneTeachModel.class);
		config.setData(params);
		task.execute(config);
	}


	/**
	 * 获取可用的视频课堂列表
	 *
	 * @param pcb
	 */
	public void getVideoAvailableEducationList(ProcotolCallBack pcb, BaseProtocolActivity ac) {
		BaseAsyncTask base = new BaseAsyncTask(pcb, ac, "");
		Map<String, String> data = getNewBaseData(ac);

		// Uses the enteritis module's action for available video courses, with PhoneTeachModel
		// elements.
		RequestConfig rc = getNewBaseConfig("rq_get_video_available_education_list", "enteritis", "getavailablevideoeducationlist");
		rc.setElement(PhoneTeachModel.class);
		rc.setData(data);
		base.execute(rc);
	}

	public void validateDmeLimit(ProcotolCallBack pcb, BaseProtocolActivity ac) {
		BaseAsyncTask base = new BaseAsyncTask(pcb, ac, "");
		Map<String, String> data = getNewBaseData(ac);

		// No result type is set, so the callback gets the raw outcome for rq_get_validatedmelimit.
		RequestConfig rc = getNewBaseConfig("rq_get_validatedmelimit", "education", "validatedmelimit");
		rc.setData(data);
		base.execute(rc);
	}

	/**
	 * 获取知识库列表（redcrosslist）
	 *
	 * @param pcb
	 */
	public void getKowledgeRedcrosslist(ProcotolCallBack pcb, BaseProtocolActivity ac) {
		BaseAsyncTask base = new BaseAsyncTask(pcb, ac, "");
		Map<String, String> data = getNewBaseData(ac);

		// Red-cross knowledge list as KnowledgeModel elements.
		RequestConfig rc = getNewBaseConfig("rq_get_knowledge_redcross_list", "knowledge", "redcrosslist");
		rc.setElement(KnowledgeModel.class);
		rc.setData(data);
		base.execute(rc);
	}

	/**
	 * 获取知识库列表（projectknowledgelist）
	 *
	 * @param pcb
	 */
	public void getKowledgeProjectknowledgelist(ProcotolCallBack pcb, BaseProtocolActivity ac) {
		BaseAsyncTask base = new BaseAsyncTask(pcb, ac, "");
		Map<String, String> data = getNewBaseData(ac);

		// Both getKowledgeProjectknowledgelist overloads report under "rq_get_knowledge_dme_list".
		// The one-argument form asks for projectknowledgelist.
		RequestConfig rc = getNewBaseConfig("rq_get_knowledge_dme_list", "knowledge", "projectknowledgelist");
		rc.setElement(KnowledgeModel.class);
		rc.setData(data);
		base.execute(rc);
	}
	
	/**
	 * 获取知识库列表（huidaknowledgelist）
	 *
	 * @param pcb
	 */
	public void getKowledgeProjectknowledgelist(ProcotolCallBack pcb, BaseProtocolActivity ac, String type) {
		BaseAsyncTask base = new BaseAsyncTask(pcb, ac, "");
		Map<String, String> data = getNewBaseData(ac);

		// This overload calls huidaknowledgelist under the same code as the other overload.
		RequestConfig rc = getNewBaseConfig("rq_get_knowledge_dme_list", "knowledge", "huidaknowledgelist");
		rc.setElement(KnowledgeModel.class);
		rc.setData(data);
		base.execute(rc);
	}

	public void getCoursewaredetail(ProcotolCallBack pcb, BaseProtocolActivity ac, String rq_code, String coursewareid) {
		BaseAsyncTask base = new BaseAsyncTask(pcb, ac, "");
		Map<String, String> data = getNewBaseData(ac);
		data.put("coursewareid", coursewareid);

		// rq_code is used as the module, not as the request code. For a value "abc" the address is
		// HEAD_NEW_URL + "abc/coursewaredetail", and the reply always arrives under
		// "rq_get_outpatient_courseware_detail".
		RequestConfig rc = getNewBaseConfig("rq_get_outpatient_courseware_detail", rq_code, "coursewaredetail");
		rc.setCls(OPCoursewareModel.class);
		rc.setData(data);
		base.execute(rc);
	}

	public void getCoursewaredetailUsay(ProcotolCallBack pcb, BaseProtocolActivity ac, String rq_code, String coursewareid) {
		BaseAsyncTask base = new BaseAsyncTask(pcb, ac, "");
		Map<String, String> data = getNewBaseData(ac);
		data.put("coursewareid", coursewareid);

		// Same request as getCoursewaredetail, reported under "rq_get_usay_courseware_detail" so
		// the two flows stay separate. Here too rq_code picks the module.
		RequestConfig rc = getNewBaseConfig("rq_get_usay_courseware_detail", rq_code, "coursewaredetail");
		rc.setCls(OPCoursewareModel.class);
		rc.setData(data);
		base.execute(rc);
	}

	public void uploadCoursewarevoicefile(ProcotolCallBack pcb, BaseProtocolActivity ac,
										  String rq_code, String coursewareid, String voiceduration, String voicetime, String voicefile) {
		BaseAsyncTask base = new BaseAsyncTask(pcb, ac, "正在发送...");
		Map<String, String> data = getNewBaseData(ac);
		// Duration and time go as text fields, and the audio path goes under the file field
		// "voicefile".
		data.put("coursewareid", coursewareid);
		data.put("voiceduration", voiceduration);
		data.put("voicetime", voicetime);

		RequestConfig rc = getNewBaseConfig("rq_update_outpatient_courseware_voicefile", rq_code, "uploadcoursewarevoicefile");
		LinkedHashMap<String, String> files = new LinkedHashMap<String, String>();
		files.put("voicefile", voicefile);
		rc.setFiles(files);
		rc.setData(data);
		base.execute(rc);
	}

	public void clearupCourseware(ProcotolCallBack pcb, BaseProtocolActivity ac, String rq_code, String coursewareid) {
		BaseAsyncTask base = new BaseAsyncTask(pcb, ac, "");
		Map<String, String> data = getNewBaseData(ac);
		data.put("coursewareid", coursewareid);

		// rq_code again selects the module. The fixed code "rq_get_outpatient_courseware_clearup"
		// routes the reply.
		RequestConfig rc = getNewBaseConfig("rq_get_outpatient_courseware_clearup", rq_code, "clearupcourseware");
		rc.setData(data);
		base.execute(rc);
	}

	public void clearupCoursewareUsay(ProcotolCallBack pcb, BaseProtocolActivity ac, String rq_code, String coursewareid) {
		BaseAsyncTask base = new BaseAsyncTask(pcb, ac, "");
		Map<String, String> data = getNewBaseData(ac);
		data.put("coursewareid", coursewareid);

		// Usay counterpart of clearupCourseware, routed under its own code.
		RequestConfig rc = getNewBaseConfig("rq_get_usay_courseware_clearup", rq_code, "clearupcourseware");
		rc.setData(data);
		base.execute(rc);
	}

	public void saveCoursewareslidepoint(ProcotolCallBack pcb, BaseProtocolActivity ac, String rq_code, String coursewareid, String slidepoint) {
		BaseAsyncTask base = new BaseAsyncTask(pcb, ac, "");
		Map<String, String> data = getNewBaseData(ac);
		data.put("coursewareid", coursewareid);
		data.put("slidepoint", slidepoint);

		// Sends slidepoint as given, with rq_code as the module.
		RequestConfig rc = getNewBaseConfig("rq_get_outpatient_courseware_slidepoint", rq_code, "savecoursewareslidepoint");
		rc.setData(data);
		base.execute(rc);
	}

	public void saveCoursewareslidepointUsay(ProcotolCallBack pcb, BaseProtocolActivity ac, String rq_code, String coursewareid, String slidepoint) {
		BaseAsyncTask base = new BaseAsyncTask(pcb, ac, "");
		Map<String, String> data = getNewBaseData(ac);
		data.put("coursewareid", coursewareid);
		data.put("slidepoint", slidepoint);

		// Usay counterpart with the code "rq_get_usay_courseware_slidepoint".
		RequestConfig rc = getNewBaseConfig("rq_get_usay_courseware_slidepoint", rq_code, "savecoursewareslidepoint");
		rc.setData(data);
		base.execute(rc);
	}

	public void submitCourseware(ProcotolCallBack pcb, BaseProtocolActivity ac, String rq_code, String coursewareid) {
		BaseAsyncTask base = new BaseAsyncTask(pcb, ac, "");
		Map<String, String> data = getNewBaseData(ac);
		data.put("coursewareid", coursewareid);

		// Submits courseware coursewareid to the module named by rq_code.
		RequestConfig rc = getNewBaseConfig("rq_update_outpatient_courseware_submit", rq_code, "submitcourseware");
		rc.setData(data);
		base.execute(rc);
	}

	public void submitCoursewareUsay(ProcotolCallBack pcb, BaseProtocolActivity ac, String rq_code, String coursewareid) {
		BaseAsyncTask base = new BaseAsyncTask(pcb, ac, "");
		Map<String, String> data = getNewBaseData(ac);
		data.put("coursewareid", coursewareid);

		// Usay counterpart with its own submit code.
		RequestConfig rc = getNewBaseConfig("rq_update_usay_courseware_submit", rq_code, "submitcourseware");
		rc.setData(data);
		base.execute(rc);
	}

	public void getDoctorBannerlist(ProcotolCallBack pcb, BaseProtocolActivity ac, String viewName) {
		BaseAsyncTask base = new BaseAsyncTask(pcb, ac, "");
		Map<String, String> data = getNewBaseData(ac);
		// viewname selects which banner set the server returns. The elements are ADModel.
		data.put("viewname", viewName);

		RequestConfig rc = getNewBaseConfig("rq_get_doctor_banner_list", "banner", "doctorbannerlist");
		rc.setElement(ADModel.class);
		rc.setData(data);
		base.execute(rc);
	}

	public void setDoctorRemindNew(ProcotolCallBack pcb, BaseProtocolActivity ac,
								   String doctorName, String patientId, String emptyMin, String emptyMax,
								   String noemptyMin, String noemptyMax) {
		BaseAsyncTask base = new BaseAsyncTask(pcb, ac, "正在修改...");
		Map<String, String> data = getBaseData(ac, "hmyldoctorhttpservice", "setDoctorRemindNew");
		// All four flags are fixed to "1", and only the four range bounds and the doctor name
		// vary. The address is the old-style HEAD_URL.
		data.put("patientid", patientId);
		data.put("emptymin", emptyMin);
		data.put("emptymax", emptyMax);
		data.put("noemptymin", noemptyMin);
		data.put("emptyflag", "1");
		data.put("noemptyflag", "1");
		data.put("norecordflag", "1");
		data.put("lowbloodflag", "1");
		data.put("noemptymax", noemptyMax);
		data.put("doctorname", doctorName);

		RequestConfig rc = getBaseConfig("rq_set_blood_suger");
		rc.setData(data);
		base.execute(rc);
	}

	public void setDoctorRemindNewHba1c(ProcotolCallBack pcb, BaseProtocolActivity ac,
										String doctorId, String doctorName, String patientId, String hba1c) {
		BaseAsyncTask base = new BaseAsyncTask(pcb, ac, "正在修改...");
		Map<String, String> data = getNewBaseData(ac);
		// New-style hba1c reminder. doctorId from the argument replaces the stored doctorid.
		data.put("doctorid", doctorId);
		data.put("doctorname", doctorName);
		data.put("patientid", patientId);
		data.put("hba1c", hba1c);

		RequestConfig rc = getNewBaseConfig("rq_set_hba1c", "hba1cadvise", "savehba1cremind");
		rc.setData(data);
		base.execute(rc);
	}



	public void getBloodIndicators(ProcotolCallBack pcb, BaseProtocolActivity ac,
										final String userId) {
		BaseAsyncTask base = new BaseAsyncTask(pcb, ac, "正在加载...");
		Map<String, String> data = getNewBaseData(ac);
		// Reads the target indicators for userId as one BloodIndicatorsModel under
		// rq_get_blood_suger.
		data.put("userid", userId);

		RequestConfig rc = getNewBaseConfig("rq_get_blood_suger", "bloodreport", "gettargetindicators");
		rc.setCls(BloodIndicatorsModel.class);
		rc.setData(data);
		base.execute(rc);
	}

	public void gettasklist(ProcotolCallBack pcb, BaseProtocolActivity ac) {
		BaseAsyncTask base = new BaseAsyncTask(pcb, ac, "");
		Map<String, String> data = getNewBaseData(ac);

		// gettasklist, getpowertasklist, getpowertasklist2 and getmsdtasklist all report under
		// "rq_get_task_list" with TaskModel. The handler treats their replies alike.
		RequestConfig rc = getNewBaseConfig("rq_get_task_list", "task", "gettasklist");
		rc.setElement(TaskModel.class);
		rc.setData(data);
		base.execute(rc);
	}

	public void getShoppingList(ProcotolCallBack pcb, BaseProtocolActivity ac,
                                final String knowledgeclass, String page, String userId) {
		BaseAsyncTask base = new BaseAsyncTask(pcb, ac, "正在加载...");
		Map<String, String> data = getBaseData(ac, "hmylknowledgettpservice", "getShoppingList");
		// knowledgeclass is sent as typecode. Pages hold "20" gifts.
		data.put("typecode", knowledgeclass);
		data.put("userid", userId);
		data.put("page", page);
		data.put("pagesize", "20");

		RequestConfig rc = getBaseConfig("rq_getShoppingList");
		rc.setElement(GiftModel.class);
		rc.setData(data);
		base.execute(rc);
	}

	/**
	 * 兑换积分
	 *
	 * @param pcb
	 * @param ac
	 */
	public void exchangePoints(ProcotolCallBack pcb, BaseProtocolActivity ac,
                               String knowledgeid, String userid) {
		// Uses the two-argument (activity, callback) constructor. The reply is the user's updated
		// UserModel.
		BaseAsyncTask base = new BaseAsyncTask(ac, pcb);
		Map<String, String> data = getBaseData(ac, "hmylknowledgettpservice", "exchangePoints");
		data.put("knowledgeid", knowledgeid);
		data.put("userid", userid);

		RequestConfig rc = getBaseConfig("rq_getExchangePoints");
		rc.setCls(UserModel.class);
		rc.setData(data);
		base.execute(rc);
	}

	public void getGift(ProcotolCallBack pcb, BaseProtocolActivity ac, String userid) {
		BaseAsyncTask base = new BaseAsyncTask(pcb, ac, "正在加载...");
		Map<String, String> data = getNewBaseData(ac);
		data.put("userid", userid);

		// Lists redeemed gifts as CommodityModel elements for userid.
		RequestConfig rc = getNewBaseConfig("rq_getExchange_Gift", "gift", "getGift");
		rc.setElement(CommodityModel.class);
		rc.setData(data);
		base.execute(rc);
	}

	public void dailysign(ProcotolCallBack pcb, BaseProtocolActivity ac, String userid) {
		BaseAsyncTask base = new BaseAsyncTask(pcb, ac, "");
		Map<String, String> data = getNewBaseData(ac);
		data.put("userid", userid);

		// Daily check-in. The reply is one DailySignModel.
		RequestConfig rc = getNewBaseConfig("rq_dailysign", "sign", "dailysign");
		rc.setCls(DailySignModel.class);
		rc.setData(data);
		base.execute(rc);
	}

	public void signinfo(ProcotolCallBack pcb, BaseProtocolActivity ac,
						 String userid) {
		BaseAsyncTask base = new BaseAsyncTask(pcb, ac, "");
		Map<String, String> data = getNewBaseData(ac);
		data.put("userid", userid);

		// signinfo and signstatus both set SingInfoModel but use different codes.
		RequestConfig rc = getNewBaseConfig("rq_get_signinfo", "sign", "signinfo");
		rc.setCls(SingInfoModel.class);
		rc.setData(data);
		base.execute(rc);
	}

	public void signstatus(ProcotolCallBack pcb, BaseProtocolActivity ac, String userid) {
		BaseAsyncTask base = new BaseAsyncTask(pcb, ac, "");
		Map<String, String> data = getNewBaseData(ac);
		data.put("userid", userid);

		// Same result class as signinfo, with its own code.
		RequestConfig rc = getNewBaseConfig("rq_getsignstatus", "sign", "signstatus");
		rc.setCls(SingInfoModel.class);
		rc.setData(data);
		base.execute(rc);
	}

	public void getDoctorMFSF(ProcotolCallBack pcb, BaseProtocolActivity ac) {
		BaseAsyncTask base = new BaseAsyncTask(pcb, ac, "");
		Map<String, String> data = getNewBaseData(ac);

		// Reads the setting from the doctorservice module as an MFSFModel. The TWZX and BYZX
		// getters below use the same result class.
		RequestConfig rc = getNewBaseConfig("rq_getDoctorMFSF", "doctorservice","getDoctorMFSF");
		rc.setCls(MFSFModel.class);
		rc.setData(data);
		base.execute(rc);
	}

	public void enableMFSF(ProcotolCallBack pcb, BaseProtocolActivity ac, String status, String updateOldUser) {
		BaseAsyncTask base = new BaseAsyncTask(pcb, ac, "");
		Map<String, String> data = getNewBaseData(ac);
		// Sends status and updateOldUser. setTimes4MFSF sends the same updateOldUser field.
		data.put("status", status);
		data.put("updateOldUser", updateOldUser);

		RequestConfig rc = getNewBaseConfig("rq_enableMFSF", "doctorservice","enableMFSF");
		rc.setCls(MFSFModel.class);
		rc.setData(data);
		base.execute(rc);
	}

	public void getPatientgiftstatus(ProcotolCallBack pcb, BaseProtocolActivity ac) {
		BaseAsyncTask base = new BaseAsyncTask(pcb, ac, "");
		Map<String, String> data = getNewBaseData(ac);

		// Reads a status with no result type set.
		RequestConfig rc = getNewBaseConfig("rq_getpatientgiftstatus", "doctorservice","getpatientgiftstatus");
		rc.setData(data);
		base.execute(rc);
	}

	public void enablePatientgift(ProcotolCallBack pcb, BaseProtocolActivity ac, String status) {
		BaseAsyncTask base = new BaseAsyncTask(pcb, ac, "");
		Map<String, String> data = getNewBaseData(ac);
		// Writes the status for the enablepatientgift action.
		data.put("status", status);

		RequestConfig rc = getNewBaseConfig("rq_enablepatientgift", "doctorservice","enablepatientgift");
		rc.setData(data);
		base.execute(rc);
	}

	public void getAppPushstatus(ProcotolCallBack pcb, BaseProtocolActivity ac) {
		BaseAsyncTask base = new BaseAsyncTask(pcb, ac, "");
		Map<String, String> data = getNewBaseData(ac);

		// Reads the push status with no result type set.
		RequestConfig rc = getNewBaseConfig("rq_getapppushstatus", "doctorservice","getapppushstatus");
		rc.setData(data);
		base.execute(rc);
	}

	public void enableAppPush(ProcotolCallBack pcb, BaseProtocolActivity ac, String status) {
		BaseAsyncTask base = new BaseAsyncTask(pcb, ac, "");
		Map<String, String> data = getNewBaseData(ac);
		// Writes the push status under rq_enableapppush.
		data.put("status", status);

		RequestConfig rc = getNewBaseConfig("rq_enableapppush", "doctorservice","enableapppush");
		rc.setData(data);
		base.execute(rc);
	}

	public void setTimes4MFSF(ProcotolCallBack pcb, BaseProtocolActivity ac,
							  String timerange,String updateOldUser) {
		BaseAsyncTask base = new BaseAsyncTask(pcb, ac, "");
		Map<String, String> data = getNewBaseData(ac);
		// timerange is passed as the caller formats it. The reply code is "rq_enableMFSFNumber",
		// not a name built from the method.
		data.put("timerange", timerange);
		data.put("updateOldUser", updateOldUser);

		RequestConfig rc = getNewBaseConfig("rq_enableMFSFNumber", "doctorservice","setTimes4MFSF");
		rc.setCls(MFSFModel.class);
		rc.setData(data);
		base.execute(rc);
	}


	public void getDoctorTWZX(ProcotolCallBack pcb, BaseProtocolActivity ac) {
		BaseAsyncTask base = new BaseAsyncTask(pcb, ac, "");
		Map<String, String> data = getNewBaseData(ac);

		// Same result class as getDoctorMFSF, from the getDoctorTWZX action.
		RequestConfig rc = getNewBaseConfig("rq_getDoctorTWZX", "doctorservice","getDoctorTWZX");
		rc.setCls(MFSFModel.class);
		rc.setData(data);
		base.execute(rc);
	}

	public void enableTWZX(ProcotolCallBack pcb, BaseProtocolActivity ac, String status) {
		BaseAsyncTask base = new BaseAsyncTask(pcb, ac, "");
		Map<String, String> data = getNewBaseData(ac);
		// Enables or disables by status. The reply is an MFSFModel.
		data.put("status", status);

		RequestConfig rc = getNewBaseConfig("rq_enableTWZX", "doctorservice","enableTWZX");
		rc.setCls(MFSFModel.class);
		rc.setData(data);
		base.execute(rc);
	}

	public void setPrice4TWZX(ProcotolCallBack pcb, BaseProtocolActivity ac,
							  String price) {
		BaseAsyncTask base = new BaseAsyncTask(pcb, ac, "");
		Map<String, String> data = getNewBaseData(ac);
		// Sends price as text under the code "rq_enableTWZXNumber".
		data.put("price", price);

		RequestConfig rc = getNewBaseConfig("rq_enableTWZXNumber", "doctorservice","setPrice4TWZX");
		rc.setCls(MFSFModel.class);
		rc.setData(data);
		base.execute(rc);
	}

	public void getDoctorBYZX(ProcotolCallBack pcb, BaseProtocolActivity ac) {
		BaseAsyncTask base = new BaseAsyncTask(pcb, ac, "");
		Map<String, String> data = getNewBaseData(ac);

		// Same shape as getDoctorTWZX, for the BYZX action.
		RequestConfig rc = getNewBaseConfig("rq_getDoctorBYZX", "doctorservice","getDoctorBYZX");
		rc.setCls(MFSFModel.class);
		rc.setData(data);
		base.execute(rc);
	}


    // 开启关闭
    public void enableBYZX(ProcotolCallBack callBack, BaseProtocolActivity activity, String status) {
        BaseAsyncTask task = new BaseAsyncTask(callBack, activity, "");
        Map<String, String> data = getNewBaseData(activity);
        // status is passed through as given. The reply is an MFSFModel.
        data.put("status", status);
        RequestConfig config = getNewBaseConfig("rq_enableBYZX", "doctorservice", "enableBYZX");
        config.setCls(MFSFModel.class);
        config.setData(data);

        task.execute(config);
    }

    // 设置价格
    public void setPrice4BYZX(ProcotolCallBack callBack, BaseProtocolActivity activity, String price) {
        BaseAsyncTask task = new BaseAsyncTask(callBack, activity, "");
        Map<String, String> data = getNewBaseData(activity);
        // The price goes under rq_enableBYZXNumber.
        data.put("price", price);
        RequestConfig config = getNewBaseConfig("rq_enableBYZXNumber", "doctorservice", "setPrice4BYZX");
        config.setCls(MFSFModel.class);
        config.setData(data);

        task.execute(config);
    }

    // 获取医生服务患者列表
    public void getPatientServiceList(ProcotolCallBack callBack, BaseProtocolActivity activity, String doctorId, String patientId) {
        BaseAsyncTask task = new BaseAsyncTask(callBack, activity, "");
        Map<String, String> data = getNewBaseData(activity);
        // Both ids come from the arguments and replace the stored doctorid. The reply is
        // DoctorServiceModel elements.
        data.put("doctorid", doctorId);
        data.put("patientid", patientId);
        RequestConfig config = getNewBaseConfig("rq_get_patient_service_list", "doctorservice", "getpatientservicelist");
        config.setElement(DoctorServiceModel.class);
        config.setData(data);

        task.execute(config);
    }

    // 获取患者服务状态
    public void getPatientServiceStatus(ProcotolCallBack callBack, BaseProtocolActivity activity, String doctorId, String patientId) {
        BaseAsyncTask task = new BaseAsyncTask(callBack, activity, "");
        Map<String, String> data = getNewBaseData(activity);
        data.put("doctorid", doctorId);
        data.put("patientid", patientId);
        // The reply is one ServiceStatusModel. getProvideMFSF and both proactive-message calls use
        // the same result class.
        RequestConfig config = getNewBaseConfig("rq_get_patient_service_status", "doctorservice", "getpatientservicestatus");
        config.setCls(ServiceStatusModel.class);
        config.setData(data);

        task.execute(config);
    }

    public void getProvideMFSF(ProcotolCallBack callBack, BaseProtocolActivity activity, String doctorId, String patientId) {
        BaseAsyncTask task = new BaseAsyncTask(callBack, activity, "");
        Map<String, String> data = getNewBaseData(activity);
        data.put("doctorid", doctorId);
        data.put("patientid", patientId);
        // Calls the providemfsf action with the same two ids as the status query.
        RequestConfig config = getNewBaseConfig("rq_get_provide_mfsf", "doctorservice", "providemfsf");
        config.setCls(ServiceStatusModel.class);
        config.setData(data);

        task.execute(config);
    }

    // 医生主动发送消息
    public void doctorproactivesendmessage(ProcotolCallBack callBack, BaseProtocolActivity activity, String doctorId, String patientId) {
        BaseAsyncTask task = new BaseAsyncTask(callBack, activity, "");
        Map<String, String> data = getNewBaseData(activity);
        data.put("doctorid", doctorId);
        data.put("patientid", patientId);
        // This method and doctorproactivesendmessageOld share the code
        // "rq_doctorproactivesendmessage" and differ only in module (doctorservice here, smartcare
        // there).
        RequestConfig config = getNewBaseConfig("rq_doctorproactivesendmessage", "doctorservice", "doctorproactivesendmessage");
        config.setCls(ServiceStatusModel.class);
        config.setData(data);

        task.execute(config);
    }

    // 医生主动发送消息（smartcare 接口）
    public void doctorproactivesendmessageOld(ProcotolCallBack callBack, BaseProtocolActivity activity, String doctorId, String patientId) {
        BaseAsyncTask task = new BaseAsyncTask(callBack, activity, "");
        Map<String, String> data = getNewBaseData(activity);
        data.put("doctorid", doctorId);
        data.put("patientid", patientId);
        // Same fields and code as the doctorservice version, posted to the smartcare module.
        RequestConfig config = getNewBaseConfig("rq_doctorproactivesendmessage", "smartcare", "doctorproactivesendmessage");
        config.setCls(ServiceStatusModel.class);
        config.setData(data);

        task.execute(config);
    }

    public void getcustomizedmessage(ProcotolCallBack callBack, BaseProtocolActivity activity, String message) {
        BaseAsyncTask task = new BaseAsyncTask(callBack, activity, "");
        Map<String, String> data = getNewBaseData(activity);
        // Sends the message text under the "message" key, with no result type.
        data.put("message", message);
        RequestConfig config = getNewBaseConfig("rq_getcustomizedmessage", "msg", "getcustomizedmessage");
        config.setData(data);

        task.execute(config);
    }

    // 获取视频列表
    public void getVideoList(ProcotolCallBack callBack, BaseProtocolActivity activity, String page, String searchTerm) {
        BaseAsyncTask task = new BaseAsyncTask(callBack, activity, "");
        Map<String, String> data = getNewBaseData(activity);
        data.put("page", page);
        // The search term is sent as searchterm. No page size is sent, so the server's default
        // applies.
        data.put("searchterm", searchTerm);
        RequestConfig config = getNewBaseConfig("rq_get_video_list", "video", "list");
        config.setElement(VideoModel.class);
        config.setData(data);

        task.execute(config);
    }

    // 视频详情
    public void getVideoInfo(ProcotolCallBack callBack, BaseProtocolActivity activity, String videoId) {
        BaseAsyncTask task = new BaseAsyncTask(callBack, activity, "");
        Map<String, String> data = getNewBaseData(activity);
        data.put("videoid", videoId);
        // Reads one video as a VideoModel. getVideoList returns them as list elements.
        RequestConfig config = getNewBaseConfig("rq_get_video_info", "video", "info");
        config.setCls(VideoModel.class);
        config.setData(data);

        task.execute(config);
    }

    // 获取医生好友列表
    public void getDoctorFriendList(ProcotolCallBack callBack, BaseProtocolActivity activity, String patientId) {
        BaseAsyncTask task = new BaseAsyncTask(callBack, activity, "");
        Map<String, String> data = getNewBaseData(activity);
        data.put("patientid", patientId);
        // The reply is one FriendSortModel, not a list element type.
        RequestConfig config = getNewBaseConfig("rq_get_doctor_friend_list", "doctorfriend", "doctorfriendlist");
        config.setCls(FriendSortModel.class);
        config.setData(data);

        task.execute(config);
    }

    // 获取医生好友信息
    public void getDoctorFriendInfo(ProcotolCallBack callBack, BaseProtocolActivity activity, String friendId) {
        BaseAsyncTask task = new BaseAsyncTask(callBack, activity, "");
        Map<String, String> data = getNewBaseData(activity);
        data.put("friendid", friendId);
        // Reads one friend as a FriendInfoModel.
        RequestConfig config = getNewBaseConfig("rq_get_doctor_friend_info", "doctorfriend", "doctorinfo");
        config.setCls(FriendInfoModel.class);
        config.setData(data);

        task.execute(config);
    }

    // 同意好友请求
    public void getDoctorFriendAcceptRequest(ProcotolCallBack callBack, BaseProtocolActivity activity, String friendId) {
        BaseAsyncTask task = new BaseAsyncTask(callBack, activity, "");
        Map<String, String> data = getNewBaseData(activity);
        data.put("friendid", friendId);
        // Accepts a request from friendId, with no result type set.
        RequestConfig config = getNewBaseConfig("rq_get_doctor_friend_accept_request", "doctorfriend", "acceptfriendrequest");
        config.setData(data);

        task.execute(config);
    }

    // 添加医生好友申请
    public void getDoctorFriendSendFriendRequest(ProcotolCallBack callBack, BaseProtocolActivity activity, String friendId) {
        BaseAsyncTask task = new BaseAsyncTask(callBack, activity, "");
        Map<String, String> data = getNewBaseData(activity);
        // fromuser is always the stored doctor id and touser is friendId.
        data.put("fromuser", getDoctorId());
        data.put("touser", friendId);
        RequestConfig config = getNewBaseConfig("rq_get_doctor_friend_send_request", "doctorfriend", "sendfriendrequest");
        config.setCls(FriendInfoModel.class);
        config.setData(data);

        task.execute(config);
    }

    // 搜索医生好友
    public void getDoctorFriendSearch(ProcotolCallBack callBack, BaseProtocolActivity activity, String name, String page, String pageSize) {
        BaseAsyncTask task = new BaseAsyncTask(callBack, activity, "");
        Map<String, String> data = getNewBaseData(activity);
        // name is sent as searchitem. page and pageSize come from the caller.
        data.put("searchitem", name);
        data.put("pagesize", pageSize);
        data.put("page", page);
        RequestConfig config = getNewBaseConfig("rq_get_doctor_friend_search", "doctorfriend", "doctorlist");
        config.setElement(FriendSearchModel.class);
        config.setData(data);

        task.execute(config);
    }

    // 删除好友
    public void getDoctorFriendDelete(ProcotolCallBack callBack, BaseProtocolActivity activity, String userID) {
        BaseAsyncTask task = new BaseAsyncTask(callBack, activity, "");
        Map<String, String> data = getNewBaseData(activity);
        data.put("friendid", userID);
        // Reuses the code "rq_get_doctor_friend_search", so its reply reaches the same callback
        // branch as a search reply.
        RequestConfig config = getNewBaseConfig("rq_get_doctor_friend_search", "doctorfriend", "deletefriend");
        config.setCls(FriendInfoModel.class);
        config.setData(data);

        task.execute(config);
    }

    // 获取好友申请列表
    public void getDoctorFriendQuestList(ProcotolCallBack callBack, BaseProtocolActivity activity) {
        BaseAsyncTask task = new BaseAsyncTask(callBack, activity, "");
        Map<String, String> data = getNewBaseData(activity);
        // The request code is "get_dctor_friend_quest_list" as written, without the rq_ prefix. A
        // callback must compare against that exact text.
        RequestConfig config = getNewBaseConfig("get_dctor_friend_quest_list", "doctorfriend", "doctorfriendrequest");
        config.setElement(FriendInfoModel.class);
        config.setData(data);

        task.execute(config);
    }

    // 获取私信列表
    public void getDoctorFriendLetterList(Activity activity, ProcotolCallBack callBack) {
        BaseAsyncTask task = new BaseAsyncTask(callBack, activity, "");
        // Old-style letter list addressed to the stored doctor id, with MsgModel elements.
        Map<String, String> data = getBaseData(activity, "hmylletterhttpservice",
                "getDoctorFriendLetterList");
        data.put("touser", getDoctorId());

        RequestConfig config = getBaseConfig("rq_get_doctor_friend_letter_list");
        config.setElement(MsgModel.class);
        config.setData(data);
        task.execute(config);
    }
    // 获取模板列表
    public void getTemplateList(ProcotolCallBack callBack, BaseProtocolActivity activity, String patientId) {
        BaseAsyncTask task = new BaseAsyncTask(callBack, activity, "");
        Map<String, String> data = getNewBaseData(activity);
        data.put("patientid", patientId);
        // Drug templates for one patient, as DrugTemplateModel elements.
        RequestConfig config = getNewBaseConfig("rq_templateList", "userdrug", "template_list");
        config.setElement(DrugTemplateModel.class);
        config.setData(data);

        task.execute(config);
    }

    // 记录视频观看
    public void getVideoRecord(ProcotolCallBack callBack, BaseProtocolActivity activity, String videoId) {
        BaseAsyncTask task = new BaseAsyncTask(callBack, activity, "");
        Map<String, String> data = getNewBaseData(activity);
        data.put("videoid", videoId);
        // Its code is "rq_get_video_list_11", separate from getVideoList's "rq_get_video_list", so
        // the record call does not trigger the list handler.
        RequestConfig config = getNewBaseConfig("rq_get_video_list_11", "video", "record");
        config.setData(data);

        task.execute(config);
    }

    public void share(ProcotolCallBack callBack, BaseProtocolActivity activity, String knowledgeId, String url) {
        BaseAsyncTask task = new BaseAsyncTask(callBack, activity, "");
        Map<String, String> data = getNewBaseData(activity);
        data.put("knowledgeid", knowledgeId);
        data.put("url", url);
        // Sends knowledgeid and url to the sharepage action under "rq_collectnum".
        RequestConfig config = getNewBaseConfig("rq_collectnum", "knowledge", "sharepage");
        config.setData(data);

        task.execute(config);
    }

    // 获取广告信息
    public void getAdInfo(ProcotolCallBack callBack, BaseProtocolActivity activity) {
        BaseAsyncTask task = new BaseAsyncTask(callBack, activity, "");
        Map<String, String> data = getNewBaseData(activity);
        // Splash ad as one ADModel, while getAdAdlist returns a list.
        RequestConfig config = getNewBaseConfig("rq_get_adinfo", "ad", "splash");
        config.setCls(ADModel.class);
        config.setData(data);

        task.execute(config);
    }

    // 获取首页按钮
    public void getHomeIcon(ProcotolCallBack callBack, BaseProtocolActivity activity) {
        BaseAsyncTask task = new BaseAsyncTask(callBack, activity, "");
        Map<String, String> data = getNewBaseData(activity);
        // Home icons as HomeIconModel elements.
        RequestConfig config = getNewBaseConfig("rq_gethomeicon", "icon", "geticon");
        config.setElement(HomeIconModel.class);
        config.setData(data);

        task.execute(config);
    }

    // 获取社区TAB
    public void getSocialTopList(ProcotolCallBack callBack, BaseProtocolActivity activity) {
        BaseAsyncTask task = new BaseAsyncTask(callBack, activity, "");
        Map<String, String> data = getNewBaseData(activity);
        // Post categories as SocialTopModel elements.
        RequestConfig config = getNewBaseConfig("rq_get_sociallist", "post", "getposttypelist");
        config.setElement(SocialTopModel.class);
        config.setData(data);

        task.execute(config);
    }

    // 获取帖子列表
    public void getSocialList(ProcotolCallBack callBack, BaseProtocolActivity activity, String action, String page, String pageSize) {
        BaseAsyncTask task = new BaseAsyncTask(callBack, activity, "");
        Map<String, String> data = getNewBaseData(activity);
        data.put("page", page);
        data.put("pagesize", pageSize);
        // The action argument becomes the last URL segment. For action "x" the address is
        // HEAD_NEW_URL + "post/x".
        RequestConfig config = getNewBaseConfig("rq_getsociallist", "post", action);
        config.setElement(SocialInfoModel.class);
        config.setData(data);

        task.execute(config);
    }

    // 赞
    public void getSocialGoodNum(ProcotolCallBack callBack, BaseProtocolActivity activity, String postId, String action,String status) {
        BaseAsyncTask task = new BaseAsyncTask(callBack, activity, "");
        Map<String, String> data = getNewBaseData(activity);
        data.put("postid", postId);
        // Sends postid and status to praisepost. The reply is a GoodNumModel.
        data.put("status", status);
        RequestConfig config = getNewBaseConfig("rq_getsocialgoodnum", "post", "praisepost");
        config.setCls(GoodNumModel.class);
        config.setData(data);

        task.execute(config);
    }

    // 获取详情
    public void getSocialItemNew(ProcotolCallBack callBack, BaseProtocolActivity activity, String userID, String postId) {
        BaseAsyncTask task = new BaseAsyncTask(callBack, activity, "");
        Map<String, String> data = getNewBaseData(activity);
        // userID from the argument replaces the stored userid.
        data.put("userid", userID);
        data.put("postid", postId);
        RequestConfig config = getNewBaseConfig("rq_getsocialitemnew", "post", "getpostdetail");
        config.setCls(SocialInfoModel.class);
        config.setData(data);

        task.execute(config);
    }

    // 回复帖子
    public void getSocialReply(ProcotolCallBack callBack, BaseProtocolActivity activity, String userId, String postId,
                               String userName, String headImg, String gender, String content, String postReplyId,
                               String postReplyUserName) {
        BaseAsyncTask task = new BaseAsyncTask(callBack, activity, "");
        Map<String, String> data = getNewBaseData(activity);
        // Eight reply fields are passed through unchanged, including the optional postreplyid and
        // postreplyusername for a reply to a reply.
        data.put("userid", userId);
        data.put("postid", postId);
        data.put("username", userName);
        data.put("headimg", headImg);
        data.put("gender", gender);
        data.put("content", content);
        data.put("postreplyid", postReplyId);
        data.put("postreplyusername", postReplyUserName);
        RequestConfig config = getNewBaseConfig("rq_getsocialreply", "post", "addpostreply");
        config.setCls(SocialInfoModel.class);
        config.setData(data);

        task.execute(config);
    }

    // 我的帖子
    public void getMySocialList(ProcotolCallBack callBack, BaseProtocolActivity activity, String page, String pageSize, String type) {
        BaseAsyncTask task = new BaseAsyncTask(callBack, activity, "");
        Map<String, String> data = getNewBaseData(activity);
        data.put("page", page);
        data.put("pagesize", pageSize);
        // type is sent as mylist. This method shares the code "rq_getsociallist" with
        // getSocialList, so both feed the same handler.
        data.put("mylist", type);
        RequestConfig config = getNewBaseConfig("rq_getsociallist", "post", "getpostlist");
        config.setElement(SocialInfoModel.class);
        config.setData(data);

        task.execute(config);
    }

    // 用户信息
    public void getUserPostInfo(ProcotolCallBack callBack, BaseProtocolActivity activity, String userId) {
        BaseAsyncTask task = new BaseAsyncTask(callBack, activity, "");
        // Old-style user lookup, routed under rq_getuserinfo with UserModel.
        Map<String, String> data = getBaseData(activity, "appuserinfohttpservice", "getUserPostInfo");
        data.put("userid", userId);
        RequestConfig config = getBaseConfig("rq_getuserinfo");
        config.setCls(UserModel.class);
        config.setData(data);
        task.execute(config);
    }

    // 修改用户信息
    public void editUserInfo4(ProcotolCallBack callBack, BaseProtocolActivity activity, String userId, String userSex,
                              String provinceId, String cityId, String areaId, String userAddress, String userName, String userBirth) {
        BaseAsyncTask task = new BaseAsyncTask(callBack, activity, "正在提交...");
        Map<String, String> data = getBaseData(activity, "appuserinfohttpservice", "editUserPostInfo");
        data.put("userid", userId);
        data.put("usersex", userSex);
        data.put("proviceid", provinceId);
        data.put("cityid", cityId);
        data.put("areaid", areaId);
        data.put("address", userAddress);
        data.put("username", userName);
        data.put("birthday", userBirth);
        // usertype is overwritten to "2", replacing the "1" from getBaseData. The key "eidttype"
        // is sent as written, with value "2".
        data.put("usertype","2");
        data.put("eidttype","2");

        RequestConfig config = getBaseConfig("rq_edit_user");
        config.setCls(UserModel.class);
        config.setData(data);

        task.execute(config);
    }

    // 修改头像
    public void editPostHeadImg(ProcotolCallBack callBack, BaseProtocolActivity activity, String userId, String fileName) {
        BaseAsyncTask task = new BaseAsyncTask(callBack, activity, "正在修改...");
        Map<String, String> data = getBaseData(activity, "appuserinfohttpservice", "editPostHeadImg");
        data.put("userid", userId);

        LinkedHashMap<String, String> fileData = new LinkedHashMap<String, String>();
        // One file under "headimg". The reply is a HeadimgModel, unlike editHeadImg's UserModel.
        fileData.put("headimg", fileName);

        RequestConfig config = getBaseConfig("rq_headimg");
        config.setCls(HeadimgModel.class);
        config.setFiles(fileData);
        config.setData(data);

        task.execute(config);
    }

    // 我的回复列表
    public void getMypostreplyList(ProcotolCallBack callBack, BaseProtocolActivity activity, String page, String pageSize) {
        BaseAsyncTask task = new BaseAsyncTask(callBack, activity, "");
        Map<String, String> data = getNewBaseData(activity);
        data.put("page", page);
        // Caller-controlled paging of the user's replies, as ReplyInfoModel elements.
        data.put("pagesize", pageSize);
        RequestConfig config = getNewBaseConfig("rq_get_replylist", "post", "getmypostreplylist");
        config.setElement(ReplyInfoModel.class);
        config.setData(data);

        task.execute(config);
    }

    // 我的打赏列表
    public void getMyDashangList(ProcotolCallBack callBack, BaseProtocolActivity activity, String page, String pageSize) {
        BaseAsyncTask task = new BaseAsyncTask(callBack, activity, "");
        Map<String, String> data = getNewBaseData(activity);
        data.put("page", page);
        // Reward history as DashangModel elements.
        data.put("pagesize", pageSize);
        RequestConfig config = getNewBaseConfig("rq_getsocialrewardslist", "post", "getmypostrewardlist");
        config.setElement(DashangModel.class);
        config.setData(data);

        task.execute(config);
    }

    /**
     * 打赏
     */
    public void getSocialRewards(ProcotolCallBack callBack,BaseProtocolActivity context,String postid,String postreplyid,String postuserid ,String userid ,String usertype ,String username ,String point){
        BaseAsyncTask task=new BaseAsyncTask(callBack, context ,"");
        Map<String, String> data = getNewBaseData(context);
        // Sends the rewarding user's id, the post and its owner, plus usertype, username and
        // point, all taken from the arguments.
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
        // Home-page posts as one SocialInfoModel.
        RequestConfig config = getNewBaseConfig("rq_gettangtangtie", "post", "getdoctorhomepagepost");
        config.setCls(SocialInfoModel.class);
        config.setData(data);
        task.execute(config);
    }

    public void sendCommentsResult(ProcotolCallBack callBack,BaseProtocolActivity context,int actionType) {

        BaseAsyncTask task=new BaseAsyncTask(callBack, context ,"");
        Map<String, String> data = getNewBaseData(context);

        // The int actionType becomes text, so 2 is sent as "2".
        data.put("actiontype", actionType+"");
        RequestConfig config = getNewBaseConfig("rq_sendcomments_result", "user", "evaluateapp");
        config.setData(data);
        task.execute(config);
    }

    /**
     * 公告
     */
    public void getnotice(ProcotolCallBack callBack,BaseProtocolActivity context){
        BaseAsyncTask task=new BaseAsyncTask(callBack, context ,"");
        Map<String, String> data = getNewBaseData(context);
        // The request code is upper-case "RQ_NOTICE", so a callback must match that exact text.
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
        // Top news as one KnowledgeModel, under "RQ_JINRIREDIAN".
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
        // Shares "rq_get_task_list" with gettasklist. Only the action differs.
        RequestConfig config = getNewBaseConfig("rq_get_task_list", "task", "getpowertasklist");
        config.setElement(TaskModel.class);
        config.setData(data);
        task.execute(config);
    }


    public void getpowertasklist2(ProcotolCallBack callBack,BaseProtocolActivity context,String patientid){
        BaseAsyncTask task = new BaseAsyncTask(callBack, context, "");
        Map<String, String> data = getNewBaseData(context);
        data.put("patientid", patientid);
        // Same code as getpowertasklist, with the action getpowertasklist2.
        RequestConfig config = getNewBaseConfig("rq_get_task_list", "task", "getpowertasklist2");
        config.setElement(TaskModel.class);
        config.setData(data);
        task.execute(config);
    }
    public void getwavetasklist(ProcotolCallBack callBack,BaseProtocolActivity context,String patientid){
        BaseAsyncTask task = new BaseAsyncTask(callBack, context, "");
        Map<String, String> data = getNewBaseData(context);
        data.put("patientid", patientid);
        // getwavetasklist, gethospitalwavetasklist and geteyestasklist share
        // "rq_get_wave_task_list".
        RequestConfig config = getNewBaseConfig("rq_get_wave_task_list", "task", "getwavetasklist");
        config.setElement(TaskModel.class);
        config.setData(data);
        task.execute(config);
    }

    public void gethospitalwavetasklist(ProcotolCallBack callBack, BaseProtocolActivity context, String patientid) {
        BaseAsyncTask task = new BaseAsyncTask(callBack, context, "");
        Map<String, String> data = getNewBaseData(context);
        data.put("patientid", patientid);
        // Same code as getwavetasklist, with a hospital-specific action.
        RequestConfig config = getNewBaseConfig("rq_get_wave_task_list", "task", "gethospitalwavetasklist");
        config.setElement(TaskModel.class);
        config.setData(data);
        task.execute(config);
    }

    public void geteyestasklist(ProcotolCallBack callBack,BaseProtocolActivity context,String patientid){
        BaseAsyncTask task = new BaseAsyncTask(callBack, context, "");
        Map<String, String> data = getNewBaseData(context);
        data.put("patientid", patientid);
        // Also reports under "rq_get_wave_task_list".
        RequestConfig config = getNewBaseConfig("rq_get_wave_task_list", "task", "geteyestasklist");
        config.setElement(TaskModel.class);
        config.setData(data);
        task.execute(config);
    }
    public void getsmartcaretasklist(ProcotolCallBack callBack,BaseProtocolActivity context,String patientid){
        BaseAsyncTask task = new BaseAsyncTask(callBack, context, "");
        Map<String, String> data = getNewBaseData(context);
        data.put("patientid", patientid);
        // Has its own code, rq_get_smartcare_task_list, with TaskModel elements.
        RequestConfig config = getNewBaseConfig("rq_get_smartcare_task_list", "task", "getsmartcaretasklist");
        config.setElement(TaskModel.class);
        config.setData(data);
        task.execute(config);
    }
    public void getprediabetestasklist(ProcotolCallBack callBack,BaseProtocolActivity context,String patientid){
        BaseAsyncTask task = new BaseAsyncTask(callBack, context, "");
        Map<String, String> data = getNewBaseData(context);
        data.put("patientid", patientid);
        // Has its own code, rq_get_pre_task_list.
        RequestConfig config = getNewBaseConfig("rq_get_pre_task_list", "task", "getprediabetestasklist");
        config.setElement(TaskModel.class);
        config.setData(data);
        task.execute(config);
    }
    public void getdmetasklist(ProcotolCallBack callBack,BaseProtocolActivity context,String patientid){
        BaseAsyncTask task=new BaseAsyncTask(callBack, context ,"");
        Map<String, String> data = getNewBaseData(context);
        data.put("patientid", patientid);
        // Has its own code, rq_get_dme_task_list. getdmetasklist2 uses rq_get_dme_task_list2.
        RequestConfig config = getNewBaseConfig("rq_get_dme_task_list", "task", "getdmetasklist");
        config.setElement(TaskModel.class);
        config.setData(data);
        task.execute(config);
    }
    public void getdmetasklist2(ProcotolCallBack callBack,BaseProtocolActivity context,String patientid) {
        BaseAsyncTask task = new BaseAsyncTask(callBack, context, "");
        Map<String, String> data = getNewBaseData(context);
        data.put("patientid", patientid);
        // Has a separate code from getdmetasklist, so both can load on one screen.
        RequestConfig config = getNewBaseConfig("rq_get_dme_task_list2", "task", "getdmetasklist2");
        config.setElement(TaskModel.class);
        config.setData(data);
        task.execute(config);
    }
    public void getmsdtasklist(ProcotolCallBack callBack,BaseProtocolActivity context,String patientid){
        BaseAsyncTask task=new BaseAsyncTask(callBack, context ,"");
        Map<String, String> data = getNewBaseData(context);
        data.put("patientid", patientid);
        // Reports under the shared "rq_get_task_list".
        RequestConfig config = getNewBaseConfig("rq_get_task_list", "task", "getmsdtasklist");
        config.setElement(TaskModel.class);
        config.setData(data);
        task.execute(config);
    }
    public void getwangwangtasklist(ProcotolCallBack callBack,BaseProtocolActivity context,String patientid){
        BaseAsyncTask task=new BaseAsyncTask(callBack, context ,"");
        Map<String, String> data = getNewBaseData(context);
        data.put("patientid", patientid);
        // Has its own code, rq_get_wangwang_task_list.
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
        // getanemiatasklist and getenteritistasklist share "rq_get_anemia_task_list".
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
        // Same code as the anemia list, with the enteritis action.
        RequestConfig config = getNewBaseConfig("rq_get_anemia_task_list", "task", "getenteritistasklist");
        config.setElement(TaskModel.class);
        config.setData(data);
        task.execute(config);
    }

    public void getanemiapatientinfo(ProcotolCallBack callBack,BaseProtocolActivity context,String patientid){
        BaseAsyncTask task=new BaseAsyncTask(callBack, context ,"");
        Map<String, String> data = getNewBaseData(context);
        data.put("patientid",patientid);
        // Reads one AnemiapatientinfoModel for the patient.
        RequestConfig config = getNewBaseConfig("rq_get_anemia_patient_info", "anemia", "getanemiapatientinfo");
        config.setCls(AnemiapatientinfoModel.class);
        config.setData(data);
        task.execute(config);
    }
    public void setanemiapatientinfo(ProcotolCallBack callBack, BaseProtocolActivity context, String patientid,
                                     String diagnostic, String bloodpressurehigh, String bloodpressurelow, String hemoglobin) {
        BaseAsyncTask task = new BaseAsyncTask(callBack, context, "");
        Map<String, String> data = getNewBaseData(context);
        // The five fields pass through under their lower-case keys. This method and
        // setenteritispatientinfo share "rq_set_anemia_patient_info".
        data.put("patientid",patientid);
        data.put("diagnostic",diagnostic);
        data.put("bloodpressurehigh", bloodpressurehigh);
        data.put("bloodpressurelow", bloodpressurelow);
        data.put("hemoglobin", hemoglobin);
        RequestConfig config = getNewBaseConfig("rq_set_anemia_patient_info", "anemia", "saveanemiapatientinfo");
        config.setData(data);
        task.execute(config);
    }
    //获取肠炎患者信息
    public void getenteritispatientinfo(ProcotolCallBack callBack, BaseProtocolActivity context, String patientid) {
        BaseAsyncTask task = new BaseAsyncTask(callBack, context, "");
        Map<String, String> data = getNewBaseData(context);
        data.put("patientid", patientid);
        // Reads one EnteritispatientinfoModel.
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
        // clinicalClassification goes to clinicalclassification and pathological goes to
        // pathologicalchanges. The rest keep their names.
        data.put("clinicalclassification", clinicalClassification);
        data.put("pathologicalchanges", pathological);
        data.put("illnessstage", illnessstage);
        data.put("severity", severity);
        data.put("intestinesperformance", intestinesperformance);
        data.put("complication", complication);
        // Uses the anemia save code, so one handler serves both save paths.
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
        // String.class is the result class here, unlike the model classes used elsewhere.
        config.setCls(String.class);
        config.setData(data);
        task.execute(config);
    }
    public void iswavedoctor(ProcotolCallBack callBack,BaseProtocolActivity context){
        BaseAsyncTask task=new BaseAsyncTask(callBack, context ,"");
        Map<String, String> data = getNewBaseData(context);

        // Also String.class, under "RQ_POWER_WAVE_DOCTOR".
        RequestConfig config = getNewBaseConfig("RQ_POWER_WAVE_DOCTOR","redcross","iswavedoctor");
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

        // Banner ads as SocialBannerAd elements.
        RequestConfig config = getNewBaseConfig("RQ_SOCIALBANNER_AD", "banner", "postbannerlist");
        config.setElement(SocialBannerAd.class);
        config.setData(data);
        task.execute(config);
    }

    //保存回复消息
    public void adddoctormessage(ProcotolCallBack callBack, BaseProtocolActivity context, String doctorid,
                                 String patientid, String content, String msgtype) {
        BaseAsyncTask task = new BaseAsyncTask(callBack, context, "");
        Map<String, String> data = getNewBaseData(context);
        // The ids come from the arguments, and msgtype is passed as given.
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
        // Reads one ReceiptstatusModel for doctorid.
        RequestConfig config = getNewBaseConfig("rq_getreceiptstatus", "doctorreceipt", "getreceiptstatus");
        config.setCls(ReceiptstatusModel.class);
        config.setData(data);
        task.execute(config);
    }
    //获取医生项目列表
    public void getDoctorprojectinfo(ProcotolCallBack callBack, BaseProtocolActivity context) {
        BaseAsyncTask task = new BaseAsyncTask(callBack, context, "");
        Map<String, String> data = getNewBaseData(context);
        // Uses the stored doctor id. The reply is one DoctorprojectinfoModel.
        data.put("doctorid", getDoctorId());
        RequestConfig config = getNewBaseConfig("rq_getdoctorprojectinfo", "doctor", "getdoctorprojectinfo");
        config.setCls(DoctorprojectinfoModel.class);
        config.setData(data);
        task.execute(config);
    }
    //新增列表
    public void addExamreport(ProcotolCallBack callBack,BaseProtocolActivity context,String reportname,String adddate,
                              String imagelist,String patientid,String other) {
        BaseAsyncTask task = new BaseAsyncTask(callBack, context, "正在上传...");
        Map<String, String> data = getNewBaseData(context);
        RequestConfig config = getNewBaseConfig("rq_add_examerpost", "enteritisinspect", "addexamreport");
        data.put("reportname", reportname);
        data.put("adddate", adddate);
        // imagelist is sent as one text field, not as a file map, so the caller passes the images
        // already serialised.
        data.put("imagelist", imagelist);
        data.put("patientid", patientid);
        data.put("otherdescription", other);
        config.setData(data);
        task.execute(config);
    }
    //修改列表
    public void editExamreport(ProcotolCallBack callBack, BaseProtocolActivity context, String reportname, String adddate,
                               String imagelist, String recordid, String patientid, String other) {
        BaseAsyncTask task = new BaseAsyncTask(callBack, context, "正在保存...");
        Map<String, String> data = getNewBaseData(context);
        // Like addExamreport, plus recordid to pick the report to edit.
        RequestConfig config = getNewBaseConfig("rq_update_examerpost", "enteritisinspect", "editexamreport");
        data.put("reportname", reportname);
        data.put("adddate", adddate);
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
        // Reads one report by inspectid as an InspectionreportModel.
        data.put("inspectid", inspectid);
        config.setCls(InspectionreportModel.class);
        config.setData(data);
        task.execute(config);
    }

    //删除
    public void deleteHistoryRecord(ProcotolCallBack callBack,BaseProtocolActivity context,String patientid,String id){
        BaseAsyncTask task = new BaseAsyncTask(callBack, context, "正在删除...");
        Map<String, String> data = getNewBaseData(context);
        // Deletes report id for the patient. The argument named id is sent as recordid.
        RequestConfig config = getNewBaseConfig("rq_delete_history_examerpost", "enteritisinspect", "deleteexamreport");
        data.put("patientid", patientid);
        data.put("recordid", id);
        config.setData(data);
        task.execute(config);
    }

    /**
     * 宣教BANNER页
     */
    public void getBannerInfo(Activity context,ProcotolCallBack callBack) {
        BaseAsyncTask task = new BaseAsyncTask(callBack, context, "");
        Map<String, String> data = getNewBaseData(context);
        // Returns one BannerModel from the enteritisusay module.
        RequestConfig config = getNewBaseConfig("rq_get_banner_info", "enteritisusay", "getbannerinfo");
        config.setCls(BannerModel.class);
        config.setData(data);
        task.execute(config);
    }

    /**
     * 一级主页
     */
    public void getVisitProjectHome(Activity context,ProcotolCallBack callBack){
        BaseAsyncTask task=new BaseAsyncTask(callBack, context ,"");
        Map<String, String> data = getNewBaseData(context);
        // Reads the landing data as one VisitProjectHomeModel.
        RequestConfig config = getNewBaseConfig("rq_visit_project_home","enteritisusay","visitprojecthome");
        config.setCls(VisitProjectHomeModel.class);
        config.setData(data);
        task.execute(config);
    }

    /**
     * 温馨提示
     */
    public void getTipInfo(Activity context,ProcotolCallBack callBack){
        BaseAsyncTask task=new BaseAsyncTask(callBack, context ,"");
        Map<String, String> data = getNewBaseData(context);
        // Reads the tip as one TipInfoModel under rq_tip_info.
        RequestConfig config = getNewBaseConfig("rq_tip_info","enteritisusay","gettipinfo");
        config.setCls(TipInfoModel.class);
        config.setData(data);
        task.execute(config);
    }
}
