/*
 * Screen showing the user's point total and a paged list of gifts that can be redeemed with
 * points. initViews shows the total from the current user, builds a ShoppingAdapter over list_data
 * with an item-click listener, loads page 1, and installs pull-to-refresh and load-more handlers.
 * Both handlers end in getDataList, which requests the page held in the page field. Server replies
 * arrive in onTaskSuccess keyed by request code: user info updates the cached user and total, list
 * replies replace or extend list_data, and a redemption reply rebuilds the adapter and may open
 * AddressActivity under request code 1024.
 */
package com.zenrovio.doctor.activity.me;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.adapter.OnCustomListener;
import com.zenrovio.doctor.adapter.ShoppingAdapter;
import com.zenrovio.doctor.model.GiftModel;
import com.zenrovio.doctor.model.UserModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.DialogUtil;
import com.zenrovio.doctor.utils.SPUtil;
import com.zenrovio.doctor.utils.widget.LoadMoreListView;
import com.zenrovio.doctor.utils.widget.TitleBar;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

public class MyPosintsActivity extends BaseProtocolActivity implements
		View.OnClickListener {
	private PtrClassicFrameLayout fragment_rotate_header;
	private TextView tv_num_medal;
	private TextView tv_how_get_points;
	private LoadMoreListView lv_gift;
	private ArrayList<GiftModel> list_data;

	private UserModel user;
	private ShoppingAdapter shoppingAdapter = null;
	private OnCustomListener onCustomListener;
	/**
	 * Current list page, starting at 1; onLoad sets it, getDataList sends it, and the list reply
	 * reads it to decide between replacing and appending rows.
	 */
	private int page = 1;

	public MyPosintsActivity() {
		super(R.layout.act_my_points);
	}

	@Override
	public void onTaskSuccess(BaseModel model) {
		// Caches the returned user under key_userinfo, the same key ModifyPswActivity reads, and
		// shows the new total.
		if ("rq_getuserinfo".equals(model.getRequest_code())) {
			UserModel _user = (UserModel) model.getResult();
			if (_user != null) {
				SPUtil.saveObjectToShare("key_userinfo",
						_user);
				tv_num_medal.setText(_user.getTotalpoint() + "个");
			}

		} else if ("rq_getShoppingList".equals(model.getRequest_code())) {
			// 抢购列表
			ArrayList<GiftModel> listData = (ArrayList<GiftModel>) model
					.getResult();
			// Page 1 means a fresh load, so old rows are dropped before new ones are added; later
			// pages append. A null or empty reply adds nothing but still refreshes the adapter and
			// is passed to updateLoadMoreViewText.
			if (page == 1)
				list_data.clear();
			if (listData != null && listData.size() != 0) {
				list_data.addAll(listData);
			}
			shoppingAdapter.notifyDataSetChanged();
			lv_gift.updateLoadMoreViewText(listData);

		} else if ("rq_getExchangePoints"
				.equals(model.getRequest_code())) {
			// 积分兑换
			if (model.getResult() != null) {
				UserModel _user = (UserModel) model.getResult();
				if (_user != null) {
					SPUtil.saveObjectToShare(
							"key_userinfo", _user);
				}
				tv_num_medal.setText(_user.getTotalpoint() + "个");
				// 兑换成功,接收地址为空时,填写地址,否则 兑换成功...
				shoppingAdapter = new ShoppingAdapter(MyPosintsActivity.this,
						_user.getTotalpoint(), list_data,
						R.drawable.ic_point_gift);
				// The adapter was rebuilt just above with the new point total passed to its
				// constructor, so the saved onCustomListener is attached again and the list is
				// pointed at the new adapter.
				shoppingAdapter.setOnCustomListener(onCustomListener);
				lv_gift.setAdapter(shoppingAdapter);
				// A blank address opens AddressActivity with request code 1024, and the success
				// toast waits until that screen returns RESULT_OK; otherwise the toast shows right
				// away.
				if (_user.getAddress().toString().trim().length() <= 0) {
					startActivityForResult(AddressActivity.class,null,1024);
				} else {
					showToast("兑换成功！客服将在10个工作日内寄出礼品，或与您联系。");
				}
			}

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled result shows no toast, so the user gets no redemption confirmation in that
		// case.
		if(resultCode!=RESULT_OK){
			return;
		}
		if(requestCode==1024) {
			showToast("兑换成功！客服将在10个工作日内寄出礼品，或与您联系。");
		}
	}

	@Override
	public void findIds() {
		this.titleBar = new TitleBar(this, getResources().getString(
				R.string.ui_mybadge));
		this.titleBar.getRight().setOnClickListener(this);
		this.titleBar.setIv_left(R.drawable.btn_title_left, this);
		this.titleBar.setTv_right(
				getResources().getString(R.string.ui_exchange_record), this);
		tv_num_medal = (TextView) this.findViewById(R.id.tv_num_medal);
		lv_gift = (LoadMoreListView) this.findViewById(R.id.lv_gift);
		tv_how_get_points = (TextView) this.findViewById(R.id.tv_how_get_points);
		fragment_rotate_header = (PtrClassicFrameLayout) this
				.findViewById(R.id.fragment_rotate_header);

	}

	public UserModel getUser_2() {
		return user;
	}

	public void setUser(UserModel user) {
		this.user = user;
	}

	@Override
	public void initViews() {
		// The total shown here comes from the current user and is replaced whenever a user-info or
		// redemption reply carries a newer one.
		user = this.getNowUser();
		tv_num_medal.setText(user.getTotalpoint() + "个");
		tv_how_get_points.setOnClickListener(this);
		list_data = new ArrayList<GiftModel>();
		shoppingAdapter = new ShoppingAdapter(MyPosintsActivity.this,
				user.getTotalpoint(), list_data, R.drawable.ic_point_gift);
		// The listener is also stored in onCustomListener so it can be reattached when a
		// redemption reply rebuilds the adapter.
		shoppingAdapter.setOnCustomListener(onCustomListener = new OnCustomListener() {

			@Override
			public void onCustomerListener1(View v, int position) {

			}

			@Override
			public void onCustomerListener(View v, int position) {
				final GiftModel item = (GiftModel) shoppingAdapter
						.getItem(position);
				// Items whose title contains 电话咨询 open ChangeTelephoneConsultationActivity instead
				// of redeeming. Every other item asks for confirmation, quoting getRemark as the
				// points it will cost.
				if (item.getTitle().toString().contains("电话咨询")) {
					startActivity(ChangeTelephoneConsultationActivity.class, "兑换电话咨询");
				} else {
					DialogUtil.getAlertDialog(MyPosintsActivity.this, "积分兑换",
							"本次兑换将要消耗" + item.getRemark() + "积分，是否确认要兑换？", "确认",
							"取消", new DialogInterface.OnClickListener() {

						// 确认点击
						@Override
						public void onClick(DialogInterface dialog,
											int which) {
							// On confirm, the item's getKnowledgeid is sent as the gift id along
							// with the user id.
							String item_id = item
									.getKnowledgeid();
							ProtocolBill.getInstance()
									.exchangePoints(MyPosintsActivity.this,
											MyPosintsActivity.this, item_id,
											user.getUserid());
						}
					}).show();
				}
			}
		});
		lv_gift.setAdapter(shoppingAdapter);
		// Loads page 1 first, then installs the refresh and load-more handlers.
		onLoad(0);
		onRefresh();
	}

	/**
	 * 刷新
	 */
	public void onRefresh() {
		fragment_rotate_header.setLastUpdateTimeRelateObject(this);
		fragment_rotate_header.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
											 View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						content, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// The pull-down indicator is closed at once rather than when data arrives, and the
				// load-more state is cleared before page 1 is requested again.
				fragment_rotate_header.refreshComplete();
				lv_gift.complateLoad();
				onLoad(0);
			}
		});
		lv_gift.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				onLoad(1);
			}
		});
	}

	private void onLoad(int type) {
		// Type 0 is a refresh and always resets to page 1. Type 1 is load-more and advances the
		// page, unless the list is empty, in which case it also starts at 1. For example, with
		// rows from page 2 shown, onLoad(1) requests page 3; with no rows it requests page 1.
		if (list_data.size() == 0 || type == 0) {
			page = 1;
		} else {
			page++;
		}
		getDataList();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_left:
				finish();
				break;
			case R.id.tv_right:
				startActivity(ExchangeRecordActivity.class);
				break;
			case R.id.tv_how_get_points:
				startActivity(ChangeTelephoneConsultationActivity.class, "如何赚取积分");
				break;
		}
	}

	private void getDataList() {
		// Requests the gift list under the fixed code wssc, with the page sent as a string such as
		// "2", for the current user.
		ProtocolBill.getInstance().getShoppingList(this, this, "wssc", page + "",user.getUserid());
	}
}
