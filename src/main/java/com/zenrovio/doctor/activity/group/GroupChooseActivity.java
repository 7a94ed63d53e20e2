/*
 * Picks patients for group messaging from an expandable list of patient groups. A tap on a group
 * header ticks or clears all of its patients, and a tap on a child toggles one patient. The
 * title-bar button flips select-all, and changTvNext enables the next button whenever at least one
 * patient is ticked. The "s" extra (fromWho) decides where the ticked groups go: empty opens
 * GroupMessageActivity, "GroupChooseActivity" opens it with that tag and closes, and any other
 * value returns the list as a result. The search screen, opened with request code 2048, can return
 * patient ids that replace every tick before the same routing.
 */
package com.zenrovio.doctor.activity.group;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.adapter.GroupPatientAdapter;
import com.zenrovio.doctor.adapter.OnCustomListener;
import com.zenrovio.doctor.adapter.OnCustomListenerTwo;
import com.zenrovio.doctor.model.GroupPatientModel;
import com.zenrovio.doctor.model.PatientlistEntity;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.widget.TitleBar;

import java.util.ArrayList;

/**
 * 高级群发
 */
public class GroupChooseActivity extends BaseProtocolActivity implements View.OnClickListener {

	private LinearLayout ll_header_search, ll_no_data;

	private ExpandableListView elv;

	private GroupPatientAdapter adapter;

	/**
	 * Select-all toggle state. Single taps on groups or patients do not update it, so it can
	 * disagree with what is on screen.
	 */
	private boolean tvRightSelected = false;

	private TextView tv_next;

	private String fromWho = "";

	/**
	 * The same list object is handed to the adapter, so ticks changed here show up after
	 * notifyDataSetChanged.
	 */
	private ArrayList<GroupPatientModel> groupPatientModelLists;

	private ScrollView sv_my_patient;


	@Override
	public void findIds() {
		ll_header_search = (LinearLayout) findViewById(R.id.ll_header_search);
		ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);
		ll_header_search.setOnClickListener(this);
		elv = (ExpandableListView) findViewById(R.id.elv);
		elv.setVisibility(View.VISIBLE);
		ll_no_data.setVisibility(View.GONE);
		tv_next = (TextView) findViewById(R.id.tv_next);
		tv_next.setOnClickListener(this);
	}

	@Override
	public void initViews() {
		fromWho = getIntent().getStringExtra("s");
		if (TextUtils.isEmpty(fromWho)
				|| fromWho.equalsIgnoreCase("GroupChooseActivity")) {
			titleBar = new TitleBar(this, "群发助手");
		} else {
			titleBar = new TitleBar(this, "选择发送对象");
		}
		titleBar.setIv_left(R.drawable.btn_title_left, this);
		titleBar.setTv_right("全选", this);
		// The select-all button stays inactive until manageListView has built the adapter, because
		// selectAll calls notifyDataSetChanged on it.
		titleBar.getRight().setClickable(false);
		groupPatientModelLists = new ArrayList<GroupPatientModel>();
		ProtocolBill.getInstance().getGroupPatientList(this, this);

	}

	public GroupChooseActivity() {
		super(R.layout.act_group_choose);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onTaskSuccess(BaseModel model) {
		if (model.getRequest_code().equals("rq_get_group_patient_reduce_list")) {
			// The response replaces the list; the adapter is built only when there is at least one
			// group, otherwise the empty view is shown.
			groupPatientModelLists = (ArrayList<GroupPatientModel>) model.getResult();
			if (groupPatientModelLists.size() > 0) {
				int len = groupPatientModelLists.size();
				manageListView();
				elv.setVisibility(View.VISIBLE);
				ll_no_data.setVisibility(View.GONE);
			} else {
				elv.setVisibility(View.GONE);
				ll_no_data.setVisibility(View.VISIBLE);
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
			case Activity.RESULT_OK:
				// 2048 matches the request code used to start the search screen; only a RESULT_OK
				// from it is handled.
				if (requestCode == 2048) {
					//已选患者patientList
					ArrayList<String> patientSelectedList = (ArrayList<String>) data.getSerializableExtra("patientSelectedList");
					if (!patientSelectedList.isEmpty() && patientSelectedList != null) {
						// Every patient in every group is set to ticked exactly when its id is in
						// the returned list, so earlier ticks are replaced, and a patient found in
						// two groups is ticked in both.
						for (GroupPatientModel groupPatientModel : groupPatientModelLists) {
							//遍历患者列表
							for (PatientlistEntity patientlistEntity : groupPatientModel.getPatientlist()) {
								if (patientSelectedList.contains(patientlistEntity.getPatientid())) {
									patientlistEntity.setPatientCheck(true);
								} else {
									patientlistEntity.setPatientCheck(false);
								}
							}
						}
						// Same routing by fromWho as the next button in onClick.
						if (TextUtils.isEmpty(fromWho)) {
							startActivity(GroupMessageActivity.class, groupPatientModelLists);
						} else if (fromWho
								.equalsIgnoreCase("GroupChooseActivity")) {
							startActivity(GroupMessageActivity.class,
									groupPatientModelLists,
									"GroupChooseActivity");
							finish();
						} else {
							Intent intent = new Intent();
							intent.putExtra("groupPatientModelLists",
									groupPatientModelLists);
							setResult(Activity.RESULT_OK, intent);
							finish();
						}
					} else {
						// An empty selection closes this screen as well as the search screen.
						finish();
					}
				}
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_left:
				this.finish();
				break;
			case R.id.tv_right:
				// Each tap alternates select-all and clear-all. Starting from false, the first tap
				// selects everything and the second clears it, whatever the user ticked in
				// between.
				tvRightSelected = !tvRightSelected;
				selectAll(tvRightSelected);
				break;
			case R.id.ll_header_search:
				// The request code 2048 must match the check in onActivityResult, or the search
				// result is dropped.
				startActivityForResult(GroupPatientSearchActivity.class, fromWho, 2048);
				break;
			case R.id.tv_next:
				// With no fromWho the message screen opens and this picker stays on the back
				// stack. With "GroupChooseActivity" the picker closes after opening it. Any other
				// caller gets the whole group list back under "groupPatientModelLists".
				if (TextUtils.isEmpty(fromWho)) {
					startActivity(GroupMessageActivity.class, groupPatientModelLists);
				} else if (fromWho
						.equalsIgnoreCase("GroupChooseActivity")) {
					startActivity(GroupMessageActivity.class,
							groupPatientModelLists,
							"GroupChooseActivity");
					finish();
				} else {
					Intent intent = new Intent();
					intent.putExtra("groupPatientModelLists",
							groupPatientModelLists);
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
				break;
		}

	}


	/**
	 * 全选或取消全选
	 *
	 * @param is true为全选，false为取消全选
	 */
	public void selectAll(boolean is) {
		// The group flag and every member flag are set together, so the headers match their
		// patients.
		for (GroupPatientModel groupPatientModel : groupPatientModelLists) {
			//设置all
			groupPatientModel.setGroupChecked(is);
			groupPatientModel.setAllPatientlistEntitychecked(is);
		}
		adapter.notifyDataSetChanged();
		changTvNext();
	}

	/**
	 * 设置确定背景颜色和可否点击
	 */
	public void changTvNext() {
		// The next button is enabled as soon as any patient in any group is ticked. It is blue
		// when enabled and grey when disabled, and the text stays white either way.
		boolean oneSelected = false;
		for (GroupPatientModel groupPatientModel : groupPatientModelLists) {
			for (PatientlistEntity patientlistEntity : groupPatientModel.getPatientlist()) {
				if (patientlistEntity.isPatientCheck()) {
					oneSelected = true;
				}
			}
		}
		tv_next.setEnabled(oneSelected);
		if (oneSelected) {
			tv_next.setEnabled(true);
			tv_next.setTextColor(Color.parseColor("#FFFFFF"));
			tv_next.setBackgroundColor(Color.parseColor("#ff00AEEF"));
		} else {
			tv_next.setEnabled(false);
			tv_next.setTextColor(Color.parseColor("#FFFFFF"));
			tv_next.setBackgroundColor(Color.parseColor("#ffcecccc"));
		}
	}


	private void manageListView() {
		// A new adapter is built on each list response, and both click listeners are attached
		// before it is set on the list.
		adapter = new GroupPatientAdapter(getApplicationContext(), groupPatientModelLists);
		adapter.setListenerGroup(new OnCustomListener() {//组部分响应
			@Override
			public void onCustomerListener(View view, int index) {
				// The group's current flag decides the direction: a ticked group clears itself and
				// all of its members, an unticked one ticks them all.
				if (groupPatientModelLists.get(index).isGroupChecked()) {
					//然后将list中的checked全都改为false
					groupPatientModelLists.get(index).setGroupChecked(false);
					groupPatientModelLists.get(index).setAllPatientlistEntitychecked(false);
				} else {
					//然后将list中的checked全都改为True
					groupPatientModelLists.get(index).setGroupChecked(true);
					groupPatientModelLists.get(index).setAllPatientlistEntitychecked(true);
				}
				adapter.notifyDataSetChanged();
				changTvNext();
			}

			@Override
			public void onCustomerListener1(View view, int index) {

			}
		});
		adapter.setListenerPerson(new OnCustomListenerTwo() {//患者部分响应
			@Override
			public void onCustomerListener(View view, int index, int child) {
				// Only the tapped patient is flipped, at group index and child index; changTvNext
				// then re-scans the whole list.
				if (groupPatientModelLists.get(index).getPatientlist().get(child).isPatientCheck()) {
					//将该患者的checked改为false
					groupPatientModelLists.get(index).setPersonChecked(false, child);
				} else {
					//将该患者的checked改为True
					groupPatientModelLists.get(index).setPersonChecked(true, child);
				}
				adapter.notifyDataSetChanged();
				changTvNext();
			}
		});
		elv.setAdapter(adapter);
		// Once the adapter exists, select-all can be used.
		titleBar.getRight().setClickable(true);
	}
}
