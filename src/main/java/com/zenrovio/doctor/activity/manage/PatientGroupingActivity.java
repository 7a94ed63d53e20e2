/*
 * Shows the groups available to one patient, marks the patient's current group, and moves the
 * patient to another group when a row is tapped. initViews sends the group-list request. The
 * "rq_group" reply fills list_group, sets the selection flags and attaches the adapter and the tap
 * handler. A tap on a different group sends the change request, and the "rq_change_patient_group"
 * reply sets a stored flag, shows the server message and closes the screen. The request in
 * initViews uses patientid, which getIntentData sets.
 */
package com.zenrovio.doctor.activity.manage;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.adapter.PatientGroupAdapter;
import com.zenrovio.doctor.model.GroupModel;
import com.zenrovio.doctor.model.PatientModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.SPUtil;
import com.zenrovio.doctor.utils.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class PatientGroupingActivity extends BaseProtocolActivity{
	private ListView lv_index;
	private PatientModel patient;
	private TextView tv_tips;
	private String patientid = null;
	private ArrayList<GroupModel> list_group;
    private PatientGroupAdapter adapter;
	public PatientGroupingActivity() {
		super(R.layout.act_patientgrouping);
	}

	@Override
	public void getIntentData() {
		// The caller must pass a PatientModel under the "data" extra, because the next line
		// dereferences it at once.
		patient = (PatientModel) getIntent().getSerializableExtra("data");
		patientid = patient.getPatientid();
	}

	@Override
	public void onTaskSuccess(BaseModel model) {
		super.onTaskSuccess(model);
		if("rq_group".equals(model.getRequest_code())){
			final List<GroupModel> list = (List<GroupModel>) model.getResult();
			for (int i = 0; i < list.size(); i++) {
				// A group is marked selected when its name equals the patient's group name.
				if (patient.getGroupname().equals(list.get(i).getName().toString())) {
					list.get(i).setSelected(true);
				}else {
					list.get(i).setSelected(false);
				}
			}
			// list_group is created empty in initViews, so after the first reply it holds exactly
			// the server's groups.
			list_group.addAll(list);
			
			adapter = new PatientGroupAdapter(PatientGroupingActivity.this, list_group);
			lv_index.setAdapter(adapter);
			lv_index.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,final int position, long id) {
					
					// Moves the selection flag onto the tapped row and clears it on whichever row
					// held it, so the adapter draws a single selected group.
					for (int i = 0; i < list_group.size(); i++) {
						if (list_group.get(i).isSelected()) {
							list_group.get(position).setSelected(true);
							list_group.get(i).setSelected(false);
						}
					}
					// Tapping the patient's current group just closes the screen without a
					// request. Any other group sends the change request and marks that row, and
					// the screen closes when the "rq_change_patient_group" reply arrives.
					if (patient.getGroupname().equals(list_group.get(position).getName().toString())) {
						finish();
					}else {
						ProtocolBill.getInstance().chanegPatientGroup(PatientGroupingActivity.this, PatientGroupingActivity.this, list_group.get(position).getGroupid(), patientid);
						list_group.get(position).setSelected(true);
						adapter.notifyDataSetChanged();
					}
				}
			});
		}else if(model.getRequest_code().equals("rq_change_patient_group")){//设置某病人的分组
			// Records "YES" under "key_is_resume_my_patient" in shared storage before the screen
			// closes.
			SPUtil.saveString("key_is_resume_my_patient", "YES");
			showToast(model.getError_msg());
			finish();
		} 
	}
	@Override
	public void findIds() {
		lv_index = (ListView) findViewById(R.id.lv_index);
		tv_tips = (TextView)findViewById(R.id.tv_tips);
	}

	@Override
	public void initViews() {
		titleBar = new TitleBar(this, "病人分组");
		titleBar.setIv_left(R.drawable.btn_title_left, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		list_group = new ArrayList<GroupModel>();
		
		// The tip text comes from the layout, and its first five characters are recoloured, so
		// that text must have at least five characters or setSpan throws.
		SpannableStringBuilder style = new SpannableStringBuilder(tv_tips.getText().toString());  
	    style.setSpan(new ForegroundColorSpan(Color.parseColor("#4876FF")), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
	      tv_tips.setText(style); 
		
		// list_group must already exist at this point, because the reply handler appends to it.
		// The request carries the doctor id and this patient's id.
		ProtocolBill.getInstance().getGroupListWithPatient(this, this,"1",getDoctorId(),"1",patientid);
	}

}
