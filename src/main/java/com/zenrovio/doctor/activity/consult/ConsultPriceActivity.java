/*
 * Loads the doctor's consult price into a text field and saves a new whole-number price. initViews
 * requests the current price, and its reply fills the field. save checks the input and sends it,
 * and a successful save shows a dialog that closes the screen.
 */
package com.zenrovio.doctor.activity.consult;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.adapter.OnCustomListener;
import com.zenrovio.doctor.model.PriceModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.StrParseUtil;
import com.zenrovio.doctor.utils.widget.TitleBar;

/**
 * 修改咨询定价
 */
public class ConsultPriceActivity extends BaseProtocolActivity implements View.OnClickListener {

    private EditText et;

    public ConsultPriceActivity() {
        super(R.layout.act_consult_price);
    }

    @Override
    public void findIds() {
        titleBar = new TitleBar(this,"咨询定价");
        titleBar.setIv_left(R.drawable.btn_title_left,this);
        titleBar.setTv_right("保存",this);

        et = (EditText)findViewById(R.id.et);
    }

    @Override
    public void initViews() {
        ProtocolBill.getInstance().getDoctorAdvisePrice(this,this);
    }

    @Override
    public void onTaskSuccess(BaseModel baseModel) {

        if(baseModel.getRequest_code().equals("rq_get_consult_price")){

            PriceModel model = (PriceModel)baseModel.getResult();
            // The cast drops any fraction, so a stored "12.8" shows as 12.
            int price = (int)StrParseUtil.parseFloat(model.getPrice());
            et.setText(""+price);

        }else if(baseModel.getRequest_code().equals("rq_set_consult_price")){
            showHintDialog("咨询定价修改成功！",new OnCustomListener() {
                @Override
                public void onCustomerListener(View v, int position) {
                    finish();
                }

                @Override
                public void onCustomerListener1(View v, int position) {

                }
            });

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.ll_left:
                finish();
                break;

            case R.id.tv_right:
                save();
                break;
        }
    }

    private void save(){

        String s = et.getText().toString() ;

        // Each check failure throws an exception carrying the message, so every case ends in the
        // same toast in the catch.
        try {

            if(TextUtils.isEmpty(s)){
                throw new Exception(getResources().getString(R.string.ui_input_valid_money));
            }

            int fee = -1 ;
            // A trailing '元' is stripped, so "30元" and "30" both give 30. The string is already
            // known to be non-empty here.
            if(s.charAt(s.length() -1 ) == '元'){
                fee =  StrParseUtil.parseInt(s.substring(0,s.length() - 1));
            }else{
                fee =  StrParseUtil.parseInt(s);
            }

            // Accepted range is 0 to 388 inclusive: 388 is sent, and 389 or a negative value is
            // rejected.
            if(fee < 0 || fee > 388){
                throw new Exception(getResources().getString(R.string.ui_input_valid_money));
            }

            ProtocolBill.getInstance().setDoctorAdvisePrice(ConsultPriceActivity.this,ConsultPriceActivity.this,""+fee);

        } catch (Exception e) {
            showToast(e.getMessage());
        }

    }
}
