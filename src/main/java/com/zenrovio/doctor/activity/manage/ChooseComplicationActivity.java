package com.zenrovio.doctor.activity.manage;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.adapter.ComplicationAdapter;
import com.zenrovio.doctor.model.ComplicationModel;
import com.zenrovio.doctor.model.UserModel;
import com.zenrovio.doctor.utils.widget.TitleBar;

import java.util.ArrayList;

/**
 * 选择并发症
 */
public class ChooseComplicationActivity extends BaseProtocolActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private UserModel user;
	private ListView lv_index;
	private ComplicationAdapter adapter_cometer;
	private ArrayList<ComplicationModel> list_bingfa;
	private String acskey = null;
	private String infoname = null;
	String tv_bingfa=null;
	
	public ChooseComplicationActivity() {
		super(R.layout.act_choose_complication);
	}
	
	@Override
	public void findIds() {
		lv_index = (ListView) findViewById(R.id.lv_index);
		lv_index.setFastScrollEnabled(true);
	}
	
	@Override
	public void getIntentData() {
		tv_bingfa=(String) getIntent().getSerializableExtra("data");
	}
	
	@Override
	public void initViews() {
		user = getNowUser();
		lv_index.setOnItemClickListener(this);
		titleBar  = new TitleBar(this, "并发症");
		titleBar.setIv_left(R.drawable.btn_title_left, this);
		titleBar.setTv_right("确定", this);
		
		list_bingfa=new ArrayList<ComplicationModel>();
		ArrayList<ComplicationModel> list_bi=new ArrayList<ComplicationModel>();
		list_bi.add(new ComplicationModel("无"));
		list_bi.add(new ComplicationModel("中毒性巨结肠"));
		list_bi.add(new ComplicationModel("肠穿孔"));
		list_bi.add(new ComplicationModel("下消化道大出血"));
		list_bi.add(new ComplicationModel("上皮内瘤变"));
		list_bi.add(new ComplicationModel("癌变"));
		// Items are preselected when their name appears anywhere in the incoming text. This is a
		// substring match, not an exact one.
		if(tv_bingfa!=null){
			for(int i=0;i<list_bi.size();i++){
				if(tv_bingfa.contains(list_bi.get(i).getInfoname().toString())){
					list_bi.get(i).setSelected(true);
				}else {
					list_bi.get(i).setSelected(false);
				}
			}
		}
		list_bingfa.addAll(list_bi);
		
		adapter_cometer=new ComplicationAdapter(this, list_bingfa);
		lv_index.setAdapter(adapter_cometer);
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_left:
			 finish();
			break;
		case R.id.tv_right:
			Intent data=new Intent();
			ArrayList<ComplicationModel> listdata=new ArrayList<ComplicationModel>();
			for (ComplicationModel model : list_bingfa) {
				if (model.isSelected() == true) {
					listdata.add(model);
				}
			}
			// With nothing selected, a toast is shown and the screen stays open.
			if (listdata.size() == 0) {
				showToast("请选择您的并发症状");
			} else {
				for (int i = 0; i < listdata.size(); i++) {
					// The first selected item sets acskey and starts infoname. Each later item is
					// appended with a comma, e.g. "肠穿孔,癌变,".
					if(TextUtils.isEmpty(acskey)&&TextUtils.isEmpty(infoname))
					{
						acskey =(listdata.get(i)).getAcskey();
						infoname = (listdata.get(i)).getInfoname()+",";
					}else{
						infoname=infoname+(listdata.get(i)).getInfoname()+",";
					}
				}
				// Removes the trailing comma, giving "肠穿孔,癌变".
				if (!TextUtils.isEmpty(infoname)) {
					infoname = infoname.substring(0, infoname.length() - 1);
				} 
				data.putExtra("data", infoname);
				setResult(RESULT_OK,data);
				finish();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// "无" excludes the others. Tapping it leaves only "无" selected. Tapping any other item
		// clears "无" and toggles the tapped item.
		if (list_bingfa.get(position).getInfoname().equals("无")) {
			for (int i = 0; i < list_bingfa.size(); i++) {
				list_bingfa.get(i).setSelected(false);
				list_bingfa.get(position).setSelected(true);
			}
		} else {
			for (int i = 0; i < list_bingfa.size(); i++) {
				if (list_bingfa.get(i).getInfoname().equals("无")) {
					list_bingfa.get(i).setSelected(false);
				}
			}
			if (list_bingfa.get(position).isSelected() == true) {
				list_bingfa.get(position).setSelected(false);
			} else {
				list_bingfa.get(position).setSelected(true);
			}
		}
		// Redraws the rows so the new selection states show.
		adapter_cometer.notifyDataSetChanged();
	}

}
