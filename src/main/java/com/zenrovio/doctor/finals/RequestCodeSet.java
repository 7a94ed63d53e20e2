/*
 * Declares one interface whose body holds only String constants, each naming one request code so
 * that code can tag and match requests by a shared value instead of repeating literals. Every
 * field is a compile-time constant, so javac copies its value into each class that reads it, and a
 * changed value reaches those classes only after they are recompiled. Most values are the
 * lower-case constant name with an "rq_" prefix, but many differ from their names, a few are upper
 * case, and some pairs share one string. The three lower-case names at the end are aliases of
 * constants declared earlier.
 */
package com.zenrovio.doctor.finals;

/**
 * Fields of an interface are implicitly public, static and final, so the modifiers written on each
 * line add nothing. Any class can read them as RequestCodeSet.NAME, or by bare name if it
 * implements the interface.
 */
public interface RequestCodeSet {
    /**
     * Matching with String.equals or a string switch is case-sensitive, so "rq_getcode" and
     * "rq_getCode" would count as different codes. Keep the exact spelling and casing of every
     * value when editing.
     */
    public static final String RQ_GET_PATIENT_CUR_RECORD = "rq_get_patient_cur_record";
    /**
     * A name and its value need not agree. Here the name ends in CODE while the value is
     * "rq_getcode" with no underscore, and a comparison by value sees only the string.
     */
    public static final String RQ_GET_CODE = "rq_getcode";//获取验证码
    public static final String RQ_SEND_CODE = "rq_sendVoiceCode";//发送语音验证码
    public static final String RQ_GET_TIP_INFO = "rq_tip_info";//获取登录时的弹窗
    public static final String RQ_GET_CODELOGIN = "rq_get_codelogin";//验证码登陆
    public static final String RQ_GET_CODE_MAPPING = "rq_get_code_mapping";//将验证码和文章相关联
    /**
     * These two values use camel case with a lower-case "code" at the end. They differ only by the
     * inserted "Verify", so editing one must not turn it into the other.
     */
    public static final String RQ_LOGIN_VERIFICATION_CODE = "rq_getLoginVerificationcode";//获取修改密码验证码
    public static final String RQ_VERIFY_LOGIN_VERIFICATION_CODE = "rq_getVerifyLoginVerificationcode";//修改密码-验证验证码
    public static final String RQ_MODIFY_PSW = "rq_modifyPsw";//修改密码
    public static final String RQ_FORGET_PSWD = "rq_forget_pswd";//忘记密码
    /**
     * RQ_REFRESHUSERINFO and RQ_GETUSERINFO hold different strings, "rq_refresh_userinfo" and
     * "rq_getuserinfo", so they are two codes even though both concern user information.
     */
    public static final String RQ_REFRESHUSERINFO = "rq_refresh_userinfo";//刷新使用者信息
    public static final String RQ_GETUSERINFO = "rq_getuserinfo";//获取使用者信息
    /**
     * RQ_REGIST further down holds "rq_regist", a prefix of "rq_register". A startsWith test on
     * the shorter value would also accept this one, and only an exact comparison keeps the two
     * apart.
     */
    public static final String RQ_REGISTER = "rq_register";//注册检查验证码
    public static final String RQ_MOBILE_UNIQUE = "rq_check_mobile_unique";//检查手机号是否唯一
    public static final String RQ_PROVINCE = "rq_province";//省
    public static final String RQ_GET_BANNER_INFO = "rq_get_banner_info";//获取轮播图
    public static final String RQ_GET_DOCTOR_BANNER_LIST = "rq_get_doctor_banner_list";//获取医生轮播图列表
    public static final String RQ_GET_USER_BELONG_PROJECT = "rq_get_userbelongproject";//查询是否属于项目
    public static final String RQ_GET_VISIT_PROJECT_HOME = "rq_visit_project_home";//项目介绍+H5地址
    public static final String RQ_CITY = "rq_city";//市
    public static final String RQ_HOSPITAL = "rq_hospital";//医院
    public static final String RQ_JOB = "rq_job";//职称
    public static final String RQ_DEPART = "rq_depart";//科室
    public static final String RQ_REGIST = "rq_regist";//注册
    public static final String RQ_LOGIN = "rq_login";//登陆
    /**
     * The log-in and log-out values end in upper-case "IN" and "OUT", so a case-sensitive match
     * needs that exact casing.
     */
    public static final String RQ_SET_LOG_IN = "rq_setLogIN";
    public static final String RQ_SET_LOG_OUT = "rq_setLogOUT";
    public static final String RQ_GET_ISREGIST = "rq_get_isregist";//是否注册
    public static final String RQ_FEEDBACK = "rq_feedback";//意见反馈
    public static final String RQ_CHANGE_PSWD = "rq_change_pswd";//改变密码
    /**
     * RQ_EDITUSERINFO further down holds "rq_edit_userInfo", which starts with this value
     * "rq_edit_user". The two are distinct strings.
     */
    public static final String RQ_EDIT_USER = "rq_edit_user";//修改个人信息
    public static final String RQ_GROUP = "rq_group";//我的分组列表
    public static final String RQ_EDIT_GROUP = "rq_edit_group";//修改分组名称
    public static final String RQ_REQUEST_PRINT_CARD = "rq_request_print_card";//开具处方
    public static final String RQ_EDIT_PORTRAIT = "rq_edit_portrait";//设置头像
    public static final String RQ_REMOVE_GROUP = "rq_remove_group";//分组删除
    /**
     * RQ_CHANGE_PATIENT_NICKNAME and RQ_CHANGE_PATIENT_REMARK carry the same trailing comment, but
     * their values end in "_nickname" and "_remark", so they are two separate codes.
     */
    public static final String RQ_CHANGE_PATIENT_NICKNAME = "rq_change_patient_nickname";//修改患者备注
    public static final String RQ_CHANGE_PATIENT_GROUP = "rq_change_patient_group";//修改患者分组
    public static final String RQ_CHANGE_PATIENT_REMARK = "rq_change_patient_remark";//修改患者备注
    public static final String RQ_DEL_PATIENT = "rq_del_patient";//删除病人
    public static final String RQ_ADD_PATIENT = "rq_add_patient";//加入病人
    public static final String RQ_INSTALL_REMINDINFO = "rq_install_remindinfo";
    public static final String RQ_SET_PATIENT_REMIND = "rq_setPatientRemind";//设置患者提醒
    public static final String RQ_SEARCHINCOMEBYMONTH = "rq_searchIncomeByMonth"; //收入按月查询
    /**
     * The next three values are "rq_get_patient_list", "rq_get_patient_list_new" and
     * "rq_get_patient_last_list". The first is a prefix of the second, so only an exact comparison
     * separates them.
     */
    public static final String RQ_GET_PATIENT_LIST = "rq_get_patient_list";//获取病人列表
    public static final String RQ_GET_PATIENT_LIST_NEW = "rq_get_patient_list_new";//获取病人列表(新)
    public static final String RQ_GET_PATIENT_DETAIL = "rq_get_patient_detail";//获取病人详情
    public static final String RQ_GET_PATIENT_LAST_LIST = "rq_get_patient_last_list";///获取病人列表
    public static final String RQ_PATIENT_MSG = "rq_patient_msg";//患者消息
    public static final String RQ_GET_VIDEO_LIST = "rq_get_video_list";//获取视频列表
    public static final String RQ_GREEN_PATIENT = "rq_green_patient";//绿色患者
    public static final String RQ_RED_PATIENT = "rq_red_patient";//红色患者
    public static final String RQ_GET_VIDEO_INFO = "rq_get_video_info";//获取视频详情
    public static final String RQ_GET_DIABETES = "rq_get_diabetes";//获取糖尿病的数据
    /**
     * RQ_GET_TALK_LIST holds "rq_getPatientLetterList", which shares no words with the name. When
     * searching for where a code is matched, search by the string as well as by the name.
     */
    public static final String RQ_GET_TALK_LIST = "rq_getPatientLetterList";//获取私聊列表
    public static final String RQ_GET_ALL_LETTER_ID_LIST = "rq_getAllLetterIdList";// 获取全部信件
    public static final String RQ_GET_HISTORY_RECORD = "rq_getHistoryRecordList";//获取患者历次就诊记录
    public static final String RQ_GET_ASSESS_LIST = "rq_getAssesList";//获取患者评估列表
    public static final String RQ_GET_BLOOD_SUGER = "rq_get_blood_suger";//获取血糖
    public static final String RQ_SET_BLOOD_SUGER = "rq_set_blood_suger";//设置血糖
    /**
     * RQ_GET_BLOOD_REPORT ("rq_getBloodReport") and RQ_GET_BLOOD_CHART ("rq_get_blood_chart")
     * share a trailing comment but hold different values, so each stays its own code.
     */
    public static final String RQ_GET_BLOOD_REPORT = "rq_getBloodReport";//获取血糖报告
    public static final String RQ_GET_BLOOD_CHART = "rq_get_blood_chart";//获取血糖报告
    public static final String RQ_GET_BLOOD_STATIS = "rq_getBloodStatis";//获取血糖统计
    public static final String RQ_DAILYSIGN = "rq_dailysign";
    public static final String RQ_EDITUSERINFO = "rq_edit_userInfo";
    public static final String RQ_BLOCK = "rq_block";
    public static final String RQ_ANSWER = "rq_answer";//app回复患者信件
    /**
     * This value is upper case and equal to the constant's name, unlike the "rq_" values around
     * it. The same holds for RQ_JINRIREDIAN, RQ_POWER_STATUS, RQ_POWER_WAVE_DOCTOR and
     * RQ_SOCIALBANNER_AD, and a lower-case comparison would match none of them.
     */
    public static final String RQ_NOTICE = "RQ_NOTICE";//获得提现通知
    public static final String RQ_QR = "rq_qr";//二维码
    public static final String RQ_HEADIMG = "rq_headimg";//头像
    public static final String RQ_SEND_MSG = "rq_sendMsg";//群发消息
    public static final String RQ_SEND_MSG_ALL = "rq_sendMsgAll";//全体群发
    /**
     * RQ_SEND_TANG holds "rq_commitCustomerService", and RQ_GET_TALK_TANG further down holds
     * "rq_getHisCustomerServiceList". Neither value contains the word in its name.
     */
    public static final String RQ_SEND_TANG = "rq_commitCustomerService";//发送tang
    public static final String RQ_GET_REPLYLIST = "rq_get_replylist";
    /**
     * RQ_REMOE_DECTORTMP holds "rq_removeDoctorTmpl", and RQ_GET_DECTORTMPLIST holds
     * "rq_getDoctorTmplList". Refer to the constants by their names exactly as spelled.
     */
    public static final String RQ_REMOE_DECTORTMP = "rq_removeDoctorTmpl";//删除模版
    public static final String RQ_ADD_DOCTORTMPL = "rq_addDoctorTmpl";//添加专家模版
    public static final String RQ_EDIT_DOCTORTMPL = "rq_editDoctorTmpl";//修改专家模版

    public static final String RQ_GET_DECTORTMPLIST = "rq_getDoctorTmplList";//获取专家模板列表
    public static final String RQ_SEND_TEACH_TEMPLATE_GROUP_MESSAGE = "rq_sendTeachTemplateGroupMessage";//发送模板文本消息群发
    public static final String RQ_SEND_TEACH_TEMPLATE_GROUP_IMAGE = "rq_sendTeachTemplateGroupImage";//发送模板图片消息群发
    public static final String RQ_GET_VIDEO_EDUCATION_LIST = "rq_get_video_education_list";//获取视频宣教
    public static final String RQ_GET_PHONE_EDUCATION_LIST = "rq_get_phone_education_list";//获取电话回访列表接口
    public static final String RQ_DEL_MSG = "rq_del_msg";//删除信件
    public static final String RQ_ADD_DOCTOR_MESSAGE = "rq_adddoctormessage";
    public static final String RQ_TARGET_LIST = "rq_target_list";//达标率
    /**
     * BYZX, TWZX and MFSF each have three codes: an "rq_enableX" value, an "rq_enableXNumber"
     * value and an "rq_getDoctorX" value. For MFSF the getter is listed first.
     */
    public static final String RQ_SET_DOCTOR_BYZX = "rq_enableBYZX";//我要病友咨询开启
    public static final String RQ_SET_DOCTOR_BYZX_PRICE_NUMBER = "rq_enableBYZXNumber";//我要病友咨询设置价格次数
    public static final String RQ_GET_DOCTOR_BYZX = "rq_getDoctorBYZX";//我要病友咨询开启次数
    public static final String RQ_SET_DOCTOR_TWZX = "rq_enableTWZX";//图文咨询开启
    public static final String RQ_SET_DOCTOR_TWZX_PRICE_NUMBER = "rq_enableTWZXNumber";//图文咨询开启
    public static final String RQ_GET_DOCTOR_TWZX = "rq_getDoctorTWZX";//图文咨询开启次数
    public static final String RQ_GET_DOCTOR_MFSF = "rq_getDoctorMFSF";//共享
    public static final String RQ_SET_DOCTOR_MFSF = "rq_enableMFSF";//共享
    public static final String RQ_SET_DOCTOR_MFSF_NUMBER = "rq_enableMFSFNumber";//共享
    /**
     * Push, gift and default-data settings come as get/set pairs whose setters use "rq_enable..."
     * or "rq_set..." values. The ignore-push pair lists its setter first, and the receipt status
     * has only a getter.
     */
    public static final String RQ_GET_DOCTOR_ACC_PUSH = "rq_getapppushstatus";//接收推送的状态
    public static final String RQ_SET_DOCTOR_ACC_PUSH = "rq_enableapppush";//接收推送顺势
    public static final String RQ_GET_RECEIPT_STATUS = "rq_getreceiptstatus";//获得开处方的状态
    public static final String RQ_GET_DOCTOR_ACC_GIFT = "rq_getpatientgiftstatus";//接收奖励
    public static final String RQ_SET_DOCTOR_ACC_GIFT = "rq_enablepatientgift";//接收奖励
    public static final String RQ_GET_DOCTOR_GET_PATIENTDATA = "rq_getPatientdefaultdata";//获取默认的数据
    public static final String RQ_SET_DOCTOR_SET_INITDATA = "rq_setPatientinitdata";//设置默认的数据
    public static final String RQ_SET_DOCTOR_IGNORE_PUSHSTATUS = "rq_setIgnorepushstatus";//设置接收和免打扰模式
    public static final String RQ_GET_DOCTOR_IGNORE_PUSHSTATUS = "rq_getIgnorepushstatus";
    public static final String RQ_GET_DOCTOR_ADVISE_SETTIING = "rq_get_doctor_advise_settings";//获取医生建议设置
    public static final String RQ_SET_DOCTOR_ADVISE_STATUS = "rq_set_doctor_advise_status";//设置医生建议状态
    /**
     * The price, visit time and consult time codes follow the snake-case pattern
     * "rq_get_..."/"rq_set_..." with matching suffixes.
     */
    public static final String RQ_GET_CONSULT_PRICE = "rq_get_consult_price";//获取价格
    public static final String RQ_GET_VISIT_TIME = "rq_get_visit_time";//获取随访时间
    public static final String RQ_SET_CONSULT_PRICE = "rq_set_consult_price";//设置价格
    public static final String RQ_SET_VISIT_TIME = "rq_set_visit_time";//设置回方时间
    public static final String RQ_SET_CONSULT_TIME = "rq_set_consult_time";//康复咨询设置开闭环
    public static final String RQ_GET_CONSULT_TIME = "rq_get_consult_time";//康复咨询设置开闭环
    public static final String RQ_SET_HBA1C = "rq_set_hba1c";//hba1c
    public static final String RQ_GET_HOMEICON = "rq_gethomeicon";//获取首页图标显示
    public static final String RQ_GET_HOMETANGTANGTIE = "rq_gettangtangtie";//获取首页糖糖贴
    public static final String RQ_GET_PRE_TASK_LIST = "rq_get_pre_task_list";//获取EH数据
    public static final String RQ_GET_TASK_LIST = "rq_get_task_list";//获取VIP数据
    /**
     * The value "rq_get_dme_task_list2" has no underscore before the 2, while the name
     * RQ_GET_DME_TASK_LIST_2 does. The two DME task values differ only by that trailing digit.
     */
    public static final String RQ_GET_DME_TASK_LIST = "rq_get_dme_task_list";//获取DME首页显示
    public static final String RQ_GET_DME_TASK_LIST_2 = "rq_get_dme_task_list2";//获取DME首页显示
    public static final String RQ_GET_KNOWLEDGE_DME_LIST = "rq_get_knowledge_dme_list";//获取DME首页咨询
    public static final String RQ_GET_KNOWLEDGE_REDCROSS_LIST = "rq_get_knowledge_redcross_list";//获取DME首页募捐知识
    public static final String RQ_GET_ANEMIA_TASK_LIST = "rq_get_anemia_task_list";//获取贫血数据
    public static final String RQ_GET_VALID_DME_LIMIT = "rq_get_validatedmelimit";//获取DME的验证码
    /**
     * RQ_GET_ENTERITIS_TASK_LIST holds "rq_get_anemia_task_list", the same string as
     * RQ_GET_ANEMIA_TASK_LIST. Likewise RQ_SET_ENTERITIS_PATIENT_INFO and
     * RQ_SET_ANEMIA_PATIENT_INFO both hold "rq_set_anemia_patient_info". A match by value cannot
     * tell such a pair apart, and using both as case labels in one string switch fails to compile
     * as duplicates.
     */
    public static final String RQ_GET_ENTERITIS_TASK_LIST = "rq_get_anemia_task_list";//获取同步糖化
    public static final String RQ_SET_ENTERITIS_PATIENT_INFO = "rq_set_anemia_patient_info";//设置同步糖化
    public static final String RQ_GET_WANGWANG_TASK_LIST = "rq_get_wangwang_task_list";//获取旺旺红包
    public static final String RQ_GET_SC_TASK_LIST = "rq_get_smartcare_task_list";//SMC
    public static final String RQ_SET_ANEMIA_PATIENT_INFO = "rq_set_anemia_patient_info";//设置贫血数据
    /**
     * RQ_GET_EYES_TASK_LIST and RQ_GET_WAVE_TASK_LIST both hold "rq_get_wave_task_list", so they
     * too act as one code for any comparison by value.
     */
    public static final String RQ_GET_EYES_TASK_LIST = "rq_get_wave_task_list";//获取眼底数据
    public static final String RQ_GET_ANEMIA_PATIENT_INFO = "rq_get_anemia_patient_info";//获取贫血用户数据
    public static final String RQ_GET_WAVE_TASK_LIST = "rq_get_wave_task_list";//获取随访列表
    /**
     * Unlike the task-list and set-info pairs, RQ_GET_ENTERITIS_PATIENT_INFO
     * ("rq_get_enteritis_patient_info") and RQ_GET_ANEMIA_PATIENT_INFO
     * ("rq_get_anemia_patient_info") hold different strings.
     */
    public static final String RQ_GET_ENTERITIS_PATIENT_INFO = "rq_get_enteritis_patient_info";//获取同步糖化
    public static final String RQ_GET_PATIENT_SERVICE_LIST = "rq_get_patient_service_list";//获取VIP首页的全部数据
    public static final String RQ_SET_STATUS = "rq_set_status";//设置状态
    public static final String RQ_JINRIREDIAN = "RQ_JINRIREDIAN";
    public static final String RQ_SEARCHKNOWLEDGE = "rq_searchknowledge";//搜索知识库列表
    /**
     * RQ_GET_SOCIALLIST ("rq_getsociallist") and RQ_GET_SOCIALTOPLIST ("rq_get_sociallist") differ
     * only by one underscore, so a slip in either string can turn one code into the other.
     */
    public static final String RQ_GET_SOCIALLIST = "rq_getsociallist";//获得社区信息列表
    public static final String RQ_GET_SOCIALTOPLIST = "rq_get_sociallist";//获得社区信息置顶
    public static final String RQ_GET_SOCIALITEMNEW = "rq_getsocialitemnew";//获得最新回复
    public static final String RQ_GIVE_SUGGEST = "rq_give_suggest";//给出建议
    public static final String RQ_GET_UNREADREPLY = "rq_getunreadreply";
    public static final String RQ_GET_SOCIALREPLY = "rq_getsocialreply";
    public static final String RQ_GET_WXQR = "rq_getwxqr";//微信二维码
    public static final String RQ_POWER_STATUS = "RQ_POWER_STATUS";//获得VIP开通状态
    public static final String RQ_SUBMIT_RECORD = "rq_submit_record";//提交VIP信息
    public static final String RQ_GET_RICH_TEXT = "rq_get_rich_text";//获取富文本
    public static final String RQ_GET_VIDEO_LIST_11 = "rq_get_video_list_11";//VIP视频及文件列表
    public static final String RQ_GET_VIDEO_AVAILABLE_EDUCATION_LIST = "rq_get_video_available_education_list";//VIP视频及文件列表
    /**
     * RQ_POSITION's value contains "edit", which the name lacks: "rq_edit_position".
     */
    public static final String RQ_POSITION = "rq_edit_position";//全职兼职
    public static final String RQ_VERICODE = "rq_vericode";//修改验证码
    public static final String RQ_RECORD_REPORT = "rq_record_report";//获取周报
    public static final String RQ_RECOMMEND = "rq_recommend";//推荐医生
    public static final String RQ_GET_TODO_INFO = "rq_get_todo_info";
    public static final String RQ_HOSPITAL_SEARCH = "rq_hospital_search";//查找医院
    /**
     * The centre reminder codes are numbered 1 to 8, with values "rq_setremind_standard_" plus the
     * digit, and other constants sit between numbers 1 and 2. RQ_GET_REMIND_STANDARD holds
     * "rq_getremind_standard" with no suffix.
     */
    public static final String RQ_SET_REMIND_STANDARD_1 = "rq_setremind_standard_1";//中心提醒(血压)
    public static final String RQ_REQUEST = "rq_request";//请求协作
    public static final String RQ_GET_DOCTOR_SYS_KNOWLEGE_INFO = "rq_getDoctorSysKnowledgeInfo";
    public static final String RQ_SET_REMIND_STANDARD_2 = "rq_setremind_standard_2";//中心提醒(血糖)
    public static final String RQ_SET_REMIND_STANDARD_3 = "rq_setremind_standard_3";//中心提醒(大便)
    public static final String RQ_SET_REMIND_STANDARD_4 = "rq_setremind_standard_4";//中心提醒(同步糖化)
    public static final String RQ_SET_REMIND_STANDARD_5 = "rq_setremind_standard_5"; //(血糖监测频率修改)
    public static final String RQ_SET_REMIND_STANDARD_6 = "rq_setremind_standard_6";  //(血压监测频率修改)
    public static final String RQ_SET_REMIND_STANDARD_7 = "rq_setremind_standard_7";  //(血压监测频率修改)
    public static final String RQ_SET_REMIND_STANDARD_8 = "rq_setremind_standard_8";  //华瑞保提醒时间(中心)

    /**
     * RQ_PATIENT_INDICAOR holds "rq_getLatestPatientIndicators", in camel case with a plural. Use
     * the name as spelled.
     */
    public static final String RQ_PATIENT_INDICAOR = "rq_getLatestPatientIndicators";
    public static final String RQ_SYS_MSG_DETAIL = "rq_sys_msg_detail";//系统消息详细
    public static final String RQ_GET_REMIND_STANDARD = "rq_getremind_standard"; //中心提醒标准获取
    public static final String RQ_CHANGE_INDICATOR = "rq_change_indicator";//中心标准修改
    public static final String RQ_CHANGE_INDICATOR_REMIND = "rq_change_indicator_remind";
    public static final String RQ_GET_SIGNINFO = "rq_get_signinfo";//获取签到信息
    public static final String RQ_SERVER_PHONE = "rq_server_phone";//运营电话
    /**
     * The exam-report values share the stem "examerpost": select, add, update and
     * "rq_delete_history_examerpost". RQ_DELETE_HISTORY_RECORD is one of them, although its name
     * shares nothing with the stem.
     */
    public static final String RQ_SELECT_EXAMREPORT = "rq_select_examerpost";//查询医检
    public static final String RQ_ADD_EXAMREPORT = "rq_add_examerpost";//添加医检
    public static final String RQ_GET_SOCIALREWARDS = "rq_getsocialrewards";//获得打赏列表
    public static final String RQ_ANSWER_CONSULT = "rq_answer_consult";//app回复图文信件
    public static final String RQ_GET_SOCIALGOODNUM = "rq_getsocialgoodnum";//获得点赞数
    /**
     * The collection values differ in case and prefix: "rq_collectKnowledge",
     * "rq_getcollectknowledge" in all lower case, and "rq_cancelCollectKnowledge". RQ_COLLECTNUM
     * ("rq_collectnum") is a fourth, separate value.
     */
    public static final String RQ_COLLECTKNOWLEDGE = "rq_collectKnowledge";//收藏
    public static final String RQ_GET_REPORT = "rq_get_report";
    public static final String RQ_POWER_WAVE_DOCTOR = "RQ_POWER_WAVE_DOCTOR";//获得波
    public static final String RQ_DELETE_HISTORY_RECORD = "rq_delete_history_examerpost";
    public static final String RQ_UPDATE_EXAMREPORT = "rq_update_examerpost";
    public static final String RQ_CONSULT_LIST = "rq_consult_list";//获取历史记录
    public static final String RQ_COLLECTNUM = "rq_collectnum"; //查询收藏
    public static final String RQ_VIP_PATIENT_MSG = "rq_vip_patient_msg";//发送VIP评估长连接
    public static final String RQ_EDIT_CERT = "rq_edit_cert";//基本认证
    public static final String RQ_GETALLINCOME = "rq_getAllIncome";//获得所有的价格
    public static final String RQ_SOCIALBANNER_AD = "RQ_SOCIALBANNER_AD";//获得社区BANNER
    public static final String RQ_GET_KNOWLEDGEINFO = "rq_getKnowledgeInfo";//获得知识库
    public static final String RQ_GET_KNOWLEDGELIST = "rq_getKnowledgeList";//获得知识库列表
    public static final String RQ_GET_KNOWLEDGETOPLIST = "rq_getKnowledgeTopList";//获得知识库置顶
    public static final String RQ_SEND_COMMENTS_RESULT = "rq_sendcomments_result";//发送评论
    public static final String RQ_GET_KNOWLEDGETYPELIST = "rq_getKnowledgeTypeList";//获得知识库搜索列表
    public static final String RQ_GET_SOCIALREWARDSLIST = "rq_getsocialrewardslist";//获得社区打赏list
    public static final String RQ_GET_SIGNSTATUS = "rq_getsignstatus";//获得签到状态
    /**
     * RQ_GET_ADD_DOCTOR_KNOWLEGE holds "rq_getDoctorAddKnowledge", and
     * RQ_SET_DELETE_DOCTOR_KNOWLEGE holds "rq_setDoctorDeleteKnowledge", so the word order in a
     * value is not that of its name.
     */
    public static final String RQ_GET_DOCTOR_KNOWLEGE_LIST = "rq_getDoctorKnowledgeList";//获得医生知识库列表
    public static final String RQ_GET_ADD_DOCTOR_KNOWLEGE = "rq_getDoctorAddKnowledge";//添加外来的知识库
    public static final String RQ_SET_DELETE_DOCTOR_KNOWLEGE = "rq_setDoctorDeleteKnowledge";
    public static final String RQ_GET_MY_REPORT = "rq_get_my_report";//我的评估
    public static final String RQ_SET_DOCTOR_KNOWLEGE_MARK = "rq_setDoctorKnowledgeMark";//知识库收藏
    public static final String RQ_SET_DOCTOR_KNOWLEGE_UN_MARK = "rq_setDoctorKnowledgeUnMark";//取消知识库收藏
    public static final String RQ_GET_MY_ORDER_LIST = "rq_getMyOrderList";//我的订单列表
    public static final String RQ_GET_SHOPPINGLIST = "rq_getShoppingList";//医生商城列表
    public static final String RQ_GET_SYS_MSG = "rq_sys_msg_list";//获取系统信息
    public static final String RQ_GET_PRIVEDE_MFSF = "rq_get_provide_mfsf";//获取协助列表
    public static final String RQ_GET_HOME_MSG = "rq_get_home_msg";//获得首页信息患者的信息统计

    public static final String RQ_GET_COLLECTKNOWLEDGE = "rq_getcollectknowledge";//判断是否收藏
    public static final String RQ_CANCEL_COLLECTKNOWLEDGE = "rq_cancelCollectKnowledge";//取消收藏
    public static final String RQ_SET_ID_OR_ALIPAY = "rq_setIdOrAlipay";//设置项目中的身份证和支付宝
    public static final String RQ_GET_DOCTOR_PROJECT_INFO = "rq_getdoctorprojectinfo";//获得项目中的基本信息
    public static final String RQ_GET_DOCTOR_QR_INFO = "rq_getdoctorqrinfo";//获得二维码信息

    public static final String RQ_GET_PATIENT_SERVICE_STATUS = "rq_get_patient_service_status";//获得患者维护状态
    public static final String RQ_GET_PATIENT_REDUCE_LIST = "rq_get_patient_reduce_list";//获得降压药数据
    public static final String RQ_GET_GRPUP_PATIENT_REDUCE_LIST = "rq_get_group_patient_reduce_list";//获得降压药数据
    public static final String RQ_GET_TALK_TANG = "rq_getHisCustomerServiceList";//获取tang列表
    public static final String RQ_GET_TANG_NUM = "rq_getCustomerNum";//获取设置tang的次数
    public static final String RQ_GET_AD_ADLIST = "rq_get_ad_adlist";//获取所有banner
    public static final String RQ_GET_GROUP_DETAIL = "rq_get_group_detail";
    public static final String RQ_CREATE_GROUP = "rq_create_group";//创建群组
    public static final String RQ_GET_DOCTOR_FRIEND_LIST = "rq_get_doctor_friend_list";

    /**
     * This value has no "rq_" prefix, unlike the codes around it, so a check that values start
     * with "rq_" would reject it.
     */
    public static final String RQ_GET_DOCTOR_FRIEND_QUEST_LIST = "get_dctor_friend_quest_list";
    public static final String RQ_GET_DOCTOR_FRIEND_REQUEST_LIST = "rq_get_doctor_friend_request_list";
    public static final String RQ_GET_DOCTOR_FRIEND_SEARCH = "rq_get_doctor_friend_search";
    public static final String RQ_GET_DOCTOR_FRIEND_INFO = "rq_get_doctor_friend_info";
    public static final String RQ_GET_DOCTOR_FRIEND_SEND_REQUEST = "rq_get_doctor_friend_send_request";
    public static final String RQ_GET_DOCTOR_FRIEND_ACCEPT_REQUEST = "rq_get_doctor_friend_accept_request";
    public static final String RQ_GET_DOCTOR_FRIEND_DELETE = "rq_get_doctor_friend_delete";
    public static final String RQ_GET_DOCTOR_FRIEND_LETTER_LIST = "rq_get_doctor_friend_letter_list";
    /**
     * The outpatient and USAY courseware codes mirror each other. Their submit and voice-file
     * values begin "rq_update_", while clear-up, slide-point and detail begin "rq_get_", even
     * though every one of these names starts with RQ_GET_.
     */
    public static final String RQ_GET_OUTPATIENT_COURSEWARE_SUBMIT = "rq_update_outpatient_courseware_submit";//提交录音
    public static final String RQ_GET_OUTPATIENT_COURSEWARE_CLEARUP = "rq_get_outpatient_courseware_clearup";//提交清理
    public static final String RQ_GET_OUTPATIENT_COURSEWARE_SLIDEPOINT = "rq_get_outpatient_courseware_slidepoint";//设置断点
    public static final String RQ_GET_OUTPATIENT_COURSEWARE_DETAIL = "rq_get_outpatient_courseware_detail";//获得获取详情
    public static final String RQ_GET_OUTPATIENT_UPDATE_COURSEWARE_VOICEFILE = "rq_update_outpatient_courseware_voicefile";//上传录音
    public static final String RQ_GET_USAY_COURSEWARE_SUBMIT = "rq_update_usay_courseware_submit";//上传录音
    public static final String RQ_GET_USAY_COURSEWARE_CLEARUP = "rq_get_usay_courseware_clearup";//上传清理
    public static final String RQ_GET_USAY_COURSEWARE_SLIDEPOINT = "rq_get_usay_courseware_slidepoint";//断点
    public static final String RQ_GET_USAY_COURSEWARE_DETAIL = "rq_get_usay_courseware_detail";//获得课程详情
    public static final String RQ_GET_USAY_UPDATE_COURSEWARE_VOICEFILE = "rq_update_usay_courseware_voicefile";
    /**
     * "rq_check_updata" is a prefix of "rq_check_updata_num", so only an exact comparison
     * separates the two codes.
     */
    public static final String RQ_CHECKUPDATA = "rq_check_updata";//检查版本的更新
    public static final String RQ_CHECKUPDATA_NUM = "rq_check_updata_num";//更新内存
    public static final String RQ_CHECK_VERICODE = "rq_check_vericode";//验证验证码
    public static final String RQ_GET_ADINFO = "rq_get_adinfo";//获得具体的广告对象
    public static final String RQ_GET_CUSTOMISED_MSG = "rq_getcustomizedmessage";
    public static final String RQ_GET_EXCHANGE_POINTS = "rq_getExchangePoints";
    /**
     * RQ_EXCHANGE_GIFT holds "rq_getExchange_Gift", which mixes camel case with an underscore and
     * a capital G. RQ_GET_EXCHANGE_POINTS holds "rq_getExchangePoints".
     */
    public static final String RQ_EXCHANGE_GIFT = "rq_getExchange_Gift";
    public static final String RQ_GET_TEMPLATE_LIST = "rq_templateList";//获取专家模版
    public static final String RQ_DOCTOR_ACTIVE_SEND_MSG = "rq_doctorproactivesendmessage";//发送客户端主动发送消息long

    /**
     * The values read "rq_upload_material" and "rq_upload_material4patient", and the first is a
     * prefix of the second.
     */
    public static final String RQ_UPLOAD_METIRAL = "rq_upload_material";//获取资料上传
    public static final String RQ_UPLOAD_METIRAL_PATIENT = "rq_upload_material4patient";//获取资料上传给患者

    public static final String RQ_GETUSERINFOBYMOBILE = "rq_get_userinfo_by_mobile";

    /**
     * Of the bank codes, "rq_get_bank_info" and "rq_get_bank_list" are snake case, while
     * "rq_setDoctorBank", "rq_getDoctorBank" and "rq_bindBankCard" are camel case. All five are
     * distinct values.
     */
    public static final String RQ_GET_BANK_INFO = "rq_get_bank_info";//网商银行
    public static final String RQ_GET_BANK_LIST = "rq_get_bank_list";//获取医生绑定的信息
    public static final String RQ_SET_DOCTOR_BANK = "rq_setDoctorBank";//设置医生的银行卡卡号
    public static final String RQ_GET_DOCTOR_BANK = "rq_getDoctorBank";//获得医生的
    public static final String RQ_BINDBANKCARD = "rq_bindBankCard";//绑定银行卡

    public static final String RQ_GET_CLASSNAME_METHODNAME = "rq_getListWithClassnameMethodname";//根据传递的类名和方法名，返回对应的操作日志结果信息
    // The knowledge screens compare with these lower-case names (by ==, so the same literal values).
    public static final String rq_searchknowledge = RQ_SEARCHKNOWLEDGE;
    /**
     * Because it is initialised from a constant, this field is itself a compile-time constant
     * holding "rq_getKnowledgeList". String constants are interned, so it refers to the same
     * object as RQ_GET_KNOWLEDGELIST, and a change to that constant's value carries over here.
     * Java names may differ only by case, so this field and the upper-case one coexist.
     */
    public static final String rq_getKnowledgeList = RQ_GET_KNOWLEDGELIST;
    /**
     * This alias and RQ_GET_KNOWLEDGETYPELIST are likewise one interned String, so a reference
     * comparison between them is true. A value built at run time, by concatenation or read from
     * input, is a separate object and needs equals instead.
     */
    public static final String rq_getKnowledgeTypeList = RQ_GET_KNOWLEDGETYPELIST;
}
