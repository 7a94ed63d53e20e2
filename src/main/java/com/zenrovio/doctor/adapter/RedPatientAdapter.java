/*
 * Shows patients as rows with a round avatar, a VIP badge, a name, an optional summary line and a
 * handled or unhandled marker. Both constructors build the same Universal Image Loader options;
 * the three-argument one also sets isGreenPatient, which hides the summary line. Taps on the
 * checkbox image and on the avatar are both forwarded to the inherited listener with the row
 * position, so the listener has to tell them apart by the view it receives.
 */
package com.zenrovio.doctor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.finals.AppConfig;
import com.zenrovio.doctor.model.PatientModel;
import com.zenrovio.doctor.utils.StrParseUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class RedPatientAdapter extends BaseListAdapter<PatientModel> {

	/**
	 * When true, tv_content is made INVISIBLE rather than GONE, so it still takes up its space in
	 * the row layout.
	 */
	private boolean isGreenPatient = false;

	public RedPatientAdapter(Context mContext, ArrayList<PatientModel> list) {
		super(mContext, list, R.drawable.default_patient);

		// The default patient drawable is shown while loading, for an empty URI and on failure,
		// and resetViewBeforeLoading clears a recycled avatar first; bitmaps are cached in memory
		// and on disk, decoded as RGB_565 and drawn with rounded corners of radius 100.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_patient)
				.resetViewBeforeLoading(true)
				.showImageForEmptyUri(R.drawable.default_patient)
				.showImageOnFail(R.drawable.default_patient).cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(100))// 设置成圆角图片
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	public RedPatientAdapter(Context mContext, ArrayList<PatientModel> list, boolean isGreenPatient) {
		super(mContext, list, R.drawable.default_patient);

		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_patient)
				.resetViewBeforeLoading(true)
				.showImageForEmptyUri(R.drawable.default_patient)
				.showImageOnFail(R.drawable.default_patient).cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(100))// 设置成圆角图片
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		this.isGreenPatient = isGreenPatient;
	}

	private class ViewHolder {
		ImageView iv_portrait, iv_cb;
		TextView tv_title, tv_content, iv_lv_vip,tv_handle;
		LinearLayout ll_cb_handle;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.lv_item_red_patient, null);
			holder.iv_cb = (ImageView) convertView.findViewById(R.id.iv_cb);
			holder.iv_portrait = (ImageView) convertView
					.findViewById(R.id.iv_portrait);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.tv_handle = (TextView) convertView
					.findViewById(R.id.tv_handle);
			holder.iv_lv_vip = (TextView) convertView
					.findViewById(R.id.iv_lv_vip);

			holder.ll_cb_handle = (LinearLayout) convertView
					.findViewById(R.id.ll_cb_handle);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final PatientModel obj = mList.get(position);

		holder.iv_cb.setSelected(obj.isSelected());

		// The checkbox click is forwarded only while the patient's isdeal is "0"; for a handled
		// patient the tap does nothing.
		holder.iv_cb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if ("0".equals(obj.getIsdeal())){
					if (listener!=null){
						listener.onCustomerListener(view,position);
					}
				}
			}
		});

		// The image URL is AppConfig.IMAGE_URL with the head image path appended as is.
		ImageLoader.getInstance().displayImage(
				AppConfig.IMAGE_URL + obj.getHeadimg(), holder.iv_portrait, options);

		if (obj.getVip() != null && obj.getVip().equals("1")) {
			holder.iv_lv_vip.setVisibility(View.VISIBLE);
		} else {
			holder.iv_lv_vip.setVisibility(View.GONE);
		}

		holder.iv_portrait.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listener!=null){
					listener.onCustomerListener(view,position);
				}
			}
		});

		holder.tv_title.setText(obj.getUserrealnameOrNickName()+"");

		if (isGreenPatient) {
			holder.tv_content.setVisibility(View.INVISIBLE);
		} else {
			holder.tv_content.setVisibility(View.VISIBLE);

			String redString = StrParseUtil.getRedString(obj);
			holder.tv_content.setText(redString);
		}

		// 0未处理，1已处理
		if("0".equals(obj.getIsdeal())) {
			holder.ll_cb_handle.setSelected(false);

			holder.tv_handle.setText(R.string.ui_untreated);
		} else{
			holder.ll_cb_handle.setSelected(true);

			holder.tv_handle.setText(R.string.ui_processed);
		}

		return convertView;
	}

}
