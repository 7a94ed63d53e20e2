/*
 * Shows one patient's details and lets the doctor change the patient's group, send a reminder or
 * delete the patient. findIds reads the PatientModel from the "data" extra and, depending on
 * whether it is the doctor's own patient, requests patient info, picks the header layout and shows
 * or hides the delete row. Clicks start ProtocolBill requests with this activity as callback, and
 * onTaskSuccess matches each response by its request code. The group list is fetched on the first
 * tap and then cached, and the chosen group is held in group_new until the server confirms the
 * change.
 */
package com.zenrovio.doctor.activity.manage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.finals.AppConfig;
import com.zenrovio.doctor.model.GroupModel;
import com.zenrovio.doctor.model.PatientModel;
import com.zenrovio.doctor.model.RecordModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.SPUtil;
import com.zenrovio.doctor.utils.widget.TitleBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class NumberPatientActivity extends BaseProtocolActivity implements
		View.OnClickListener {
	
	private TextView tv_patient_name,tv_group_name,tv_remind_patient,tv_del;
	private ImageView iv_patient_name,iv_head_own_patient;
	private LinearLayout ll_portrait,ll_portrait_outside;
	private RelativeLayout rl_del;
	
	/**
	 * Filled only by a non-empty "rq_group" response; while it stays null, each tap on the group
	 * name requests the list again.
	 */
	private ArrayList<GroupModel> groups;
	private ArrayList<RecordModel> records;
	/**
	 * Set in the group dialog before the change request is sent; the "rq_change_patient_group"
	 * success branch reads it, so that response must follow a selection.
	 */
	private GroupModel group_new;
	private PatientModel patient;
	private String apply_id;
	private boolean isOwnPatient;
	
	/**
	 * Loading, empty-URI and failed loads all show default_patient; images are cached in memory
	 * and on disk, drawn with rounded corners of radius 100, and decoded as RGB_565, which uses 2
	 * bytes per pixel.
	 */
	private DisplayImageOptions option = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_patient)
			.resetViewBeforeLoading(true)
			.showImageForEmptyUri(R.drawable.default_patient)
			.showImageOnFail(R.drawable.default_patient).cacheInMemory(true)
			.cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(100))
			.bitmapConfig(Bitmap.Config.RGB_565)
							.build();

	public NumberPatientActivity() {
		super(R.layout.act_number_patient);
	}

	@Override
	public void findIds() {
		tv_patient_name = (TextView) findViewById(R.id.tv_patient_name);
		iv_patient_name = (ImageView) findViewById(R.id.iv_patient_name);
		ll_portrait = (LinearLayout) findViewById(R.id.ll_portrait);
		ll_portrait_outside = (LinearLayout) findViewById(R.id.ll_portrait_outside);
		rl_del = (RelativeLayout) findViewById(R.id.rl_del);
		iv_head_own_patient = (ImageView) findViewById(R.id.iv_head_own_patient);
		tv_group_name = (TextView)findViewById(R.id.tv_group_name);
		tv_group_name.setOnClickListener(this);
		
		tv_remind_patient=(TextView)findViewById(R.id.tv_remind_patient);
		tv_remind_patient.setOnClickListener(this);
		
		tv_del=(TextView)findViewById(R.id.tv_del);
		tv_del.setOnClickListener(this);
		
		//接口定义传过来的是PatientModel
		patient = (PatientModel) getIntent().getSerializableExtra("data");
		// Both branches request patient info for the same patient id, with "1" for an own patient
		// and "2" otherwise, and only own patients get the small portrait, the group label and the
		// delete row.
		isOwnPatient = patient.isOwnPatient();
		if (isOwnPatient) {
			ProtocolBill.getInstance().getPatientInfo(this, this,
					patient.getPatientid(), "1");
			titleBar = new TitleBar(this, ""+patient.getUserrealnameOrNickName());
			ll_portrait.setVisibility(View.VISIBLE);
			ll_portrait_outside.setVisibility(View.GONE);
			rl_del.setVisibility(View.VISIBLE);
			
			ImageLoader.getInstance().displayImage(
					AppConfig.IMAGE_URL + patient.getHeadimg(),
					iv_head_own_patient, option);
			
			// Concatenating with "" turns the value into a String, so a null group name is shown
			// as the text "null".
			tv_group_name.setText(""+patient.getGroupname());

		} else {
			apply_id = patient.getApplyid();
			ProtocolBill.getInstance().getPatientInfo(this, this,
					patient.getPatientid(), "2");
			rl_del.setVisibility(View.GONE);
			titleBar = new TitleBar(this, "病人详情");
			ll_portrait.setVisibility(View.GONE);
			ll_portrait_outside.setVisibility(View.VISIBLE);
			
			ImageLoader.getInstance().displayImage(
					AppConfig.IMAGE_URL + patient.getHeadimg(),
					iv_patient_name, option);
			tv_patient_name.setText(""+patient.getUserrealnameOrNickName());
		}
		// Registers this activity as the listener for the title bar's left icon, so those clicks
		// go through onClick.
		titleBar.setIv_left(R.drawable.btn_title_left, this);
	}

	@Override
	public void initViews() {
	}

	@Override
	public void onTaskSuccess(BaseModel entity) {
		// A request code that none of the branches matches is ignored.
		if (entity.getRequest_code().equals("rq_answer")) {
			showToast(entity.getError_msg());
			setResult(RESULT_OK);
		}else if(entity.getRequest_code().equals("rq_group")){
			ArrayList<GroupModel> list_group = (ArrayList<GroupModel>) entity
					.getResult();
			if (list_group != null && !list_group.isEmpty()) {
				groups=list_group;
				showChooseGroupDialog(list_group);
			}
		}else if(entity.getRequest_code().equals("rq_change_patient_group")){
			showToast(entity.getError_msg());
			// The label and the patient copy are updated only after the server confirms, so later
			// dialogs preselect the new group and treat it as current.
			tv_group_name.setText(""+group_new.getName());
			patient.setGroupid(""+group_new.getGroupid());
			patient.setGroupname(""+group_new.getName());
			setResult(RESULT_OK);
		}else if(entity.getRequest_code().equals("rq_del_patient")){
		    // Stores a flag under "key_is_resume_my_patient" in shared preferences, then returns
		    // RESULT_OK and closes, because the deleted patient can no longer be shown.
		    SPUtil.saveString("key_is_resume_my_patient", "YES");
		    showToast("病人删除成功");
		    setResult(RESULT_OK);
		    finish();
        }else if(entity.getRequest_code().equals("rq_install_remindinfo")){
            showToast(entity.getError_msg());
        }
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_left:
			finish();
			break;
		case R.id.tv_del:
		    // The remove request is sent only from the positive button; the negative button has no
		    // listener and just closes the dialog.
		    AlertDialog.Builder builder = new AlertDialog.Builder(this);
		    builder.setTitle("是否确定删除病人？");
		    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ProtocolBill.getInstance().removePatient(NumberPatientActivity.this, NumberPatientActivity.this, patient.getPatientid());
                }
            });
		    builder.setNegativeButton("取消", null);
		    builder.create().show();
		    break;
		case R.id.tv_group_name:
			if (groups==null) {
				ProtocolBill.getInstance().getGroupListWithPatient(this,
						this, "1", getDoctorId(), "1", this.patient.getPatientid());
			}else {
				showChooseGroupDialog(groups);
			}
			break;
		case R.id.tv_remind_patient:
		    // The reminder is sent only for an own patient; for any other patient the tap does
		    // nothing.
		    if (isOwnPatient) {
		        ProtocolBill.getInstance().sendInstallRemindInfo(this, this, patient.getPatientid(), patient.getGroupid());
            }
			break;
		default:
			break;
		}
	}
	/**
	 * Kept as a field so the item listener created inside showChooseGroupDialog can dismiss the
	 * dialog that contains it.
	 */
	private Dialog dia;
	private void showChooseGroupDialog(final ArrayList<GroupModel> list_group) {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(
				NumberPatientActivity.this);
		final String[] group_arr = new String[list_group.size()];
		// Preselects the group whose name equals the patient's group name; with names [A, B, C]
		// and group B the result is 1, if no name matches it stays 0, and if names repeat the last
		// match wins.
		int checkItem = 0;
		for (int i = 0; i < list_group.size(); i++) {
			group_arr[i] = list_group.get(i).getName();
			if (group_arr[i].equals(patient.getGroupname())) {
				checkItem = i;
			}
		}

		
		builder.setSingleChoiceItems(group_arr, checkItem,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The current group is found by group id here, while the preselection
						// above matches by name; picking the group the patient is already in
						// closes the dialog without sending a request.
						if (list_group.get(which).getGroupid().equals(patient.getGroupid())) {
							dia.dismiss();
							return;
						}
						group_new = list_group.get(which);
						// The change request is sent with the patient's user id, not the patient
						// id.
						ProtocolBill.getInstance().chanegPatientGroup(NumberPatientActivity.this, NumberPatientActivity.this, list_group.get(which).getGroupid(), patient.getUserid());
						
						dia.dismiss();
					}
				});

		dia = builder.create();
		dia.setCancelable(true);
		dia.show();
	}
	

}
