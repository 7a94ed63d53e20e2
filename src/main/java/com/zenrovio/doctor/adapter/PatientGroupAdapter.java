/*
 * Renders each group as a row with a selectable marker and the group's name, reusing recycled rows
 * through a ViewHolder kept in the view's tag.
 */
package com.zenrovio.doctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.model.GroupModel;

import java.util.ArrayList;

/**
 * 群加入
 *
 */
public class PatientGroupAdapter extends BaseListAdapter<GroupModel> {

	public PatientGroupAdapter(Context context, ArrayList<GroupModel> list) {
		super(context, list, 0);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a null convertView is inflated. A recycled one brings its holder back from the tag,
		// so both widgets are rebound below.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = mInflater.inflate(R.layout.lv_item_patient_group,
					null);
			holder.iv_cb = (ImageView) convertView.findViewById(R.id.iv_cb);
			holder.tv_text = (TextView) convertView.findViewById(R.id.tv_text);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GroupModel model = mList.get(position);

		// The marker's selected state follows the model on every bind, so a recycled row never
		// keeps the previous group's mark.
		holder.iv_cb.setSelected(model.isSelected());
		holder.tv_text.setText("" + model.getName());
		return convertView;
	}

	private class ViewHolder {
		ImageView iv_cb;
		TextView tv_text;
	}
}
