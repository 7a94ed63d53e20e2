/*
 * Shows all of the doctor's patients in an alphabetically indexed list, first from a copy cached
 * in shared preferences and then from the server. The server reply groups patients under a letter.
 * Each patient is flattened into a PatientModel tagged with its group's letter, shown through a
 * new adapter and written to the database. Tapping a patient requests its details by user id, and
 * the detail reply opens PatientDetailActivity marked as the doctor's own patient.
 */
package com.zenrovio.doctor.activity.manage;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.adapter.SortPatientAdapter;
import com.zenrovio.doctor.model.PatientModel;
import com.zenrovio.doctor.model.PatientSortModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.SPUtil;
import com.zenrovio.doctor.utils.widget.IndexableListView;
import com.zenrovio.doctor.utils.widget.ProgressView;

import java.util.ArrayList;
import java.util.List;

/**
 * 字母排序的患者
 */
public class SortPatientActivity extends BaseProtocolActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private IndexableListView indexlv;
	private LinearLayout ll_search;
	private ProgressView pv_loading;
	private TextView tv_loading;

	private ArrayList<PatientModel> list;
	private ArrayList<PatientModel> newList;
	private SortPatientAdapter adapter;

	public SortPatientActivity () {
		super(R.layout.act_sort_patient);
	}

	@Override
	public void findIds() {
		indexlv = (IndexableListView) findViewById(R.id.indexlv);
		indexlv.setFastScrollEnabled(true);
		indexlv.setOnItemClickListener(this);
		// The null check skips showing the index bar when mScroller is not set.
		if (indexlv.mScroller != null) {
			indexlv.mScroller.show();
		}

		list = new ArrayList<>();
		newList = new ArrayList<>();
		ll_search = (LinearLayout) findViewById(R.id.ll_search);
		pv_loading = (ProgressView) findViewById(R.id.pv_loading);
		tv_loading = (TextView) findViewById(R.id.tv_loading);
	}

	@Override
	public void initViews() {
		initTowTitle("字母排序","最近添加", "case_left_title");
		commonTwoTitleBar.getLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		commonTwoTitleBar.getTitleRightText().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(LastAddPatientActivity.class);
				// Finishing after starting the recent-patients screen makes the two views replace
				// each other rather than stack.
				finish();
			}
		});

		ll_search.setOnClickListener(this);

		getAllPatientList();
	}

	@Override
	public void onTaskSuccess(BaseModel model) {
		if ("rq_get_patient_list".equals(model.getRequest_code())) {
			pv_loading.setVisibility(View.GONE);
			tv_loading.setVisibility(View.GONE);
			ArrayList<PatientSortModel> patientSortModelList = (ArrayList<PatientSortModel>) model.getResult();
			PatientModel p = null;
			// Each patient inside a letter group becomes one PatientModel carrying the group name
			// as its letter, plus the copied name, avatar, VIP, big-letter flag and user id; for
			// example, group "A" with two patients yields two entries lettered "A".
			for (PatientSortModel ps:patientSortModelList) {
				for (int i = 0; i < ps.getPatientlist().size(); i++) {
					p = new PatientModel();
					p.setLetter(ps.getGroupname());
					p.setVip(ps.getPatientlist().get(i).getVip());
					p.setIsShowBigChar(ps.getPatientlist().get(i).getIsShowBigChar());
					p.setUserrealname(ps.getPatientlist().get(i).getUserrealname());
					p.setHeadimg(ps.getPatientlist().get(i).getHeadimg());
					p.setUserid(ps.getPatientlist().get(i).getUserid());
					newList.add(p);
				}
			}
			list.clear();
			// When nothing was flattened, the empty-state text is shown and every stored
			// PatientModel row is deleted.
			if (newList == null || newList.size() == 0) {
				tv_loading.setVisibility(View.VISIBLE);
				List<PatientModel> all = PatientModel.listAll(PatientModel.class);
				for (PatientModel p1:all) {
					p1.delete();
				}

			} else {
				list.addAll(newList);
				//更新数据库耗时
				List<PatientModel> all = PatientModel.listAll(PatientModel.class);
				long beginTime = System.currentTimeMillis();
				// The elapsed time is logged as whole seconds plus the remaining milliseconds; for
				// example, 2350 ms logs seconds = 2 and ms = 350.
				PatientModel.deleteInTx(all);
				PatientModel.saveInTx(patientSortModelList);
				long time = System.currentTimeMillis() - beginTime;
				Log.i("TIME", "SortPatientAdapter删除和插入的时间总和为：seconds = " + (int)(time / 1000) + "  ms =" +(int)(time % 1000));
			}
			adapter = new SortPatientAdapter(this, list);
			indexlv.setAdapter(adapter);
		} else if (model.getRequest_code().equals("rq_get_patient_detail")) {
			PatientModel p = (PatientModel) model.getResult();
			if (p == null) {
				return;
			}
			// The patient is marked as own before the detail screen opens; a null result opens
			// nothing.
			p.setOwnPatient(true);
			startActivity(PatientDetailActivity.class, p);
		}
	}

	@Override
	public void onTaskFail(BaseModel model) {
		super.onTaskFail(model);
		// Only the spinner is hidden; the empty-state text keeps whatever visibility it had, so an
		// empty cache still shows it.
		pv_loading.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_left:
				finish();
				break;
			case R.id.ll_search:
				startActivity(SortPatientSearchActivity.class);
				break;
		}
	}

	private void getAllPatientList() {
		pv_loading.setVisibility(View.VISIBLE);

//		加载SharedPreferences缓存数据
		List<PatientModel> all = (List<PatientModel>) SPUtil.getObjectFromShare("rq_get_patient_list");
		pv_loading.setVisibility(View.GONE);
		tv_loading.setVisibility(View.GONE);
		if (all != null && all.size() != 0) {
			list.clear();
			list.addAll(all);
			adapter = new SortPatientAdapter(this, list);
			indexlv.setAdapter(adapter);
		} else {
			tv_loading.setVisibility(View.VISIBLE);
		}

		ProtocolBill.getInstance().getPatientSpellList(this, this, "", "");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes list, the same list the current adapter was built on; "2" is passed
		// through unchanged to the detail request.
		PatientModel o = list.get(position);
		ProtocolBill.getInstance().getPatientInfo(this, this, o.getUserid(),"2");
	}

}
