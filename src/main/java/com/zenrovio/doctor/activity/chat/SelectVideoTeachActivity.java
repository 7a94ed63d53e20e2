/*
 * Lets the user pick a video patient-education entry and returns its educationmessage to the
 * caller, reusing the phone-education adapter and model. Each resume sends a single
 * getVideoAvailableEducationList request. onTaskSuccess refills the adapter's list in place and
 * shows either the list or the empty-state layout. A row tap marks the row, adds the message to
 * the launching intent, sets RESULT_OK and finishes.
 */
package com.zenrovio.doctor.activity.chat;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.adapter.SelectPhoneTeachAdapter;
import com.zenrovio.doctor.model.PhoneTeachModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.widget.TitleBar;

import java.util.ArrayList;

public class SelectVideoTeachActivity extends BaseProtocolActivity implements View.OnClickListener {

    private ListView lvTeachPhoneList;
    /**
     * Shared with the adapter, so it is refilled in place rather than replaced.
     */
    private ArrayList<PhoneTeachModel> phoneTeachModelArrayList;
    private SelectPhoneTeachAdapter phoneTeachAdapter;
    private LinearLayout ll_add_tip_no;
    private TextView tv_add_tip;


    public SelectVideoTeachActivity() {
        super(R.layout.activity_selectvideoteach);
    }

    @Override
    public void findIds() {
        lvTeachPhoneList = (ListView) findViewById(R.id.lv_teach_phone_list);
        // Only these two views are looked up; the layout has no consult icon here.
        ll_add_tip_no = (LinearLayout) findViewById(R.id.ll_add_tip_no);
    }

    @Override
    public void initViews() {
        titleBar = new TitleBar(this, "视频患教列表");
        titleBar.setIv_left(R.drawable.btn_title_left, this);
        titleBar.setTv_right("", this);
        phoneTeachModelArrayList = new ArrayList<>();
        phoneTeachAdapter = new SelectPhoneTeachAdapter(this, phoneTeachModelArrayList);
        lvTeachPhoneList.setAdapter(phoneTeachAdapter);
        lvTeachPhoneList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The same list is read by position here, so it must match what the adapter
                // currently shows.
                phoneTeachAdapter.updateItemView(lvTeachPhoneList, position, true);
                String educationMessage = phoneTeachModelArrayList.get(position).educationmessage;
                // The extra key matches the one used by the phone-education picker, so callers can
                // read either result the same way.
                getIntent().putExtra("educationmessage", educationMessage);
                setResult(RESULT_OK, getIntent());
                finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-sent on each resume, so the list is reloaded whenever the activity comes back to the
        // front.
        ProtocolBill.getInstance().getVideoAvailableEducationList(this, this);

    }

    @Override
    public void onTaskSuccess(BaseModel baseModel) {
        // Only this request code is handled; other responses fall through without effect.
        if (baseModel.getRequest_code().equals("rq_get_video_available_education_list")) {
            ArrayList<PhoneTeachModel> phoneTeachModels = (ArrayList<PhoneTeachModel>) baseModel.getResult();
            // An empty result hides the list and shows ll_add_tip_no; one or more entries do the
            // opposite.
            if (phoneTeachModels.size() > 0) {
                lvTeachPhoneList.setVisibility(View.VISIBLE);
                ll_add_tip_no.setVisibility(View.GONE);
            } else {
                lvTeachPhoneList.setVisibility(View.GONE);
                ll_add_tip_no.setVisibility(View.VISIBLE);
            }
            // clear then addAll keeps the adapter's list reference valid and drops the previous
            // rows.
            phoneTeachModelArrayList.clear();
            phoneTeachModelArrayList.addAll(phoneTeachModels);
            phoneTeachAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The title bar's left button was registered with this listener in initViews.
            case R.id.ll_left:
                finish();
                break;
        }
    }

}
