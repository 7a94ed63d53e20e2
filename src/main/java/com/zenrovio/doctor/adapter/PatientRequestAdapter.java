/*
 * Shows patients in the add-friend list as rows with a selectable check marker, a rounded
 * portrait, name, gender and location. Rows are recycled through a holder in the view tag, so
 * every field and listener is rebound on each call. Taps on the marker and on the portrait both go
 * to the base class's listener with the row position. The receiver tells them apart by the view it
 * is given.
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

/**
 * 加好友
 *
 */
public class PatientRequestAdapter extends BaseListAdapter<PatientModel> {

	public PatientRequestAdapter(Context context, ArrayList<PatientModel> list) {
		// No default image id goes to the base class. The options built here supply the
		// placeholder for loading, empty URLs and failures instead.
		super(context, list, 0);
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_patient)
				.resetViewBeforeLoading(true)
				.showImageForEmptyUri(R.drawable.default_patient)
				.showImageOnFail(R.drawable.default_patient)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(100))

				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = mInflater.inflate(R.layout.lv_item_patient_request,
					null);
			holder.iv_cb = (ImageView) convertView.findViewById(R.id.iv_cb);
			holder.iv_portrait = (ImageView) convertView
					.findViewById(R.id.iv_portrait);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_gender = (TextView) convertView
					.findViewById(R.id.tv_gender);
			holder.tv_location = (TextView) convertView
					.findViewById(R.id.tv_location);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final PatientModel model = mList.get(position);

		holder.iv_cb.setSelected(model.isSelected());

		// Listeners are replaced on every bind so a recycled row reports its current position, not
		// the one it was built for.
		holder.iv_cb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCustomerListener(v, position);
				}
			}
		});

		ImageLoader.getInstance().displayImage(
				AppConfig.IMAGE_URL + model.getHeadimg(), holder.iv_portrait,
				options);
		holder.iv_portrait.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCustomerListener(v, position);
				}
			}
		});

		holder.tv_name.setText(model.getUserrealnameOrNickName());
		// Gender code "0" shows 女 and "1" shows 男. Any other value, null included, clears the text
		// so a recycled row drops the old gender.
		if ("0".equals(model.getUsersex())) {
			holder.tv_gender.setText("女");
		} else if ("1".equals(model.getUsersex())) {
			holder.tv_gender.setText("男");
		} else {
			holder.tv_gender.setText("");
		}

		// The three region names are joined with no separator, so province, city and area run
		// together as one string.
		String location = model.getProvicename() + model.getCityname()
				+ model.getAreaname();
		holder.tv_location.setText(location);
		return convertView;
	}

	private class ViewHolder {
		ImageView iv_cb;
		ImageView iv_portrait;
		TextView tv_name;
		TextView tv_gender;
		TextView tv_location;
	}
}
