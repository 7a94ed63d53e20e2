/*
 * Lets a doctor write one text and deliver it to several patients as separate one-to-one chat
 * messages. The launching intent supplies an optional group id and a patient list. findIds asks
 * the server for either that group's indicators or the general indicator list, and onTaskSuccess
 * stores whichever arrives so that remind() can append a numbered reminder of those indicators to
 * the text box. On send, each chosen patient goes through sendChatTXT, which records the message
 * with the server and then sends it through the chat SDK. Only the callback of the last message
 * closes the progress dialog and shows the result toast.
 */
package com.zenrovio.doctor.activity.manage;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.activity.red.MessageModeActivity;
import com.zenrovio.doctor.model.GroupModel;
import com.zenrovio.doctor.model.PatientModel;
import com.zenrovio.doctor.model.TargetModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.SPUtil;
import com.zenrovio.doctor.utils.StringUtil;
import com.zenrovio.doctor.utils.ToastUtil;
import com.zenrovio.doctor.utils.widget.TitleBar;

import java.util.ArrayList;

/**
 * 群聊消息
 */
public class GroupChatSendActivity extends BaseProtocolActivity implements View.OnClickListener {
	private String groupId;// 组id
	/**
	 * Filled by the rq_get_group_detail response and stays null until it arrives; remind() uses it
	 * only when a group id is present.
	 */
	private GroupModel group;
	private ArrayList<TargetModel> list_target;// 指标集合
	private EditText et_remark;// 文本框
	private TextView tv_remind;// 一句话提醒
	private TextView tv_message_model;// 消息模板
	/**
	 * Candidate recipients from the intent; when a group id is set, the send handler keeps only
	 * members of that group.
	 */
	private ArrayList<PatientModel> patients;
	/**
	 * Created only when there is at least one recipient; closed by the last message's callback or
	 * in onDestroy.
	 */
	private ProgressDialog pd = null;

	public GroupChatSendActivity() {
		super(R.layout.act_groupmsg_send);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void findIds() {
		// An empty group id selects the general indicator list; otherwise the group's own
		// indicators are requested.
		groupId = getIntent().getStringExtra("groupid");
		patients = (ArrayList<PatientModel>) getIntent().getSerializableExtra("patients");
		if (TextUtils.isEmpty(groupId)) {
			ProtocolBill.getInstance().getTargetList(this, this);
		} else {
			ProtocolBill.getInstance().getGroupInfo(this, this, groupId);
		}
		titleBar = new TitleBar(this, "群消息");
		titleBar.setIv_left(R.drawable.btn_title_left, this);
		titleBar.setTv_right("发送", this);
		et_remark = (EditText) findViewById(R.id.et_remark);
		tv_remind = (TextView) findViewById(R.id.tv_remind);
		tv_message_model = (TextView) findViewById(R.id.tv_message_model);
	}

	@Override
	public void initViews() {
		tv_remind.setOnClickListener(this);
		tv_message_model.setOnClickListener(this);
		et_remark.setSelection(et_remark.length());
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onTaskSuccess(BaseModel baseModel) {
		// Dispatches on the request code of the finished call; each branch stores the data that
		// remind() later reads.
		if (baseModel.getRequest_code().equals("rq_sendMsgAll")) {
			showToast("发送成功");
			this.finish();
		} else if (baseModel.getRequest_code().equals("rq_get_group_detail")) {
			this.group = (GroupModel) baseModel.getResult();
			if (group == null || group.getIndicatorList() == null) {
				showToast("获取分组信息失败");
				// If the group info fails, the send button loses its listener and reminders stop.
				// remind() also returns early while the group or list is still null.
				titleBar.setTv_right("提交", null);
				tv_remind.setOnClickListener(null);
			}
		} else if (baseModel.getRequest_code().equals("rq_target_list")) {
			this.list_target = (ArrayList<TargetModel>) baseModel.getResult();
			if (list_target == null) {
				showToast("获取指标为空");
				titleBar.setTv_right("提交", null);
				tv_remind.setOnClickListener(null);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_left:
			this.finish();
			break;
		case R.id.tv_right:
			// Text made only of whitespace is rejected, but the untrimmed text is what gets sent.
			if (!TextUtils.isEmpty(et_remark.getText().toString().trim())) {
				ArrayList<PatientModel> pp = new ArrayList<PatientModel>();
				// Without a group id every passed patient receives the message; otherwise only
				// patients whose group id matches ignoring case, so "G1" also matches "g1".
				if (TextUtils.isEmpty(groupId)) {
					pp = patients;
				} else {
					for (PatientModel model : patients) {
						if (model.getGroupid().equalsIgnoreCase(groupId)) {
							pp.add(model);
						}
					}
				}
				// With zero recipients no dialog appears and the loop below sends nothing.
				if (pp.size() > 0) {
					pd = ProgressDialog.show(this, "", getString(R.string.ui_chat_send));
				}
				for (int i = 0; i < pp.size(); i++) {
					// isShow is false only for the final index: with three recipients, indexes 0
					// and 1 pass true and index 2 passes false, so only the third callback closes
					// the dialog and shows a toast.
					sendChatTXT(et_remark.getText().toString(), pp.get(i), pp.size() - 1 == i ? false : true);
				}
			} else {
				showToast("请填写群消息");
			}
			break;
		case R.id.tv_remind:
			remind();
			break;
		case R.id.tv_message_model:
			startActivityForResult(MessageModeActivity.class, null, 1024);
			break;
		default:
			break;
		}
	}

	/**
	 * Logs the message to the server with type "1", then sends it over chat using the lowercased
	 * patient id as both conversation and receiver. Only the chat copy goes through the code
	 * mapping; the server copy keeps the original text.
	 */
	private void sendChatTXT(String str, final PatientModel model, final boolean isShow) {
		ProtocolBill.getInstance().adddoctormessage(this, this, getNowUser().getUserid(), model.getPatientid().toLowerCase(), str, "1");
		final EMConversation conversation = EMChatManager.getInstance().getConversation(model.getPatientid().toLowerCase());
		final EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);

		// 编码映射
		ArrayList appCodeModels = (ArrayList) SPUtil.getObjectFromShare("rq_get_code_mapping");
		String text = str;
		// The cached mapping is applied only when it exists and is non-empty; otherwise the text
		// goes out unchanged.
		if (appCodeModels != null && appCodeModels.size() > 0) {
			text = StringUtil.repalceString(text, appCodeModels);
		}
		message.addBody(new TextMessageBody(text));
		// 设置接收人
		message.setReceipt(model.getPatientid().toLowerCase());
		// 发送消息
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {// 回调
					@Override
					public void onSuccess() {
						// 添加到对话数据库
						conversation.addMessage(message);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// SDK callbacks may run off the UI thread, hence runOnUiThread;
								// only the last recipient's callback touches the dialog.
								if (!isShow) {
									pd.dismiss();
									ToastUtil.toastShortShow(GroupChatSendActivity.this, getString(R.string.ui_chat_send_sucess));
								}
							}
						});
					}

					@Override
					public void onError(int code, String error) {
						// Errors on earlier recipients are silent; only a failure of the last one
						// is reported.
						if (!isShow) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									pd.dismiss();
									ToastUtil.toastShortShow(GroupChatSendActivity.this, getString(R.string.ui_chat_send_error));
								}
							});
						}
					}

					@Override
					public void onProgress(int progress, String status) {
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled template picker leaves the current text untouched.
		if (RESULT_OK != resultCode) {
			return;
		}
		if (1024 == requestCode) {
			// 消息模板
			String model = (data.getStringExtra("mode"));
			// The chosen template replaces the whole text, and the cursor moves to its end.
			et_remark.setText(model);
			et_remark.setSelection(et_remark.getText().length());
		}
	}

	@Override
	protected void onDestroy() {
		// Closes a dialog that is still showing so it does not outlive the activity window.
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * 一句话提醒
	 */
	private void remind() {
		// The reminder is appended after whatever the doctor has already typed.
		String content = et_remark.getText().toString();
		StringBuilder target = new StringBuilder("您好，为了让我更好地和您一起管理好您的血糖，在下次随访之前，建议您及时录入以下重要指标：\n");
		if (TextUtils.isEmpty(groupId)) {
			int pos = 1;
			if (list_target == null) {
				return;
			}
			for (int i = 0; i < list_target.size(); i++) {
				target.append(pos + "." + list_target.get(i).getName() + "、");
				pos++;
			}
		} else {
			int pos = 1;
			if (group == null || group.getIndicatorList() == null) {
				return;
			}
			ArrayList<TargetModel> list = group.getIndicatorList();
			for (int i = 0; i < list.size(); i++) {
				// Indicators whose isselect is "0" are skipped, and pos counts only the kept ones:
				// [A "1", B "0", C "1"] yields "1.A、2.C、".
				if (!"0".equals(list.get(i).getIsselect())) {
					target.append(pos + "." + group.getIndicatorList().get(i).getName() + "、");
					pos++;
				}
			}
		}

		// Drops the trailing "、", so "1.A、2.C、" becomes "1.A、2.C"; with an empty list it removes
		// the header's final newline instead.
		target.deleteCharAt(target.length() - 1);
		target.append("\n提示：请在“完善资料”里完善上述指标。不在菜单内的指标，请填到“完善资料”的“备注”里。");
		content += target.toString();
		et_remark.setText(content);
	}
}
