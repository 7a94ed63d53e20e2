package com.zenrovio.doctor.net.bill;

import android.app.Activity;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.finals.AppConfig;
import com.zenrovio.doctor.finals.RequestCodeSet;
import com.zenrovio.doctor.model.BankBindModel;
import com.zenrovio.doctor.model.BindStatusModel;
import com.zenrovio.doctor.model.DoctorBankModel;
import com.zenrovio.doctor.model.KnowledgeModel;
import com.zenrovio.doctor.model.MobileuniqueModel;
import com.zenrovio.doctor.model.PhoneModel;
import com.zenrovio.doctor.model.RegRequestObj;
import com.zenrovio.doctor.model.TalkModel;
import com.zenrovio.doctor.model.TalkTangModel;
import com.zenrovio.doctor.model.UserBelongProjectModel;
import com.zenrovio.doctor.model.UserModel;
import com.zenrovio.doctor.net.BaseAsyncTask;
import com.zenrovio.doctor.net.ProcotolCallBack;
import com.zenrovio.doctor.net.RequestConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

//网络请求类
public class ProtocolBill implements AppConfig,RequestCodeSet{
    /*
     * 添加病友
     */
    public void addPatient(Activity context, ProcotolCallBack callBack,String groupid, String mobile, String doctorid, String grouptype) {
        BaseAsyncTask task = new BaseAsyncTask(context, callBack);
        Map<String, String> map = getBaseData(context, "hmylhospitalhttpservice", "addPatient");
        map.put("groupid",groupid);
        map.put("mobile",mobile);
        map.put("doctorid",doctorid);
        // The doctor id comes from the caller, but the doctor name is read through
        // getDoctorName(), so the two can refer to different doctors if a caller passes another
        // id.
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

        // This calls the same server method as forgetPSWD. The differences are the request code
        // "rq_change_pswd", the Object result type, and a task built without a progress message.
        Map<String, String> map = getBaseData(activity, "appuserinfohttpservice", "forgetPSWD");
        map.put("mobile", data.getPhone_num());
        map.put("verificationcode", data.getVericode());
        map.put("requesttype", "2");
        map.put("userpswd", data.getPsw());
        // The confirmation field takes the same value as the password, so userpswd and userpswd1
        // always match in this request.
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
        Map<String, String> map = getBaseData(activity, "appuserinfohttpservice", "sendMobileLoginCode");
        // The user id is always sent empty for code login, because only the mobile number
        // identifies the user at this stage.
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
        // The flag only picks requesttype: "2" when retrieving a password, "1" otherwise.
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
        // The server method is the same as in forgetPsw, but the result is parsed as UserModel and
        // the request code is "rq_forget_pswd".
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
        // This uses the newer request form: the base data carries no service or method name, and
        // the module and action are given to getNewBaseConfig instead.
        Map<String, String> map = getNewBaseData(activity);
        map.put("mobile",mobile);
        map.put("code",code);
        map.put("usertype","1");
        // The module "user" and action "mobilecodelogin" select the endpoint. The request code
        // "rq_get_codelogin" is what the callback receives.
        RequestConfig config = getNewBaseConfig("rq_get_codelogin","user", "mobilecodelogin");
        config.setCls(UserModel.class);
        config.setData(map);
        task.execute(config);

    }


    public void mobileunique(Activity activity, ProcotolCallBack callBack, String mobile) {
        BaseAsyncTask task = new BaseAsyncTask(activity,callBack);
        Map<String, String> map =  getNewBaseData(activity);
        // The config is built before the map is filled. The map is only attached by setData after
        // mobile has been put, so it is complete when attached.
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

        Map<String, String> map = getBaseData(activity, "appuserinfohttpservice", "userRegister");
        map.put("username", data.getPhone_num());
        map.put("userpswd", data.getPsw());
        // The login type for registration is fixed here and differs from the "01" that login
        // sends.
        map.put("logintype", "22");
        // The user type is always "1" in this class, as in login, mobileCodeLogin and
        // getCustomerMobile.
        map.put("usertype", "1");
        map.put("proviceid", data.getAddress_1());
        map.put("cityid", data.getAddress_2());
        // The area id is always sent empty. Only the province and city ids come from the form.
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
        // File parts are keyed headimg0, headimg1 and so on, in list order, and LinkedHashMap
        // keeps that order. For example, two paths give headimg0 and headimg1. An empty list adds
        // no file part.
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
        Map<String,String> map = getBaseData(activity,"hmyldoctorhttpservice","getBankCard");
        // The doctor id comes from getDoctorId(), not from the caller.
        map.put("doctorid",getDoctorId());
        RequestConfig config = getBaseConfig("rq_get_bank_info");
        config.setCls(BankBindModel.class);
        config.setData(map);
        task.execute(config);
    }

    public void getBank(Activity activity, ProcotolCallBack callBack) {
        BaseAsyncTask task = new BaseAsyncTask(activity,callBack);
        Map<String, String> map =  getNewBaseData(activity);
        RequestConfig config = getNewBaseConfig("rq_get_bank_list", "doctor", "getbank");
        config.setData(map);
        task.execute(config);
    }

    public void setUserIDorAlipay(Activity activity, ProcotolCallBack callBack, String userid, String value, String key, String status) {
        BaseAsyncTask task = new BaseAsyncTask(activity,callBack);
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
        Map<String, String> map = getNewBaseData(activity);
        map.put("userid",userid);
        RequestConfig config = getNewBaseConfig("rq_getDoctorBank", "withdraw", "getDoctorBank");
        // Only the element type is set for this request, with no result class.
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
        Map<String,String> map =getNewBaseData(activity);
        map.put("userid",userid);
        map.put("banktype",banktype);
        map.put("bankname",banknameStr);
        map.put("cardno",cardNumStr);
        // The status is always "1" when binding a bank card.
        map.put("status","1");
        map.put("provinceid",provinceid);
        map.put("cityid",cityid);
        RequestConfig config = getNewBaseConfig("rq_setDoctorBank", "withdraw", "updatebank");
        config.setData(map);
        task.execute(config);
    }


    public void setPayType(Activity activity, ProcotolCallBack callBack, String status){
        BaseAsyncTask task = new BaseAsyncTask(activity,callBack);
        Map<String, String> map = getBaseData(activity,"hmyldoctorhttpservice","setPayType");
        // The doctor id comes from getDoctorId(). Only the status is chosen by the caller.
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
        // The task is built from the callback alone, so the activity here only feeds getBaseData.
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
        Map<String,String> map = getBaseData(activity,"hmyldoctorhttpservice","sendAllPatientMessage");
        map.put("doctorid",getDoctorId());
        map.put("content",content);
        // The grouptype argument travels under the groupid key. Callers pass the group value here,
        // not a list of patient ids.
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
        // The server method is sendAllPatientMessage, the group broadcast, so the patientids
        // argument is sent under the groupid key. Only the request code differs from a group
        // broadcast.
        Map<String,String> map = getBaseData(activity,"hmyldoctorhttpservice","sendAllPatientMessage");
        map.put("doctorid",getDoctorId());
        map.put("content",content);
        map.put("groupid",patientids);
        RequestConfig config = getBaseConfig("rq_sendTeachTemplateGroupMessage");
        config.setData(map);
        task.execute(config);
    }

    /**
     * This sends to the same server method as sendAllPatientMessage, with the patient ids in the
     * groupid key. It also uses the request code "rq_sendTeachTemplateGroupImage", the same code
     * sendPatientMessageByIds uses, so a code alone does not tell these two requests apart.
     */
    public void sendTeachTemplateGroupImage(Activity activity, ProcotolCallBack callBack, String content, String patientids,
                                            String filePath, String messagetype, String bpicsize){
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
        Map<String,String> map = getBaseData(activity,"hmyldoctorhttpservice","sendPatientMessageByIds");
        map.put("doctorid",getDoctorId());
        map.put("content",content);
        map.put("patientids",patientids);
        map.put("messagetype",messagetype);
        map.put("bpicsize",bpicsize);
        LinkedHashMap<String, String> files = new LinkedHashMap<>();
        files.put("headimg",filePath);
        // This request code is shared with sendTeachTemplateGroupImage, although the server method
        // here is sendPatientMessageByIds and the ids go under patientids rather than groupid.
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
        Map<String, String> map = getBaseData(activity, "hmylletterhttpservice", "sendLetter");
        // The sender is always the current doctor from getDoctorId(). Only the recipient is chosen
        // by the caller.
        map.put("fromuser",getDoctorId());
        map.put("touser", touser);
        map.put("content", content);
        map.put("messagetype", messagetype);
        map.put("bpicsize", bpicsize);

        RequestConfig config =  getBaseConfig("rq_sendMsg");
        LinkedHashMap<String, String> files = new LinkedHashMap<>();
        // The headimg part is added whatever messagetype is, so text messages carry it too, with
        // whatever filePath the caller gives.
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
        Map<String, String> map = getBaseData(activity, "hmylknowledgettpservice", "getKnowledgeInfo");
        map.put("knowledgeid", knowledgeid);
        // The doctorid argument is sent under the userid key.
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
        Map<String, String> map = getBaseData(activity, "hmylcustomerhttpservice", "commitCustomerService");
        map.put("userid", userid);
        map.put("content", content);
        map.put("msgtype", msgtype);
        map.put("bpicsize", bpicsize);
        RequestConfig config = getBaseConfig("rq_commitCustomerService");
        LinkedHashMap<String, String> files = new LinkedHashMap<>();
        // As in sendLetter, the headimg part is added regardless of msgtype.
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
        Map<String, String> map = getBaseData(activity, "hmylcustomerhttpservice", "getLatestCustomerServiceList");
        map.put("userid", userid);
        map.put("adddate", adddate);
        // This always fetches the first page of 10 entries after adddate. The result is a list of
        // TalkTangModel.
        map.put("pagesize", "10");
        map.put("page", "1");
        // The request code names a history list, not the method name, and callers receive results
        // under that code.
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
        // The user id is always the current doctor from getDoctorId(), not a parameter.
        map.put("userid", getDoctorId());
        RequestConfig config = getBaseConfig("rq_edit_portrait");
        LinkedHashMap<String, String> files = new LinkedHashMap<>();
        files.put("headimg", headimgfile);
        config.setFiles(files);
        config.setCls(UserModel.class);
        config.setData(map);
        task.execute(config);
    }

    public void getuserbelongproject(ProcotolCallBack callBack, BaseProtocolActivity activity){
        BaseAsyncTask task = new BaseAsyncTask(callBack,activity, "正在加载...");
        Map<String,String> map = getNewBaseData(activity);
        RequestConfig config = getNewBaseConfig("rq_get_userbelongproject","user","getuserbelongproject");
        config.setCls(UserBelongProjectModel.class);
        config.setData(map);
        task.execute(config);
    }

    /**
     * Mutating the list is not required: it is only read to build the file map.
     */
    public void uploadmaterial(Activity activity, ProcotolCallBack callBack, ArrayList<String> list, int practicenum, int identitynum, int titlenum){
        BaseAsyncTask task = new BaseAsyncTask(callBack,activity,"正在提交...");
        Map<String,String> map = getNewBaseData(activity);
        // The user id is always the current doctor from getDoctorId().
        map.put("userid",getDoctorId());
        // Counts are sent as decimal strings, so 2 becomes "2". Nothing here checks them against
        // the size of the list.
        map.put("practicenum",String.valueOf(practicenum));
        map.put("identitynum",String.valueOf(identitynum));
        map.put("titlenum",String.valueOf(titlenum));
        RequestConfig config = getNewBaseConfig("rq_upload_material","outpatientwx","uploadmaterial");
        LinkedHashMap<String,String> files = new LinkedHashMap<>();
        // Each material file is keyed specialfile plus its list index, in list order. An empty
        // list sends no file part, but the three counts are still sent.
        for (int i = 0; i<list.size(); i++) {
            files.put("specialfile"+i, list.get(i));
        }
        config.setFiles(files);
        // The data is attached through the two-argument setData with false, unlike every other
        // request in this class.
        config.setData(map,false);
        task.execute(config);
    }


}
