/*
 * Renders a mixed history of health records as list rows, choosing icon, title, value text and
 * time from the record type code "1" to "10". getView reuses rows through a ViewHolder, hides the
 * count field, fills the fields for the matched type, then shows the delete button only on the row
 * whose position equals detelePosition. The hosting screen sets that position through
 * setDetelePosition and receives delete clicks through the inherited listener, which gets the
 * clicked view and the row position.
 */
package com.zenrovio.doctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.model.RecordHistoryModel;

import java.util.ArrayList;

/**
 * 所有记录
 */
public class RecordHistoryList2Adapter extends BaseListAdapter<RecordHistoryModel> {

	public RecordHistoryList2Adapter(Context context, ArrayList<RecordHistoryModel> list) {
		super(context, list,0);
	}

	/**
	 * Position of the single row whose delete button is shown; -1 matches no row, since list
	 * positions start at 0. Changing it does not touch rows already bound; they reflect it only
	 * when getView runs again for them.
	 */
	private int detelePosition = -1;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.lv_item_record_history2, null);
			holder.im_icon = (ImageView) convertView.findViewById(R.id.im_icon);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_value = (TextView) convertView.findViewById(R.id.tv_value);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
			holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Hidden first because a recycled view may come from a type "2" row, the one branch that
		// turns the count on.
		holder.tv_count.setVisibility(View.GONE);

		if ("1".equals(mList.get(position).getRecordtype())) {// 血糖值
			holder.im_icon.setImageResource(R.drawable.im_blood_sugar);

			holder.tv_name.setText("血糖");

			// For blood sugar the period code picks the label placed before the value, e.g. period
			// "0" and value "6.1" give "空腹    6.1mmol/L".
			if ("0".equals(mList.get(position).getPeriod())) {
				holder.tv_value.setText("空腹" + "    " + mList.get(position).getValue() + "mmol/L");
			} else if ("1".equals(mList.get(position).getPeriod())) {
				holder.tv_value.setText("早餐后两小时    " + mList.get(position).getValue() + "mmol/L");
			} else if ("2".equals(mList.get(position).getPeriod())) {
				holder.tv_value.setText("午餐前    " + mList.get(position).getValue() + "mmol/L");
			} else if ("3".equals(mList.get(position).getPeriod())) {
				holder.tv_value.setText("午餐后两小时    " + mList.get(position).getValue() + "mmol/L");
			} else if ("4".equals(mList.get(position).getPeriod())) {
				holder.tv_value.setText("晚餐前    " + mList.get(position).getValue() + "mmol/L");
			} else if ("5".equals(mList.get(position).getPeriod())) {
				holder.tv_value.setText("晚餐后两小时    " + mList.get(position).getValue() + "mmol/L");
			} else if ("6".equals(mList.get(position).getPeriod())) {
				holder.tv_value.setText("睡前    " + mList.get(position).getValue() + "mmol/L");
			} else if ("7".equals(mList.get(position).getPeriod())) {
				holder.tv_value.setText("凌晨    " + mList.get(position).getValue() + "mmol/L");
			}

			holder.tv_time.setText(mList.get(position).getAdddate());

		} else if ("2".equals(mList.get(position).getRecordtype())) {// 药物
			holder.im_icon.setImageResource(R.drawable.im_medicine);

			holder.tv_name.setText("药物");
			holder.tv_value.setText("" + mList.get(position).getValue());
			holder.tv_time.setText(mList.get(position).getAdddate());
			holder.tv_count.setText(mList.get(position).getCount());

			// Only type "2" makes the count visible, and types "6" to "9" hide it. The other types
			// keep it hidden, as it is hidden before every bind.
			holder.tv_count.setVisibility(View.VISIBLE);
		} else if ("3".equals(mList.get(position).getRecordtype())) {// 糖化
			holder.im_icon.setImageResource(R.drawable.im_hba1c);

			holder.tv_name.setText("糖化");
			holder.tv_value.setText(mList.get(position).getValue() + "%");
			holder.tv_time.setText(mList.get(position).getAdddate());
		} else if ("4".equals(mList.get(position).getRecordtype())) {// BMI
			holder.im_icon.setImageResource(R.drawable.im_bmi);

			holder.tv_name.setText("BMI");
			holder.tv_value.setText("" + mList.get(position).getValue());
			holder.tv_time.setText(mList.get(position).getAdddate());
		} else if ("5".equals(mList.get(position).getRecordtype())) {// 血压
			holder.im_icon.setImageResource(R.drawable.im_blood_pressure);

			holder.tv_name.setText("血压");
			holder.tv_value.setText(mList.get(position).getValue() + "mmHg");
			holder.tv_time.setText(mList.get(position).getAdddate());
		} else if ("6".equals(mList.get(position).getRecordtype())) {// TC
			holder.im_icon.setImageResource(R.drawable.im_blood_lipid);

			holder.tv_name.setText(R.string.ui_total_cholesterol);
			// The lipid types 6 to 9 share one icon and append remark1 directly after the value
			// with no separator; only the title string resource differs between them.
			holder.tv_value.setText(mList.get(position).getValue()+mList.get(position).getRemark1() );
			holder.tv_time.setText(mList.get(position).getAdddate());

			holder.tv_count.setVisibility(View.GONE);
		} else if ("7".equals(mList.get(position).getRecordtype())) {// HDL
			holder.im_icon.setImageResource(R.drawable.im_blood_lipid);

			holder.tv_name.setText(R.string.ui_high_density_lipoprotein);
			holder.tv_value.setText(mList.get(position).getValue()+mList.get(position).getRemark1());
			holder.tv_time.setText(mList.get(position).getAdddate());

			holder.tv_count.setVisibility(View.GONE);
		} else if ("8".equals(mList.get(position).getRecordtype())) {// TG
			holder.im_icon.setImageResource(R.drawable.im_blood_lipid);

			holder.tv_name.setText(R.string.ui_triglyceride);
			holder.tv_value.setText(mList.get(position).getValue()+mList.get(position).getRemark1());
			holder.tv_time.setText(mList.get(position).getAdddate());

			holder.tv_count.setVisibility(View.GONE);
		} else if ("9".equals(mList.get(position).getRecordtype())) {// LDL
			holder.im_icon.setImageResource(R.drawable.im_blood_lipid);

			holder.tv_name.setText(R.string.ui_low_density_lipoprotein_cholesterol);
			holder.tv_value.setText(mList.get(position).getValue()+mList.get(position).getRemark1());
			holder.tv_time.setText(mList.get(position).getAdddate());

			holder.tv_count.setVisibility(View.GONE);
		} else if ("10".equals(mList.get(position).getRecordtype())) {// 运动
			holder.im_icon.setImageResource(R.drawable.ic_home_exercise_record);
			// For exercise records the value is both the title and the switch: "计步器" formats
			// remark1 as steps, any other value formats it as minutes, both followed by remark2 as
			// kilocalories, e.g. remark1 "30" and remark2 "120" give "30分钟/120千卡".
			if(mList.get(position).getValue().equals("计步器") ){
				holder.tv_name.setText("" + mList.get(position).getValue());
				holder.tv_value.setText(mList.get(position).getRemark1()+"步/"+mList.get(position).getRemark2()+"千卡");
				holder.tv_time.setText(mList.get(position).getAdddate());
			}else {
				holder.tv_name.setText("" + mList.get(position).getValue());
				holder.tv_value.setText(mList.get(position).getRemark1()+"分钟/"+mList.get(position).getRemark2()+"千卡");
				holder.tv_time.setText(mList.get(position).getAdddate());}
		}

		// Delete visibility is set on every bind, not only when the row is inflated, so a recycled
		// view cannot carry the button over to another row.
		if(detelePosition==position) {// 某一项的删除按钮
			holder.tv_delete.setVisibility(View.VISIBLE);
		}else{
			holder.tv_delete.setVisibility(View.GONE);
		}

		// A new listener is attached on every bind so that the captured final position always
		// matches the item now shown in this recycled view.
		holder.tv_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listener!=null){
					listener.onCustomerListener(view,position);
				}
			}
		});

		return convertView;
	}

	/**
	 * Caches the six child views found once per inflated row so rebinding avoids repeated
	 * findViewById lookups.
	 */
	class ViewHolder {
		ImageView im_icon;
		TextView tv_name;
		TextView tv_value;
		TextView tv_time;
		TextView tv_delete;
		TextView tv_count;
	}

	public int getDetelePosition() {
		return detelePosition;
	}

	/**
	 * The new value takes effect only when rows are bound again.
	 */
	public void setDetelePosition(int detelePosition) {
		this.detelePosition = detelePosition;
	}
}
