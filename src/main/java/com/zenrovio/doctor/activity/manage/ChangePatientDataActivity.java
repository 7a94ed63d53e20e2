/*
 * Lets a doctor enter a patient's two-hour post-meal blood sugar and HbA1c, each picked as a whole
 * part and one decimal digit, then save them or send the patient a reminder. At startup the
 * patient's default values are fetched. Each one is split on "." into picker parts and falls back
 * to 7.0 when it is empty or malformed. The confirm buttons on the pickers build the noempty and
 * hba1c strings. Saving sends those strings once checkSave confirms a blood-sugar value is
 * present.
 */
package com.zenrovio.doctor.activity.manage;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.widget.NumberPickTwo;
import com.zenrovio.doctor.utils.widget.TitleBar;

import java.util.Map;

/**
 *  医生修改或填写患者数据:血糖，糖化血红蛋白
 *
 */
public class ChangePatientDataActivity extends BaseProtocolActivity implements View.OnClickListener {

    private LinearLayout ll_parent_data_hba1c;
    private LinearLayout ll_parent_data_bsvalue;
    private TextView tv_parent_data_hba1c;
    private TextView tv_parent_data_bsvalue;
    private TextView tv_save_btn;
    private TextView tv_jump_btn;
    
	/**
	 * Set in getIntentData from the "patientid" extra and sent with the fetch, save and reminder
	 * requests.
	 */
	private String patientid= null;
	private NumberPickTwo number_noempty,number_hba1c;
	
	/**
	 * Wheel parts for each picker. They start at 7 and 0 to match setDefaultValue(7, 0).
	 */
	private int num1_noempty=7;
	private int num2_noempty=0;
	private int num1_hba1c=7;
	private int num2_hba1c=0;
	/**
	 * The formatted values that are saved. Empty or null means nothing was chosen yet.
	 */
	private String noempty;
	private String hba1c;

    public ChangePatientDataActivity() {
        super(R.layout.act_doc_patient_data);
    }

    @Override
    public void onTaskSuccess(BaseModel baseModel) {
        super.onTaskSuccess(baseModel);
        if ("rq_getPatientdefaultdata".equals(baseModel.getRequest_code())) {
            if (baseModel.getResult() != null) {
            	try {
            		Map map =(Map) baseModel.getResult();
            		// A missing key makes toString throw, and the catch below turns that into the
            		// 7.0 fallback.
            		String bsvalue=map.get("bsvalue").toString();
            		tv_parent_data_bsvalue.setText(bsvalue);
            		if(TextUtils.isEmpty(bsvalue)){
            			noempty  = "";
            			num1_noempty = 7;
            			num2_noempty = 0;
        			}else{
        				noempty = bsvalue;
        				// Splits on a literal dot, so "8.5" gives 8 and 5; a value without a dot
        				// throws and falls back.
        				String[] array = bsvalue.split("\\.");
        				num1_noempty = Integer.valueOf(array[0]);
        				num2_noempty = Integer.valueOf(array[1]);
        			}
            	}catch (Exception e) {
            		noempty  = "";
            		num1_noempty = 7;
            		num2_noempty = 0;
            	}
            	// HbA1c is parsed in its own try block, so a bad blood-sugar value does not reset
            	// it.
            	try {
            		Map map =(Map) baseModel.getResult();
            		String hba1c=map.get("hba1c").toString();
            		if(TextUtils.isEmpty(hba1c)){
            			this.hba1c  = "";
            			num1_hba1c = 7;
            			num2_hba1c = 0;
        			}else{
        				this.hba1c = hba1c;
        				String[] array = hba1c.split("\\.");
        				num1_hba1c = Integer.valueOf(array[0]);
        				num2_hba1c = Integer.valueOf(array[1]);
        			}
            	}catch (Exception e) {
         			hba1c  = "";
         			num1_hba1c = 7;
         			num2_hba1c = 0;
				}
            	// The pickers are preset to the parsed parts and the text views show the strings,
            	// which are empty after a fallback.
            	number_noempty.setDefaultValue(num1_noempty, num2_noempty);
            	tv_parent_data_bsvalue.setText(noempty);
            	number_hba1c.setDefaultValue(num1_hba1c, num2_hba1c);
            	tv_parent_data_hba1c.setText(hba1c);
            	
            }
        }else if  ("rq_setPatientinitdata".equals(baseModel.getRequest_code())) {
            // A successful save closes the screen.
            if (baseModel.getSuccess().equals("t")) {
                showToast("保存成功");
                finish();
			}
        }else if  ("rq_setPatientRemind".equals(baseModel.getRequest_code())) {
			if ("t".equals(baseModel.getSuccess())) {
				showToast("发送提醒成功");
			}
		}
    }

    @Override
    public void findIds() {
        ll_parent_data_hba1c = (LinearLayout) findViewById(R.id.ll_parent_data_hba1c);
        ll_parent_data_bsvalue = (LinearLayout) findViewById(R.id.ll_parent_data_bsvalue);

        tv_parent_data_hba1c = (TextView) findViewById(R.id.tv_parent_data_hba1c);
        tv_parent_data_bsvalue = (TextView) findViewById(R.id.tv_parent_data_bsvalue);
        tv_save_btn = (TextView) findViewById(R.id.tv_save_btn);
        tv_jump_btn = (TextView) findViewById(R.id.tv_jump_btn);
    }
    
    @Override
   	public void getIntentData() {
    	patientid=(String) getIntent().getSerializableExtra("patientid");
   	}

    @Override
    public void initViews() {
        titleBar = new TitleBar(this, "填写患者数据");
        titleBar.setIv_left(R.drawable.btn_title_left, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ll_parent_data_hba1c.setOnClickListener(this);
        ll_parent_data_bsvalue.setOnClickListener(this);
        tv_save_btn.setOnClickListener(this);
        tv_jump_btn.setOnClickListener(this);
        initNoempty();
        initHba1c();
        // The fetch comes after both pickers exist, because onTaskSuccess presets them.
        ProtocolBill.getInstance().getPatientdefaultdata(this, this, patientid);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_parent_data_bsvalue:
            	number_noempty.show();
                break;
            case R.id.ll_parent_data_hba1c:
            	number_hba1c.show();
                break;
            case R.id.tv_jump_btn:
				// The skip button sends a reminder to the patient; it does not leave the screen.
				ProtocolBill.getInstance().setDoctorRemind(this, this, patientid);
                break;
            case R.id.tv_save_btn:
            	// Only blood sugar is required, so hba1c may still be empty or null when sent.
            	if(checkSave())
            		ProtocolBill.getInstance().setPatientinitdata(this, this, patientid, noempty, hba1c);
                break;
        }
    }
    
    /**检查必须填写项*/
    private boolean checkSave(){
    	if(TextUtils.isEmpty(noempty)){
    		showToast("请输入餐后2小时血糖值");
    		return false;
    	}
    	return true;
    }
    
    /**
     * 初始化餐后2小时血糖选择控件
     */
    private void initNoempty() {
        // The numbers 1, 35, 0, 9 go with the checks below: at 35 the decimal wheel is pinned to
        // 0, so 35.0 is the highest value.
        number_noempty = new NumberPickTwo(this, "餐后2小时血糖", 1, 35, 0, 9, new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				//整数部分取最大值时小数部分只能为0
				num1_noempty = newVal;
				if(num1_noempty == 35){
					number_noempty.setRightNumberValue(0, 0);
					num2_noempty = 0;
				}else{
					// Below the maximum, the full 0–9 decimal range is restored.
					number_noempty.setRightNumberValue(0, 9);
				}
			}
        }, new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				num2_noempty = newVal;
			}
        }, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Values are committed only here; whole part 8 and decimal 5 give "8.5". Turning
				// the wheels without confirming changes only the num fields.
				number_noempty.dismiss();
				noempty = num1_noempty+"."+num2_noempty;
				tv_parent_data_bsvalue.setText(noempty);
			}
			
		});
        // Shows 7.0 until the fetched defaults arrive.
        number_noempty.setDefaultValue(7, 0);
    }
    
    /**
     *初始化糖化血红蛋白选择控件
     */
    private void initHba1c() {
    	// Same two-wheel scheme for HbA1c, capped at 20.0.
    	number_hba1c = new NumberPickTwo(this, "糖化血红蛋白", 1, 20, 0, 9, new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				//整数部分取最大值时小数部分只能为0
				num1_hba1c = newVal;
				if(num1_hba1c == 20){
					number_hba1c.setRightNumberValue(0, 0);
					num2_hba1c = 0;
				}else{
					number_hba1c.setRightNumberValue(0, 9);
				}
			}
        }, new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				num2_hba1c = newVal;
			}
        }, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				number_hba1c.dismiss();
				// Commits the HbA1c choice that the save request sends.
				hba1c= num1_hba1c+"."+num2_hba1c;
				tv_parent_data_hba1c.setText(hba1c);
			}
			
		});
    	number_hba1c.setDefaultValue(7, 0);
    }
}
