/*
 * Lists pending friend requests from other doctors and lets the user accept one or open the
 * requester's profile. Each onResume fetches the list. The list response rebuilds the adapter and
 * switches between the list and the empty-state text. An accept response triggers another fetch,
 * so the view follows the server's data. The adapter callbacks and onItemClick all read the entry
 * at the clicked position from the shared field list.
 */
package com.zenrovio.doctor.activity.friend;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.activity.manage.SortPatientSearchActivity;
import com.zenrovio.doctor.adapter.FriendQuestListAdapter;
import com.zenrovio.doctor.adapter.OnCustomListener;
import com.zenrovio.doctor.model.FriendInfoModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;

import java.util.ArrayList;

/**
 * 模块---我与医生--好友验证
 */
public class FriendQuestListActivity extends BaseProtocolActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ListView lv;
    private TextView tv_no_data;
    private FriendQuestListAdapter adapter;

    private TextView tv_left;

    private TextView tv_right;

    private TextView tv_title;

    public FriendQuestListActivity() {
        super(R.layout.act_friend_quest_list);
    }

    @Override
    public void initViews() {
    }

    @Override
    public void findIds() {
        lv = (ListView) findViewById(R.id.lv);
        lv.setFastScrollEnabled(true);
        lv.setOnItemClickListener(this);
        // Starts with the list shown and the empty text hidden until the first response decides
        // which of the two to show.
        lv.setVisibility(View.VISIBLE);
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        tv_no_data.setVisibility(View.GONE);
        // Starts empty, so onItemClick and the adapter callbacks see a non-null list before the
        // first response arrives.
        list = new ArrayList<FriendInfoModel>();
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_left.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Fetching on every resume picks up requests that changed on the profile screen after it
        // closes.
        getAllFriendQuestList();
    }

    @Override
    public void onTaskSuccess(BaseModel m) {
        if ("get_dctor_friend_quest_list".equals(m.getRequest_code())) {
            // Replaces the whole list, and a new adapter is built around it, so the callbacks and
            // the adapter index into the same list.
            list = (ArrayList<FriendInfoModel>) m.getResult();

            adapter = new FriendQuestListAdapter(this, list);

            adapter.setOnCustomListener(new OnCustomListener() {
                @Override
                public void onCustomerListener(View view, int position) {
                    // Accepts the request in this row. The accept response then starts a list
                    // refetch.
                    ProtocolBill.getInstance().
                            getDoctorFriendAcceptRequest(FriendQuestListActivity.this, FriendQuestListActivity.this, list.get(position).getUserid());
                }

                @Override
                public void onCustomerListener1(View view, int position) {
                    // Opens the profile with the requester's id and name.
                    startActivity(FriendInfoActivity.class, list.get(position).getUserid(), list.get(position).getUserrealname());
                }
            });
            lv.setAdapter(adapter);
            // An empty response, with size 0, hides the list and shows tv_no_data. Any entry
            // reverses this.
            if (list.size() > 0) {
                lv.setVisibility(View.VISIBLE);
                tv_no_data.setVisibility(View.GONE);
            } else {
                lv.setVisibility(View.GONE);
                tv_no_data.setVisibility(View.VISIBLE);
            }
        } else if ("rq_get_doctor_friend_accept_request".equals(m.getRequest_code())) {
            // Refetches instead of removing the row locally, so the list shown after an accept
            // comes from the server.
            ProtocolBill.getInstance().getDoctorFriendQuestList(FriendQuestListActivity.this, FriendQuestListActivity.this);
        }
    }


    @Override
    public void onTaskFail(BaseModel m) {
        super.onTaskFail(m);
    }

    ArrayList<FriendInfoModel> list;

    private void getAllFriendQuestList() {
        ProtocolBill.getInstance().getDoctorFriendQuestList(this, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_friend_quest:
                ProtocolBill.getInstance().getDoctorFriendQuestList(this, this);
                break;
            case R.id.ll_search:
                startActivity(SortPatientSearchActivity.class);
                break;
            case R.id.tv_left:
                finish();
                break;
            case R.id.tv_right:
                startActivity(AddFriendActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Request code 1024 tags the result from FriendInfoActivity. onActivityResult only defers
        // to the base class, so any returned FriendInfoModel is not applied here, and the onResume
        // fetch refreshes the list instead.
        startActivityForResult(FriendInfoActivity.class, list.get(position).getUserid(), list.get(position).getUserrealname(), 1024);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
