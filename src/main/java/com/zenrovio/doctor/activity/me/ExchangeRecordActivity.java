/*
 * Shows the signed-in user's gift exchange records in a list that can be pulled down to refresh.
 * findIds binds the title bar and views. initViews then builds the adapter over list_data, sends
 * the first request and installs the refresh handler. Every request goes through ProtocolBill with
 * this activity as the callback. onTaskSuccess fills list_data from the response and shows or
 * hides the empty-state text.
 */
package com.zenrovio.doctor.activity.me;

import android.view.View;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.adapter.CommodityAdapter;
import com.zenrovio.doctor.model.CommodityModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.widget.LoadMoreListView;
import com.zenrovio.doctor.utils.widget.TitleBar;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

public class ExchangeRecordActivity extends BaseProtocolActivity implements View.OnClickListener {

    private LoadMoreListView lv_record;
    private ArrayList<CommodityModel> list_data;
    private CommodityAdapter adapter;
    /**
     * Nothing in this class changes page, so it stays 1 and every matching response replaces the
     * list rather than appending to it.
     */
    private int page = 1;
    private PtrClassicFrameLayout fragment_rotate_header;
    private TextView tv_no_exchange_record;

    public ExchangeRecordActivity() {
        super(R.layout.act_exchange_record);
    }

    @Override
    public void findIds() {
        titleBar = new TitleBar(this, getResources().getString(R.string.ui_exchange_record));
        titleBar.setIv_left(R.drawable.btn_title_left, this);

        lv_record = (LoadMoreListView) findViewById(R.id.lv_record);
        fragment_rotate_header = (PtrClassicFrameLayout) findViewById(R.id.fragment_rotate_header);
        tv_no_exchange_record = (TextView) findViewById(R.id.tv_no_exchange_record);
    }

    @Override
    public void initViews() {
        list_data = new ArrayList<>();
        // list_data is given to the adapter here and filled later in onTaskSuccess, which then
        // calls notifyDataSetChanged.
        adapter = new CommodityAdapter(ExchangeRecordActivity.this, list_data, R.drawable.ic_point_gift);
        lv_record.setAdapter(adapter);

        // The first load is sent before the refresh handler is installed, and its result also
        // arrives through onTaskSuccess.
        onLoad();
        onRefresh();
    }

    public void onRefresh() {
        fragment_rotate_header.setLastUpdateTimeRelateObject(this);
        fragment_rotate_header.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The header closes at once, before the new request is even sent, so it never
                // waits for the response.
                fragment_rotate_header.refreshComplete();
                lv_record.complateLoad();
                onLoad();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the content cannot scroll further up, so
                // dragging in the middle of the list just scrolls it.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
    }

    private void onLoad() {
        // The reply is picked out in onTaskSuccess by its request code, rq_getExchange_Gift.
        ProtocolBill.getInstance().getGift(this, this, getNowUser().getUserid());
    }

    @Override
    public void onTaskSuccess(BaseModel model) {
        if ("rq_getExchange_Gift".equals(model.getRequest_code())) {
            ArrayList<CommodityModel> list = (ArrayList<CommodityModel>) model.getResult();
            if (page == 1) {
                list_data.clear();
            }
            // A null result adds nothing, and because page 1 already cleared the list, the
            // empty-state text then appears.
            if (list != null) {
                list_data.addAll(list);
            }
            if (list_data.size() > 0) {
                tv_no_exchange_record.setVisibility(View.GONE);
            } else {
                tv_no_exchange_record.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                ExchangeRecordActivity.this.finish();
                break;
        }
    }
}
