/*
 * Searches patients by the name typed into a box. A search key press checks the trimmed text,
 * shows a spinner and sends a request through ProtocolBill with this activity as the callback. The
 * reply arrives in onTaskSuccess, which refills the shared list and binds a new adapter to the
 * indexable list; a null or empty result shows the tv_loading hint instead. Tapping a row opens
 * the detail screen for the item at that position in the same list, so the list must match what
 * the adapter shows. Back and cancel close the screen.
 */
package com.zenrovio.doctor.activity.manage;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.adapter.SortPatientAdapter;
import com.zenrovio.doctor.model.PatientModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.widget.IndexableListView;
import com.zenrovio.doctor.utils.widget.ProgressView;

import java.util.ArrayList;

/**
 * 分组患者搜索界面
 */

public class SortPatientSearchActivity extends BaseProtocolActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private PullToRefreshListView ptrlv;
    private IndexableListView indexlv;
    private SortPatientAdapter adapter;

    /**
     * Backs both the adapter and onItemClick, so positions in the list view index straight into
     * it; it is created once and only cleared and refilled.
     */
    private ArrayList<PatientModel> list;

    private EditText et_search;
    private ProgressView pv_loading;
    private TextView tv_loading;

    private LinearLayout ll_left;
    private TextView tv_cancel;

    @Override
    public void findIds() {

        ptrlv = (PullToRefreshListView) findViewById(R.id.ptrlv);
        indexlv = (IndexableListView) findViewById(R.id.indexlv);
        // Fast scroll gives the side index for jumping through the sorted patients.
        indexlv.setFastScrollEnabled(true);
        indexlv.setOnItemClickListener(this);

        list = new ArrayList<>();

        et_search = (EditText) findViewById(R.id.et_search);
        pv_loading = (ProgressView) findViewById(R.id.pv_loading);
        tv_loading = (TextView) findViewById(R.id.tv_loading);

        ll_left = (LinearLayout) findViewById(R.id.ll_left);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
    }

    @Override
    public void initViews() {

        // Uses the views looked up in findIds, so findIds must run first.
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts either the keyboard's search action or a hardware Enter key-down, so the
                // key-up of the same press is not handled twice.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    hideKeyboard();
                    String key = et_search.getText().toString().trim();
                    if (!TextUtils.isEmpty(key)) {
                        getPatientList();
                    } else {
                        showToast(getResources().getString(R.string.tip_search_name));
                    }
                    // Returning true consumes the action even when the text was empty and only a
                    // toast was shown.
                    return true;
                }
                return false;
            }
        });

        ll_left.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
    }

    /**
     * 获取患者列表
     */
    private void getPatientList() {
        pv_loading.setVisibility(View.VISIBLE);
        // Sends the trimmed search text as the last argument with an empty string before it; the
        // reply comes back to onTaskSuccess or onTaskFail on this activity.
        ProtocolBill.getInstance().getPatientList(this, this, "", et_search.getText().toString().trim());
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }

    public SortPatientSearchActivity() {
        super(R.layout.act_sort_search_patient);
    }

    @Override
    public void onTaskSuccess(BaseModel bm) {
        // Both request codes are handled the same way: hide the spinner and hint, replace the list
        // contents, and show the hint again when nothing came back.
        if ("rq_get_patient_last_list".equals(bm.getRequest_code())) {

            pv_loading.setVisibility(View.GONE);
            tv_loading.setVisibility(View.GONE);

            // The result is cast without a check, so the request must return a list of
            // PatientModel.
            ArrayList<PatientModel> result = (ArrayList<PatientModel>) bm.getResult();
            list.clear();
            if (null != result && result.size() != 0) {
                list.addAll(result);
            } else {
                tv_loading.setVisibility(View.VISIBLE);
            }
            // A new adapter is built on every reply rather than notifying the old one.
            adapter = new SortPatientAdapter(this, list);
            indexlv.setAdapter(adapter);
        } else if ("rq_get_patient_list".equals(bm.getRequest_code())) {

            pv_loading.setVisibility(View.GONE);
            tv_loading.setVisibility(View.GONE);

            ArrayList<PatientModel> result = (ArrayList<PatientModel>) bm.getResult();
            list.clear();
            if (null != result && result.size() != 0) {
                list.addAll(result);
            } else {
                tv_loading.setVisibility(View.VISIBLE);
            }
            adapter = new SortPatientAdapter(this, list);
            indexlv.setAdapter(adapter);
        }
    }

    @Override
    public void onTaskFail(BaseModel bm) {
        super.onTaskFail(bm);
        // Only the spinner is hidden here; the previous list and hint stay as they were.
        pv_loading.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
            case R.id.tv_cancel:
                // Hiding the keyboard after finish() still works because the window and its
                // focused view remain until the activity is destroyed.
                finish();
                hideKeyboard();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PatientModel patientModel = list.get(position);
        // Marks the patient as the doctor's own before handing it to the detail screen.
        patientModel.setOwnPatient(true);
        startActivity(PatientDetailActivity.class, patientModel);
    }
}
