/*
 * Lists the doctor's friends in an indexable list with fast scrolling, in one of two modes chosen
 * by the data extra. With no extra, it is the plain friends list, with an add button, a
 * friend-request entry and a badge for pending requests. With a patient id, it becomes a picker
 * for the referral doctor, and tapping a doctor opens a transfer web page. The list is fetched
 * again on every onResume. Each reply replaces list and gets a new adapter, so the item click
 * handler reads the rows currently shown.
 */
package com.zenrovio.doctor.activity.friend;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.activity.manage.SortPatientSearchActivity;
import com.zenrovio.doctor.adapter.FriendSortAdapter;
import com.zenrovio.doctor.finals.AppConfig;
import com.zenrovio.doctor.model.FriendSortModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.widget.IndexableListView;
import com.zenrovio.doctor.utils.widget.ProgressView;

import java.util.ArrayList;

/**
 * 好友分类界面
 */
public class FriendSortActivity extends BaseProtocolActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private FriendSortAdapter adapter;

    private PullToRefreshListView ptrlv;

    private IndexableListView indexlv;

    /**
     * Rows from the last reply; onItemClick indexes into it with the list position, which lines up
     * because the adapter is built on this same list.
     */
    ArrayList<FriendSortModel.FriendlistBean> list;

    private ProgressView pv_loading;

    private TextView tv_loading;

    private TextView tv_friend_request_count;

    private TextView tv_left;
    private TextView tv_right;
    private TextView tv_title;
    private LinearLayout ll_friend_quest;
    /**
     * Patient to be referred, taken from the data extra; a null or empty value selects the plain
     * friends mode, and the value is also passed on the friend list request.
     */
    private String patientId;
    private RelativeLayout rl_title;

    public FriendSortActivity() {
        super(R.layout.act_sort_doctor);
    }

    /**
     * All view setup is done in findIds, so this method has nothing to do.
     */
    @Override
    public void initViews() {
    }

    @Override
    public void findIds() {
        ptrlv = (PullToRefreshListView) findViewById(R.id.ptrlv);

        indexlv = (IndexableListView) findViewById(R.id.indexlv);
        indexlv.setFastScrollEnabled(true);
        indexlv.setOnItemClickListener(this);
        list = new ArrayList<>();

        pv_loading = (ProgressView) findViewById(R.id.pv_loading);
        tv_loading = (TextView) findViewById(R.id.tv_loading);
        // Hidden until a reply arrives, so the empty-list message does not show during the first
        // load.
        tv_loading.setVisibility(View.GONE);

        tv_friend_request_count = (TextView) findViewById(R.id.tv_friend_request_count);

        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_left.setOnClickListener(this);
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        rl_title.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setOnClickListener(this);
        ll_friend_quest = (LinearLayout) findViewById(R.id.ll_friend_quest);
        ll_friend_quest.setOnClickListener(this);
        patientId = getIntent().getStringExtra("data");
        // Referral mode hides adding friends and the request entry and shows a shorter empty
        // message.
        if (TextUtils.isEmpty(patientId)) {
            tv_title.setText("医生好友");
            tv_loading.setText("暂时还没有好友，点击右上角添加吧");
        }else{
            tv_title.setText("选择转诊医生");
            tv_right.setVisibility(View.GONE);
            ll_friend_quest.setVisibility(View.GONE);
            tv_loading.setText("暂时还没有好友");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to this screen, so friends added or requests handled on other
        // screens appear here.
        getAllFriendList();
    }

    @Override
    public void onTaskSuccess(BaseModel model) {
        if ("rq_get_doctor_friend_list".equals(model.getRequest_code())) {
            pv_loading.setVisibility(View.GONE);
            tv_loading.setVisibility(View.GONE);
            FriendSortModel friendSortModel = (FriendSortModel) model.getResult();
            list = (ArrayList<FriendSortModel.FriendlistBean>) friendSortModel.getFriendlist();
            // A count of zero makes the badge INVISIBLE rather than GONE, so it still takes up its
            // space in the layout.
            if (friendSortModel.getFriendrequestcount() != 0) {
                tv_friend_request_count.setVisibility(View.VISIBLE);
                tv_friend_request_count.setText(friendSortModel.getFriendrequestcount() + "");
            } else {
                tv_friend_request_count.setVisibility(View.INVISIBLE);
            }
            // An empty friend list replaces the index list with the message text set in findIds.
            if (list.size()>0){
                indexlv.setVisibility(View.VISIBLE);
                tv_loading.setVisibility(View.GONE);
            }else{
                indexlv.setVisibility(View.GONE);
                tv_loading.setVisibility(View.VISIBLE);
            }
            adapter = new com.zenrovio.doctor.adapter.FriendSortAdapter(this, list);
            indexlv.setAdapter(adapter);
        }
    }

    @Override
    public void onTaskFail(BaseModel model) {
        super.onTaskFail(model);
        // On failure only the spinner is hidden; the list and the message keep their previous
        // state.
        pv_loading.setVisibility(View.GONE);
    }

    /**
     * 获取所有的好友
     */
    private void getAllFriendList() {
        pv_loading.setVisibility(View.VISIBLE);
        ProtocolBill.getInstance().getDoctorFriendList(this, this,patientId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.tv_right:
                startActivity(AddFriendActivity.class);
                break;
            case R.id.ll_friend_quest:
                startActivity(FriendQuestListActivity.class);
                break;
            case R.id.ll_search:
                startActivity(SortPatientSearchActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (TextUtils.isEmpty(patientId)){
            // In friends mode, the row's user id and real name are handed to the friend detail
            // screen.
            startActivity(FriendInfoActivity.class, list.get(position).getUserid(), list.get(position).getUserrealname());
        }else{
            String url = AppConfig.DOCTOR_TRANSFER_PATIENT;
            String patientid = patientId;
            String fromdoctorid = getDoctorId();
            String todoctorid = list.get(position).getUserid();

            url += "patientid=" + patientid + "&displaysharelink=f&fromdoctorid=" + fromdoctorid + "&todoctorid=" + todoctorid;
            startActivity(FriendTransferWebActivity.class, url);
        }

    }

}
