/*
 * Shows the most recently added patients, drawing first from a local cache and then from the
 * server. getPatientLastList fills the list from stored LastAddPatientModel rows, then always
 * sends the server request. onTaskSuccess replaces the list with the server result and rewrites
 * the cache by deleting every stored row and saving each returned patient; an empty result clears
 * both the list and the cache. The title bar's left text switches to SortPatientActivity and
 * closes this screen, and tapping a row opens PatientDetailActivity.
 */
package com.zenrovio.doctor.activity.manage;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.adapter.LastAddPatientAdapter;
import com.zenrovio.doctor.model.LastAddPatientModel;
import com.zenrovio.doctor.model.PatientModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;

import java.util.ArrayList;
import java.util.List;

public class LastAddPatientActivity extends BaseProtocolActivity implements View.OnClickListener{
	private PullToRefreshListView ptrlv;
	/**
	 * The adapter draws from this list, which is filled from the cache first and then from the
	 * server response.
	 */
	private ArrayList<PatientModel> list;
	private LastAddPatientAdapter adapter;
	public LastAddPatientActivity() {
		super(R.layout.act_last_add_patient);
	}

	@Override
	public void findIds() {
		ptrlv = (PullToRefreshListView) findViewById(R.id.ptrlv);
	}

	@Override
	public void initViews() {
		initTowTitle("字母排序", "最近添加", "case_right_title");
		commonTwoTitleBar.getLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LastAddPatientActivity.this.finish();
			}
		});
		commonTwoTitleBar.getTitleLeftText().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(SortPatientActivity.class);
				finish();
			}
		});
		// Pull gestures are turned off, so the list only refreshes when the screen opens.
		ptrlv.setMode(PullToRefreshBase.Mode.DISABLED);
		list = new ArrayList<PatientModel>();
		adapter = new LastAddPatientAdapter(getApplicationContext(), list);
		
		ptrlv.setAdapter(adapter);
		ptrlv.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The list view's positions include any header views, so the header count is
				// subtracted to index the list; a negative result means a header was tapped.
				int position_chang = position - ((ListView)ptrlv.getRefreshableView()).getHeaderViewsCount();
				if(position_chang < 0)
					return;
				PatientModel patientModel = list.get(position_chang);
				// The patient is flagged with setOwnPatient(true) before being passed to the
				// detail screen.
				patientModel.setOwnPatient(true);
				startActivity(PatientDetailActivity.class,patientModel);
			}
		});
		getPatientLastList();
	}
	
	
	@Override
	public void onTaskSuccess(BaseModel model) {
		if ("rq_get_patient_last_list".equals(model.getRequest_code())) {
			ArrayList<PatientModel> list_temp = (ArrayList<PatientModel>) model.getResult();
			// The list is cleared before both branches, so an empty server result also removes the
			// cached rows that were on screen.
			list.clear();
			if(list_temp == null || list_temp.size() == 0){
				List<LastAddPatientModel>l = LastAddPatientModel.listAll(LastAddPatientModel.class);
				for(LastAddPatientModel lastPatientModel:l){
					lastPatientModel.delete();
				}
			}else{
				list.addAll(list_temp);
				// The cache is replaced as a whole rather than merged: every stored row is
				// deleted, then one row is saved per returned patient.
				List<LastAddPatientModel>l  = LastAddPatientModel.listAll(LastAddPatientModel.class);
				for(LastAddPatientModel lastPatientModel : l){
					lastPatientModel.delete();
				}
				for(PatientModel patientModel:list_temp){
					LastAddPatientModel lapm = new LastAddPatientModel(patientModel);
					lapm.save();
				}
			}
			adapter.notifyDataSetChanged();
		}
	}
	private void getPatientLastList(){
		List<LastAddPatientModel> list = LastAddPatientModel.listAll(LastAddPatientModel.class);
		// Cached rows are shown before any network reply, so the screen has content while the
		// request is in flight.
		if(list.size() != 0 && list != null && !list.isEmpty()){
			
			ArrayList<PatientModel> list2 = new ArrayList<PatientModel>();
			for(LastAddPatientModel lastPatientModel:list){
				PatientModel m=new PatientModel(lastPatientModel);
				list2.add(m);
			}
			if(!list2.isEmpty()){
				this.list.clear();
				this.list.addAll(list2);
				adapter.notifyDataSetChanged();
			}
		}
		// The request is sent whether or not cached rows were found; its reply is handled in
		// onTaskSuccess.
		ProtocolBill.getInstance().getPatientLastList(this, this, "20");
	}
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.ll_left:
			finish();
			break;

		default:
			break;
		}
	}

}
