/*
 * Lists the recommendations made by the current doctor. On start it reads the saved user from
 * shared preferences and requests the recommendation list for that user id. The reply fills
 * list_recommend and attaches a newly built adapter over it to the list view.
 */
package com.zenrovio.doctor.activity.me;

import android.view.View;
import android.widget.ListView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.adapter.RecomDetailAdapter;
import com.zenrovio.doctor.model.RecommendModel;
import com.zenrovio.doctor.model.UserModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.SPUtil;
import com.zenrovio.doctor.utils.widget.TitleBar;

import java.util.ArrayList;

public class RecommandDetailsActivity extends BaseProtocolActivity {

	private ListView lv_recomman_details;
	private RecomDetailAdapter recomDetailAdapter;
	public RecommandDetailsActivity() {
		super(R.layout.act_recom_detail);
	}

	ArrayList<RecommendModel> list_recommend;

	private UserModel user;


	@Override
	public void findIds() {
		titleBar=new TitleBar(this,"推荐详情");

		lv_recomman_details=(ListView)findViewById(R.id.lv_recomman_details);
		titleBar.setIv_left(R.drawable.btn_title_left, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void initViews() {

		list_recommend=new ArrayList<>();
		// Relies on a user object having been saved under "key_userinfo". Its user id is the only
		// parameter sent with the request.
		user = (UserModel) SPUtil.getObjectFromShare("key_userinfo");
        //医生端只传医生id
		ProtocolBill.getInstance().recommend(this,this,user.getUserid());
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		ArrayList arrays = (ArrayList) result.getResult();
		// The list is cleared for every reply before the request code is checked, so only an
		// rq_recommend reply refills it. Each such reply builds a new adapter over the same list.
		list_recommend.clear();
		if("rq_recommend".equals(result.getRequest_code())){
			list_recommend.addAll(arrays);
			recomDetailAdapter=new RecomDetailAdapter(this,list_recommend);
			lv_recomman_details.setAdapter(recomDetailAdapter);
		}
		recomDetailAdapter.notifyDataSetChanged();
	}
}
