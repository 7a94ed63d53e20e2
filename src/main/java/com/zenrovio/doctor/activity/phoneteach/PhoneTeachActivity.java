package com.zenrovio.doctor.activity.phoneteach;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.activity.UrlShareWebActivity;
import com.zenrovio.doctor.adapter.PhoneTeachAdapter;
import com.zenrovio.doctor.finals.AppConfig;
import com.zenrovio.doctor.model.PhoneTeachModel;
import com.zenrovio.doctor.model.UserModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.SPUtil;
import com.zenrovio.doctor.utils.widget.TitleBar;

import java.util.ArrayList;

/**
 * Description:电话患教列表
 */

public class PhoneTeachActivity extends BaseProtocolActivity implements View.OnClickListener {

    private ListView lvTeachPhoneList;
    private ImageView ivPhoneConsult;
    private ArrayList<PhoneTeachModel> phoneTeachModelArrayList;
    private PhoneTeachAdapter phoneTeachAdapter;
    private UserModel user;
    private TextView tv_add_tip;
    private LinearLayout ll_add_tip_no;

    public PhoneTeachActivity() {
        super(R.layout.act_teach_phone);
    }

    @Override
    public void onTaskSuccess(BaseModel model) {
        if (model.getRequest_code().equals("rq_get_phone_education_list")) {
            // With entries, the list and the tip text show; with none, the list is removed, the
            // tip becomes INVISIBLE so its space in the layout is kept, and the empty-state layout
            // appears.
            ArrayList<PhoneTeachModel> list = (ArrayList<PhoneTeachModel>) model.getResult();
            if (list.size() > 0) {
                lvTeachPhoneList.setVisibility(View.VISIBLE);
                tv_add_tip.setVisibility(View.VISIBLE);
                ll_add_tip_no.setVisibility(View.GONE);
            } else {
                lvTeachPhoneList.setVisibility(View.GONE);
                tv_add_tip.setVisibility(View.INVISIBLE);
                ll_add_tip_no.setVisibility(View.VISIBLE);
            }
            // The whole list is replaced on each reply, so resuming repeatedly does not duplicate
            // rows.
            phoneTeachModelArrayList.clear();
            phoneTeachModelArrayList.addAll(list);
            phoneTeachAdapter.notifyDataSetChanged();
        }else if (model.getRequest_code().equals("rq_get_validatedmelimit")) {
            // Same creation URL as the direct path in onClick: base URL, then action=create with
            // the doctor's id and mobile; the extra "PhoneTeachActivity" argument marks which
            // screen opened the page.
            String s = AppConfig.HEAD_URL_8000;
            String doctorId = getDoctorId();
            String mobile = getNowUser().getMobile();
            startActivity(PhoneTeachUrlWebActivity.class, s + "hmyl/view/phoneeducation.html?action=create&userid=" + doctorId + "&mobile=" + mobile, "PhoneTeachActivity");
        }
    }

    @Override
    public void findIds() {
        ivPhoneConsult = (ImageView) findViewById(R.id.iv_phone_consult);
        ivPhoneConsult.setOnClickListener(this);
        lvTeachPhoneList = (ListView) findViewById(R.id.lv_teach_phone_list);
        ll_add_tip_no = (LinearLayout) findViewById(R.id.ll_add_tip_no);
        tv_add_tip = (TextView) findViewById(R.id.tv_add_tip);
    }

    @Override
    public void initViews() {
        titleBar = new TitleBar(this, "电话患教");
        // This user comes from the shared-preferences key "key_userinfo" and is used only for the
        // getDmedoctor check; the creation URL uses getNowUser() instead.
        user = (UserModel) SPUtil.getObjectFromShare(getApplicationContext(), "key_userinfo");
        //返回
        titleBar.setIv_left(R.drawable.btn_title_left, this);
        titleBar.setTv_right("操作指南", this);

        phoneTeachModelArrayList = new ArrayList<>();
        phoneTeachAdapter = new PhoneTeachAdapter(this, phoneTeachModelArrayList);
        lvTeachPhoneList.setAdapter(phoneTeachAdapter);
        lvTeachPhoneList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItem returns Object, so the cast is needed; the record's own educationurl is
                // opened.
                PhoneTeachModel phoneTeachModel = (PhoneTeachModel) phoneTeachAdapter.getItem(position);
                startActivity(PhoneTeachUrlWebActivity.class, phoneTeachModel.getEducationurl());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both requests run on every resume, not only the first, which keeps the list current
        // after returning from the web pages.
        ProtocolBill.getInstance().getTodoInfo(this, this);
        ProtocolBill.getInstance().getPhoneEducationList(PhoneTeachActivity.this, PhoneTeachActivity.this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                finish();
                break;
            case R.id.tv_right:
                startActivity(UrlShareWebActivity.class, "https://guide.example/hmyl/wap/news.jsp?displaysharelink=f&id=5cd917ac3e7e6146a08b860b&");
                break;
            case R.id.iv_phone_consult:
                // equalsIgnoreCase returns false for null, so a user without the flag, or with any
                // other value, skips validation and goes straight to the creation page.
                if ("1".equalsIgnoreCase(user.getDmedoctor())) {
                    ProtocolBill.getInstance().validateDmeLimit(this, this);
                }else {
                    String s = AppConfig.HEAD_URL_8000;
                    String doctorId = getDoctorId();
                    String mobile = getNowUser().getMobile();
                    startActivity(PhoneTeachUrlWebActivity.class, s + "hmyl/view/phoneeducation.html?action=create&userid=" + doctorId + "&mobile=" + mobile, "PhoneTeachActivity");
                }
                break;
        }
    }
}
