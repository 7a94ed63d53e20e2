/*
 * Shows province names as a selectable index list, inflating a new row on every call. The model's
 * selected flag drives the row's selected state. Names are trimmed of surrounding whitespace
 * before display.
 */
package com.zenrovio.doctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.model.AreaModel;

import java.util.ArrayList;

/**
 * 省份索引列表
 *
 */
public class ProvinceAdapter extends BaseListAdapter<AreaModel> {

	public ProvinceAdapter(Context context, ArrayList<AreaModel> list) {
		super(context, list, 0);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// convertView is discarded, so each row is a new view and the holder is never kept.
		ViewHolder holder = new ViewHolder();

		convertView = mInflater.inflate(R.layout.lv_item_province, null);
		holder.tv_area = (TextView) convertView.findViewById(R.id.tv_area);

		AreaModel model = mList.get(position);

		holder.tv_area.setSelected(model.isSelected());

		holder.tv_area.setText(model.getAreaname().trim());
		return convertView;
	}

	private class ViewHolder {
		TextView tv_area;
	}
}
