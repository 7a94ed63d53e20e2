/*
 * Shows a paged, pull-to-refresh feed of social posts for a doctor user and sends item actions to
 * the detail, reward, profile, article and compose screens. Every server call goes through
 * ProtocolBill with this fragment as the callback, and onTaskSuccess and onTaskFail branch on the
 * request code string. Those branches merge list pages, patch one row after a like or after
 * another screen returns, or open a knowledge page. The fields page, currentPos, acskey and
 * praisestatus are set by the click and scroll handlers before a request and read back when its
 * answer arrives, so each reply applies to whichever row was touched last. Tapping the title
 * scrolls back to the top with a short background task.
 */
package com.zenrovio.doctor.activity.social;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.friend.FriendInfoActivity;
import com.zenrovio.doctor.activity.knowledge.KnowledgeInfo3Activity;
import com.zenrovio.doctor.activity.social.dashang.SelectPontsActivity;
import com.zenrovio.doctor.adapter.OnCustomListener;
import com.zenrovio.doctor.adapter.SocialAdapter;
import com.zenrovio.doctor.finals.AppConstant;
import com.zenrovio.doctor.finals.RequestCodeSet;
import com.zenrovio.doctor.model.GoodNumModel;
import com.zenrovio.doctor.model.KnowledgeModel;
import com.zenrovio.doctor.model.SocialInfoModel;
import com.zenrovio.doctor.model.UserModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.ProcotolCallBack;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.widget.LoadMoreListView;

import java.util.ArrayList;

public class SocialDocFragment extends Fragment implements View.OnClickListener, ProcotolCallBack, RequestCodeSet, AppConstant {
    private String mMethod;
    private String mAll;
    private UserModel mUser;
    public LoadMoreListView mLv_content;
    private SocialDocActivity activity;
    /**
     * 1-based page number sent with each list request. It is reset to 1 on pull-to-refresh or on
     * resume after composing, raised on load-more, and lowered again if that request fails.
     */
    private int page = 1;
    private ImageView mIv_send;
    private SocialAdapter mAdapter;
    /**
     * Like status the toggle is asking for, kept until the reply arrives so the row can show it
     * together with the server's count.
     */
    private String praisestatus;
    /**
     * Key of the post last opened from the list; onActivityResult uses it to fetch that one post
     * again when a screen started with request code 100 returns.
     */
    private String acskey;
    private ArrayList<SocialInfoModel> allList = new ArrayList<>();
    /**
     * Scratch list reused for each later page to collect only the posts whose key is not yet in
     * allList.
     */
    private ArrayList<SocialInfoModel> newList = new ArrayList<>();
    /**
     * Per-item flag for the duplicate check in onTaskSuccess; it is reset to true after each
     * incoming post.
     */
    public boolean isAdd = true;
    public SocialDocFragment() {
    }

    /**
     * Lets the host pass itself in. When the no-argument constructor is used, onCreateView falls
     * back to getActivity(), so the host must be a SocialDocActivity either way.
     */
    public SocialDocFragment(SocialDocActivity activity) {
        this.activity = activity;
    }

    private int currentPos;                               //当前点击的position
    private SwipeRefreshLayout mRefreshlayout;
    /**
     * Index of the first visible row, kept current by the scroll listener and used as the starting
     * row of the scroll-to-top task.
     */
    public int firstposition;
    /**
     * Set when the compose screen is opened so that the next onResume reloads the first page.
     */
    private boolean isRefresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments must carry method (the list type passed to the server), all, and a
        // serialized user. A missing bundle fails here, and a missing user fails on the first like
        // or return.
        Bundle arguments = getArguments();
        mMethod = arguments.getString("method");
        mAll = arguments.getString("all");
        mUser = (UserModel) arguments.getSerializable("user");
        if (activity == null) {
            activity = (SocialDocActivity) getActivity();
        }

        View rootView = View.inflate(getContext(), R.layout.fragment_socialdoc, null);
        mRefreshlayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refreshlayout);
        mLv_content = (LoadMoreListView) rootView.findViewById(R.id.lv_content);
        mIv_send = (ImageView) rootView.findViewById(R.id.iv_send);
        mIv_send.setOnClickListener(this);
        //滑到顶部
        activity.centerText.setOnClickListener(this);
        mAdapter = new SocialAdapter(activity, allList);
        mLv_content.setAdapter(mAdapter);
        // Initial load of page 1 with a page size of 20; every list request in this class uses the
        // same size.
        ProtocolBill.getInstance().getSocialList(this, activity, mMethod, page + "", "20");

        mRefreshlayout.setColorSchemeResources(
                android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        mRefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting the page makes onTaskSuccess replace allList instead of appending to
                // it.
                page = 1;
                ProtocolBill.getInstance().getSocialList(SocialDocFragment.this, activity, mMethod, page + "", "20");
            }
        });

        mLv_content.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is raised before the request; onTaskFail lowers it again so a failed
                // load-more retries the same page.
                page++;
                ProtocolBill.getInstance().getSocialList(SocialDocFragment.this, activity, mMethod, page + "", "20");
            }
        });

        mLv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                currentPos = position;
                acskey = allList.get(position).acskey;
                // Posts with type 100 are ads: the host decides where to go from their ad fields
                // instead of this fragment opening the detail screen.
                if (!"100".equals(allList.get(position).posttype)) {
                    Intent intent = new Intent(activity, SocialDetailDocActivity.class);
                    intent.putExtra("data", allList.get(position));
                    intent.putExtra("whoActivity", "noedit");
                    // Request code 100 makes onActivityResult re-fetch this post by acskey so that
                    // its counters are refreshed.
                    startActivityForResult(intent, 100);
                } else {
                    SocialInfoModel socialInfoModel = allList.get(position);
                    activity.handle(socialInfoModel.adtype, socialInfoModel.adpage, socialInfoModel.messagepage, socialInfoModel.pagename);
                }
            }
        });
        // ListView的点赞事件
        mAdapter.setListenerPraise(new OnCustomListener() {
            @Override
            public void onCustomerListener(View view, int position) {
                currentPos = position;
                praisestatus = allList.get(position).praisestatus;
                // Toggles the status: "0" becomes "1" and anything else becomes "0". The row is
                // only redrawn when the server answer arrives.
                if ("0".equals(praisestatus)) {
                    praisestatus = "1";
                } else {
                    praisestatus = "0";
                }
                ProtocolBill.getInstance().getSocialGoodNum(SocialDocFragment.this, activity, allList.get(position).acskey, mUser.getUserid(), praisestatus);
            }

            @Override
            public void onCustomerListener1(View view, int position) {

            }
        });

        // ListView的评论事件
        mAdapter.setListenerComment(new OnCustomListener() {
            @Override
            public void onCustomerListener(View view, int position) {
                currentPos = position;
                acskey = allList.get(position).acskey;
                Intent intent = new Intent(activity, SocialDetailDocActivity.class);
                intent.putExtra("data", allList.get(position));
                intent.putExtra("whoActivity", "edit");
                startActivityForResult(intent, 100);
            }

            @Override
            public void onCustomerListener1(View view, int position) {

            }
        });

        // ListView的打赏事件
        mAdapter.setListenerRewards(new OnCustomListener() {
            @Override
            public void onCustomerListener(View view, int position) {
                currentPos = position;
                acskey = allList.get(position).acskey;
                Intent intent = new Intent(activity, SelectPontsActivity.class);
                intent.putExtra("data", allList.get(position));
                startActivityForResult(intent, 100);
            }

            @Override
            public void onCustomerListener1(View view, int position) {

            }
        });

        // 发帖医生信息点击事件
        mAdapter.setListenerDoctorInfo(new OnCustomListener() {
            @Override
            public void onCustomerListener(View view, int position) {
                // Only posts whose user type is 1 open the author's profile; taps on other rows
                // are ignored.
                if ("1".equals(allList.get(position).usertype)) {
                    currentPos = position;
                    acskey = allList.get(position).acskey;
                    Intent intent = new Intent(activity, FriendInfoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("data", allList.get(position).userid);
                    bundle.putString("s", allList.get(position).username);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 100);
                }
            }

            @Override
            public void onCustomerListener1(View view, int position) {

            }
        });

        //文章点击事件
        mAdapter.setListenerArticle(new OnCustomListener() {
            @Override
            public void onCustomerListener(View view, int position) {
                final String knowledgeId = allList.get(position).adknowledgeid;
                String toURL = allList.get(position).adurl;

                // An empty link, or one into the app portal tested here, is shown as a knowledge
                // article fetched by its id. Any other link opens in the article screen with its
                // title.
                if (TextUtils.isEmpty(toURL) || toURL.contains("portal.example:8080/app")) {
                    ProtocolBill.getInstance().getKnowledgeInfo(SocialDocFragment.this, activity, knowledgeId, mUser.getUserid());
                } else {
                    Intent intent_art_info = new Intent(activity, ArticleInfoDocActivity.class);
                    intent_art_info.putExtra("adurl", allList.get(position).adurl);
                    intent_art_info.putExtra("adtitle", allList.get(position).adtitle);
                    startActivity(intent_art_info);
                }
            }

            @Override
            public void onCustomerListener1(View view, int position) {

            }
        });

        mLv_content.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Stores the top row on every scroll so the title tap knows where to start
                // scrolling up from.
                firstposition = firstVisibleItem;
            }
        });
        return rootView;
    }

    @Override
    public void onTaskSuccess(BaseModel baseModel) {
        if ("rq_getsociallist".equals(baseModel.getRequest_code())) {                 //获取社交信息列表
            ArrayList<SocialInfoModel> list = (ArrayList<SocialInfoModel>) baseModel.getResult();
            // A null or empty page stops the refresh spinner, updates the load-more text and
            // returns before the adapter is touched.
            if (list == null || list.size() == 0) {
                mRefreshlayout.setRefreshing(false);
                // The load-more view is given an empty list rather than null, so it can tell there
                // is nothing further to load.
                mLv_content.updateLoadMoreViewText(list != null ? list : new ArrayList<SocialInfoModel>());
                return;
            }
            // The first page replaces the whole list; later pages are merged into it.
            if (page == 1) {
                allList.clear();
                allList.addAll(list);
            } else {
                newList.clear();
                // Drops posts already shown, which can happen when new posts shift later pages.
                // Example: allList holds keys A, B, C and the next page brings C, D. C matches, so
                // isAdd turns false for it, and only D is appended.
                for (SocialInfoModel socialInfoModel : list) {
                    String acskey = socialInfoModel.acskey;
                    for (SocialInfoModel infoModel : allList) {
                        if (acskey.equals(infoModel.acskey)) {
                            isAdd = false;
                        }
                    }
                    if (isAdd) {
                        newList.add(socialInfoModel);
                    }
                    isAdd = true;
                }
                allList.addAll(newList);
            }
            mAdapter.notifyDataSetChanged();
            mRefreshlayout.setRefreshing(false);
            mLv_content.updateLoadMoreViewText(list);
        } else if ("rq_getsocialgoodnum".equals(baseModel.getRequest_code())) {                //点赞
            GoodNumModel result = (GoodNumModel) baseModel.getResult();
            // Patches only the row at currentPos with the server's count and the requested status,
            // without reloading the list.
            mAdapter.updateItemView(mLv_content, currentPos, result.praisecount, praisestatus);
        } else if ("rq_getsocialitemnew".equals(baseModel.getRequest_code())) {
            SocialInfoModel result = (SocialInfoModel) baseModel.getResult();
            // Reply to the single-post re-fetch after returning from a detail, reward or profile
            // screen. It updates the reply, like, like-status and reward values of that row.
            mAdapter.updateItemView1(mLv_content, currentPos, result.replycount, result.praisecount, result.praisestatus, result.rewardcount);
        } else if (baseModel.getRequest_code().equals("rq_getKnowledgeInfo")) {
            if (baseModel.getResult() != null) {
                KnowledgeModel model = (KnowledgeModel) baseModel.getResult();
                // A null result opens nothing.
                activity.startActivity(KnowledgeInfo3Activity.class, model);
            }
        }
    }

    /**
     * Step counter for GoTopTask, reset in onPreExecute and raised on the task's background
     * thread.
     */
    private int time;

    @Override
    public void onTaskFinished(String request_code) {
    }

    @Override
    public void onTaskFail(BaseModel baseModel) {
        if ("rq_getsociallist".equals(baseModel.getRequest_code())) {
            // Undoes the load-more increment, while page 1 stays at 1.
            if (page > 1) {
                page--;
            }
            mRefreshlayout.setRefreshing(false);
            // Clears the loading state of the list footer so that another load-more can be
            // triggered.
            mLv_content.complateLoad();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_send:
                isRefresh = true;
                Intent intent = new Intent(activity, AnnounceDocActivity.class);
                intent.putExtra("from", "SocialActivity");
                // Request code 200: a result code of 300 from the compose screen reloads the list.
                startActivityForResult(intent, 200);
                break;
            case R.id.tv_title:
                // Scrolls up from the first visible row (see GoTopTask).
                new GoTopTask().execute(firstposition);
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from a screen started with code 100 re-fetches the post last opened, whatever
        // its result code.
        if (requestCode == 100) {
            ProtocolBill.getInstance().getSocialItemNew(this, activity, mUser.getUserid(), acskey);
        } else if (requestCode == 200 && resultCode == 300) {
            ProtocolBill.getInstance().getSocialList(this, activity, mMethod, page + "", "20");
        } else if (resultCode == 300) {
            ProtocolBill.getInstance().getSocialList(this, activity, mMethod, page + "", "20");
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // A fragment's onActivityResult runs before onResume. After composing, the page is reset
        // to 1 here so the reply replaces allList rather than merging into it.
        if (isRefresh) {
            page = 1;
            ProtocolBill.getInstance().getSocialList(this, activity, mMethod, page + "", "20");
        }
        isRefresh = false;
    }

    /**
     * Animates a scroll to the top by stepping the selection back one row at a time, 5 ms apart.
     */
    class GoTopTask extends AsyncTask<Integer, Integer, String> {
        @Override
        protected void onPreExecute() {
            //在这执行前的准备工作
            time = 0;
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Integer... params) {
            //执行异步操作
            int position = params[0];
            // At most 16 single-row steps are published; if the top is not reached by then, the
            // list jumps straight to row 0. Example: from row 40 it shows rows 40 down to 25, then
            // row 0. From row 5 it steps from 5 to 0 without a jump.
            for (int i = position; i >= 0; i--) {
                publishProgress(i);
                time++;
                if (time > 15) {
                    publishProgress(0);
                    break;
                }
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Runs on the UI thread, so the list can be moved to each row published from
            // doInBackground.
            mLv_content.setSelection(values[0]);
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String s) {
            //返回结果执行操作
            super.onPostExecute(s);
        }

        @Override
        protected void onCancelled() {
            //当前线程被取消情况之下执行的工作
            super.onCancelled();
        }
    }
}
