/*
 * Lists phone teaching sessions, showing each one's title, time, a colour-coded status and the
 * expected number of attendees. Rows are recycled through a holder kept in the view tag, so each
 * field is set again on every bind.
 */
package com.zenrovio.doctor.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.model.PhoneTeachModel;

import java.util.ArrayList;

/**
 * 电话教学
 * 
 */
public class PhoneTeachAdapter extends BaseListAdapter<PhoneTeachModel> {
	public PhoneTeachAdapter(Context context, ArrayList<PhoneTeachModel> list) {
		super(context, list, 0);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.lv_item_phone_teach, null);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tvContent = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.tvStatus = (TextView) convertView
					.findViewById(R.id.tv_status);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PhoneTeachModel model = mList.get(position);
		holder.tvTitle.setText(model.getTitle());
		/*===取消=teb600==||已经结束===959595=||等待开始========00aeef====================================*/
		if(model.getStatus().equals("0")){
			holder.tvStatus.setText("等待开始");
			holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.t00aeef));
		}else if(model.getStatus().equals("1")){
			holder.tvStatus.setText("已经结束");
			holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.t959595));
		}else if(model.getStatus().equals("2")){
			holder.tvStatus.setText("已经取消");
			holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.teb6100));
		}
		holder.tvTime.setText(model.getEducationtime());
		// The attendee line is built as HTML so one TextView shows the label in grey and the count
		// in blue. A count of 30 reads 预计参加人数30.
		holder.tvContent.setText(Html
				.fromHtml("<html><body><font color='#959595'>"
						+ "预计参加人数"
						+ "</font><font color='#00aeef'>"
						+ model.getWatchcount() + "</font></body></html>"));

		return convertView;
	}

	private class ViewHolder {
		TextView tvTitle;
		TextView tvTime;
		TextView tvContent;
		TextView tvStatus;
	}
}
