/*
 * Lets the user pick a province and then a city from two lists, writes the chosen area ids into
 * the registration object received in the "data" extra, and hands it to HospitalSearchActivity.
 * Province data is fetched on every resume and city data after each province tap. Both replies
 * arrive in onTaskSuccess, which refills the backing lists and resets the selections. pos_1 and
 * pos_2 index the selected rows in those lists, with -1 meaning nothing selected, so every list
 * refill must reset them. The hospital search result is passed back to this activity's caller with
 * RESULT_OK.
 */
package com.zenrovio.doctor.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.adapter.CityAdapter;
import com.zenrovio.doctor.adapter.ProvinceAdapter;
import com.zenrovio.doctor.finals.RequestCodeSet;
import com.zenrovio.doctor.model.AreaModel;
import com.zenrovio.doctor.model.RegRequestObj;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.widget.TitleBar;

import java.util.ArrayList;

public class ProvinceChooseActivity extends BaseProtocolActivity implements View.OnClickListener, RequestCodeSet {

	private ListView lv_province, lv_2;

	private ProvinceAdapter ProvinceAdapter;
	private CityAdapter CityAdapter;

	private ArrayList<AreaModel> list_Province, list_2;
	private RegRequestObj regObj;

	/**
	 * Indices into list_Province and list_2 of the highlighted rows; -1 means no row is selected.
	 */
	private int pos_1 = -1, pos_2 = -1;

	/**
	 * Request code that ties the hospital search launch to onActivityResult.
	 */
	private final int RESULT_Hospital = 124;

	public ProvinceChooseActivity() {
		super(R.layout.act_province_choose);
	}

	@Override
	public void findIds() {
		lv_province = (ListView) findViewById(R.id.lv_1);
		lv_2 = (ListView) findViewById(R.id.lv_2);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on each resume, including after returning from the hospital search, and the reply
		// clears both selections.
		ProtocolBill.getInstance().getProvinceList(this, this);
	}

	@Override
	public void initViews() {
		titleBar = new TitleBar(this, "选择地址");
		list_Province = new ArrayList<>();

		ProvinceAdapter = new ProvinceAdapter(getApplicationContext(), list_Province);
		lv_province.setAdapter(ProvinceAdapter);
		lv_province.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The old highlight is cleared first so at most one province is marked; tapping
				// the selected row again toggles it off and leaves pos_1 at -1.
				if (pos_1 != -1) {
					list_Province.get(pos_1).setSelected(false);
				}

				if (pos_1 != position) {
					pos_1 = position;
					list_Province.get(pos_1).setSelected(true);
				} else {
					pos_1 = -1;
				}

				// The city list is requested for the tapped province even when that tap deselected
				// it.
				ProtocolBill.getInstance().getCityList(ProvinceChooseActivity.this, ProvinceChooseActivity.this,
						list_Province.get(position).getAreaid());
				ProvinceAdapter.notifyDataSetChanged();

			}
		});
		list_2 = new ArrayList<>();

		CityAdapter = new CityAdapter(getApplicationContext(), list_2);
		lv_2.setAdapter(CityAdapter);

		lv_2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				if (pos_2 != -1) {
					list_2.get(pos_2).setSelected(false);

				}

				// Selecting a city completes the choice at once: the province id goes to address 1
				// and the city id to both address 2 and 3, then the hospital search opens. Tapping
				// the selected city again only clears it.
				if (pos_2 != position) {
					pos_2 = position;
					list_2.get(pos_2).setSelected(true);

					if (pos_2 == -1 || pos_1 == -1) {
						showToast(getResources().getString(R.string.ui_choose_city));
						return;
					}
					ArrayList<AreaModel> areaList = new ArrayList<>();
					areaList.add(list_Province.get(pos_1));
					areaList.add(list_2.get(pos_2));
					regObj.setAddress_1(list_Province.get(pos_1).getAreaid());
					regObj.setAddress_2(list_2.get(pos_2).getAreaid());
					regObj.setAddress_3(list_2.get(pos_2).getAreaid());
					startActivityForResult(HospitalSearchActivity.class, regObj, RESULT_Hospital);
				} else {
					pos_2 = -1;
				}

				CityAdapter.notifyDataSetChanged();

			}
		});

		// Without the registration object there is nothing to fill in, so the activity closes.
		regObj = (RegRequestObj) getIntent().getSerializableExtra("data");
		if (regObj == null) {
			finish();
		}
	}

	@Override
	public void onTaskSuccess(BaseModel model) {
		if (model.getRequest_code().equals("rq_province")) {
			ArrayList<AreaModel> list = (ArrayList<AreaModel>) model.getResult();
			if (list == null || list.isEmpty()) {
				return;
			}
			list_Province.clear();
			list_Province.addAll(list);
			ProvinceAdapter.notifyDataSetChanged();

			// A new province list invalidates any shown cities and both selection indices.
			list_2.clear();
			CityAdapter.notifyDataSetChanged();
			pos_1 = -1;
			pos_2 = -1;
		} else if (model.getRequest_code().equals("rq_city")) {
			ArrayList<AreaModel> list = (ArrayList<AreaModel>) model.getResult();
			// An empty or missing city reply still empties the city list, so cities of an earlier
			// province do not stay visible.
			if (list == null || list.isEmpty()) {
				list_2.clear();
				CityAdapter.notifyDataSetChanged();
				pos_2 = -1;
				return;
			}
			list_2.clear();
			list_2.addAll(list);
			CityAdapter.notifyDataSetChanged();
			pos_2 = -1;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_left:
				finish();
				break;
			// Same completion path as tapping a city, but both a province and a city must already
			// be selected.
			case R.id.tv_right:
				if (pos_2 == -1 || pos_1 == -1) {
					showToast(getResources().getString(R.string.ui_choose_city));
					return;
				}
				ArrayList<AreaModel> areaList = new ArrayList<>();
				areaList.add(list_Province.get(pos_1));
				areaList.add(list_2.get(pos_2));
				areaList.add(list_2.get(pos_2));
				regObj.setAddress_1(list_Province.get(pos_1).getAreaid());
				regObj.setAddress_2(list_2.get(pos_2).getAreaid());
				regObj.setAddress_3(list_2.get(pos_2).getAreaid());
				startActivityForResult(HospitalSearchActivity.class, regObj, RESULT_Hospital);

				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a confirmed hospital search counts; on a cancel the user stays here to choose
		// again.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == RESULT_Hospital) {
			// The returned object replaces regObj and is forwarded unchanged to whoever started
			// this screen.
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				regObj = (RegRequestObj) bundle.getSerializable("data");
				Intent intent = new Intent();
				intent.putExtra("data", regObj);
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	}
}
