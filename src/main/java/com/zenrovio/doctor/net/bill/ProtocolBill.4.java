package com.zenrovio.doctor.net.bill;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import com.zenrovio.doctor.ThreeTiApplication;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.finals.AppConfig;
import com.zenrovio.doctor.finals.RequestCodeSet;
import com.zenrovio.doctor.model.AllIncomeModel;
import com.zenrovio.doctor.model.GroupModel;
import com.zenrovio.doctor.model.IncomeByMonthModel;
import com.zenrovio.doctor.model.MsgTemplateModel;
import com.zenrovio.doctor.model.PatientModel;
import com.zenrovio.doctor.model.QRModel;
import com.zenrovio.doctor.model.QrinfoModel;
import com.zenrovio.doctor.model.StandardModel;
import com.zenrovio.doctor.model.SystemMsgModel;
import com.zenrovio.doctor.model.UserModel;
import com.zenrovio.doctor.net.BaseAsyncTask;
import com.zenrovio.doctor.net.ProcotolCallBack;
import com.zenrovio.doctor.net.RequestConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Each method fills a parameter map, picks a request code, optionally a response type, and runs
 * one BaseAsyncTask. The request code is how the callback tells replies apart, so two methods
 * sharing a code share one handler. Older calls use getBaseData/getBaseConfig with a service and
 * method name; newer ones use getNewBaseData/getNewBaseConfig with a module and action.
 */
public class ProtocolBill implements AppConfig,RequestCodeSet{

	
	// 体征指标异常提醒
	public void sendRemindInfo(Activity activity, ProcotolCallBack callBack,
			String patientId, String groupId) {
		// The task is built with the activity first and no message text, unlike the submit calls
		// that pass a text.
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
		Map<String, String> data = getNewBaseData(activity);
		data.put("doctorid", getDoctorId());
		data.put("patientid", patientId);
		// The module is "doctor" and the action is "senddoctorpatientbaseinforemind"; the reply
		// comes back under rq_change_indicator_remind.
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
		// The doctor's real name goes with the removal, along with the ids.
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
		m.put("doctorid", getDoctorId());
		m.put("patientid", userId);
		// type is passed through as given and is not checked here.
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
		BaseAsyncTask task = new BaseAsyncTask(activity, callBack);
		Map<String, String> m = getBaseData(activity, "hmyldoctorhttpservice",
				"setDoctorRemind");
		m.put("doctorid", getDoctorId());
		// The flags and range bounds are passed on as given; min and max are not compared or
		// checked here.
		m.put("emptyflag", isNormalEmpty);
		m.put("noemptyflag", isNormalFull);
		m.put("lowbloodflag", isDownCholesterol);
		m.put("norecordflag", isNotRecord);
		m.put("emptymin", minEmpty);
		m.put("emptymax", maxEmpty);
		m.put("noemptymin", minFull);
		m.put("noemptymax", maxFull);
		m.put("patientid", patientId);
		// The caller supplies the request code, so different screens can send the same change and
		// route the reply to their own handler.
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
		Map<String, String> m = getBaseData(activity, "hmyldoctorhttpservice",
				"chanegPatientGroup");
		m.put("doctorid", getDoctorId());
		m.put("groupid", groupId);
		m.put("patientid", patientId);
		RequestConfig config = getBaseConfig("rq_change_patient_group");
		// The reply is typed PatientModel, the same as the nickname and remark edits.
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
		// The task text is the message passed to BaseAsyncTask for this submit.
		BaseAsyncTask task = new BaseAsyncTask(callBack, activity, "正在提交...");
		Map<String, String> map = getBaseData(activity,
				"appsuggestionhttpservice", "saveSuggestion");
		map.put("content", content);
		// The current doctor id is sent as userid for this service.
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
		// The task gets only the callback, not the activity, though the activity is still used to
		// build the base data.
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
		// As in delMsg, the task is built without the activity.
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
		m.put("userpswd", newPsw);
		// userpswd and userpswd1 both carry newPsw, so any match check between them on the server
		// always passes. The caller has to confirm the new password before calling.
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
		// usertype is always "1" here, whatever the model holds.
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
     * Same service method as editUserInfo, plus positionid. It answers under rq_edit_position, so
     * the position screen's reply is kept apart from the general profile edit.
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
		data.put("doctorid", getDoctorId());
		data.put("tmpltype", tmplType);
		RequestConfig config = getNewBaseConfig("rq_getDoctorTmplList", "anemia", "gettemplatelist");
		// The reply type is declared with setElement, the same as in getDoctorTmplListOld, so both
		// variants give that shared request code the same declared type.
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
		// Unlike the new variant, this one sends the doctorId argument as given.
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
		m.put("doctorid", doctorId);
		m.put("tmplid", tmplId);
		RequestConfig config = getBaseConfig("rq_removeDoctorTmpl");
		// No response class is set, unlike the sibling calls that set Object.class.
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
		// The message is looked up with the current doctor id sent as userid.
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
		// All card fields are sent as given; none is checked here.
		m.put("doctorid", doctorId);
		m.put("idnumber", idNumber);
		m.put("banktype", bankType);
		m.put("bankname", bankName);
		m.put("cardno", cardNo);
		m.put("status", status);
		m.put("zhifubao", zhifubao);
		m.put("mobileno", mobileNo);

		RequestConfig config = getBaseConfig("rq_bindBankCard");
		// No response class is set; the result is handled by request code alone.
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
		// This request is built by hand instead of through getBaseConfig: it carries its own
		// header, fixed URL and method, and the token is sent as a parameter.
		BaseAsyncTask task = new BaseAsyncTask(callBack,activity,"");
		Map<String,String> map = new HashMap<String,String>();
		map.put("qrsize", qrSize);
		map.put("token", getUserToken());
		// A fixed "1" is always sent for isPermanent; the caller only picks the size.
		map.put("isPermanent", "1");
		// 获取packagemanager的实例
		PackageManager packageManager = ThreeTiApplication.getInstance().getPackageManager();
		// If the package lookup fails, the version falls back to "1.0" and the request still goes
		// out.
		String version = "1.0";
		String packageName = ThreeTiApplication.getInstance().getPackageName();
		try {
			PackageInfo packInfo = packageManager.getPackageInfo(packageName,0);
			version = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		map.put("version", version);
		RequestConfig config = new RequestConfig();
		// 请求头 mode 只为XXXXX
		Map<String,String> map1 = new HashMap<String, String>(){
			
		};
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
		Map<String, String> data = getNewBaseData(activity);
		data.put("doctorid", getDoctorId());
		// The doctor id comes from getDoctorId(), not from a parameter; the reply is typed
		// QrinfoModel.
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
		// The server gets the same offset used for the second group of file keys below.
		data.put("diagnosticnum", String.valueOf(diagnosticnum));
		data.put("materialid", materialid);
		data.put("uploaduserid", getDoctorId());
		RequestConfig config =getNewBaseConfig("rq_upload_material4patient","enteritiswx", "uploadmaterial");
		// A LinkedHashMap keeps files in insertion order, so nullUrls come before urls in the
		// upload.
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
		LinkedHashMap<String, String> files = new LinkedHashMap<String, String>();
		// Paths become headimg0, headimg1, … in list order. An empty list sends no files but still
		// sends the request.
		for (int i = 0; i < paths.size(); i++) {
			files.put("headimg" + i, paths.get(i));
		}
		config.setFiles(files);
		config.setData(m);
		task.execute(config);
	}
}
