/*
 * Renders knowledge categories as a strip of segmented tabs, each showing the model's type name. A
 * tab's background depends on two things: whether it is the first, the last or a middle tab, and
 * whether its position equals the stored selection. The selection starts at 0 and changes only
 * through setSelectpostion, so a caller sets it and then refreshes the list for the new highlight
 * to be drawn. Rows are reused through a ViewHolder kept in the view tag.
 */
package com.zenrovio.doctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.model.KnowledgeTypeModel;

import java.util.ArrayList;

public class KnowledgeTypeAdapter extends BaseListAdapter<KnowledgeTypeModel> {

	private int selectpostion = 0;
	private Context mContext;

	public KnowledgeTypeAdapter(Context context, ArrayList<KnowledgeTypeModel> list) {
		super(context, list, 0);
		mContext = context;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.lv_item_knowledge_type, null);
			holder.tv_knowledge_type = (TextView) convertView.findViewById(R.id.tv_knowledge_type);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		// The selected tab gets white text and a highlight background; the first and last
		// positions use end-cap drawables and middle ones a plain color. With a single item,
		// position 0 matches the first branch, so the left drawable wins over the right one.
		if (position == selectpostion) {
			if (position == 0) {
				holder.tv_knowledge_type.setBackgroundResource(R.drawable.im_knowledge_se_left);
			} else if (position == getCount() - 1) {
				holder.tv_knowledge_type.setBackgroundResource(R.drawable.im_knowledge_se_right);
			} else {
				holder.tv_knowledge_type.setBackgroundResource(R.color.t00aeef);
			}
			holder.tv_knowledge_type.setTextColor(mContext.getResources().getColor(R.color.white));
		} else {
			// Unselected tabs repeat the same first/last/middle choice with the plain drawables,
			// so every bind overwrites whatever a recycled view showed before.
			holder.tv_knowledge_type.setTextColor(mContext.getResources().getColor(R.color.t313131));
			if (position == 0) {
				holder.tv_knowledge_type.setBackgroundResource(R.drawable.im_knowledge_left);
			} else if (position == getCount() - 1) {
				holder.tv_knowledge_type.setBackgroundResource(R.drawable.im_knowledge_right);
			} else {
				holder.tv_knowledge_type.setBackgroundResource(R.drawable.im_knowledge_mid);
			}

		}

		KnowledgeTypeModel model = mList.get(position);
		holder.tv_knowledge_type.setText(model.getTypename());

		return convertView;
	}

	public int getSelectpostion() {
		return selectpostion;
	}

	public void setSelectpostion(int selectpostion) {
		this.selectpostion = selectpostion;
	}

	class ViewHolder {
		public TextView tv_knowledge_type = null;
	}

}
