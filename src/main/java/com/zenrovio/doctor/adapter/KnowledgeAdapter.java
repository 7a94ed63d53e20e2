/*
 * Lists knowledge articles using one row layout that holds two variants: a pinned banner with a
 * large picture, and a normal row with a title and a small picture. Pinned rows load with
 * options_top, while normal rows load with the inherited options.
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

public class KnowledgeAdapter extends BaseListAdapter<KnowledgeModel> {
	/**
	 * Banner options use the default_big placeholder while loading, for an empty URI and on
	 * failure, apply no rounding, cache in memory and on disk, and decode as RGB_565.
	 */
	protected DisplayImageOptions options_top=new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_big).resetViewBeforeLoading(true)
			.showImageForEmptyUri(R.drawable.default_big).showImageOnFail(R.drawable.default_big)
			.cacheInMemory(true).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	public KnowledgeAdapter(Context context, ArrayList<KnowledgeModel> list,
			int resId) {
		super(context, list, resId);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder vh;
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
		//是否置顶  1---置顶
		if("1".equals(mList.get(position).getIstop())){
			//这是顶部布局
			vh.ll_normal.setVisibility(View.GONE);
			// A row counts as pinned only when getIstop() equals "1". Calling equals on the
			// literal means a null value cannot throw; it simply takes the normal branch.
			vh.rl_top.setVisibility(View.VISIBLE);
			vh.tv_top_title.setText(mList.get(position).getTitle());
			// The banner loads getBpicurl(), while the normal row loads getSpicurl(); both are
			// prefixed with AppConfig.IMAGE_URL.
			imageLoader.displayImage(AppConfig.IMAGE_URL+mList.get(position).getBpicurl(), vh.im_top, options_top);
		}else{
			// Both branches set the visibility of both containers, because a recycled view may
			// come from the other kind of row. Leaving one unset could show both layouts or
			// neither.
			vh.ll_normal.setVisibility(View.VISIBLE);
			vh.rl_top.setVisibility(View.GONE);
			vh.tv_knowledge.setText(mList.get(position).getTitle());
			imageLoader.displayImage(AppConfig.IMAGE_URL+mList.get(position).getSpicurl(), vh.iv_knowledge, options);
		}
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
