/*
 * Shows a paged list of DashangModel entries with pull-to-refresh and load-more, and opens the
 * matching post when a row is tapped. initViews sends the first request for page 1 with 20
 * entries. A refresh resets page to 1 and load-more increments it before requesting again.
 * onTaskSuccess replaces allList on page 1 and appends to it otherwise, and tv_nodata shows
 * whether the list is empty. Results from the screens started here trigger follow-up requests in
 * onActivityResult.
 */
package com.zenrovio.doctor.activity.social.dashang;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.activity.social.AnnounceDocActivity;
import com.zenrovio.doctor.activity.social.SocialDetailDocActivity;
import com.zenrovio.doctor.adapter.DashangAdapter;
import com.zenrovio.doctor.adapter.OnCustomListener;
import com.zenrovio.doctor.finals.RequestCodeSet;
import com.zenrovio.doctor.model.DashangModel;
import com.zenrovio.doctor.model.SocialInfoModel;
import com.zenrovio.doctor.model.UserModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.widget.LoadMoreListView;
import com.zenrovio.doctor.utils.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class DashangListActivity extends BaseProtocolActivity implements View.OnClickListener, RequestCodeSet {

    private SwipeRefreshLayout mRefreshlayout;
    private LoadMoreListView mLv_content;
    /**
     * One-based page index, sent as a string along with a page size of "20".
     */
    private int page = 1;
    private DashangAdapter mAdapter;
    private UserModel user;
    private TextView tv_nodata;
    private LinearLayout ll_content;
    private LinearLayout ll_empty;
    /**
     * Passed to DashangAdapter as its data, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private ArrayList<DashangModel> allList = new ArrayList<>();
    private int currentPos;
    /**
     * postid of the last tapped row, used to request that post again when the detail screen
     * returns.
     */
    private String acskey;
    private ImageView mIv_send;

    public DashangListActivity() {
        super(R.layout.activity_dashanglist);
    }

    @Override
    public void findIds() {
        ButterKnife.bind(this);
        titleBar = new TitleBar(this, "我收到的打赏");
        titleBar.setIv_left(R.drawable.btn_title_left, this);
        titleBar.getRight().setOnClickListener(this);
        mRefreshlayout = (SwipeRefreshLayout) findViewById(R.id.refreshlayout);
        mLv_content = (LoadMoreListView) findViewById(R.id.lv_content);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
        tv_nodata = (TextView) findViewById(R.id.tv_nodata);
    }

    @Override
    public void initViews() {
        // Kept so onActivityResult can pass the user's id when reloading a post.
        user = getNowUser();
        ProtocolBill.getInstance().getMyDashangList(this, this, page + "", "20");
        mAdapter = new DashangAdapter(this, allList);
        mLv_content.setAdapter(mAdapter);
        mRefreshlayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        mRefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                ProtocolBill.getInstance().getMyDashangList(DashangListActivity.this, DashangListActivity.this, page + "", "20");
            }
        });
        mLv_content.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                page++;
                ProtocolBill.getInstance().getMyDashangList(DashangListActivity.this, DashangListActivity.this, page + "", "20");

            }
        });
        mAdapter.setListenerComment(new OnCustomListener() {

            @Override
            public void onCustomerListener1(View view, int position) {
            }

            @Override
            public void onCustomerListener(View view, int position) {
                // Builds a SocialInfoModel from the tapped row: postid goes into acskey, the
                // doctor id goes into userid, and "noedit" is passed as whoActivity.
                currentPos = position;
                acskey = allList.get(position).postid;
                Intent intentDetail = new Intent(DashangListActivity.this, SocialDetailDocActivity.class);
                SocialInfoModel mexam = new SocialInfoModel();
                mexam.posturl = allList.get(position).posturl;
                mexam.acskey = allList.get(position).postid;
                mexam.userid = getDoctorId();
                intentDetail.putExtra("data", mexam);
                intentDetail.putExtra("whoActivity", "noedit");
                // Request code 100 makes onActivityResult reload this post whatever the result
                // code is.
                startActivityForResult(intentDetail, 100);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_send:
                Intent intenta = new Intent(this, AnnounceDocActivity.class);
                intenta.putExtra("from", "MyAnnounceActivity");
                // Request code 200, which onActivityResult acts on only when the result code is
                // also 200.
                startActivityForResult(intenta, 200);
                break;
            case R.id.ll_left:
                // Both branches return RESULT_OK with the intent that started this screen, so the
                // caller gets its own extras back.
                Intent intent = getIntent();
                if ("SocialActivity".equals(intent.getStringExtra("from"))) {
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }


    @Override
    public void onTaskSuccess(BaseModel bm) {
        if ("rq_getsocialrewardslist".equals(bm.getRequest_code())) {

            List<DashangModel> list = (ArrayList<DashangModel>) bm.getResult();
            // A null or empty page leaves allList, the adapter and the load-more footer untouched,
            // and page keeps its incremented value. For example, after pages 1 and 2, an empty
            // third reply leaves page at 3.
            if (list != null && list.size() != 0) {
                // After a refresh page is 1, so the old rows are cleared before the new ones are
                // added; later pages append instead.
                if (page == 1) {
                    allList.clear();
                    allList.addAll(list);
                } else {
                    allList.addAll(list);
                }
                mAdapter.notifyDataSetChanged();
                mLv_content.updateLoadMoreViewText(list);
            }

            // Checked after every reply with this code, even an empty one, so an empty first page
            // shows tv_nodata.
            if (allList == null || allList.size() == 0) {
                tv_nodata.setVisibility(View.VISIBLE);
            } else {
                tv_nodata.setVisibility(View.GONE);
            }
            // Stops the refresh indicator for both refresh and load-more replies.
            mRefreshlayout.setRefreshing(false);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            // Reloads the viewed post by acskey with the user's id; onTaskSuccess has no branch
            // for its reply.
            ProtocolBill.getInstance().getSocialItemNew(this, this, user.getUserid(), acskey);
        } else if (requestCode == 200&&resultCode==200) {
            ProtocolBill.getInstance().getMySocialList(this, this, page + "", "20", "1");

        }
    }


}
