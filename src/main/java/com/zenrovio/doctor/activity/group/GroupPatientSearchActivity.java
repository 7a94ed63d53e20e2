/*
 * Searches patients by a typed query and lets the user tick results to return. GroupChooseActivity
 * starts this screen for a result with request code 2048. Pressing search on the keyboard, or
 * Enter, sends a trimmed query; each response replaces the result list. Tapping a row toggles that
 * patient and recomputes the selected ids and the next button state. Next returns the ids under
 * "patientSelectedList" with RESULT_OK, while cancel and back close without a result.
 */
package com.zenrovio.doctor.activity.group;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.adapter.GroupPatientSearchAdapter;
import com.zenrovio.doctor.model.PatientModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;

import java.util.ArrayList;

/**
 * 我的搜索患者列表
 */
public class GroupPatientSearchActivity extends BaseProtocolActivity implements View.OnClickListener {
    private LinearLayout ll_left;
    private PullToRefreshListView ptrlv;
    private TextView tv_cancel;
    private EditText et_search;
    private GroupPatientSearchAdapter adapter;
    private ArrayList<PatientModel> list;
    private TextView tv_loading;
    private TextView tv_next;
    /**
     * Rebuilt from the current list on each tap and again before returning, so it holds only ids
     * of patients from the latest search.
     */
    private ArrayList<String> patientSelectedList;

    @Override
    public void findIds() {
        ptrlv = (PullToRefreshListView) findViewById(R.id.ptrlv);
        ll_left = (LinearLayout) findViewById(R.id.ll_left);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        et_search = (EditText) findViewById(R.id.et_search);
        tv_loading = (TextView) findViewById(R.id.tv_loading);
        tv_next = (TextView) findViewById(R.id.tv_next);
        tv_next.setOnClickListener(this);
    }

    @Override
    public void initViews() {
        // Pull-to-refresh is turned off; the widget is used only as a plain list.
        ptrlv.setMode(PullToRefreshBase.Mode.DISABLED);
        ll_left.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        list = new ArrayList<PatientModel>();
        adapter = new GroupPatientSearchAdapter(getApplicationContext(), list);
        ptrlv.setAdapter(adapter);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Accepts the keyboard's search action or an Enter key-down from a hardware key;
                // the event is null for plain IME actions, so it is checked first. Returning true
                // consumes the key.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    hideKeyboard();
                    // A blank or whitespace-only query is not sent. The query is sent trimmed.
                    if (!TextUtils.isEmpty(et_search.getText().toString().trim())) {
                        getPatientList();
                    } else {
                        showToast(getResources().getString(R.string.tip_search_name));
                    }
                    return true;
                }
                return false;
            }
        });
        ptrlv.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list's positions include header views, so the header count is subtracted to
                // index into the list. For example, with one header a tap at position 3 selects
                // list index 2. A tap on a header gives a negative index and is ignored.
                position = position - ((ListView) ptrlv.getRefreshableView()).getHeaderViewsCount();
                if (position < 0) {
                    return;
                }
                //更改选中状态
                PatientModel patientModel = list.get(position);
                patientModel.setSelected(!patientModel.isSelected());
                adapter.notifyDataSetChanged();
                getPatientSelectedList();
            }
        });
    }
    public void getPatientSelectedList() {
        // Ids are collected in list order from the models whose selected flag is set.
        patientSelectedList = new ArrayList<String>();
        patientSelectedList.clear();
        for (PatientModel patientModel : list) {
            if (patientModel.isSelected()){
                patientSelectedList.add(patientModel.getPatientid());
            }
        }
        // The next button is enabled and blue with at least one selection, and disabled and grey
        // with none.
        if (patientSelectedList.size() > 0) {
            tv_next.setEnabled(true);
            tv_next.setTextColor(Color.parseColor("#FFFFFF"));
            tv_next.setBackgroundColor(Color.parseColor("#ff00AEEF"));
        }
        else {
            tv_next.setEnabled(false);
            tv_next.setTextColor(Color.parseColor("#FFFFFF"));
            tv_next.setBackgroundColor(Color.parseColor("#ffcecccc"));
        }
    }

    public GroupPatientSearchActivity() {
        super(R.layout.act_group_patient_search);
    }

    @Override
    public void onTaskSuccess(BaseModel model) {
        // A new search clears the previous results, and with them any ticks made on them.
        if ("rq_get_patient_list".equals(model.getRequest_code())) {
            ArrayList<PatientModel> result = (ArrayList<PatientModel>) model.getResult();
            list.clear();
            if (result == null || result.size() == 0) {
                // tv_loading serves as the empty-result message here and is hidden when results
                // arrive.
                tv_loading.setVisibility(View.VISIBLE);
            } else {
                list.addAll(result);
                tv_loading.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }

    private void getPatientList() {
        // The query is trimmed before sending, matching the blank check in the editor listener.
        ProtocolBill.getInstance().getPatientList(this, this,"", et_search.getText().toString().trim());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                finish();
                break;
            // Finishing without a result gives the caller RESULT_CANCELED, which
            // GroupChooseActivity does not act on.
            case R.id.tv_cancel:
                hideKeyboard();
                finish();
                break;
            case R.id.tv_next:
                // Recomputed here so that the returned ids match the current list even if a new
                // search replaced it after the last tap.
                getPatientSelectedList();
                Intent intent = new Intent();
                intent.putExtra("patientSelectedList",
                        patientSelectedList);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
        }
    }
}
