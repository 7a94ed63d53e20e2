/*
 * Lists the messages patients sent to the doctor, under a header row for a separate conversation
 * that shows its own unread count and latest time. onResume first shows any MsgModel rows stored
 * locally, then asks the server for the message list and the header count. The "rq_patient_msg"
 * reply replaces both the on-screen list and the local store. Deleting a row sends a request and
 * refetches the list when it succeeds. Tapping a row fetches the patient and opens the chat only
 * when the patient's status is "1".
 */
package com.zenrovio.doctor.activity.manage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.activity.chat.ChatDetailActivity;
import com.zenrovio.doctor.adapter.OnCustomListener;
import com.zenrovio.doctor.adapter.PatientMsgAdapter;
import com.zenrovio.doctor.model.MsgModel;
import com.zenrovio.doctor.model.MyDoctorModel;
import com.zenrovio.doctor.model.PatientModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.DateUtil;
import com.zenrovio.doctor.utils.SPUtil;
import com.zenrovio.doctor.utils.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class PatientMsgActivity extends BaseProtocolActivity implements OnClickListener {
	private ListView ptrlv;
	private PatientMsgAdapter adapter;

	private ArrayList<MsgModel> list;
	private LinearLayout ll_doctor_tang;
	private View headerView;// 标题栏（病人会话）
	private TextView tv_count;// 未读消息数
	private TextView tv_time;// 最新消息时间
	private String doctor_tang_time;// 时间

	public PatientMsgActivity() {
		super(R.layout.act_patient_msg_list);
	}

	@Override
	public void findIds() {
		ptrlv = (ListView) findViewById(R.id.ptrlv);
		headerView = LayoutInflater.from(PatientMsgActivity.this).inflate(R.layout.headview_doctor, null);
		ll_doctor_tang = (LinearLayout) headerView.findViewById(R.id.ll_doctor_tang);
		tv_count = (TextView) headerView.findViewById(R.id.tv_count);
		tv_time = (TextView) headerView.findViewById(R.id.tv_time);
		list = new ArrayList<MsgModel>();
		// The header is added before setAdapter, which older Android versions require.
		ptrlv.addHeaderView(headerView);

		adapter = new PatientMsgAdapter(getApplicationContext(), list);

		adapter.setOnCustomListener(new OnCustomListener() {

			@Override
			public void onCustomerListener1(View view, int position) {

			}

			@Override
			public void onCustomerListener(View view, int position) {
				// 对单独消息 项的删除
				ProtocolBill.getInstance().delMsg(PatientMsgActivity.this, PatientMsgActivity.this, list.get(position).getFromuser(), getDoctorId(), list.get(position).getMessageid());
			}
		});

		// 适配器中的控件的点击事件
		adapter.setOnItemClickListener(new OnCustomListener() {

			@Override
			public void onCustomerListener1(View view, int position) {
			}

			@Override
			public void onCustomerListener(View view, int position) {
				// The chat screen opens later, from the "rq_get_patient_detail" reply, not from
				// this tap.
				ProtocolBill.getInstance().getPatientInfo(PatientMsgActivity.this, PatientMsgActivity.this, list.get(position).getFromuser(), "1");

			}
		});

		ptrlv.setAdapter(adapter);
	}

	@Override
	public void initViews() {
		titleBar = new TitleBar(this, "我的消息");
		titleBar.setIv_left(R.drawable.btn_title_left, this);
		ll_doctor_tang.setOnClickListener(this);
	}

	@Override
	public void onTaskSuccess(BaseModel model) {
		if (model.getRequest_code().equals("rq_get_patient_detail")) {
			PatientModel patient = (PatientModel) model.getResult();
			if (patient != null) {
				patient.setOwnPatient(true);
				// A patient whose trimmed status is not "1" gets no chat and no message; the tap
				// has no visible effect.
				if (patient.getUserstatus().trim().equals("1"))
					startActivity(ChatDetailActivity.class, patient);
			} else {
				showToast(model.getError_msg());
			}

		} else if (model.getRequest_code().equals("rq_patient_msg")) {
			ArrayList<MsgModel> newlist = (ArrayList<MsgModel>) model.getResult();
			// Clears and refills the same list instance the adapter holds, so notifyDataSetChanged
			// is enough to redraw.
			list.clear();
			list.addAll(newlist);

			// The local store is replaced as a whole. An empty reply leaves it empty, so the next
			// onResume keeps the current list instead of showing stale rows.
			MsgModel.deleteAll(MsgModel.class);
			if (!newlist.isEmpty())
				MsgModel.saveInTx(newlist);

			adapter.notifyDataSetChanged();
		} else if (model.getRequest_code().equals("rq_del_msg")) {
			showToast(getResources().getString(R.string.ui_del_msg_success));
			ProtocolBill.getInstance().getPatientMsg(this, this, getDoctorId());
		} else if ("rq_getCustomerNum".equals(model.getRequest_code())) {
			MyDoctorModel myDoctorModel = (MyDoctorModel) model.getResult();
			// The badge shows only for a non-empty count other than "0". The formatted time is
			// saved under "talk_time" so that, with nothing unread, the header still shows the
			// last known time.
			if (!TextUtils.isEmpty(myDoctorModel.getUnreadcount()) && !"0".equals(myDoctorModel.getUnreadcount())) {
				tv_count.setText(myDoctorModel.getUnreadcount());
				tv_count.setVisibility(View.VISIBLE);
				tv_time.setText(DateUtil.getDateFormat(myDoctorModel.getAdddate()));
				SPUtil.saveString("talk_time", DateUtil.getDateFormat(myDoctorModel.getAdddate()));
			} else {
				tv_count.setVisibility(View.GONE);
				tv_time.setText(SPUtil.getString("talk_time"));
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_OK)
			return;

		// Passes a child's OK result on as this screen's result without finishing it.
		setResult(RESULT_OK);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The stored rows are read before the requests go out, so they appear at once and the
		// server reply replaces them later. An empty store leaves the list as it is.
		List<MsgModel> lists = MsgModel.listAll(MsgModel.class);
		ProtocolBill.getInstance().getPatientMsg(this, this, getDoctorId());
		ProtocolBill.getInstance().getCustomerNum(this, this, getDoctorId());
		if (lists == null || lists.size() == 0)
			return;
		list.clear();
		list.addAll(lists);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_left:
			finish();
			break;
		case R.id.ll_doctor_tang:
			// onActivityResult ignores the request code 256 and reacts only to the result code.
			startActivityForResult(DoctorTangActivity.class, (Bundle) null, 256);
			break;
		default:
			break;
		}
	}
}
