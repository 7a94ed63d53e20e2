package com.zenrovio.doctor.net.bill;

import com.hms21cn.library.model.ADModel;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.finals.AppConfig;
import com.zenrovio.doctor.finals.RequestCodeSet;
import com.zenrovio.doctor.model.BloodIndicatorsModel;
import com.zenrovio.doctor.model.CommodityModel;
import com.zenrovio.doctor.model.DailySignModel;
import com.zenrovio.doctor.model.GiftModel;
import com.zenrovio.doctor.model.KnowledgeModel;
import com.zenrovio.doctor.model.MFSFModel;
import com.zenrovio.doctor.model.OPCoursewareModel;
import com.zenrovio.doctor.model.PhoneTeachModel;
import com.zenrovio.doctor.model.SingInfoModel;
import com.zenrovio.doctor.model.TaskModel;
import com.zenrovio.doctor.model.UserModel;
import com.zenrovio.doctor.net.BaseAsyncTask;
import com.zenrovio.doctor.net.ProcotolCallBack;
import com.zenrovio.doctor.net.RequestConfig;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds and starts the app's network requests. Every method follows the same order: create a
 * BaseAsyncTask bound to the callback and activity, fill the parameter map, describe the call in a
 * RequestConfig, attach the map, then execute. There are two styles. getBaseData with
 * getBaseConfig takes the service and method names with the data. getNewBaseData with
 * getNewBaseConfig takes a request code, a module and an action. Keep each request code as it
 * stands unless every comparison against it changes with it.
 */
public class ProtocolBill implements AppConfig, RequestCodeSet {

	/**
	 * 获取可用的视频课堂列表
	 *
	 * @param pcb
	 */
	public void getVideoAvailableEducationList(ProcotolCallBack pcb, BaseProtocolActivity ac) {
		BaseAsyncTask base = new BaseAsyncTask(pcb, ac, "");
		Map<String, String> data = getNewBaseData(ac);

		RequestConfig rc = getNewBaseConfig("rq_get_video_available_education_list", "enteritis", "getavailablevideoeducationlist");
		// setElement is used by the list calls and setCls by the calls that return a single
		// object. Keep new calls consistent with that split.
		rc.setElement(PhoneTeachModel.class);
		rc.setData(data);
		base.execute(rc);
	}

	/**
	 * No model class is set for this response.
	 */
	public void validateDmeLimit(ProcotolCallBack pcb, BaseProtocolActivity ac) {
		BaseAsyncTask base = new BaseAsyncTask(pcb, ac, "");
		Map<String, String> data = getNewBaseData(ac);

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

		RequestConfig rc = getNewBaseConfig("rq_get_knowledge_dme_list", "knowledge", "huidaknowledgelist");
		rc.setElement(KnowledgeModel.class);
		rc.setData(data);
		base.execute(rc);
	}

	/**
	 * The rq_code argument fills the module slot of the config, while the request code itself is
	 * fixed. The Usay variant below differs only in that fixed code. The response is parsed as a
	 * single OPCoursewareModel.
	 */
	public void getCoursewaredetail(ProcotolCallBack pcb, BaseProtocolActivity ac, String rq_code, String coursewareid) {
		BaseAsyncTask base = new BaseAsyncTask(pcb, ac, "");
		Map<String, String> data = getNewBaseData(ac);
		data.put("coursewareid", coursewareid);

		RequestConfig rc = getNewBaseConfig("rq_get_outpatient_courseware_detail", rq_code, "coursewaredetail");
		rc.setCls(OPCoursewareModel.class);
		rc.setData(data);
		base.execute(rc);
	}

	public void getCoursewaredetailUsay(ProcotolCallBack pcb, BaseProtocolActivity ac, String rq_code, String coursewareid) {
		BaseAsyncTask base = new BaseAsyncTask(pcb, ac, "");
		Map<String, String> data = getNewBaseData(ac);
		data.put("coursewareid", coursewareid);

		RequestConfig rc = getNewBaseConfig("rq_get_usay_courseware_detail", rq_code, "coursewaredetail");
		rc.setCls(OPCoursewareModel.class);
		rc.setData(data);
		base.execute(rc);
	}

	/**
	 * The voice file value travels in a separate files map, not with the form fields. A
	 * LinkedHashMap keeps the file entries in insertion order. This upload passes a non-empty
	 * message to BaseAsyncTask, while most calls here pass an empty one.
	 */
	public void uploadCoursewarevoicefile(ProcotolCallBack pcb, BaseProtocolActivity ac,
										  String rq_code, String coursewareid, String voiceduration, String voicetime, String voicefile) {
		BaseAsyncTask base = new BaseAsyncTask(pcb, ac, "正在发送...");
		Map<String, String> data = getNewBaseData(ac);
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

	/**
	 * The clear-up, slide-point and submit calls set no model class for their responses. For each
	 * of these actions, the outpatient and Usay methods send the same action and differ only in
	 * request code.
	 */
	public void clearupCourseware(ProcotolCallBack pcb, BaseProtocolActivity ac, String rq_code, String coursewareid) {
		BaseAsyncTask base = new BaseAsyncTask(pcb, ac, "");
		Map<String, String> data = getNewBaseData(ac);
		data.put("coursewareid", coursewareid);

		RequestConfig rc = getNewBaseConfig("rq_get_outpatient_courseware_clearup", rq_code, "clearupcourseware");
		rc.setData(data);
		base.execute(rc);
	}

	public void clearupCoursewareUsay(ProcotolCallBack pcb, BaseProtocolActivity ac, String rq_code, String coursewareid) {
		BaseAsyncTask base = new BaseAsyncTask(pcb, ac, "");
		Map<String, String> data = getNewBaseData(ac);
		data.put("coursewareid", coursewareid);

		RequestConfig rc = getNewBaseConfig("rq_get_usay_courseware_clearup", rq_code, "clearupcourseware");
		rc.setData(data);
		base.execute(rc);
	}

	public void saveCoursewareslidepoint(ProcotolCallBack pcb, BaseProtocolActivity ac, String rq_code, String coursewareid, String slidepoint) {
		BaseAsyncTask base = new BaseAsyncTask(pcb, ac, "");
		Map<String, String> data = getNewBaseData(ac);
		data.put("coursewareid", coursewareid);
		data.put("slidepoint", slidepoint);

		RequestConfig rc = getNewBaseConfig("rq_get_outpatient_courseware_slidepoint", rq_code, "savecoursewareslidepoint");
		rc.setData(data);
		base.execute(rc);
	}

	public void saveCoursewareslidepointUsay(ProcotolCallBack pcb, BaseProtocolActivity ac, String rq_code, String coursewareid, String slidepoint) {
		BaseAsyncTask base = new BaseAsyncTask(pcb, ac, "");
		Map<String, String> data = getNewBaseData(ac);
		data.put("coursewareid", coursewareid);
		data.put("slidepoint", slidepoint);

		RequestConfig rc = getNewBaseConfig("rq_get_usay_courseware_slidepoint", rq_code, "savecoursewareslidepoint");
		rc.setData(data);
		base.execute(rc);
	}

	public void submitCourseware(ProcotolCallBack pcb, BaseProtocolActivity ac, String rq_code, String coursewareid) {
		BaseAsyncTask base = new BaseAsyncTask(pcb, ac, "");
		Map<String, String> data = getNewBaseData(ac);
		data.put("coursewareid", coursewareid);

		RequestConfig rc = getNewBaseConfig("rq_update_outpatient_courseware_submit", rq_code, "submitcourseware");
		rc.setData(data);
		base.execute(rc);
	}

	public void submitCoursewareUsay(ProcotolCallBack pcb, BaseProtocolActivity ac, String rq_code, String coursewareid) {
		BaseAsyncTask base = new BaseAsyncTask(pcb, ac, "");
		Map<String, String> data = getNewBaseData(ac);
		data.put("coursewareid", coursewareid);

		RequestConfig rc = getNewBaseConfig("rq_update_usay_courseware_submit", rq_code, "submitcourseware");
		rc.setData(data);
		base.execute(rc);
	}

	public void getDoctorBannerlist(ProcotolCallBack pcb, BaseProtocolActivity ac, String viewName) {
		BaseAsyncTask base = new BaseAsyncTask(pcb, ac, "");
		Map<String, String> data = getNewBaseData(ac);
		// The viewName argument is sent under the lower-case key viewname.
		data.put("viewname", viewName);

		RequestConfig rc = getNewBaseConfig("rq_get_doctor_banner_list", "banner", "doctorbannerlist");
		rc.setElement(ADModel.class);
		rc.setData(data);
		base.execute(rc);
	}

	/**
	 * This call uses the older style, so the service and method names go in through getBaseData
	 * rather than the config. All four flag fields are always sent as "1". The method takes no
	 * flag arguments, so callers cannot switch any of them off through it.
	 */
	public void setDoctorRemindNew(ProcotolCallBack pcb, BaseProtocolActivity ac,
								   String doctorName, String patientId, String emptyMin, String emptyMax,
								   String noemptyMin, String noemptyMax) {
		BaseAsyncTask base = new BaseAsyncTask(pcb, ac, "正在修改...");
		Map<String, String> data = getBaseData(ac, "hmyldoctorhttpservice", "setDoctorRemindNew");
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

	/**
	 * The doctor id is put into the map explicitly, in addition to whatever getNewBaseData already
	 * supplies.
	 */
	public void setDoctorRemindNewHba1c(ProcotolCallBack pcb, BaseProtocolActivity ac,
										String doctorId, String doctorName, String patientId, String hba1c) {
		BaseAsyncTask base = new BaseAsyncTask(pcb, ac, "正在修改...");
		Map<String, String> data = getNewBaseData(ac);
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
		data.put("userid", userId);

		RequestConfig rc = getNewBaseConfig("rq_get_blood_suger", "bloodreport", "gettargetindicators");
		rc.setCls(BloodIndicatorsModel.class);
		rc.setData(data);
		base.execute(rc);
	}

	public void gettasklist(ProcotolCallBack pcb, BaseProtocolActivity ac) {
		BaseAsyncTask base = new BaseAsyncTask(pcb, ac, "");
		Map<String, String> data = getNewBaseData(ac);

		RequestConfig rc = getNewBaseConfig("rq_get_task_list", "task", "gettasklist");
		rc.setElement(TaskModel.class);
		rc.setData(data);
		base.execute(rc);
	}

	/**
	 * The page size is always 20, so callers only step the page value, which is forwarded
	 * unchanged. The knowledgeclass argument is sent under the key typecode, not under its own
	 * name.
	 */
	public void getShoppingList(ProcotolCallBack pcb, BaseProtocolActivity ac,
                                final String knowledgeclass, String page, String userId) {
		BaseAsyncTask base = new BaseAsyncTask(pcb, ac, "正在加载...");
		Map<String, String> data = getBaseData(ac, "hmylknowledgettpservice", "getShoppingList");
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
		// This task uses the two-argument BaseAsyncTask constructor, which takes no message text,
		// unlike every other call in this class.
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

		RequestConfig rc = getNewBaseConfig("rq_getExchange_Gift", "gift", "getGift");
		rc.setElement(CommodityModel.class);
		rc.setData(data);
		base.execute(rc);
	}

	public void dailysign(ProcotolCallBack pcb, BaseProtocolActivity ac, String userid) {
		BaseAsyncTask base = new BaseAsyncTask(pcb, ac, "");
		Map<String, String> data = getNewBaseData(ac);
		data.put("userid", userid);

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

		RequestConfig rc = getNewBaseConfig("rq_get_signinfo", "sign", "signinfo");
		// signinfo and signstatus both parse into SingInfoModel, so a change to that model affects
		// both responses.
		rc.setCls(SingInfoModel.class);
		rc.setData(data);
		base.execute(rc);
	}

	public void signstatus(ProcotolCallBack pcb, BaseProtocolActivity ac, String userid) {
		BaseAsyncTask base = new BaseAsyncTask(pcb, ac, "");
		Map<String, String> data = getNewBaseData(ac);
		data.put("userid", userid);

		RequestConfig rc = getNewBaseConfig("rq_getsignstatus", "sign", "signstatus");
		rc.setCls(SingInfoModel.class);
		rc.setData(data);
		base.execute(rc);
	}

	public void getDoctorMFSF(ProcotolCallBack pcb, BaseProtocolActivity ac) {
		BaseAsyncTask base = new BaseAsyncTask(pcb, ac, "");
		Map<String, String> data = getNewBaseData(ac);

		RequestConfig rc = getNewBaseConfig("rq_getDoctorMFSF", "doctorservice","getDoctorMFSF");
		rc.setCls(MFSFModel.class);
		rc.setData(data);
		base.execute(rc);
	}

	/**
	 * The updateOldUser key is sent in camel case exactly as written, unlike the lower-case keys
	 * used elsewhere in this class.
	 */
	public void enableMFSF(ProcotolCallBack pcb, BaseProtocolActivity ac, String status, String updateOldUser) {
		BaseAsyncTask base = new BaseAsyncTask(pcb, ac, "");
		Map<String, String> data = getNewBaseData(ac);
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

		RequestConfig rc = getNewBaseConfig("rq_getpatientgiftstatus", "doctorservice","getpatientgiftstatus");
		rc.setData(data);
		base.execute(rc);
	}

	public void enablePatientgift(ProcotolCallBack pcb, BaseProtocolActivity ac, String status) {
		BaseAsyncTask base = new BaseAsyncTask(pcb, ac, "");
		Map<String, String> data = getNewBaseData(ac);
		data.put("status", status);

		RequestConfig rc = getNewBaseConfig("rq_enablepatientgift", "doctorservice","enablepatientgift");
		rc.setData(data);
		base.execute(rc);
	}

	public void getAppPushstatus(ProcotolCallBack pcb, BaseProtocolActivity ac) {
		BaseAsyncTask base = new BaseAsyncTask(pcb, ac, "");
		Map<String, String> data = getNewBaseData(ac);

		RequestConfig rc = getNewBaseConfig("rq_getapppushstatus", "doctorservice","getapppushstatus");
		rc.setData(data);
		base.execute(rc);
	}

	public void enableAppPush(ProcotolCallBack pcb, BaseProtocolActivity ac, String status) {
		BaseAsyncTask base = new BaseAsyncTask(pcb, ac, "");
		Map<String, String> data = getNewBaseData(ac);
		data.put("status", status);

		RequestConfig rc = getNewBaseConfig("rq_enableapppush", "doctorservice","enableapppush");
		rc.setData(data);
		base.execute(rc);
	}

	public void setTimes4MFSF(ProcotolCallBack pcb, BaseProtocolActivity ac,
							  String timerange,String updateOldUser) {
		BaseAsyncTask base = new BaseAsyncTask(pcb, ac, "");
		Map<String, String> data = getNewBaseData(ac);
		data.put("timerange", timerange);
		data.put("updateOldUser", updateOldUser);

		// The request code rq_enableMFSFNumber does not follow the method name. Any code matching
		// on this response must use this exact string.
		RequestConfig rc = getNewBaseConfig("rq_enableMFSFNumber", "doctorservice","setTimes4MFSF");
		rc.setCls(MFSFModel.class);
		rc.setData(data);
		base.execute(rc);
	}


	/**
	 * The TWZX and BYZX calls reuse MFSFModel as their response model, so a change to MFSFModel
	 * affects these as well as the MFSF calls.
	 */
	public void getDoctorTWZX(ProcotolCallBack pcb, BaseProtocolActivity ac) {
		BaseAsyncTask base = new BaseAsyncTask(pcb, ac, "");
		Map<String, String> data = getNewBaseData(ac);

		RequestConfig rc = getNewBaseConfig("rq_getDoctorTWZX", "doctorservice","getDoctorTWZX");
		rc.setCls(MFSFModel.class);
		rc.setData(data);
		base.execute(rc);
	}

	public void enableTWZX(ProcotolCallBack pcb, BaseProtocolActivity ac, String status) {
		BaseAsyncTask base = new BaseAsyncTask(pcb, ac, "");
		Map<String, String> data = getNewBaseData(ac);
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
		data.put("price", price);

		// As with setTimes4MFSF, the request code rq_enableTWZXNumber differs from the method
		// name. Match on this exact string.
		RequestConfig rc = getNewBaseConfig("rq_enableTWZXNumber", "doctorservice","setPrice4TWZX");
		rc.setCls(MFSFModel.class);
		rc.setData(data);
		base.execute(rc);
	}

	public void getDoctorBYZX(ProcotolCallBack pcb, BaseProtocolActivity ac) {
		BaseAsyncTask base = new BaseAsyncTask(pcb, ac, "");
		Map<String, String> data = getNewBaseData(ac);

		RequestConfig rc = getNewBaseConfig("rq_getDoctorBYZX", "doctorservice","getDoctorBYZX");
		rc.setCls(MFSFModel.class);
		rc.setData(data);
		base.execute(rc);
	}

}
