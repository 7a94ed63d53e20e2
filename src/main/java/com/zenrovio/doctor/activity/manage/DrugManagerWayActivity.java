/*
 * Lists the drug plan templates for one patient, with a no-data panel when there are none.
 * onResume fetches the list for the patient id taken from the intent. onTaskSuccess builds a new
 * adapter over the result and switches between the list and the panel. Item taps do nothing, and
 * the left title text closes the screen.
 */
package com.zenrovio.doctor.activity.manage;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.adapter.TemplateListAdapter;
import com.zenrovio.doctor.finals.RequestCodeSet;
import com.zenrovio.doctor.model.DrugTemplateModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;

import java.util.ArrayList;

/***
 *
 *         “用药方案管理”页面
 *
 */
public class DrugManagerWayActivity extends BaseProtocolActivity implements
		RequestCodeSet, View.OnClickListener {


	private TextView tv_left;
	private TextView tv_right;
	private TextView tv_title;
	private ListView lv;
	private LinearLayout ll_no_data;
	private ArrayList<DrugTemplateModel> list;

	private TemplateListAdapter adapter;

	public DrugManagerWayActivity() {
		super(R.layout.act_drug_manager_way);
	}

    /**
     * Read from the "patientid" extra in getIntentData and passed to the request as is, even when
     * null.
     */
    String patientId = null;

	@Override
	protected void onResume() {
		super.onResume();
		ProtocolBill.getInstance().getTemplateList(this, this, patientId);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Each response replaces both the list and the adapter outright rather than updating the old
	 * ones.
	 */
	@Override
	public void onTaskSuccess(BaseModel model) {
		if ("rq_templateList".equals(model.getRequest_code())) {
			list = (ArrayList<DrugTemplateModel>) model.getResult();
			adapter = new TemplateListAdapter(this, list);
			lv.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			// A non-empty result shows the list and hides the no-data panel; an empty one does the
			// reverse.
			if(list.size()>0){
				lv.setVisibility(View.VISIBLE);
				ll_no_data.setVisibility(View.GONE);
			}else{
				lv.setVisibility(View.GONE);
				ll_no_data.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// tv_right is registered too but has no case, so taps on it fall to default.
		switch (v.getId()) {
		case R.id.tv_left:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void getIntentData() {
		super.getIntentData();
		this.patientId = getIntent().getStringExtra("patientid");
	}

	@Override
	public void findIds() {
		tv_left = (TextView) findViewById(R.id.tv_left);
		tv_left.setOnClickListener(this);
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setOnClickListener(this);

		tv_title = (TextView) findViewById(R.id.tv_title);

		ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);
		
		
		lv = (ListView) findViewById(R.id.lv_list);
		// Placeholder list and adapter before the first response. This adapter is never attached;
		// the list view gets one only in onTaskSuccess.
		list = new ArrayList<>();
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
			}
		});
		adapter = new TemplateListAdapter(this, list);
	}

	@Override
	public void initViews() {
		
	}

}
