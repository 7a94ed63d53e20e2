/*
 * Lists knowledge categories as rows showing the type name and an icon that the shared ImageLoader
 * loads asynchronously from AppConfig.IMAGE_URL joined with the model's picture path. Rows are
 * reused through a ViewHolder kept in the view tag, so each bind rewrites both the title and the
 * image.
 */
package com.zenrovio.doctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.finals.AppConfig;
import com.zenrovio.doctor.model.KnowledgeTypeModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class KnowledgeTypeListAdapter extends BaseListAdapter<KnowledgeTypeModel> {
	private int selctpostion = 0;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	public KnowledgeTypeListAdapter(Context context, ArrayList<KnowledgeTypeModel> list, int rspic, int rsmsg) {
		// The two resource ids go straight to the base constructor; the options passed to
		// displayImage come from the base class.
		super(context, list, rspic, rsmsg);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.lv_item_knowledge_typelist, null);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);

			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);

			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		holder.tv_title.setText(mList.get(position).getTypename());

		// The URL is built by plain string concatenation, so a null picture path appends the text
		// "null" to the base URL.
		imageLoader.displayImage(AppConfig.IMAGE_URL + mList.get(position).getSpicurl(), holder.iv_icon, options);
		return convertView;
	}

	public int getSelctpostion() {
		return selctpostion;
	}

	public void setSelctpostion(int selctpostion) {
		this.selctpostion = selctpostion;
	}

	class ViewHolder {
		public TextView tv_title = null;
		public ImageView iv_icon = null;
	}

}
