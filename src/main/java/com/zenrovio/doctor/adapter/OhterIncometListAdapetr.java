/*
 * Lists other-income entries, each row showing the income name, the amount text and a payment
 * status label mapped from a status code. Rows are reused through a ViewHolder kept in the view
 * tag, and every field is rewritten on each bind.
 */
package com.zenrovio.doctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.model.OtherIncomeModel;

import java.util.ArrayList;

public class OhterIncometListAdapetr extends BaseListAdapter<OtherIncomeModel> {

	private Context mContext;

	public OhterIncometListAdapetr(Context context, ArrayList<OtherIncomeModel> list) {
		super(context, list, 0);
		mContext = context;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.lv_item_otherincome, null);
			holder.tv_othername = (TextView) convertView.findViewById(R.id.tv_othername);
			holder.tv_otherincome = (TextView) convertView.findViewById(R.id.tv_otherincome);
			holder.tv_states2 = (TextView) convertView.findViewById(R.id.tv_states2);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		holder.tv_othername.setText(mList.get(position).getIncomename());
		holder.tv_otherincome.setText(mList.get(position).getIncome());
		// Status "0" shows 未支付 (unpaid) and "1" shows 已支付 (paid); null or any other value clears
		// the text, which also wipes what a recycled row showed before. Putting the constant first
		// keeps a null status from throwing.
		if ("0".equals(mList.get(position).getPaystatus())) {
			holder.tv_states2.setText("未支付");
		} else if ("1".equals(mList.get(position).getPaystatus())) {
			holder.tv_states2.setText("已支付");
		} else {
			holder.tv_states2.setText("");
		}
		return convertView;
	}

	private class ViewHolder {
		TextView tv_othername;
		TextView tv_otherincome;
		TextView tv_states2;
	}

}
