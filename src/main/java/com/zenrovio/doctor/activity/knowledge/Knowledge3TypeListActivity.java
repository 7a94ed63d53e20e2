/*
 * Lists the sub-types under the type code passed in the "data" extra and lets the user drill down
 * through them. initViews turns off both pull gestures, wires the adapter and item clicks, and
 * requests the type list once; onTaskSuccess swaps the reply into the list. A tapped type whose
 * child count is "0" opens the knowledge list for it. Any other type opens another instance of
 * this same screen with that type's code, so each level of the tree becomes a new activity on the
 * back stack.
 */
package com.zenrovio.doctor.activity.knowledge;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.adapter.Knowledge3TypeListAdapter;
import com.zenrovio.doctor.finals.RequestCodeSet;
import com.zenrovio.doctor.model.Knowledge3TypeModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.widget.PullToRefreshView;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 知识库分类列表
 *
 */
public class Knowledge3TypeListActivity extends BaseProtocolActivity implements RequestCodeSet{

	private ListView lv_type;
	private ArrayList<Knowledge3TypeModel> list_typelist;
	private Knowledge3TypeListAdapter adapter_typelist;
	private PullToRefreshView pull_refresh_view;
	/**
	 * Parent type code from the intent, sent unchanged with the type-list request.
	 */
	private String typecode;
	
	public Knowledge3TypeListActivity(){
		super(R.layout.act_knowledge_list);
	}
	
	@Override
	public void onTaskSuccess(BaseModel model_base) {
		// Only the type-list reply is handled here.
		if("rq_getKnowledgeTypeList" == model_base.getRequest_code()){
			ArrayList<Knowledge3TypeModel> list=(ArrayList<Knowledge3TypeModel>) model_base.getResult();
			// An empty reply keeps any rows already shown and only shows a toast; a non-empty
			// reply replaces every row.
			if(list==null||list.size()==0) {
				showToast("暂无数据");
			}else {
				list_typelist.clear();
				list_typelist.addAll(list);
				adapter_typelist.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void findIds() {
		pull_refresh_view = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
		lv_type = (ListView) findViewById(R.id.lv_knowledge);
	}

	@Override
	public void initViews() {
		typecode=getIntent().getStringExtra("data");
		// Both pull directions are turned off; this screen loads one unpaged list and registers no
		// refresh listener.
		pull_refresh_view.disableScroolDown();
		pull_refresh_view.disableScroolUp();
		list_typelist = new ArrayList<Knowledge3TypeModel>();
		adapter_typelist = new Knowledge3TypeListAdapter(this, list_typelist
				, R.drawable.default_knowledge, 200);
		lv_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// no sub-types: open the knowledge list, otherwise drill down another level
				if("0".equals(list_typelist.get(position).getChildcount())) {
					startActivity(KnowledgeListActivity.class, list_typelist.get(position).getTypecode());
				}else {
					// Opening this same class with the child's code adds one more level, and going
					// back returns to the parent level.
					Intent boutique_mail = new Intent(Knowledge3TypeListActivity.this, Knowledge3TypeListActivity.class);
					boutique_mail.putExtra("data", (Serializable)list_typelist.get(position).getTypecode());
					startActivity(boutique_mail);
					overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				}
			}
		});
		lv_type.setAdapter(adapter_typelist);
		getTypeList();
	}
	private void getTypeList() {
		ProtocolBill.getInstance().getKnowledge3TypeList(this, this,typecode);
	}
}
