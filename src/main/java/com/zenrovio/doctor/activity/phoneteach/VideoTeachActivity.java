package com.zenrovio.doctor.activity.phoneteach;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.activity.UrlShareWebActivity;
import com.zenrovio.doctor.adapter.PhoneTeachAdapter;
import com.zenrovio.doctor.model.PhoneTeachModel;
import com.zenrovio.doctor.model.UserModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.SPUtil;
import com.zenrovio.doctor.utils.widget.TitleBar;

import java.util.ArrayList;

/**
 * @desc 待办-视频患教
 */
public class VideoTeachActivity extends BaseProtocolActivity implements View.OnClickListener {

    private ListView lvTeachPhoneList;
    private ImageView ivPhoneConsult;// 视频患教
    private UserModel user;

    /**
     * The same list object is handed to the adapter in initViews and later refilled in place with
     * clear and addAll, followed by notifyDataSetChanged.
     */
    private ArrayList<PhoneTeachModel> phoneTeachModelArrayList;// 视频患教列表
    private PhoneTeachAdapter phoneTeachAdapter;// 视频列表适配器

    //没有数据
    private LinearLayout ll_add_tip_no;
    private TextView tv_add_tip;

    public VideoTeachActivity() {
        super(R.layout.act_teach_video);
    }

    @Override
    public void findIds() {
        //视频患教
        ivPhoneConsult = (ImageView) findViewById(R.id.iv_phone_consult);
        ivPhoneConsult.setOnClickListener(this);
        //视频教育列表
        lvTeachPhoneList = (ListView) findViewById(R.id.lv_teach_phone_list);
        //没有数据
        ll_add_tip_no = (LinearLayout) findViewById(R.id.ll_add_tip_no);
        tv_add_tip = (TextView) findViewById(R.id.tv_add_tip);
    }

    @Override
    public void initViews() {
        titleBar = new TitleBar(this, "视频患教");
        // Reads the cached user object stored in shared preferences under the key "key_userinfo".
        user = (UserModel) SPUtil.getObjectFromShare(this.getApplicationContext() , "key_userinfo");
        titleBar.setIv_left(R.drawable.btn_title_left, this);
        titleBar.setTv_right("操作指南", this);
        //视频教育
        phoneTeachModelArrayList = new ArrayList<>();
        phoneTeachAdapter = new PhoneTeachAdapter(VideoTeachActivity.this, phoneTeachModelArrayList);
        lvTeachPhoneList.setAdapter(phoneTeachAdapter);
        lvTeachPhoneList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is the adapter position, so the item comes from
                // phoneTeachModelArrayList as it was last refilled.
                PhoneTeachModel phoneTeachModel = (PhoneTeachModel) phoneTeachAdapter.getItem(position);
                startActivity(PhoneTeachUrlWebActivity.class, phoneTeachModel.getEducationurl());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both requests run on every resume, so coming back from a web page refreshes the list.
        // Both reply through onTaskSuccess, which ignores every request code except the list one.
        ProtocolBill.getInstance().getTodoInfo(this, this);
        ProtocolBill.getInstance().getVideoEducationList(this, this);
    }

    @Override
    public void onTaskSuccess(BaseModel baseMode) {

        if (baseMode.getRequest_code().equals("rq_get_video_education_list")) {
            ArrayList<PhoneTeachModel> list = (ArrayList<PhoneTeachModel>) baseMode.getResult();
            // An empty list hides the ListView and the tip text and shows the no-data block. A
            // non-empty list does the reverse.
            if (list.size() > 0) {
                lvTeachPhoneList.setVisibility(View.VISIBLE);
                tv_add_tip.setVisibility(View.VISIBLE);
                ll_add_tip_no.setVisibility(View.GONE);
            } else {
                lvTeachPhoneList.setVisibility(View.GONE);
                tv_add_tip.setVisibility(View.INVISIBLE);
                ll_add_tip_no.setVisibility(View.VISIBLE);
            }

            // Refilling in place keeps the adapter bound to the same list object, so
            // notifyDataSetChanged is enough to redraw.
            phoneTeachModelArrayList.clear();
            phoneTeachModelArrayList.addAll(list);
            phoneTeachAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                finish();
                break;
            case R.id.tv_right:// 操作指南
                // Fixed help page opened from the title bar's right text.
                String helpUrl = "https://v.health-portal.example/hmyl/wap/news.jsp?displaysharelink=f&id=5c9b20da3e7ee0cd776520cf&";
                startActivity(UrlShareWebActivity.class ,helpUrl);
                break;
            case R.id.iv_phone_consult:// 视频患教
                String userId = getDoctorId();
                String mobile = getNowUser().getMobile();
                // The doctor id and mobile number are appended to the query string as they are.
                String url = "https://wx.health-portal.example/activity/smartcare/view/videoeducation.html?displaysharelink=f&usertype=1&userid=" + userId + "&mobile=" + mobile ;
                // The third argument passes the tag "PhoneTeachActivity" along with the URL.
                startActivity(PhoneTeachUrlWebActivity.class ,url ,"PhoneTeachActivity");
                break;
        }
    }
}
