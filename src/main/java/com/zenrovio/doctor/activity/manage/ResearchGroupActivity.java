/*
 * Shows the doctor's research groups, first from rows stored in the local database and then from
 * the server. Each onResume loads the stored GroupModel rows into the list, then requests the
 * group list. A "rq_group" response with a result replaces every stored row with the server's
 * groups and rebuilds the adapter over them. Tapping a row whose group type is "1" opens
 * CreateGroupActivity with that group's id for editing. The title's right button opens the same
 * screen with no data to create a group, and coming back runs onResume again, so the list reloads.
 */
package com.zenrovio.doctor.activity.manage;

import android.view.View;
import android.widget.ListView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.activity.group.CreateGroupActivity;
import com.zenrovio.doctor.adapter.OnCustomListener;
import com.zenrovio.doctor.adapter.ResearchGroupAdapter;
import com.zenrovio.doctor.model.GroupModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 科研小组列表
 *
 */
public class ResearchGroupActivity extends BaseProtocolActivity implements View.OnClickListener {

	private ListView lv_research_group;
	private ResearchGroupAdapter adapter;
	/**
	 * Groups read from the database in onResume; the cached list's row listener indexes into this
	 * same list, so tap positions match the adapter built over it.
	 */
	private ArrayList<GroupModel> groupsTemp;   //组名列表

	private ArrayList<GroupModel> groups;   //组名列表
	private final int RESULT_EDIT_GROUP = 345;
	private final int RESULT_ADD_GROUP = 5675;
	private final int RESULT_PATIENT_DETAIL = 897;

	public ResearchGroupActivity() {
		super(R.layout.act_research_group);
	}

	@Override
	public void findIds() {
		lv_research_group = (ListView) findViewById(R.id.lv_research_group);
	}

	@Override
	public void initViews() {
		titleBar = new TitleBar(this, "科研小组");
		titleBar.setTv_right("新建", this);
		titleBar.setIv_left(R.drawable.btn_title_left, this);
	}

	@Override
	public void onResume() {
		super.onResume();
		//show cached DB data, then get Remote data
		groupsTemp = (ArrayList<GroupModel>) GroupModel.listAll(GroupModel.class);
		if (groupsTemp != null) {
			manageListViewTemp();
		}
		// The arguments "1", the doctor id and "3" are passed through to the group-list request;
		// its reply arrives in onTaskSuccess under request code "rq_group".
		ProtocolBill.getInstance().getGroupList(this, this, "1", getDoctorId(), "3");
	}

	@Override
	public void onTaskSuccess(BaseModel model) {
		//if interaction response
		if (model.getRequest_code().equals("rq_group")) {
			groups = (ArrayList<GroupModel>) model.getResult();
			if (groups != null) {
				//delete DB data
				List<GroupModel> listAll = GroupModel.listAll(GroupModel.class);
				for (GroupModel g:listAll) {
					g.delete();
				}
				// save DB data
				for (GroupModel g:groups) {
					g.save();
				}
				// manage ListView data show
				manageListView();
			} else {
				List<GroupModel> listAll = GroupModel.listAll(GroupModel.class);
				for (GroupModel g:listAll) {
					g.delete();
				}
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.ll_left:
				finish();
				break;
			case R.id.tv_right:
				// 5675 is the same value as RESULT_ADD_GROUP; no group id is passed, unlike the
				// edit path.
				startActivityForResult(CreateGroupActivity.class, null, 5675);
				break;
		}
	}

	private void manageListViewTemp() {
		if (groupsTemp == null) {
			return;
		}
		adapter = new ResearchGroupAdapter(this, groupsTemp);
		adapter.setOnCustomListener(new OnCustomListener() {
			@Override
			public void onCustomerListener(View v, int position) {

			}

			@Override
			public void onCustomerListener1(View v, int position) {

			}
		});
		adapter.setLsn_ll(new OnCustomListener() {
			@Override
			public void onCustomerListener(View v, int position) {
				// Only groups whose trimmed type is exactly "1" open for editing, and any other
				// type ignores the tap; trim lets a padded value such as " 1 " still match.
				if ("1".equals(groupsTemp.get(position).getGrouptype().trim())) {
					startActivityForResult(CreateGroupActivity.class, groupsTemp.get(position).getGroupid(), RESULT_EDIT_GROUP);
				}
			}

			@Override
			public void onCustomerListener1(View v, int position) {
			}
		});

		lv_research_group.setAdapter(adapter);
	}

	private void manageListView() {
		if (groups == null) {
			return;
		}
		adapter = new ResearchGroupAdapter(this, groups);
		adapter.setOnCustomListener(new OnCustomListener() {
			@Override
			public void onCustomerListener(View v, int position) {

			}

			@Override
			public void onCustomerListener1(View v, int position) {

			}
		});
		adapter.setLsn_ll(new OnCustomListener() {
			@Override
			public void onCustomerListener(View v, int position) {
				if ("1".equals(groups.get(position).getGrouptype().trim())) {
				startActivityForResult(CreateGroupActivity.class,groups.get(position).getGroupid() ,RESULT_EDIT_GROUP);
				}
			}

			@Override
			public void onCustomerListener1(View v, int position) {
			}
		});

		lv_research_group.setAdapter(adapter);
	}
}
