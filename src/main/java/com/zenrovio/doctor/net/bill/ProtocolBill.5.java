package com.zenrovio.doctor.net.bill;

import com.hms21cn.library.model.ADModel;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.finals.AppConfig;
import com.zenrovio.doctor.finals.RequestCodeSet;
import com.zenrovio.doctor.model.AdviseSettingModel;
import com.zenrovio.doctor.model.Knowledge3TypeModel;
import com.zenrovio.doctor.model.KnowledgeModel;
import com.zenrovio.doctor.model.KnowledgeTypeModel;
import com.zenrovio.doctor.model.MedecinemappingModel;
import com.zenrovio.doctor.model.PhoneTeachModel;
import com.zenrovio.doctor.model.QrinfoModel;
import com.zenrovio.doctor.model.SysKnowledgeInfoModel;
import com.zenrovio.doctor.model.TeachKnowledgelistModel;
import com.zenrovio.doctor.model.UserModel;
import com.zenrovio.doctor.net.BaseAsyncTask;
import com.zenrovio.doctor.net.ProcotolCallBack;
import com.zenrovio.doctor.net.RequestConfig;
import com.zenrovio.doctor.utils.SPUtil;
import java.util.Map;

/**
 * Each method builds a new parameter map, config and BaseAsyncTask, so calls share no state. Two
 * request families appear here. getNewBaseData with getNewBaseConfig takes a request code, a
 * module and an action. getBaseData takes the service and method names, and getBaseConfig takes
 * only the request code. Every method returns void, so results reach the caller only through the
 * callback passed in.
 */
public class ProtocolBill implements AppConfig, RequestCodeSet {

	/**
	 * 获取贫血版医生二维码
	 */
	public void getAnemiaDoctorqrinfo(ProcotolCallBack callback,
			BaseProtocolActivity mContext) {
		BaseAsyncTask task = new BaseAsyncTask(callback, mContext, "");
		Map<String, String> params = getNewBaseData(mContext);
		params.put("doctorid", getDoctorId());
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
		RequestConfig config = getNewBaseConfig("rq_getdoctorqrinfo", "doctor",
				"gethuidadoctorqrinfo");
		config.setCls(QrinfoModel.class);
		config.setData(params);
		task.execute(config);
	}

	/**
	 * The value sent as "doctorid" or "userid" is the stored user's acskey, not a separate id
	 * field. When nothing is stored under "key_userinfo" this returns an empty string, so requests
	 * still go out with an empty id rather than failing here.
	 */
	protected String getDoctorId() {
		UserModel mUserModel = (UserModel) SPUtil.getObjectFromShare("key_userinfo");
		if (mUserModel == null) {
			return "";
		}
		return mUserModel.getAcskey();
	}

	/**
	 * Same lookup as getDoctorId. It returns an empty string when no user is stored, so
	 * setDoctorRemind then sends an empty doctorname.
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
		// usetype is fixed at "1" for both login and logout.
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
		// The parameter key is sent with this exact spelling.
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
		params.put("typecode", typeCode);
		RequestConfig config = getBaseConfig("rq_getKnowledgeTypeList");
		config.setElement(KnowledgeTypeModel.class);
		config.setData(params);
		task.execute(config);
	}

	/**
	 * Calls the same service action as getKnowledgeTypeList. Only the request code
	 * rq_getKnowledgeTopList and the empty message passed to the task set it apart.
	 */
	public void getKnowledgeTopList(ProcotolCallBack callback,
                                    BaseProtocolActivity mContext, String typeCode) {
		BaseAsyncTask task = new BaseAsyncTask(callback, mContext, "");
		Map<String, String> params = getBaseData(mContext,
				"hmylknowledgettpservice", "getKnowledgeTypeList");
		params.put("typecode", typeCode);
		RequestConfig config = getBaseConfig("rq_getKnowledgeTopList");
		config.setElement(KnowledgeTypeModel.class);
		config.setData(params);
		task.execute(config);
	}

	/**
	 * Shares the request code rq_getKnowledgeTopList with getKnowledgeTopList, so a callback
	 * handling both cannot tell them apart by that code. This variant differs only in the
	 * doctornews flag and in mapping results to Knowledge3TypeModel.
	 */
	public void getKnowledge3TopList(ProcotolCallBack callback,
                                     BaseProtocolActivity mContext, String typeCode) {
		BaseAsyncTask task = new BaseAsyncTask(callback, mContext, "正在加载...");
		Map<String, String> params = getBaseData(mContext,
				"hmylknowledgettpservice", "getKnowledgeTypeList");
		params.put("typecode", typeCode);
		// The key is sent with the literal value "doctornews". The plain variants omit the key
		// altogether.
		params.put("doctornews", "doctornews");
		RequestConfig config = getBaseConfig("rq_getKnowledgeTopList");
		config.setElement(Knowledge3TypeModel.class);
		config.setData(params);
		task.execute(config);
	}

	/**
	 * Shares the request code rq_getKnowledgeList with getKnowledgeList. The only difference in
	 * what is sent is the extra doctornews entry.
	 */
	public void getKnowledge3List(ProcotolCallBack callback,
                                  BaseProtocolActivity mContext, String typeCode, String page, String userId) {
		BaseAsyncTask task = new BaseAsyncTask(callback, mContext, "");
		Map<String, String> params = getBaseData(mContext,
				"hmylknowledgettpservice", "getKnowledgeList");
		params.put("typecode", typeCode);
		params.put("doctornews", "doctornews");
		params.put("userid", userId);
		params.put("page", page);
		params.put("pagesize", "20");
		RequestConfig config = getBaseConfig("rq_getKnowledgeList");
		config.setElement(KnowledgeModel.class);
		config.setData(params);
		task.execute(config);
	}

	/**
	 * Shares the request code rq_getKnowledgeTypeList with getKnowledgeTypeList. It adds the
	 * doctornews entry and maps results to Knowledge3TypeModel.
	 */
	public void getKnowledge3TypeList(ProcotolCallBack callback,
                                      BaseProtocolActivity mContext, String typeCode) {
		BaseAsyncTask task = new BaseAsyncTask(callback, mContext, "");
		Map<String, String> params = getBaseData(mContext,
				"hmylknowledgettpservice", "getKnowledgeTypeList");
		params.put("typecode", typeCode);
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
		// The mobile number is sent as given. No doctor id is added, so this works before any user
		// is stored.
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
		// Sends only the base data, with no doctor id. Results are mapped to ADModel.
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
		// The code value is sent exactly as spelled; results are mapped to MedecinemappingModel.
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
		// adviseStatus is sent as given, with no check of its value here.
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
		// Uses the "videoeducation" module with the same action name as the phone list. Results
		// are also mapped to PhoneTeachModel.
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
		// Shares the request code rq_get_phone_education_list with getPhoneEducationList. Only the
		// action getavailableeducationlist differs.
		BaseAsyncTask task = new BaseAsyncTask(callback, mContext, "");
		Map<String, String> params = getNewBaseData(mContext);
		RequestConfig config = getNewBaseConfig("rq_get_phone_education_list", "education","getavailableeducationlist");
		config.setElement(PhoneTeachModel.class);
		config.setData(params);
		task.execute(config);
	}
}
