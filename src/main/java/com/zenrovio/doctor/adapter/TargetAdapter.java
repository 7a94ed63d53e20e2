/*
 * Shows a list of TargetModel rows, each with a check image whose selected state mirrors the
 * model, followed by the name.
 */
package com.zenrovio.doctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.model.TargetModel;

import java.util.ArrayList;

public class TargetAdapter extends BaseListAdapter<TargetModel>{

	/**
	 * Layout id 0 goes to the base class; getView inflates lv_item_target itself.
	 */
	public TargetAdapter(Context context,ArrayList<TargetModel> list) {
		super(context, list,0);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.lv_item_target, null);
			viewHolder.iv_cb = (ImageView) convertView.findViewById(R.id.iv_cb);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		TargetModel model =mList.get(position);
		// setSelected drives the selected state of iv_cb's drawable, so the row follows
		// model.isSelected() on each rebind.
		viewHolder.iv_cb.setSelected(model.isSelected());
		viewHolder.tv_name.setText(""+model.getName());
		return convertView;
	}
	private class ViewHolder{
		ImageView iv_cb;
		TextView tv_name;
	}

}
