/*
 * Lists knowledge articles found by a search. It reuses the knowledge row layout, always in its
 * normal form: a title plus a small picture loaded with the inherited options.
 */
package com.zenrovio.doctor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.finals.AppConfig;
import com.zenrovio.doctor.model.KnowledgeModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class KnowledgeSearchAdapter extends BaseListAdapter<KnowledgeModel> {
	protected DisplayImageOptions options_top=new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_big).resetViewBeforeLoading(true)
			.showImageForEmptyUri(R.drawable.default_big).showImageOnFail(R.drawable.default_big)
			.cacheInMemory(true).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	public KnowledgeSearchAdapter(Context context, ArrayList<KnowledgeModel> list,
			int resId) {
		super(context, list, resId);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder vh;
		// Each inflated row gets one holder stored in its tag, so recycled rows skip the
		// findViewById lookups.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = mInflater.inflate(R.layout.lv_item_knowledge, null);
			vh.ll_normal=(LinearLayout) convertView.findViewById(R.id.ll_normal);
			vh.tv_knowledge = (TextView) convertView
					.findViewById(R.id.tv_knowledge);
			vh.iv_knowledge = (ImageView) convertView
					.findViewById(R.id.iv_knowledge);
			vh.rl_top=(RelativeLayout) convertView.findViewById(R.id.rl_top);
			vh. im_top=(ImageView) convertView.findViewById(R.id.im_top);
			vh.tv_top_title=(TextView) convertView.findViewById(R.id.tv_top_title);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// Every bind shows the normal container and hides the pinned one, so any recycled view
		// always comes back as a plain row. getIstop() is never read here, so pinned articles look
		// like any other result.
		vh.ll_normal.setVisibility(View.VISIBLE);
		vh.rl_top.setVisibility(View.GONE);
		vh.tv_knowledge.setText(mList.get(position).getTitle());
		// The picture URL is AppConfig.IMAGE_URL followed by getSpicurl(), and the title is
		// replaced on each bind.
		imageLoader.displayImage(AppConfig.IMAGE_URL+mList.get(position).getSpicurl(), vh.iv_knowledge, options);
		return convertView;
	}

	class ViewHolder {
		private LinearLayout ll_normal;
		private TextView tv_knowledge = null;
		private ImageView iv_knowledge = null;
		private RelativeLayout rl_top;
		private ImageView im_top;
		private TextView tv_top_title;

	}
}
