/*
 * Same compose screen as the per-patient chat sender, but here the whole message goes to the
 * server in one sendAllPatientMessage request with the group id, and the rq_sendMsgAll reply
 * closes the screen. findIds reads the group id and asks for either that group's indicators or the
 * general indicator list. onTaskSuccess keeps the result for remind(), which appends a numbered
 * indicator reminder to the text. A chosen template is put in front of the existing text.
 */
package com.zenrovio.doctor.activity.manage;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.activity.red.MessageModeActivity;
import com.zenrovio.doctor.model.GroupModel;
import com.zenrovio.doctor.model.TargetModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.widget.TitleBar;

import java.util.ArrayList;

/**
 * 分组管理--群消息
 */
public class GroupMsgSendActivity extends BaseProtocolActivity implements View.OnClickListener {
	private String groupId;// 组id
	private GroupModel group;
	private ArrayList<TargetModel> list_target;// 指标集合

	private EditText et_remark;// 文本框
	private TextView tv_remind;// 一句话提醒
	private TextView tv_message_model;// 消息模板

	public GroupMsgSendActivity() {
		super(R.layout.act_groupmsg_send);
	}

	@Override
	public void findIds() {
		// The group id arrives as the serializable extra "data"; when it is empty, the general
		// indicator list is requested.
		groupId = (String) getIntent().getSerializableExtra("data");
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
		// Reply to the single sendAllPatientMessage call; on success the screen closes.
		if (baseModel.getRequest_code().equals("rq_sendMsgAll")) {
			showToast("发送成功");
			this.finish();
		} else if (baseModel.getRequest_code().equals("rq_get_group_detail")) {
			this.group = (GroupModel) baseModel.getResult();
			if (group == null || group.getIndicatorList() == null) {
				showToast("获取分组信息失败");
				// When the group info is missing, the send button loses its listener and reminders
				// stop. remind() also returns early while the group or list is still null.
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
			if (!TextUtils.isEmpty(et_remark.getText().toString().trim())) {
				// The untrimmed text and the group id, which may be empty, are passed unchanged in
				// one request covering all recipients.
				ProtocolBill.getInstance().sendAllPatientMessage(this, this, et_remark.getText().toString(), groupId);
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (RESULT_OK != resultCode) {
			return;
		}
		if (1024 == requestCode) {
			// 消息模板，插入到已有内容之前
			String model = (String) (data.getStringExtra("mode"));
			String text = et_remark.getText().toString();
			text = model + text;
			et_remark.setText(text);
		}
	}

	/**
	 * 一句话提醒
	 */
	private void remind() {
		// Checks the same data source that the branch below reads, so remind() does nothing until
		// that data has loaded.
		if (TextUtils.isEmpty(groupId) ? list_target == null : (group == null || group.getIndicatorList() == null)) {
			return;
		}
		String content = et_remark.getText().toString();
		StringBuilder target = new StringBuilder("您好，为了让我更好地和您一起管理好您的血糖，在下次随访之前，建议您及时录入以下重要指标：\n");
		if (TextUtils.isEmpty(groupId)) {
			int pos = 1;
			for (int i = 0; i < list_target.size(); i++) {
				target.append(pos + "." + list_target.get(i).getName() + "、");
				pos++;
			}
		} else {
			int pos = 1;
			ArrayList<TargetModel> list = group.getIndicatorList();
			for (int i = 0; i < list.size(); i++) {
				// Only indicators whose isselect is not "0" are listed, numbered consecutively.
				if (!"0".equals(list.get(i).getIsselect())) {
					target.append(pos + "." + group.getIndicatorList().get(i).getName() + "、");
					pos++;
				}
			}
		}
		// Removes the trailing "、" from the last item; with no items it removes the header's
		// newline instead.
		target.deleteCharAt(target.length() - 1);
		target.append("\n提示：请在“完善资料”里完善上述指标。不在菜单内的指标，请填到“完善资料”的“备注”里。");
		content += target.toString();
		et_remark.setText(content);
	}
}
