/*
 * Shows recently added patients as rows with a round avatar, display name, group date text and a
 * VIP badge. The constructor replaces the inherited image options, so a loading, failed or
 * empty-URL avatar falls back to the default patient drawable. Loaded avatars are cached in memory
 * and on disk and drawn rounded. getView reuses rows through a ViewHolder and hides the divider
 * above the first row.
 */
package com.zenrovio.doctor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.finals.AppConfig;
import com.zenrovio.doctor.model.PatientModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class LastAddPatientAdapter extends BaseListAdapter<PatientModel> {

	public LastAddPatientAdapter(Context context, ArrayList<PatientModel> list) {
		super(context, list, R.drawable.default_patient);
		// RGB_565 uses two bytes per pixel instead of four, halving avatar memory without alpha;
		// resetViewBeforeLoading clears a recycled row's old picture before the new one arrives.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_patient).resetViewBeforeLoading(true)
				.showImageForEmptyUri(R.drawable.default_patient).showImageOnFail(R.drawable.default_patient)
				.cacheInMemory(true).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(100))
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.lv_item_last_add_patient, null);
			holder.iv_portrait = (ImageView) convertView.findViewById(R.id.iv_portrait);
			holder.im_divide = (ImageView) convertView.findViewById(R.id.im_divide);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_add_time = (TextView) convertView.findViewById(R.id.tv_add_time);
			holder.iv_lv_vip = (TextView) convertView.findViewById(R.id.iv_lv_vip);

			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();
		// The divider sits only between rows, so the first row hides it; both branches set
		// visibility because recycled views keep their previous state.
		if (position == 0) {
			holder.im_divide.setVisibility(View.GONE);
		} else {
			holder.im_divide.setVisibility(View.VISIBLE);
		}
		holder.tv_name.setText(mList.get(position).getUserrealnameOrNickName());
		holder.tv_add_time.setText(mList.get(position).getGroupdate());
		ImageLoader.getInstance().displayImage(AppConfig.IMAGE_URL + mList.get(position).getHeadimg(), holder.iv_portrait, options);
		// Only the exact string "1" shows the badge; null or any other value hides it.
		if (mList.get(position).getVip() != null && mList.get(position).getVip().equals("1")) {
			holder.iv_lv_vip.setVisibility(View.VISIBLE);
		} else {
			holder.iv_lv_vip.setVisibility(View.GONE);
		}

		return convertView;

	}

	private class ViewHolder {
		ImageView iv_portrait;
		TextView tv_name;
		TextView tv_add_time;
		ImageView im_divide;
		TextView iv_lv_vip;
	}

}
