package com.zenrovio.doctor.net.bill;

import android.app.Activity;

import com.hms21cn.library.model.ADModel;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.finals.AppConfig;
import com.zenrovio.doctor.finals.RequestCodeSet;
import com.zenrovio.doctor.model.DashangModel;
import com.zenrovio.doctor.model.DoctorServiceModel;
import com.zenrovio.doctor.model.DrugTemplateModel;
import com.zenrovio.doctor.model.FriendInfoModel;
import com.zenrovio.doctor.model.FriendSearchModel;
import com.zenrovio.doctor.model.FriendSortModel;
import com.zenrovio.doctor.model.GoodNumModel;
import com.zenrovio.doctor.model.HeadimgModel;
import com.zenrovio.doctor.model.HomeIconModel;
import com.zenrovio.doctor.model.MFSFModel;
import com.zenrovio.doctor.model.MsgModel;
import com.zenrovio.doctor.model.ReplyInfoModel;
import com.zenrovio.doctor.model.ServiceStatusModel;
import com.zenrovio.doctor.model.SocialInfoModel;
import com.zenrovio.doctor.model.SocialTopModel;
import com.zenrovio.doctor.model.UserModel;
import com.zenrovio.doctor.model.VideoModel;
import com.zenrovio.doctor.net.BaseAsyncTask;
import com.zenrovio.doctor.net.ProcotolCallBack;
import com.zenrovio.doctor.net.RequestConfig;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds protocol requests and sends them through {@link BaseAsyncTask}.
 */
public class ProtocolBill implements AppConfig, RequestCodeSet {

    // 开启关闭
    public void enableBYZX(ProcotolCallBack callBack, BaseProtocolActivity activity, String status) {
        // Every method builds a fresh task and a fresh data map, so no request state carries over
        // from one call to the next.
        BaseAsyncTask task = new BaseAsyncTask(callBack, activity, "");
        Map<String, String> data = getNewBaseData(activity);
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
        data.put("price", price);
        // The request code ends in "Number" while the action is setPrice4BYZX. Both this call and
        // enableBYZX parse the reply as MFSFModel.
        RequestConfig config = getNewBaseConfig("rq_enableBYZXNumber", "doctorservice", "setPrice4BYZX");
        config.setCls(MFSFModel.class);
        config.setData(data);

        task.execute(config);
    }

    // 获取医生服务患者列表
    public void getPatientServiceList(ProcotolCallBack callBack, BaseProtocolActivity activity, String doctorId, String patientId) {
        BaseAsyncTask task = new BaseAsyncTask(callBack, activity, "");
        Map<String, String> data = getNewBaseData(activity);
        data.put("doctorid", doctorId);
        data.put("patientid", patientId);
        RequestConfig config = getNewBaseConfig("rq_get_patient_service_list", "doctorservice", "getpatientservicelist");
        // The model is registered through setElement, not setCls. This is the same setter used by
        // the video, template, friend request and post list calls.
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
        RequestConfig config = getNewBaseConfig("rq_get_patient_service_status", "doctorservice", "getpatientservicestatus");
        config.setCls(ServiceStatusModel.class);
        config.setData(data);

        task.execute(config);
    }

    /**
     * Sends doctorid and patientid to doctorservice/providemfsf. The reply is read as
     * ServiceStatusModel, the same model used by the status and send-message calls.
     */
    public void getProvideMFSF(ProcotolCallBack callBack, BaseProtocolActivity activity, String doctorId, String patientId) {
        BaseAsyncTask task = new BaseAsyncTask(callBack, activity, "");
        Map<String, String> data = getNewBaseData(activity);
        data.put("doctorid", doctorId);
        data.put("patientid", patientId);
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
        // Same request code and action as doctorproactivesendmessage, with only the module changed
        // from "doctorservice" to "smartcare". A callback that switches on the request code cannot
        // tell which of the two replied.
        RequestConfig config = getNewBaseConfig("rq_doctorproactivesendmessage", "smartcare", "doctorproactivesendmessage");
        config.setCls(ServiceStatusModel.class);
        config.setData(data);

        task.execute(config);
    }

    /**
     * Sends a free-text message to msg/getcustomizedmessage, together with the base data.
     */
    public void getcustomizedmessage(ProcotolCallBack callBack, BaseProtocolActivity activity, String message) {
        BaseAsyncTask task = new BaseAsyncTask(callBack, activity, "");
        Map<String, String> data = getNewBaseData(activity);
        data.put("message", message);
        // No response class is set here. The same is true for the acceptfriendrequest, record and
        // sharepage requests, unlike the other calls in this class.
        RequestConfig config = getNewBaseConfig("rq_getcustomizedmessage", "msg", "getcustomizedmessage");
        config.setData(data);

        task.execute(config);
    }

    // 获取视频列表
    public void getVideoList(ProcotolCallBack callBack, BaseProtocolActivity activity, String page, String searchTerm) {
        BaseAsyncTask task = new BaseAsyncTask(callBack, activity, "");
        Map<String, String> data = getNewBaseData(activity);
        data.put("page", page);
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
        RequestConfig config = getNewBaseConfig("rq_get_doctor_friend_list", "doctorfriend", "doctorfriendlist");
        // Although this returns a friend list, the model is set with setCls rather than
        // setElement, unlike the video, template and post list calls. If the reply shape changes,
        // keep the setter and FriendSortModel in step.
        config.setCls(FriendSortModel.class);
        config.setData(data);

        task.execute(config);
    }

    // 获取医生好友信息
    public void getDoctorFriendInfo(ProcotolCallBack callBack, BaseProtocolActivity activity, String friendId) {
        BaseAsyncTask task = new BaseAsyncTask(callBack, activity, "");
        Map<String, String> data = getNewBaseData(activity);
        data.put("friendid", friendId);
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
        RequestConfig config = getNewBaseConfig("rq_get_doctor_friend_accept_request", "doctorfriend", "acceptfriendrequest");
        config.setData(data);

        task.execute(config);
    }

    // 添加医生好友申请
    public void getDoctorFriendSendFriendRequest(ProcotolCallBack callBack, BaseProtocolActivity activity, String friendId) {
        BaseAsyncTask task = new BaseAsyncTask(callBack, activity, "");
        Map<String, String> data = getNewBaseData(activity);
        // The sender comes from getDoctorId() instead of a parameter, so callers supply only the
        // receiving user.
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
        data.put("searchitem", name);
        data.put("pagesize", pageSize);
        data.put("page", page);
        RequestConfig config = getNewBaseConfig("rq_get_doctor_friend_search", "doctorfriend", "doctorlist");
        // The page size is sent before the page here, the reverse of the other paged calls. Map
        // order follows whatever getNewBaseData returns.
        config.setElement(FriendSearchModel.class);
        config.setData(data);

        task.execute(config);
    }

    // 删除好友
    public void getDoctorFriendDelete(ProcotolCallBack callBack, BaseProtocolActivity activity, String userID) {
        BaseAsyncTask task = new BaseAsyncTask(callBack, activity, "");
        Map<String, String> data = getNewBaseData(activity);
        data.put("friendid", userID);
        RequestConfig config = getNewBaseConfig("rq_get_doctor_friend_search", "doctorfriend", "deletefriend");
        config.setCls(FriendInfoModel.class);
        config.setData(data);

        task.execute(config);
    }

    // 获取好友申请列表
    public void getDoctorFriendQuestList(ProcotolCallBack callBack, BaseProtocolActivity activity) {
        BaseAsyncTask task = new BaseAsyncTask(callBack, activity, "");
        Map<String, String> data = getNewBaseData(activity);
        // This request code has no "rq_" prefix and is spelled as shown. A callback must match
        // this exact string.
        RequestConfig config = getNewBaseConfig("get_dctor_friend_quest_list", "doctorfriend", "doctorfriendrequest");
        config.setElement(FriendInfoModel.class);
        config.setData(data);

        task.execute(config);
    }

    // 获取私信列表
    public void getDoctorFriendLetterList(Activity activity, ProcotolCallBack callBack) {
        BaseAsyncTask task = new BaseAsyncTask(callBack, activity, "");
        // This uses the older request style. The service and method names go into the data map
        // through getBaseData, and getBaseConfig receives only the request code. This method also
        // takes the Activity before the callback, the reverse of every other method here.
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
        // The request code "rq_get_video_list_11" differs from getVideoList's "rq_get_video_list".
        // As a result, a watch-record reply cannot be confused with a list page.
        RequestConfig config = getNewBaseConfig("rq_get_video_list_11", "video", "record");
        config.setData(data);

        task.execute(config);
    }

    /**
     * Reports the share of a knowledge item together with its url. The request code
     * "rq_collectnum" does not follow the action name, so callbacks must check for that code.
     */
    public void share(ProcotolCallBack callBack, BaseProtocolActivity activity, String knowledgeId, String url) {
        BaseAsyncTask task = new BaseAsyncTask(callBack, activity, "");
        Map<String, String> data = getNewBaseData(activity);
        data.put("knowledgeid", knowledgeId);
        data.put("url", url);
        RequestConfig config = getNewBaseConfig("rq_collectnum", "knowledge", "sharepage");
        config.setData(data);

        task.execute(config);
    }

    // 获取广告信息
    public void getAdInfo(ProcotolCallBack callBack, BaseProtocolActivity activity) {
        BaseAsyncTask task = new BaseAsyncTask(callBack, activity, "");
        Map<String, String> data = getNewBaseData(activity);
        RequestConfig config = getNewBaseConfig("rq_get_adinfo", "ad", "splash");
        // The model class ADModel comes from the library package, not from this app's model
        // package.
        config.setCls(ADModel.class);
        config.setData(data);

        task.execute(config);
    }

    // 获取首页按钮
    public void getHomeIcon(ProcotolCallBack callBack, BaseProtocolActivity activity) {
        BaseAsyncTask task = new BaseAsyncTask(callBack, activity, "");
        Map<String, String> data = getNewBaseData(activity);
        RequestConfig config = getNewBaseConfig("rq_gethomeicon", "icon", "geticon");
        config.setElement(HomeIconModel.class);
        config.setData(data);

        task.execute(config);
    }

    // 获取社区TAB
    public void getSocialTopList(ProcotolCallBack callBack, BaseProtocolActivity activity) {
        BaseAsyncTask task = new BaseAsyncTask(callBack, activity, "");
        Map<String, String> data = getNewBaseData(activity);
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
        // The caller chooses the action name, so this one method can reach any list action of the
        // "post" module. Every result is still registered as SocialInfoModel elements.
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
        data.put("status", status);
        RequestConfig config = getNewBaseConfig("rq_getsocialgoodnum", "post", "praisepost");
        config.setCls(GoodNumModel.class);
        config.setData(data);

        task.execute(config);
    }

    // 获取详情
    public void getSocialItemNew(ProcotolCallBack callBack, BaseProtocolActivity activity, String userID, String postId) {
        // The user id is passed in by the caller instead of being taken from getDoctorId().
        BaseAsyncTask task = new BaseAsyncTask(callBack, activity, "");
        Map<String, String> data = getNewBaseData(activity);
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
        // Every reply field, including the quoted reply's id and user name, is sent as a separate
        // key. Callers must fill them in the same order as the parameters.
        BaseAsyncTask task = new BaseAsyncTask(callBack, activity, "");
        Map<String, String> data = getNewBaseData(activity);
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
        data.put("mylist", type);
        // This reuses the request code "rq_getsociallist" from getSocialList, so both results
        // arrive under the same code. The fixed action "getpostlist" and the "mylist" value are
        // what set this request apart.
        RequestConfig config = getNewBaseConfig("rq_getsociallist", "post", "getpostlist");
        config.setElement(SocialInfoModel.class);
        config.setData(data);

        task.execute(config);
    }

    // 用户信息
    public void getUserPostInfo(ProcotolCallBack callBack, BaseProtocolActivity activity, String userId) {
        BaseAsyncTask task = new BaseAsyncTask(callBack, activity, "");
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
        // Unlike most calls, this one passes a visible text to the task, as does editPostHeadImg.
        BaseAsyncTask task = new BaseAsyncTask(callBack, activity, "正在提交...");
        Map<String, String> data = getBaseData(activity, "appuserinfohttpservice", "editUserPostInfo");
        data.put("userid", userId);
        data.put("usersex", userSex);
        // Keys are sent exactly as spelled here, including "proviceid". Renaming a key changes
        // what the server receives, even when the parameter name looks more correct.
        data.put("proviceid", provinceId);
        data.put("cityid", cityId);
        data.put("areaid", areaId);
        data.put("address", userAddress);
        data.put("username", userName);
        data.put("birthday", userBirth);
        // These two values are fixed for every call and cannot be set by callers. The key
        // "eidttype" is sent as spelled.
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

        // The image is sent as a file entry keyed "headimg", separate from the form fields in
        // data. fileName is passed on exactly as given.
        LinkedHashMap<String, String> fileData = new LinkedHashMap<String, String>();
        fileData.put("headimg", fileName);

        // This uses the older getBaseConfig style, as do editUserInfo4 and getUserPostInfo. The
        // service and method names are therefore carried in data, not in the config.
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
        data.put("pagesize", pageSize);
        RequestConfig config = getNewBaseConfig("rq_getsocialrewardslist", "post", "getmypostrewardlist");
        config.setElement(DashangModel.class);
        config.setData(data);

        task.execute(config);
    }

}
