/*
 * Shows the current user's own social posts in a pull-to-refresh list that loads 20 per page and
 * lets the user like a post, open it, comment on it, follow its attached article or write a new
 * post. Each request goes through ProtocolBill with this activity as the callback, and
 * onTaskSuccess sorts the responses by request code. The page field decides whether a list
 * response replaces the rows or is appended to them. currentPos, praisestatus and acskey record
 * which row a later like response or returning detail screen should update, so every tap handler
 * sets them before it sends a request or starts a screen.
 */
package com.zenrovio.doctor.activity.social;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.activity.knowledge.KnowledgeInfo3Activity;
import com.zenrovio.doctor.adapter.OnCustomListener;
import com.zenrovio.doctor.adapter.SocialAdapter;
import com.zenrovio.doctor.finals.RequestCodeSet;
import com.zenrovio.doctor.model.GoodNumModel;
import com.zenrovio.doctor.model.KnowledgeModel;
import com.zenrovio.doctor.model.SocialInfoModel;
import com.zenrovio.doctor.model.UserModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.widget.LoadMoreListView;
import com.zenrovio.doctor.utils.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class MyAnnounceDocActivity extends BaseProtocolActivity implements View.OnClickListener, RequestCodeSet {

    private TextView centerText;
    private LinearLayout ll_content, ll_empty;
    private SwipeRefreshLayout mRefreshlayout;
    private LoadMoreListView mLv_content;
    /**
     * One-based page number sent to getMySocialList; page 1 responses replace the list and higher
     * pages are appended.
     */
    private int page = 1;

    private SocialAdapter mAdapter;
    /**
     * The same instance is handed to the adapter and is only changed in place with clear and
     * addAll, followed by notifyDataSetChanged.
     */
    private ArrayList<SocialInfoModel> allList = new ArrayList<>();

    /**
     * Index of the row last liked or opened; like and single-item responses are applied to this
     * row.
     */
    private int currentPos;
    /**
     * The like state after the toggle; it is sent with the like request and reused when the
     * response updates the row.
     */
    private String praisestatus;
    private UserModel user;
    private ImageView mIv_send;
    /**
     * Key of the post last opened; onActivityResult uses it to fetch that post again once the
     * detail screen closes.
     */
    private String acskey;
    private boolean flag;

    public MyAnnounceDocActivity() {
        super(R.layout.activity_myannounce);
    }

    @Override
    public void findIds() {
        titleBar = new TitleBar(this, "我的发布");
        centerText = titleBar.getTv_title();
        centerText.setOnClickListener(this);
        titleBar.setIv_left(R.drawable.btn_title_left, this);
        titleBar.getRight().setOnClickListener(this);
        mRefreshlayout = (SwipeRefreshLayout) findViewById(R.id.refreshlayout);
        mLv_content = (LoadMoreListView) findViewById(R.id.lv_content);
        mIv_send = (ImageView) findViewById(R.id.iv_send);
        mIv_send.setOnClickListener(this);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
    }

    @Override
    public void initViews() {
        user = getNowUser();
        // The first page is requested at once, with page size "20" and "1" as the last argument;
        // the same arguments are used on refresh, load-more and after a new post.
        ProtocolBill.getInstance().getMySocialList(this, this, "" + page, "20", "1");
        mAdapter = new SocialAdapter(this, allList);
        mLv_content.setAdapter(mAdapter);
        mRefreshlayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        mRefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Resetting to page 1 makes onTaskSuccess clear the list before adding the
                // response.
                page = 1;
                ProtocolBill.getInstance().getMySocialList(MyAnnounceDocActivity.this, MyAnnounceDocActivity.this, "" + page, "20", "1");
            }
        });
        mLv_content.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // The page number goes up before the request, so the response is appended after
                // the rows already shown.
                page++;
                ProtocolBill.getInstance().getMySocialList(MyAnnounceDocActivity.this, MyAnnounceDocActivity.this, "" + page, "20", "1");
            }
        });

        mLv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row and key are stored before the detail screen starts, because request code
                // 100 in onActivityResult and the later rq_getsocialitemnew response depend on
                // them.
                currentPos = position;
                acskey = allList.get(position).acskey;
                Intent intent = new Intent(MyAnnounceDocActivity.this, SocialDetailDocActivity.class);
                intent.putExtra("data", allList.get(position));
                // Opening a row passes "noedit"; the comment button opens the same screen with
                // "edit".
                intent.putExtra("whoActivity", "noedit");
                startActivityForResult(intent, 100);

            }
        });

        mAdapter.setListenerPraise(new OnCustomListener() {
            @Override
            public void onCustomerListener(View view, int position) {// 点赞
                currentPos = position;
                praisestatus = allList.get(position).praisestatus;
                // "0" becomes "1" and any other value, null included, becomes "0"; a post with
                // praisestatus "1" therefore sends "0".
                if ("0".equals(praisestatus)) {
                    praisestatus = "1";
                } else {
                    praisestatus = "0";
                }
                ProtocolBill.getInstance().getSocialGoodNum(MyAnnounceDocActivity.this, MyAnnounceDocActivity.this,
                        allList.get(position).acskey, user.getUserid(), praisestatus);

            }

            @Override
            public void onCustomerListener1(View view, int position) {

            }
        });

        mAdapter.setListenerComment(new OnCustomListener() {
            @Override
            public void onCustomerListener(View view, int position) {// 评论
                currentPos = position;
                acskey = allList.get(position).acskey;
                Intent intent = new Intent(MyAnnounceDocActivity.this, SocialDetailDocActivity.class);
                intent.putExtra("data", allList.get(position));
                intent.putExtra("whoActivity", "edit");
                startActivityForResult(intent, 100);

            }

            @Override
            public void onCustomerListener1(View view, int position) {

            }
        });

        mAdapter.setListenerArticle(new OnCustomListener() {
            @Override
            public void onCustomerListener(View view, int position) {

                String adknowledgeid = allList.get(position).adknowledgeid;
                String adurl = allList.get(position).adurl;
                // Links to the in-app knowledge base are opened natively, others in the article web view
                if (TextUtils.isEmpty(adurl) || adurl.contains("app.example:8080/portal")) {
                    // KnowledgeInfo3Activity opens only when the rq_getKnowledgeInfo response
                    // comes back with a non-null result.
                    ProtocolBill.getInstance().getKnowledgeInfo(MyAnnounceDocActivity.this, MyAnnounceDocActivity.this,
                            adknowledgeid, user.getUserid());
                } else {
                    Intent intent1 = new Intent(MyAnnounceDocActivity.this, ArticleInfoDocActivity.class);
                    intent1.putExtra("adurl", allList.get(position).adurl);
                    intent1.putExtra("adtitle", allList.get(position).adtitle);
                    startActivity(intent1);
                }
            }

            @Override
            public void onCustomerListener1(View view, int position) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent data;
        switch (v.getId()) {
            case R.id.ll_left:
                // Both branches return the launching intent as a RESULT_OK result, whatever its
                // "from" extra holds.
                data = getIntent();
                if ("SocialActivity".equals(data.getStringExtra("from"))) {
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    setResult(RESULT_OK, data);
                    finish();
                }
                break;
            case R.id.iv_send:
                Intent intent = new Intent(this, AnnounceDocActivity.class);
                intent.putExtra("from", "MyAnnounceActivity");
                // onActivityResult reloads the list only when the composer started here finishes
                // with result code 200.
                startActivityForResult(intent, 200);
                break;
            default:
                break;
        }

    }

    @Override
    public void onTaskSuccess(BaseModel bm) {
        List<SocialInfoModel> infoList;
        if ("rq_getsociallist".equals(bm.getRequest_code())) {
            infoList = (ArrayList<SocialInfoModel>) bm.getResult();
            // An empty or null response changes nothing for later pages; on page 1 it swaps the
            // content view for the empty view and stops the refresh spinner.
            if (infoList != null && infoList.size() != 0) {
                if (page == 1) {
                    allList.clear();
                    allList.addAll(infoList);
                } else {
                    allList.addAll(infoList);
                }
                if (allList != null && allList.size() != 0) {
                    ll_content.setVisibility(View.VISIBLE);
                    ll_empty.setVisibility(View.GONE);
                }
                mAdapter.notifyDataSetChanged();
                mRefreshlayout.setRefreshing(false);
                mLv_content.updateLoadMoreViewText(infoList);
            } else if (page == 1) {
                ll_content.setVisibility(View.GONE);
                ll_empty.setVisibility(View.VISIBLE);
                mRefreshlayout.setRefreshing(false);
            }
        } else if ("rq_getsocialgoodnum".equals(bm.getRequest_code())) {
            GoodNumModel item = (GoodNumModel) bm.getResult();
            // The response carries only the new like count; the like state comes from the
            // praisestatus field set when the row was tapped.
            mAdapter.updateItemView(mLv_content, currentPos, item.praisecount, praisestatus);
        } else if ("rq_getsocialitemnew".equals(bm.getRequest_code())) {
            SocialInfoModel item = (SocialInfoModel) bm.getResult();
            // Brings the reply, like and reward counts of the row at currentPos in line with the
            // single post fetched after the detail screen closed.
            mAdapter.updateItemView1(mLv_content, currentPos, item.replycount, item.praisecount, item.praisestatus,
                    item.rewardcount);
        } else if (bm.getRequest_code().equals("rq_getKnowledgeInfo")) {
            if (bm.getResult() != null)
                startActivity(KnowledgeInfo3Activity.class, (KnowledgeModel) bm.getResult());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 triggers a refetch whatever the result code, so counts changed on the detail
        // screen show up even when the user leaves with Back.
        if (requestCode == 100) {
            ProtocolBill.getInstance().getSocialItemNew(MyAnnounceDocActivity.this, MyAnnounceDocActivity.this, user.getUserid(), acskey);
        } else if (requestCode == 200 && resultCode == 200) {
            page = 1;
            ProtocolBill.getInstance().getMySocialList(MyAnnounceDocActivity.this, MyAnnounceDocActivity.this, "" + page, "20", "1");
        }
    }
}
