/*
 * Lets the user search hospitals by typed name within the region held in the incoming registration
 * object, then hands that object back to the caller. The keyboard's search action sends the query,
 * and the reply fills the list behind the adapter in onTaskSuccess. Picking a row writes the
 * hospital into the object and returns it with RESULT_OK. The footer instead opens the manual name
 * screen, and its result is forwarded upward.
 */
package com.zenrovio.doctor.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.adapter.HospitalListAdapter;
import com.zenrovio.doctor.model.HospitalModel;
import com.zenrovio.doctor.model.RegRequestObj;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.widget.IndexableListView;

import java.util.ArrayList;

/**
 * 按名称搜索医院
 */
public class HospitalSearch2Activity extends BaseProtocolActivity implements OnClickListener, OnItemClickListener {

    /******************控件用**********************/
    private LinearLayout ll_left;
    // 搜索
    private EditText et_search;
    private LinearLayout ll_footer_hospital;
    // 展示医院列表
    private IndexableListView indexlv;
    // 医院列表
    private ArrayList<HospitalModel> list_hospital;
    // 医院实体
    private HospitalModel hospital;
    // 医院列表适配器
    private HospitalListAdapter adapter_hospital_list;
    private TextView tv_cancel;
    /**********************************************/

    // 注册用,必须要传
    private RegRequestObj regObj;
    // 输入医院名称
    private final int INPUT_HOSPITAL_NAME = 126;

    public HospitalSearch2Activity() {
        super(R.layout.act_hospital_search2);
    }

    @Override
    public void findIds() {
        ll_left = (LinearLayout) findViewById(R.id.ll_left);
        et_search = (EditText) findViewById(R.id.et_search);
        ll_footer_hospital = (LinearLayout) findViewById(R.id.ll_footer_hospital);
        indexlv = (IndexableListView) findViewById(R.id.indexlv);
        indexlv.setFastScrollEnabled(true);

        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        // The adapter is built on this same list instance, so the shown rows change by clearing or
        // refilling it and notifying the adapter.
        list_hospital = new ArrayList<HospitalModel>();

        // The registration object supplies the three address parts for the search and receives the
        // chosen hospital.
        regObj = (RegRequestObj) getIntent().getSerializableExtra("data");
        if (regObj == null) {
            finish();
        }

    }

    @Override
    public void initViews() {
        tv_cancel.setOnClickListener(this);
        ll_left.setOnClickListener(this);
        indexlv.setOnItemClickListener(this);
        ll_footer_hospital.setOnClickListener(this);

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Handles both the soft keyboard's search action and a hardware Enter press. For
                // Enter, only the key-down event counts, so the key-up does not start a second
                // search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null
                                && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                                && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    hideKeyboard();
                    // 搜索，
                    if (!TextUtils.isEmpty(et_search.getText().toString().trim())) {
                        getHospitalSimpleList();
                    } else {
                        showToast(getResources().getString(R.string.tip_search_name));
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onTaskSuccess(BaseModel model) {
        if (model.getRequest_code().equals("rq_hospital_search")) {
            @SuppressWarnings("unchecked")
            ArrayList<HospitalModel> list = (ArrayList<HospitalModel>) model.getResult();
            // A null result keeps the previous rows in place and only shows a toast.
            if (list != null) {
                list_hospital.clear();
                // An empty result clears the rows, and the existing adapter, if any, is notified
                // so the cleared list is shown. The user is then pointed to the footer to add the
                // hospital by hand.
                if (list.isEmpty()) {
                    if (adapter_hospital_list != null) {
                        adapter_hospital_list.notifyDataSetChanged();
                    }
                    showToast("无相关搜索结果，点击页面下方，添列表中没有的医院");
                    return;
                }
                list_hospital.addAll(list);
                // Each non-empty result gets a fresh adapter over the refilled list, and the list
                // is then made visible.
                adapter_hospital_list = new HospitalListAdapter(this, list_hospital);
                indexlv.setAdapter(adapter_hospital_list);
                indexlv.setVisibility(View.VISIBLE);
            } else {
                showToast(getResources().getString(R.string.ui_hospital_empty));
            }
        }
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }

    // 按输入的名称搜索医院列表
    private void getHospitalSimpleList() {
        // The address parts are passed in the order 3, 2, 1, followed by the raw search text. The
        // reply comes back under request code "rq_hospital_search".
        ProtocolBill.getInstance().getHospitalSimpleList(this, this, regObj.getAddress_3().toString(),
                regObj.getAddress_2().toString(),
                regObj.getAddress_1().toString(), et_search.getText().toString());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                hideKeyboard();
                finish();
                break;
            case R.id.ll_footer_hospital:
                // The registration object is handed on so the name screen can fill it. Its result
                // is caught under INPUT_HOSPITAL_NAME in onActivityResult.
                startActivityForResult(InputHospitalNameActivity.class, regObj, INPUT_HOSPITAL_NAME);
                break;
            case R.id.tv_cancel:
                hideKeyboard();
                finish();
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK)// 未确认时不处理返回结果
            return;
        // The object returned by the name screen replaces this one and is passed straight up to
        // this screen's caller, so one confirmed entry closes both screens.
        if (requestCode == INPUT_HOSPITAL_NAME) {
            Bundle bundle = data.getExtras();
            if (null != bundle) {
                regObj = (RegRequestObj) bundle.getSerializable("data");
                Intent intent = new Intent();
                intent.putExtra("data", regObj);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    /**
     * list item 点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes list_hospital directly, because the adapter shows that list. A
        // picked row sets the hospital id and name and clears ps. The manual-entry screen does the
        // reverse: it fills ps and blanks the name.
        hospital = list_hospital.get(position);
        regObj.setHospital(hospital.getHospitalid());
        regObj.setHospitalName(hospital.getName());
        regObj.setPs("");//勿删
        Intent intent = new Intent();
        intent.putExtra("data", regObj);
        setResult(RESULT_OK, intent);
        finish();
    }

}
