/*
 * Shows the doctor's consultation history as a paged pull-to-refresh list. Each page-1 load first
 * shows rows cached locally under advisetype "2" while the request runs. Each non-empty response
 * is appended to the list and replaces that cache. Pull-down restarts at page 1 and pull-up asks
 * for the next page. page and pageLoaded together let onTaskFinished roll the page number back
 * when a load brings no success.
 */
package com.zenrovio.doctor.activity.consult;

import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.adapter.ConsultHistoryAdapter;
import com.zenrovio.doctor.model.ConsultModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class ConsultHistoryActivity extends BaseProtocolActivity implements
		View.OnClickListener {

	private PullToRefreshListView ptrlv;
	private ArrayList<ConsultModel> list;
	private ConsultHistoryAdapter adapter;
	/**
	 * One-based page number, sent to the server as a string.
	 */
	private int page = 1;
	/**
	 * Set to false by getConsultList before each request and to true by a successful list
	 * response. onTaskFinished reads it to decide on rollback.
	 */
	private boolean pageLoaded;

	public ConsultHistoryActivity() {
		super(R.layout.act_patient_msg);
	}

	@Override
	public void findIds() {
		titleBar = new TitleBar(this, "咨询历史");
		titleBar.setIv_left(R.drawable.btn_title_left, this);

		list = new ArrayList<ConsultModel>();
		adapter = new ConsultHistoryAdapter(getApplicationContext(), list);
		ptrlv = (PullToRefreshListView) findViewById(R.id.ptrlv);
		((ListView) ptrlv.getRefreshableView()).setAdapter(adapter);
		ptrlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				page = 1;
				getConsultList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// The page advances before the request and is rolled back if the request
				// fails.
				page++;
				getConsultList();
			}
		});
	}

	@Override
	public void initViews() {
		getConsultList();
	}

	@Override
	public void onTaskSuccess(BaseModel model) {
		if (model.getRequest_code().equals("rq_consult_list")) {
			pageLoaded = true;
			if (page == 1)
				list.clear();
			// The old cached rows are fetched so they can be deleted before the new rows are
			// stored.
			List<ConsultModel> ums = ConsultModel.find(ConsultModel.class, " advisetype = ? ", "2");
			ArrayList<ConsultModel> data = (ArrayList<ConsultModel>) model.getResult();
			// A null or empty response leaves both the list and the cache unchanged. For example,
			// pulling up past the last page adds nothing.
			if (data != null && !data.isEmpty()) {
				list.addAll(data);
				for (ConsultModel um : ums) {
					um.delete();
				}
				// Each row is tagged "2" before saving so that the next page-1 load finds it in
				// the cache.
				for (ConsultModel consultModel : data) {
					consultModel.setAdvisetype("2");
					consultModel.save();
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onTaskFinished(String request_code) {
		// Example: page is 2, a pull-up makes it 3, and no success arrives, so pageLoaded is still
		// false. page returns to 2 and the next pull-up asks for 3 again. Page 1 is never
		// decremented.
		if ("rq_consult_list".equals(request_code) && !pageLoaded && page > 1)
			page--;
		// Ends the pull animation for every finished request, whether it succeeded or not.
		ptrlv.onRefreshComplete();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_left:
			finish();
			break;
		}
	}

	private void getConsultList() {
		// Runs on every load; only a first-page load resets the visible list to the cached rows.
		List<ConsultModel> ums = ConsultModel.find(ConsultModel.class, " advisetype = ? ", "2");//查询缓存（历史咨询）
		// Cleared before the request so that a success from an earlier load cannot block the
		// rollback.
		pageLoaded = false;
			ProtocolBill.getInstance().getConsultList(this, this,
					getDoctorId(), page + "", "2");
		if (page == 1 && ums != null && ums.size() != 0) {// 显示缓存数据
			list.clear();
			list.addAll(ums);
			adapter.notifyDataSetChanged();
		}
	}
}
