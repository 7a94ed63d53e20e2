/*
 * Lists system messages with title, description and a day-formatted date from DateUtil, reusing
 * row views through a ViewHolder stored in each row's tag.
 */
package com.zenrovio.doctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.model.SystemMsgModel;
import com.zenrovio.doctor.utils.DateUtil;

import java.util.ArrayList;

public class MsgHomeAdapter extends BaseListAdapter<SystemMsgModel> {

	public MsgHomeAdapter(Context context, ArrayList<SystemMsgModel> list) {
		super(context, list, 0);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.lv_item_msg_home, null);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		SystemMsgModel model = mList.get(position);
		// Appending "" turns a null title or description into the text "null" rather than passing
		// null to setText.
		holder.tv_title.setText(model.getTitle() + "");
		// The raw add date goes to DateUtil.getDateFormatDay, which decides which input format it
		// accepts.
		holder.tv_date.setText(DateUtil.getDateFormatDay(model.getAdddate()));
		holder.tv_content.setText(model.getDescr() + "");

		return convertView;
	}

	private class ViewHolder {
		TextView tv_title;
		TextView tv_content;
		TextView tv_date;
	}

}
