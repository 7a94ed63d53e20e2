/*
 * Main knowledge screen with a horizontal row of top-level types, an optional list of sub-types
 * below it, and a paged list of knowledge items with pull-to-refresh and load-more.
 * type_select_code is sent with both the type request and the item request. While it is empty, it
 * also marks the first stage: the first type-list reply fills the top row and selects its first
 * entry. checkHasChild then either loads items for a leaf type or clears the screen and fetches
 * the selected type's sub-types, and tapping a tab runs it again. Item pages follow the same rule
 * as the other knowledge lists: page 1 replaces, later pages append.
 */
package com.zenrovio.doctor.activity.knowledge;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.adapter.KnowledgeAdapter;
import com.zenrovio.doctor.adapter.KnowledgeTypeAdapter;
import com.zenrovio.doctor.adapter.KnowledgeTypeListAdapter;
import com.zenrovio.doctor.finals.RequestCodeSet;
import com.zenrovio.doctor.model.KnowledgeModel;
import com.zenrovio.doctor.model.KnowledgeTypeModel;
import com.zenrovio.doctor.model.UserModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.widget.HorizontalListView;
import com.zenrovio.doctor.utils.widget.LoadMoreListView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.Serializable;
import java.util.ArrayList;

public class KnowledgeActivity extends BaseProtocolActivity implements View.OnClickListener, RequestCodeSet {

	private HorizontalListView hl_type;
	private ListView lv_type;
	private LoadMoreListView lv_knowledge;
	private KnowledgeTypeAdapter adapter_type;
	private KnowledgeTypeListAdapter adapter_typelist;
	private ArrayList<KnowledgeTypeModel> list_type;
	private ArrayList<KnowledgeTypeModel> list_typelist;
	private PtrClassicFrameLayout fragment_rotate_header;
	private ArrayList<KnowledgeModel> list_data;
	private KnowledgeAdapter adapter_data;
	/**
	 * Type code used by both requests. It stays null until the first top-level reply, and that
	 * emptiness is what routes the reply to the top row.
	 */
	private String type_select_code;
	private int page=1;
	private UserModel user;
	
	public KnowledgeActivity(){
		super(R.layout.act_knowledge);
	}
	
	@Override
	public void onTaskSuccess(BaseModel model_base) {
		if("rq_getKnowledgeTypeList" == model_base.getRequest_code()){
			ArrayList<KnowledgeTypeModel> list=(ArrayList<KnowledgeTypeModel>) model_base.getResult();
			if(list==null||list.size()==0) {
				showToast("暂无数据");
			}else {
				// first response fills the top-level types, later ones fill the sub-type list
				if(TextUtils.isEmpty(type_select_code)) {
					list_type.clear();
					list_type.addAll(list);
					// Index 0 is always present here because this branch runs only for a non-empty
					// reply.
					type_select_code=list_type.get(0).getTypecode();
					adapter_type.setSelectpostion(0);
					adapter_type.notifyDataSetChanged();
					// Right away decides whether the first tab needs a sub-type fetch or an item
					// fetch.
					checkHasChild();
				}else {
					list_typelist.clear();
					list_typelist.addAll(list);
					// Assigns the selected tab's code again; this is the same value the sub-type
					// request was sent with.
					type_select_code=list_type.get(adapter_type.getSelectpostion()).getTypecode();
					adapter_typelist.notifyDataSetChanged();
				}
			}
			// Runs for every type reply, empty or not, and is given the sub-type list rather than
			// the item list.
			lv_knowledge.updateLoadMoreViewText(list_typelist);
		}else if("rq_getKnowledgeList" == model_base.getRequest_code()){
			ArrayList<KnowledgeModel> list=(ArrayList<KnowledgeModel>) model_base.getResult();
			if(page==1) {
				list_data.clear();
			}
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
		hl_type = (HorizontalListView) findViewById(R.id.hl_type);
		lv_type = (ListView) findViewById(R.id.lv_type);
		fragment_rotate_header = (PtrClassicFrameLayout) findViewById(R.id.fragment_rotate_header);
		lv_knowledge = (LoadMoreListView) findViewById(R.id.lv_knowledge);
	}

	@Override
	public void initViews() {
		user = getNowUser();
		list_type = new ArrayList<KnowledgeTypeModel>();
		adapter_type = new KnowledgeTypeAdapter(this, list_type);
		hl_type.setAdapter(adapter_type);
		hl_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped tab is marked as selected first, so checkHasChild reads the new
				// selection through getSelectpostion.
				adapter_type.setSelectpostion(position);
				adapter_type.notifyDataSetChanged();
				type_select_code=list_type.get(position).getTypecode();
				checkHasChild();
			}
		});
		list_typelist = new ArrayList<KnowledgeTypeModel>();
		adapter_typelist = new KnowledgeTypeListAdapter(this, list_typelist
				, R.drawable.default_80, 200);
		lv_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Leaf sub-types open the item list directly; the others open
				// KnowledgeTypeListActivity with their code.
				if("0".equals(list_typelist.get(position).getChildcount())) {
					startActivity(KnowledgeListActivity.class, list_typelist.get(position).getTypecode());
				}else {
					Intent boutique_mail = new Intent(KnowledgeActivity.this, KnowledgeTypeListActivity.class);
					boutique_mail.putExtra("data", (Serializable)list_typelist.get(position).getTypecode());
					startActivity(boutique_mail);
					overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				}
			}
		});
		lv_type.setAdapter(adapter_typelist);
		list_data = new ArrayList<KnowledgeModel>();
		adapter_data = new KnowledgeAdapter(this, list_data, R.drawable.default_knowledge);
		lv_knowledge.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent boutique_mail = new Intent(KnowledgeActivity.this, KnowledgeInfoActivity.class);
				boutique_mail.putExtra("data", (Serializable)list_data.get(position));
				boutique_mail.putExtra("title", "疾病知识");
				startActivity(boutique_mail);
			}
		});
		lv_knowledge.setAdapter(adapter_data);
		// onRefresh only installs the pull and load-more handlers. The first data comes from
		// getTypeList, whose reply calls checkHasChild.
		onRefresh();
		getTypeList();
	}

	public void onRefresh() {
		fragment_rotate_header.setLastUpdateTimeRelateObject(this);
		fragment_rotate_header.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
			}
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Pulling down reloads page 1.
				fragment_rotate_header.refreshComplete();
				// Both indicators are closed before the request is sent, so they close at once
				// rather than when the reply arrives.
				lv_knowledge.complateLoad();
				page=1;
				getDataList();
			}
		});
		lv_knowledge.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				onLoad();
			}
		});
	}

	private void getTypeList() {
		ProtocolBill.getInstance().getKnowledgeTypeList(this, this,type_select_code);
	}

	private void getDataList() {
		ProtocolBill.getInstance().getKnowledgeList(this, this, type_select_code, page + "",user.getUserid());
	}

	/**
	 * Branches on the selected tab's child count. "0" hides the sub-type list and loads page 1 of
	 * items for that tab; any other value shows the sub-type list and requests it. Both branches
	 * empty the item list first, so rows from the previous tab are not left on screen.
	 */
	private void checkHasChild() {
		if("0".equals(list_type.get(adapter_type.getSelectpostion()).getChildcount())) {
			lv_type.setVisibility(View.GONE);
			page=1;
			list_data.clear();
			adapter_data.notifyDataSetChanged();
			getDataList();
		}else {
			lv_type.setVisibility(View.VISIBLE);
			// The old sub-types and items are cleared before fetching the selected tab's sub-types.
			list_typelist.clear();
			adapter_typelist.notifyDataSetChanged();
			page=1;
			list_data.clear();
			adapter_data.notifyDataSetChanged();
			getTypeList();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_left:
			startActivity(KnowledgeCollectionActivity.class);
			break;
		case R.id.tv_right:
			// Opens search with "0" as its extra.
			startActivity(KnowledgeSearchActivity.class,"0");
			break;
		}
	}

	private void onLoad() {
		// An empty list restarts at page 1; otherwise the next page is requested, so with 20 rows
		// from page 1 shown, page 2 is fetched.
		if(list_data.size()==0) {
			page=1;
		}else {
			page+=1;
		}
		getDataList();
	}
}
