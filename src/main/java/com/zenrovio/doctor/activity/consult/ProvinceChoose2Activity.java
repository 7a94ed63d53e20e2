package com.zenrovio.doctor.activity.consult;

import android.content.Intent;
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

public class ProvinceChoose2Activity extends BaseProtocolActivity implements
		View.OnClickListener, RequestCodeSet {
	private ListView lv_province, lv_2;
	private ProvinceAdapter ProvinceAdapter;
	private CityAdapter CityAdapter;
	private ArrayList<AreaModel> list_Province, list_2;
	/**
	 * -1 means nothing is selected in that list.
	 */
	private int pos_1 = -1, pos_2 = -1;
	private RegRequestObj regObj;
	private final int RESULT_Hospital = 124;

	public ProvinceChoose2Activity() {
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
		ProtocolBill.getInstance().getProvinceList(this, this);
	}

	@Override
	public void initViews() {
		titleBar = new TitleBar(this, "选择地址");
		list_Province = new ArrayList<AreaModel>();
		ProvinceAdapter = new ProvinceAdapter(getApplicationContext(),
				list_Province);
		lv_province.setAdapter(ProvinceAdapter);
		lv_province.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Tapping the selected province again clears the selection, but the city list is
				// still requested for that province.
				if (pos_1 != -1) {
					list_Province.get(pos_1).setSelected(false);
				}
				if (pos_1 != position) {
					pos_1 = position;
					list_Province.get(pos_1).setSelected(true);
				} else {
					pos_1 = -1;
				}
				ProtocolBill.getInstance().getCityList(
						ProvinceChoose2Activity.this, ProvinceChoose2Activity.this,
						list_Province.get(position).getAreaid());
				ProvinceAdapter.notifyDataSetChanged();

			}
		});
		list_2 = new ArrayList<AreaModel>();
		CityAdapter = new CityAdapter(getApplicationContext(), list_2);
		lv_2.setAdapter(CityAdapter);
		lv_2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (pos_2 != -1) {
					list_2.get(pos_2).setSelected(false);
				}
				if (pos_2 != position) {
					pos_2 = position;
					list_2.get(pos_2).setSelected(true);

					// pos_2 was just assigned, so this only stops a city tap while no province is
					// selected.
					if (pos_2 == -1 || pos_1 == -1) {
						showToast(getResources().getString(R.string.ui_choose_city));
						return;
					}
					ArrayList<Object> list = new ArrayList<Object>();
					list.add(list_Province.get(pos_1));
					list.add(list_2.get(pos_2));
					regObj = new RegRequestObj();
					regObj.setAddress_1(list_Province.get(pos_1).getAreaid());
					regObj.setAddress_2(list_2.get(pos_2).getAreaid());
					// Address 3 also gets the city id, because only two levels are chosen here.
					regObj.setAddress_3(list_2.get(pos_2).getAreaid());
					regObj.setAddressName_1(list_Province.get(pos_1)
							.getAreaname());
					regObj.setAddressName_2(list_2.get(pos_2).getAreaname());
					Intent intent = new Intent();
					intent.putExtra("data", regObj);
					// The result goes back under the extra "data", and picking a city ends this
					// screen at once.
					setResult(RESULT_OK, intent);
					finish();
				} else {
					pos_2 = -1;
				}
				CityAdapter.notifyDataSetChanged();

			}
		});
	}

	@Override
	public void onTaskSuccess(BaseModel data) {

		if (data.getRequest_code().equals("rq_province")) {
			ArrayList<AreaModel> obj = (ArrayList<AreaModel>) data.getResult();
			// A null or empty reply keeps the current lists. A new province list clears the cities
			// and resets both selections.
			if (obj != null && !obj.isEmpty()) {
				list_Province.clear();
				list_Province.addAll(obj);
				ProvinceAdapter.notifyDataSetChanged();
				list_2.clear();
				CityAdapter.notifyDataSetChanged();
				pos_1 = -1;
				pos_2 = -1;
			}

		} else if (data.getRequest_code().equals("rq_city")) {
			ArrayList<AreaModel> obj = (ArrayList<AreaModel>) data.getResult();
			list_2.clear();
			if (obj != null) list_2.addAll(obj);
			CityAdapter.notifyDataSetChanged();
			// A new city list resets only the city selection, so the chosen province stays.
			pos_2 = -1;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_left:
			finish();
			break;
		}
	}

}
