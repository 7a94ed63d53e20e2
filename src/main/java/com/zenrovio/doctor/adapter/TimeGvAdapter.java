/*
 * Supplies grid cells for a list of TimeModel entries. Each cell shows the entry's time text and
 * is marked selected when its isselect value is "1".
 */
package com.zenrovio.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.model.TimeModel;

import java.util.ArrayList;

public class TimeGvAdapter extends BaseAdapter {
	private Context			context;
	private ArrayList<TimeModel>	times;

	public TimeGvAdapter(Context context, ArrayList<TimeModel> dateTimes) {
		this.context = context;
		this.times = dateTimes;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid asks for no cells.
		return times == null ? 0 : times.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the TimeModel, so callers must read the entry
		// from their own list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		ViewHolder holder = null;
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.gv_item_date, null);
			holder.ll_gv_outer = (LinearLayout) view.findViewById(R.id.ll_gv_outer);
			holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// 设置数据
		holder.tv_time.setText(times.get(position).getTimeinfo());
		// Selection is set both ways on each bind so a recycled cell does not keep the highlight
		// of an earlier time. Comparing with the literal first treats a null flag as not selected.
		if ("1".equals(times.get(position).getIsselect())) {
			holder.ll_gv_outer.setSelected(true);
		} else {
			holder.ll_gv_outer.setSelected(false);
		}
		return view;
	}

	private class ViewHolder {
		LinearLayout ll_gv_outer;
		TextView tv_time;
	}
}
