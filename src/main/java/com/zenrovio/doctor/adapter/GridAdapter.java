/*
 * Fills a grid with emoticon icons loaded from assets/emoticons, where each entry in paths is the
 * asset's base name. Cell size comes from the screen width split into six columns and scaled to
 * three quarters. Tapping an icon turns its name into a zero-based index, with anything below zero
 * treated as 0, and passes that index as a string to KeyListener.keyClickedIndex.
 */
package com.zenrovio.doctor.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.ThreeTiApplication;
import com.zenrovio.doctor.utils.FileUtil;
import com.zenrovio.doctor.utils.StrParseUtil;
import com.zenrovio.doctor.utils.widget.KeyListener;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * <p>聊天界面中的表情气泡里面的表情选择适配器</p>
 *
 */
public class GridAdapter extends BaseAdapter {

	private ArrayList<String> paths;
	private Context context;
	private KeyListener listener;

	public GridAdapter(Context context, ArrayList<String> paths, KeyListener listener) {
		this.context = context;
		this.paths = paths;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		// A null paths list shows an empty grid instead of throwing.
		return paths == null ? 0 : paths.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem returns the position itself, not the asset name.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ImageView image = null;
		// Size and padding are set only on a newly created ImageView. A recycled one keeps them,
		// and only its bitmap and click listener are replaced.
		if (convertView == null) {// 如果进行过缓存，那么将不进行此步骤，否则新建image，获取到图片
			image = new ImageView(context);
			// Width is the screen width minus twice the dim25 margin, divided by six; the layout
			// then uses three quarters of that and of dim100. For example, a width of 1080 with a
			// margin of 30 gives (1080-60)/6 = 170, and 170*3/4 = 127.
			int width = (ThreeTiApplication.getInstance().getmWidth()-(int)context.getResources().getDimension(R.dimen.dim25)*2)/6;
			int height = (int)context.getResources().getDimension(R.dimen.dim100);
			int padding = (int)context.getResources().getDimension(R.dimen.dim5);
			image.setPadding(padding, padding, padding, padding);
			image.setLayoutParams(new AbsListView.LayoutParams(width*3/4,height*3/4));
		} else {
			image = (ImageView) convertView;
		}
		image.setImageBitmap(getImage(paths.get(position)));
		image.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Asset names count from "1", so subtracting one gives the index; "0" would give
				// -1, which is clamped to 0.
				int i = StrParseUtil.parseInt(paths.get(position)) - 1;
				if(i<0)
					i = 0;
				listener.keyClickedIndex(i+"");
			}
		});
		return image;
	}

	/**
	 * Decodes emoticons/<s>.png from the assets. A failed open is only printed and leaves is null
	 * before decoding and closing.
	 */
	private Bitmap getImage(String s){
		AssetManager am = context.getAssets();
		InputStream is = null;
		try {
			is = am.open("emoticons/" + s+".png");
		} catch (Exception e) {
			e.printStackTrace();
		}
		Bitmap b = BitmapFactory.decodeStream(is, null, null);
		FileUtil.close(is);
		return b;
	}
}
