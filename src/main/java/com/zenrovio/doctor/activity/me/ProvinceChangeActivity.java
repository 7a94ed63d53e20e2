/*
 * Lets the user pick a province and then a city from two lists, and returns the pair to the
 * caller. The province list is fetched from the server when the screen is created and again on
 * every resume. Tapping a province toggles its selection and requests that province's cities.
 * Tapping a city toggles the city selection. Both server replies are handled in onTaskSuccess,
 * which refills the matching list and resets the selection indexes so an old position never points
 * into a new list. Confirming returns a result only when both a province and a city are selected.
 */
package com.zenrovio.doctor.activity.me;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.adapter.ProvinceAdapter;
import com.zenrovio.doctor.finals.RequestCodeSet;
import com.zenrovio.doctor.model.AreaModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.widget.TitleBar;

import java.util.ArrayList;

public class ProvinceChangeActivity extends BaseProtocolActivity implements View.OnClickListener, RequestCodeSet {
	private ListView lv_1;
	private ArrayList<AreaModel> list_1;
	/**
	 * Index of the selected province in list_1, or -1 when none is selected. The model at this
	 * index is the one flagged as selected.
	 */
	private int pos_1 = -1;
	private ProvinceAdapter adapter_1;
	private ListView lv_2;
	private ArrayList<AreaModel> list_2;
	private int pos_2 = -1;
	private ProvinceAdapter adapter_2;
	
	/**
	 * Read from the launching intent's "data" extra. If the extra is absent, the activity
	 * finishes.
	 */
	private ArrayList<AreaModel> area;

	public ProvinceChangeActivity() {
		super(R.layout.act_province_choose);
	}

	@Override
	public void findIds() {
		lv_1 = (ListView) findViewById(R.id.lv_1);
		lv_2 = (ListView) findViewById(R.id.lv_2);
	}

	@Override
	protected void onResume() {
		// Reloads the provinces on every resume. The reply clears the city list and both
		// selections.
		super.onResume();
		// 省列表
		ProtocolBill.getInstance().getProvinceList(this, this);
	}

	@Override
	public void initViews() {

		titleBar = new TitleBar(this, "选择地址");
		titleBar.setTv_left("取消", this);
		titleBar.setTv_right("确定", this);

		// 省
		list_1 = new ArrayList<AreaModel>();
		adapter_1 = new ProvinceAdapter(getApplicationContext(), list_1);
		lv_1.setAdapter(adapter_1);
		lv_1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping toggles the selection. For example, with pos_1 = 2, tapping row 2
				// unflags it and sets pos_1 to -1, while tapping row 4 unflags row 2 and flags row
				// 4.
				if (pos_1 != -1) {
					list_1.get(pos_1).setSelected(false);
				}
				if (pos_1 != position) {
					pos_1 = position;
					list_1.get(pos_1).setSelected(true);
				} else {
					pos_1 = -1;
				}
				//市
				ProtocolBill.getInstance().getCityList(ProvinceChangeActivity.this,
															ProvinceChangeActivity.this,
															list_1.get(position).getAreaid());
				adapter_1.notifyDataSetChanged();
			}
		});

		// 市
		list_2 = new ArrayList<AreaModel>();
		adapter_2 = new ProvinceAdapter(getApplicationContext(), list_2);
		lv_2.setAdapter(adapter_2);
		lv_2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (pos_2 != -1) {
					list_2.get(pos_2).setSelected(false);
				}
				if (pos_2 != position) {
					pos_2 = position;
					list_2.get(pos_2).setSelected(true);
				} else {
					pos_2 = -1;
				}
				adapter_2.notifyDataSetChanged();
			}
		});

		area = (ArrayList<AreaModel>) getIntent().getSerializableExtra("data");
		if (area == null) {
			finish();
		}

		ProtocolBill.getInstance().getProvinceList(this, this);
	}

	@Override
	public void onTaskSuccess(BaseModel result) {

		// The request code tells the two replies apart. A null or empty province reply leaves the
		// current lists and selections untouched.
		if (result.getRequest_code().equals("rq_province")) {
			ArrayList<AreaModel> arrays = (ArrayList<AreaModel>) result.getResult();
			if (arrays == null || arrays.isEmpty()) {
				return;
			}

			list_1.clear();
			list_1.addAll(arrays);
			adapter_1.notifyDataSetChanged();
			
			list_2.clear();
			adapter_2.notifyDataSetChanged();

			// 恢复默认
			pos_1 = -1;
			pos_2 = -1;

		} else if (result.getRequest_code().equals("rq_city")) {
			ArrayList<AreaModel> arrays = (ArrayList<AreaModel>) result.getResult();
			if (arrays == null || arrays.isEmpty()) {
				// An empty city reply still clears the old cities, so no cities from another
				// province stay on screen.
				list_2.clear();
				adapter_2.notifyDataSetChanged();
				pos_2 = -1;
				return;
			}

			list_2.clear();
			list_2.addAll(arrays);
			adapter_2.notifyDataSetChanged();
			// A new city list makes any earlier city index meaningless, so the user must pick a
			// city again before confirming.
			pos_2 = -1;
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_left:
			finish();

			break;
		case R.id.tv_right:
			// 未选择省市时不返回结果
			if (pos_1 == -1 || pos_2 == -1) {
				break;
			}

			// The result holds three entries: the selected province, then the selected city model
			// added twice.
			ArrayList<AreaModel> list = new ArrayList<AreaModel>();
			list.add(list_1.get(pos_1));
			list.add(list_2.get(pos_2));
			list.add(list_2.get(pos_2));

			Intent intent = new Intent();
			intent.putExtra("data", list);
			setResult(RESULT_OK, intent);
			finish();

			break;
		}
	}
}
