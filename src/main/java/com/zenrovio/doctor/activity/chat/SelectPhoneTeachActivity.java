/*
 * Lets the user pick a phone patient-education entry and returns its educationmessage to the
 * caller. Each resume sends two requests, getTodoInfo and getAvailableEducationList. onTaskSuccess
 * reacts only to the education-list response: it refills the list the adapter is bound to and
 * switches between the list and the empty-state layout. Tapping a row stores the chosen message in
 * the launching intent, sets RESULT_OK with that intent and finishes. The consult icon opens a web
 * page for creating a new entry, built from a base URL, the doctor id and the user's mobile.
 */
package com.zenrovio.doctor.activity.chat;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.activity.phoneteach.PhoneTeachUrlWebActivity;
import com.zenrovio.doctor.adapter.SelectPhoneTeachAdapter;
import com.zenrovio.doctor.finals.AppConfig;
import com.zenrovio.doctor.model.PhoneTeachModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.widget.TitleBar;

import java.util.ArrayList;

public class SelectPhoneTeachActivity extends BaseProtocolActivity implements View.OnClickListener {

    private ListView lvTeachPhoneList;
    private ImageView ivPhoneConsult;
    /**
     * The same list instance is handed to the adapter in initViews, so it must only be changed in
     * place; assigning a new list would leave the adapter showing the old rows.
     */
    private ArrayList<PhoneTeachModel> phoneTeachModelArrayList;
    private SelectPhoneTeachAdapter phoneTeachAdapter;
    private LinearLayout ll_add_tip_no;
    private TextView tv_add_tip;


    public SelectPhoneTeachActivity() {
        super(R.layout.activity_selectphoneteach);
    }

    @Override
    public void findIds() {
        ivPhoneConsult = (ImageView) findViewById(R.id.iv_phone_consult);
        // onClick below handles both this icon and the title bar's left button, telling them apart
        // by view id.
        ivPhoneConsult.setOnClickListener(this);
        lvTeachPhoneList = (ListView) findViewById(R.id.lv_teach_phone_list);
        ll_add_tip_no = (LinearLayout) findViewById(R.id.ll_add_tip_no);
        tv_add_tip = (TextView) findViewById(R.id.tv_add_tip);
    }

    @Override
    public void initViews() {
        titleBar = new TitleBar(this, "电话患教");
        titleBar.setIv_left(R.drawable.btn_title_left, this);
        titleBar.setTv_right("", this);
        phoneTeachModelArrayList = new ArrayList<>();
        phoneTeachAdapter = new SelectPhoneTeachAdapter(this, phoneTeachModelArrayList);
        lvTeachPhoneList.setAdapter(phoneTeachAdapter);
        lvTeachPhoneList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is marked before the activity finishes, using the ListView and the
                // tapped position.
                phoneTeachAdapter.updateItemView(lvTeachPhoneList, position, true);
                String educationMessage = phoneTeachModelArrayList.get(position).educationmessage;
                // The result is the same Intent object that started this activity, so any extras
                // the caller put in come back along with educationmessage.
                getIntent().putExtra("educationmessage", educationMessage);
                setResult(RESULT_OK, getIntent());
                finish();

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // The requests run on every resume, not only on first start, so coming back from the
        // create page reloads the list.
        ProtocolBill.getInstance().getTodoInfo(this, this);
        ProtocolBill.getInstance().getAvailableEducationList(this,this);

    }


    @Override
    public void onTaskSuccess(BaseModel baseModel) {
        if (baseModel.getRequest_code().equals("rq_get_phone_education_list")) {
            ArrayList<PhoneTeachModel> phoneTeachModels = (ArrayList<PhoneTeachModel>) baseModel.getResult();
            // With zero entries the list is hidden, tv_add_tip becomes INVISIBLE so it keeps its
            // space, and ll_add_tip_no is shown instead.
            if (phoneTeachModels.size() > 0) {
                lvTeachPhoneList.setVisibility(View.VISIBLE);
                tv_add_tip.setVisibility(View.VISIBLE);
                ll_add_tip_no.setVisibility(View.GONE);
            }else {
                lvTeachPhoneList.setVisibility(View.GONE);
                tv_add_tip.setVisibility(View.INVISIBLE);
                ll_add_tip_no.setVisibility(View.VISIBLE);
            }
            // Clearing before addAll replaces the rows rather than appending, so repeated resumes
            // do not duplicate entries.
            phoneTeachModelArrayList.clear();
            phoneTeachModelArrayList.addAll(phoneTeachModels);
            phoneTeachAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_phone_consult:
                // The URL is the base plus "hmyl/view/phoneeducation.html?action=create&userid="
                // then the doctor id and "&mobile=" then the mobile number, joined with no
                // encoding step.
                String url = AppConfig.HEAD_URL_8000;
                String doctorId = getDoctorId();
                String mobile = getNowUser().getMobile();
                startActivity(PhoneTeachUrlWebActivity.class, url + "hmyl/view/phoneeducation.html?action=create&userid="
                        + doctorId + "&mobile=" + mobile
                        , "SelectPhoneTeachActivity");
                break;
            case R.id.ll_left:
                finish();
                break;
        }
    }

}
