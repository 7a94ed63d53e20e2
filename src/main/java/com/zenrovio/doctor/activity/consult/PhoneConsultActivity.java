package com.zenrovio.doctor.activity.consult;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.activity.home.RichTextActivity;
import com.zenrovio.doctor.model.RichTextModel;
import com.zenrovio.doctor.model.TodoInfoModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.StrParseUtil;
import com.zenrovio.doctor.utils.widget.MenuBar;
import com.zenrovio.doctor.utils.widget.TitleBar;

//电话咨询
public class PhoneConsultActivity extends BaseProtocolActivity
        implements View.OnClickListener {
    private ImageView iv_phone_consult;     //咨询处理
    private LinearLayout ll_price_setting;  //价格设置
    private LinearLayout ll_time_setting;   //接诊时间设置
    private LinearLayout ll_charge_rule;    //收费规则
    private LinearLayout ll_income_settle;  //收入结算
    private TextView tv_number;  //未处理数量
    private MenuBar menuBar;

    public PhoneConsultActivity() {
        super(R.layout.act_phone_consult);
    }

    @Override
    public void findIds() {
        menuBar = new MenuBar(this, 3);
        iv_phone_consult = (ImageView) findViewById(R.id.iv_phone_consult);
        iv_phone_consult.setOnClickListener(this);
        ll_price_setting = (LinearLayout) findViewById(R.id.ll_price_setting);
        ll_price_setting.setOnClickListener(this);
        ll_time_setting = (LinearLayout) findViewById(R.id.ll_time_setting);
        ll_time_setting.setOnClickListener(this);
        ll_charge_rule = (LinearLayout) findViewById(R.id.ll_charge_rule);
        ll_charge_rule.setOnClickListener(this);
        ll_income_settle = (LinearLayout) findViewById(R.id.ll_income_settle);
        ll_income_settle.setOnClickListener(this);
        tv_number = (TextView) findViewById(R.id.tv_number);
    }

    @Override
    public void initViews() {
        titleBar = new TitleBar(this, "电话咨询");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The count is refreshed on every resume, so coming back from the consult list shows the
        // updated number.
        ProtocolBill.getInstance().getTodoInfo(this, this);
    }

    @Override
    public void onTaskSuccess(BaseModel data) {
        if (data.getRequest_code().equals("rq_get_todo_info")) {
            TodoInfoModel obj = (TodoInfoModel) data.getResult();
            if (obj != null) {
                int unDeal = StrParseUtil.parseInt(obj
                        .getUnadvisecount());
                // A count of 0 hides the badge instead of showing "0".
                if (unDeal == 0) {
                    tv_number.setVisibility(View.GONE);
                } else {
                    tv_number.setVisibility(View.VISIBLE);
                    tv_number.setText(unDeal + "");
                }
            }
        } else if (data.getRequest_code().equals("rq_get_rich_text")) {
            RichTextModel mOperMessageObj = (RichTextModel) data.getResult();
            if (mOperMessageObj == null)
                return;
            // Replies come from the getAppInfo call in onClick. A null result is ignored, and the
            // title is set here before the text is shown.
            mOperMessageObj.setTitle("咨询收费规则");
            startActivity(RichTextActivity.class, mOperMessageObj);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_phone_consult:     //电话咨询处理
                startActivity(ConsultListActivity.class);
                break;
            case R.id.ll_price_setting:    //价格设置
                // Unlike PhoneConsult2Activity, this opens with no price argument and without
                // checking that the service is enabled.
                startActivity(ChooseDHZXActivity.class);
                break;
            case R.id.ll_time_setting:   //接诊时间
                startActivity(ConsultTimeSetting.class);
                break;
            case R.id.ll_charge_rule:    //收费原则
                // "20" is passed through as is. The reply arrives as rq_get_rich_text.
                ProtocolBill.getInstance().getAppInfo(this, this, "20");
                break;
            case R.id.ll_income_settle:     //收入结算
                startActivity(IncomeSettleActivity.class);
                break;
        }
    }
}
