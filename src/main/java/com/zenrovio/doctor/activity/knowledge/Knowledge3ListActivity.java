/*
 * Shows a paged list of knowledge items for the type code passed in the intent's "data" extra,
 * requested for the signed-in user. initViews reads that code and the user, wires the adapter and
 * refresh listeners, then requests page 1. Each reply arrives in onTaskSuccess, which replaces the
 * rows on page 1 and appends them on later pages. Pulling the header resets page to 1 and pulling
 * the footer advances it; both go through getDataList, so the shared page field decides both what
 * is requested and how the reply is merged.
 */
package com.zenrovio.doctor.activity.knowledge;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.adapter.KnowledgeAdapter;
import com.zenrovio.doctor.finals.RequestCodeSet;
import com.zenrovio.doctor.model.KnowledgeModel;
import com.zenrovio.doctor.model.UserModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.widget.PullToRefreshView;
import com.zenrovio.doctor.utils.widget.TitleBar;

import java.util.ArrayList;

/**
 * 知识库列表
 */
public class Knowledge3ListActivity extends BaseProtocolActivity implements View.OnClickListener, RequestCodeSet, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private ListView lv_knowledge;
	private ArrayList<KnowledgeModel> list_data;
	private KnowledgeAdapter adapter_data;
	private PullToRefreshView pull_refresh_view;
	/**
	 * 1-based page number sent to the server; onTaskSuccess also reads it to choose between
	 * replacing and appending.
	 */
	private int page=1;
	private String typecode;
	private UserModel user;
	
	public Knowledge3ListActivity(){
		super(R.layout.act_knowledge_list);
	}
	
	@Override
	public void onTaskSuccess(BaseModel model_base) {
		// Only the knowledge-list reply is handled; replies with other request codes are ignored.
		if("rq_getKnowledgeList" == model_base.getRequest_code()){
			ArrayList<KnowledgeModel> list=(ArrayList<KnowledgeModel>) model_base.getResult();
			// Clearing only on page 1 means a header refresh replaces the rows, while footer pages
			// are added after them.
			if(page==1) {
				list_data.clear();
			}
			// A null or empty reply keeps the rows already shown and only shows a toast.
			if(list==null||list.size()==0) {
				showToast(R.string.ui_search_toast);
			}else {
				list_data.addAll(list);
			}
			adapter_data.notifyDataSetChanged();
		}
	}

	@Override
	public void findIds() {
		titleBar = new TitleBar(this, getString(R.string.ui_know_titles));
		titleBar.setIv_left(R.drawable.btn_title_left, this);
		pull_refresh_view = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
		lv_knowledge = (ListView) findViewById(R.id.lv_knowledge);
	}

	@Override
	public void initViews() {
		typecode=getIntent().getStringExtra("data");
		user = getNowUser();
		list_data = new ArrayList<KnowledgeModel>();
		adapter_data = new KnowledgeAdapter(this, list_data, R.drawable.default_knowledge);
		pull_refresh_view.setOnHeaderRefreshListener(this);
		pull_refresh_view.setOnFooterRefreshListener(this);
		lv_knowledge.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int
					position, long id) {
				// The tapped model itself is handed to the detail screen as its extra.
				startActivity(KnowledgeInfoActivity.class, (Object) list_data.get(position));		}
		});
		lv_knowledge.setAdapter(adapter_data);
		// Loads page 1 only after the adapter and listeners exist, so the first reply has a list
		// to fill.
		getDataList();
	}

	private void getDataList() {
		ProtocolBill.getInstance().getKnowledge3List(this, this, typecode, page + "", user.getUserid());
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The refresh indicator is closed before the request is sent, so it does not wait for the
		// reply.
		view.onHeaderRefreshComplete();
		page=1;
		getDataList();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		view.onFooterRefreshComplete();
		// With nothing loaded yet, a footer pull asks for page 1 again. Otherwise it asks for the
		// next page; for example, with pages 1 and 2 shown, page becomes 3.
		if(list_data.size()==0) {
			page=1;
		}else {
			page+=1;
		}
		getDataList();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the title bar's left button, registered in findIds, is handled; it closes the
		// screen.
		case R.id.ll_left:
			finish();
			break;
		}
	}
	
}
