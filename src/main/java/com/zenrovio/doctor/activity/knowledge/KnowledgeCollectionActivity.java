/*
 * Shows the signed-in user's collected knowledge items, paged, with pull-to-refresh, delete on
 * long press and a detail screen. A long press marks one row in the adapter as showing its delete
 * control. Confirming in the dialog sends the cancel request, and the success reply reloads page
 * 1. Every tap, refresh or dialog answer first resets the marked row to -1, so at most one row
 * shows the control. Returning RESULT_OK from the detail screen also reloads page 1.
 */
package com.zenrovio.doctor.activity.knowledge;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.adapter.CollectionListAdapter;
import com.zenrovio.doctor.adapter.OnCustomListener;
import com.zenrovio.doctor.finals.RequestCodeSet;
import com.zenrovio.doctor.model.KnowledgeModel;
import com.zenrovio.doctor.model.UserModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.DialogUtil;
import com.zenrovio.doctor.utils.widget.PullToRefreshView;

import java.util.ArrayList;

public class KnowledgeCollectionActivity extends BaseProtocolActivity
		implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, RequestCodeSet {

	private ListView lv_ollect;
	private ArrayList<KnowledgeModel> list;
	/**
	 * 1-based page; when a reply arrives with this at 1, the rows are replaced instead of
	 * extended.
	 */
	private int page = 1;
	private PullToRefreshView pull;
	private CollectionListAdapter adapter;
	private UserModel user;

	public KnowledgeCollectionActivity() {
		super(R.layout.act_message_list);
	}

	@Override
	public void onTaskSuccess(BaseModel model_base) {
		// Two replies are handled here: the collection list and the cancel-collect result.
		if ("rq_getcollectknowledge" == model_base.getRequest_code()) {
			ArrayList<KnowledgeModel> list_back = (ArrayList<KnowledgeModel>) model_base.getResult();
			if (page == 1) {
				list.clear();
			}
			// An empty page shows no toast here; the list is just redrawn.
			if (list_back != null && list_back.size() != 0) {
				list.addAll(list_back);
			}
			adapter.notifyDataSetChanged();
		} else if ("rq_cancelCollectKnowledge" == model_base.getRequest_code()) {
			showToast(R.string.ui_cancel_success);
			// After a removal the whole list is fetched again from page 1 rather than removing the
			// row locally.
			page = 1;
			getList();
		}
	}

	@Override
	public void findIds() {
		lv_ollect = (ListView) findViewById(R.id.lv_msg);
		pull = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
	}

	@Override
	public void initViews() {
		user = getNowUser();
		list = new ArrayList<KnowledgeModel>();
		adapter = new CollectionListAdapter(this, list);
		adapter.setOnCustomListener(new OnCustomListener() {

			@Override
			public void onCustomerListener1(View view, int position) {

			}

			@Override
			public void onCustomerListener(View view, int position) {
				DialogUtil.getAlertDialog(KnowledgeCollectionActivity.this,null , "是否删除?",
						"确认", "取消", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The row is read by position when the user confirms, and both its
								// knowledge id and its type are sent.
								ProtocolBill.getInstance().cancelCollectKnowledge(KnowledgeCollectionActivity.this,
										KnowledgeCollectionActivity.this, user.getUserid(), list.get(position).getKnowledgeid(),list.get(position).getType());
							    // Hides the delete control at once; the row itself stays until the
							    // reload that follows the success reply.
							    adapter.setDetelePosition(-1);
								adapter.notifyDataSetChanged();
							}
						}, new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								adapter.setDetelePosition(-1);
								adapter.notifyDataSetChanged();
							}
						}).show();
			}
		});
		lv_ollect.setAdapter(adapter);
		lv_ollect.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				adapter.setDetelePosition(-1);
				adapter.notifyDataSetChanged();
				// Type "1" rows open the detail screen for a result, using RESULT_COLLECT so that
				// onActivityResult can reload the list.
				if("1".equals(list.get(position).getType())) {
					startActivityForResult(KnowledgeInfoActivity.class,list.get(position), RESULT_COLLECT);
				}else if("2".equals(list.get(position).getType())) {
					
				}
			}
		});
		lv_ollect.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// long press shows the delete button on this item
				adapter.setDetelePosition(position);
				adapter.notifyDataSetChanged();
				// Returning true consumes the long press, so the item click listener does not also
				// fire.
				return true;
			}
		});
		pull.setOnHeaderRefreshListener(this);
		pull.setOnFooterRefreshListener(this);
		getList();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		adapter.setDetelePosition(-1);
		adapter.notifyDataSetChanged();
		view.onFooterRefreshComplete();
		// An empty list restarts at page 1; otherwise the next page is requested and appended.
		if (list.size() == 0) {
			page = 1;
		} else {
			page = page + 1;
		}
		getList();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		adapter.setDetelePosition(-1);
		adapter.notifyDataSetChanged();
		view.onHeaderRefreshComplete();
		page = 1;
		getList();
	}

	private void getList() {
		ProtocolBill.getInstance().getCollectKnowledge(this, this, user.getUserid(), page + "");
	}
	
	/**
	 * Request code for the detail screen, matched in onActivityResult.
	 */
	private final int RESULT_COLLECT=12121;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or other result leaves the list as it is.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case RESULT_COLLECT:
			page=1;
			// Same request as getList, sent after page is reset so that the reply replaces the
			// rows.
			ProtocolBill.getInstance().getCollectKnowledge(KnowledgeCollectionActivity.this, KnowledgeCollectionActivity.this,
					user.getUserid(), page + "");
			break;
		}
	}
}
