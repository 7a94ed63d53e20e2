/*
 * Serves as an entry menu for finding other doctors: one row opens RecommandAppActivity, another
 * opens FriendSearchActivity, and the back text closes the screen. It sends no requests of its
 * own, so the task callbacks do nothing beyond the base class's failure handling.
 */
package com.zenrovio.doctor.activity.friend;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.activity.me.RecommandAppActivity;
import com.zenrovio.doctor.net.BaseModel;

/**
 * 添加好友页面
 */
public class AddFriendActivity extends BaseProtocolActivity implements View.OnClickListener {

    private TextView tv_left;//返回

    private LinearLayout ll_friend_quest, ll_search;

    public AddFriendActivity() {
        super(R.layout.act_doctor_friend);
    }

    @Override
    public void initViews() {
    }

    @Override
    public void findIds() {
        // Every clickable view shares this activity as its listener, and onClick tells them apart
        // by view id.
        ll_friend_quest = (LinearLayout) findViewById(R.id.ll_friend_quest);
        ll_friend_quest.setOnClickListener(this);
        ll_search = (LinearLayout) findViewById(R.id.ll_search);
        ll_search.setOnClickListener(this);
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_left.setOnClickListener(this);
    }

    @Override
    public void onTaskSuccess(BaseModel m) {
    }

    @Override
    public void onTaskFail(BaseModel m) {
        super.onTaskFail(m);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_friend_quest:
                startActivity(RecommandAppActivity.class);
                break;
            case R.id.ll_search:
                startActivity(FriendSearchActivity.class);
                break;
            case R.id.tv_left:
                finish();
                break;

            default:
                break;
        }
    }

}
