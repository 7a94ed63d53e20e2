/*
 * Shows the hospitals of the region held in the incoming registration object and returns that
 * object, with a chosen hospital, to the caller. The list is requested as soon as the views are
 * found, and the reply fills the list shared with the adapter in onTaskSuccess. The search bar
 * opens the name-search screen and the footer opens the manual-entry screen. Both use one request
 * code, so a single handler forwards a confirmed result from either one upward.
 */
package com.zenrovio.doctor.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.adapter.HospitalListAdapter;
import com.zenrovio.doctor.model.HospitalModel;
import com.zenrovio.doctor.model.RegRequestObj;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.widget.IndexableListView;
import com.zenrovio.doctor.utils.widget.TitleBar;

import java.util.ArrayList;

/**
 * 选择医院
 */
public class HospitalSearchActivity extends BaseProtocolActivity implements OnClickListener, OnItemClickListener {

    /******************
     * 控件用
     **********************************************/
    // 搜索
    private LinearLayout ll_search;
    private LinearLayout ll_footer_hospital;
    // 展示医院列表
    private IndexableListView indexlv;
    // 医院列表
    private ArrayList<HospitalModel> list_hospital;
    // 医院实体
    private HospitalModel hospital;
    // 医院列表适配器
    private HospitalListAdapter adapter_hospital_list;
    /**********************************************/
    // 注册用,必须要传
    private RegRequestObj regObj;
    // 输入医院名称
    private final int INPUT_HOSPITAL_NAME = 126;
    // 搜索医院
    private final int SEAR_HOSPITAL_NAME = 129;

    private RelativeLayout rl_center;

    public HospitalSearchActivity() {
        super(R.layout.act_hospital_search);
    }

    @Override
    public void findIds() {
        ll_footer_hospital = (LinearLayout) findViewById(R.id.ll_footer_hospital);
        indexlv = (IndexableListView) findViewById(R.id.indexlv);

        rl_center = (RelativeLayout) findViewById(R.id.rl_center);
        rl_center.setOnClickListener(this);

        indexlv.setFastScrollEnabled(true);
        ll_search = (LinearLayout) findViewById(R.id.ll_search);
        list_hospital = new ArrayList<HospitalModel>();
        // Without a registration object the screen closes and returns before the hospital request,
        // which needs the object's address parts.
        regObj = (RegRequestObj) getIntent().getSerializableExtra("data");
        if (regObj == null) {
            finish();
            return;
        }
        // Address parts are passed in the order 3, 2, 1, and the reply comes back with request
        // code "rq_hospital".
        ProtocolBill.getInstance().getHospitalList(this, this, regObj.getAddress_3().toString(), regObj.getAddress_2().toString(), regObj.getAddress_1().toString());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The search bar is hidden when the search screen opens, so it is shown again each time
        // this screen returns to the front.
        ll_search.setVisibility(View.VISIBLE);
    }

    @Override
    public void initViews() {
        titleBar = new TitleBar(HospitalSearchActivity.this, "添加医院");
        titleBar.setIv_left(R.drawable.btn_title_left, this);
        ll_search.setOnClickListener(this);
        indexlv.setOnItemClickListener(this);
        ll_footer_hospital.setOnClickListener(this);
    }

    @Override
    public void onTaskSuccess(BaseModel model) {

        if (model.getRequest_code().equals("rq_hospital")) {
            @SuppressWarnings("unchecked")
            ArrayList<HospitalModel> list = (ArrayList<HospitalModel>) model.getResult();
            // Old rows are dropped before the null check, so a null reply empties the backing list
            // while only a toast is shown.
            list_hospital.clear();
            if (list != null) {
                // An empty result keeps the earlier adapter and asks the user to give the hospital
                // name another way.
                if (list.isEmpty()) {
                    showToast("没有找到医院信息，请在备注栏中填写您所在的医院名称。");
                    return;
                }
                list_hospital.addAll(list);
                // Each non-empty reply builds a new adapter over the refilled list.
                adapter_hospital_list = new HospitalListAdapter(this, list_hospital);
                indexlv.setAdapter(adapter_hospital_list);
            } else {
                showToast(getResources().getString(R.string.ui_hospital_empty));
            }
        } else if (model.getRequest_code().equals("rq_hospital_search")) {
            @SuppressWarnings("unchecked")
            ArrayList<HospitalModel> list = (ArrayList<HospitalModel>) model.getResult();
            // Unlike the first branch, rows are cleared only when a list arrives. The current
            // adapter is notified at once, so the emptied list is shown before new rows are added.
            if (list != null) {
                list_hospital.clear();
                adapter_hospital_list.notifyDataSetChanged();
                if (list.isEmpty()) {
                    showToast("没有找到医院信息，请在备注栏中填写您所在的医院名称。");
                    return;
                }
                list_hospital.addAll(list);
                adapter_hospital_list = new HospitalListAdapter(this, list_hospital);
                indexlv.setAdapter(adapter_hospital_list);
            } else {
                showToast(getResources().getString(R.string.ui_hospital_empty));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                finish();

                break;
            case R.id.ll_search:
                // Both child screens use INPUT_HOSPITAL_NAME, so a confirmed result from either is
                // handled the same way in onActivityResult.
                startActivityForResult(HospitalSearch2Activity.class, regObj, INPUT_HOSPITAL_NAME);
                ll_search.setVisibility(View.GONE);
                break;
            case R.id.ll_footer_hospital:
                startActivityForResult(InputHospitalNameActivity.class, regObj, INPUT_HOSPITAL_NAME);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK)// 未确认时不处理返回结果
            return;
        // The returned registration object replaces this one and is sent to this screen's caller,
        // so one confirmation closes the whole chain of screens.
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
        // The position indexes list_hospital, the list the adapter shows. A picked row sets the
        // hospital id and name and clears ps; the manual-entry screen does the reverse, filling ps
        // and blanking the name.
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
