/*
 * Lists patients' online applications page by page and lets the doctor accept or reject the
 * selected ones together. Pages are requested on resume and on pull-down, both from page 1, and on
 * pull-up for the next page. Replies arrive in onTaskSuccess, which replaces or extends list.
 * Selection lives in each PatientModel, and the header ring shows whether every item is selected;
 * judgeSelectAll recomputes it after each change. Each accept or reject reply triggers a fresh
 * reload from page 1.
 */
package com.zenrovio.doctor.activity.application;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.activity.manage.PatientDetailActivity;
import com.zenrovio.doctor.adapter.OnCustomListener;
import com.zenrovio.doctor.adapter.PatientRequestAdapter;
import com.zenrovio.doctor.model.PatientModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.widget.TitleBar;

import java.util.ArrayList;

public class WebPatientRequestActivity extends BaseProtocolActivity implements View.OnClickListener {

    private View headerView;
    private PullToRefreshListView ptrlv;
    private ArrayList<PatientModel> list;
    private PatientRequestAdapter adapter;

    private TextView tv_reject;
    private TextView tv_accept;
    private ImageView iv_cb_ring;

    /**
     * Page last requested; while it is 1, the next reply replaces the list instead of appending to
     * it.
     */
    private int page = 1;

    public WebPatientRequestActivity() {
        super(R.layout.act_patient_request);
    }

    @Override
    public void findIds() {

        headerView = getLayoutInflater().inflate(R.layout.head_patient_request, null);

        ptrlv = (PullToRefreshListView) findViewById(R.id.ptrlv);

        list = new ArrayList<>();

        adapter = new PatientRequestAdapter(WebPatientRequestActivity.this.getApplicationContext(), list);
        adapter.setOnCustomListener(new OnCustomListener() {
            @Override
            public void onCustomerListener1(View v, int tag) {
            }

            @Override
            public void onCustomerListener(View v, int number) {
                // Flips one item's selection, then rechecks whether all items are selected so the
                // header ring follows.
                list.get(number).setSelected(!list.get(number).isSelected());
                judgeSelectAll();
                adapter.notifyDataSetChanged();
            }
        });

        ptrlv.getRefreshableView().addHeaderView(headerView);

        ptrlv.setAdapter(adapter);
        ptrlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                //下拉刷新
                ProtocolBill.getInstance().getApplicationPatient(WebPatientRequestActivity.this, WebPatientRequestActivity.this, page, getDoctorId());
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //加载更多
                page++;
                // page is raised before this request, so its reply arrives with page above 1 and
                // is appended.
                ProtocolBill.getInstance().getApplicationPatient(WebPatientRequestActivity.this, WebPatientRequestActivity.this, page, getDoctorId());
            }
        });

        ptrlv.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // List positions count the header row, so the header count is subtracted: with one
                // header, position 3 is list item 2, while position 0 gives -1.
                int j = i - ptrlv.getRefreshableView().getHeaderViewsCount();

                // A tap on the header row acts like tapping the select-all ring.
                if (j < 0) {
                    onClick(iv_cb_ring);
                    return;
                }

                startActivity(PatientDetailActivity.class, (Object) list.get(j));

            }
        });

        iv_cb_ring = (ImageView) findViewById(R.id.iv_cb_ring);
        iv_cb_ring.setOnClickListener(this);
        tv_reject = (TextView) findViewById(R.id.tv_reject);
        tv_reject.setOnClickListener(this);
        tv_accept = (TextView) findViewById(R.id.tv_accept);
        tv_accept.setOnClickListener(this);

    }

    @Override
    public void initViews() {
        titleBar = new TitleBar(this, "网上病人申请");
        titleBar.setIv_left(R.drawable.btn_title_left, WebPatientRequestActivity.this);

    }

    @Override
    public void onTaskSuccess(BaseModel model) {
        if (model.getRequest_code().equals("rq_request")) {

            // A page-1 reply replaces the list; later pages are appended.
            if (page == 1) {
                list.clear();
            }

            ArrayList<PatientModel> pts = (ArrayList<PatientModel>) model.getResult();
            if (pts != null && !pts.isEmpty()) {
                // Each newly loaded item arrives selected, while items already in the list keep
                // their state, so one earlier deselection keeps the ring off.
                selectAll(pts);

                list.addAll(pts);
            }

            judgeSelectAll();
            adapter.notifyDataSetChanged();


        } else if (model.getRequest_code().equals("rq_answer")) {
            showToast(model.getError_msg());

            page = 1;
            ProtocolBill.getInstance().getApplicationPatient(WebPatientRequestActivity.this, WebPatientRequestActivity.this, page, getDoctorId());
        }
    }

    private void selectAll(ArrayList<PatientModel> arrayList) {

        // Null and empty lists are skipped.
        if (arrayList == null || arrayList.isEmpty()) return;

        for (int i = 0; i < arrayList.size(); i++) {
            arrayList.get(i).setSelected(true);
        }
    }

    /**
     * The ring is on only when the list is non-empty and every item is selected; an empty list
     * turns it off.
     */
    private void judgeSelectAll() {
        boolean allSelectable = true;
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                if (!list.get(i).isSelected()) {
                    allSelectable = false;
                    break;
                }
            }

            iv_cb_ring.setSelected(allSelectable);
        } else {
            iv_cb_ring.setSelected(false);
        }
    }

    @Override
    public void onTaskFinished(String request_code) {
        super.onTaskFinished(request_code);
        // Ends the pull-to-refresh animation after any request finishes, whether it succeeded or
        // failed.
        ptrlv.onRefreshComplete();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1 whenever the screen comes back, for example after returning from a
        // patient's details.
        page = 1;
        ProtocolBill.getInstance().getApplicationPatient(WebPatientRequestActivity.this, WebPatientRequestActivity.this, page, getDoctorId());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                finish();
                break;
            case R.id.iv_cb_ring:
                // When the ring is on, tapping it clears every item; otherwise every item is
                // selected, and judgeSelectAll leaves the ring off if the list is empty.
                if (iv_cb_ring.isSelected()) {
                    iv_cb_ring.setSelected(false);

                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setSelected(false);
                    }

                } else {
                    selectAll(list);
                    judgeSelectAll();
                }

                adapter.notifyDataSetChanged();
                break;
            case R.id.tv_reject:// 拒绝
                answerRequest(false);
                break;
            case R.id.tv_accept:// 接受
                answerRequest(true);
                break;
        }
    }

    private void answerRequest(boolean isAccept) {
        // The server code "1" accepts and "2" rejects.
        String acsKey = "1";
        if (!isAccept) {
            acsKey = "2";
        }

        // 筛选出需要同意/拒绝的病人
        for (int i = 0; i < list.size(); i++) {
            // One request goes out per selected patient, carrying its patient id and apply id.
            // Each reply shows a toast and reloads page 1, and with nothing selected no request is
            // sent.
            if (list.get(i).isSelected()) {
                ProtocolBill.getInstance().answerRequest(WebPatientRequestActivity.this, this, getDoctorId(), list.get(i).getPatientid(), list.get(i).getApplyid(), acsKey);
            }
        }
    }

}
