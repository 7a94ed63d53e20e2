/*
 * Lists patients with a rounded avatar, a display name and a check mark whose selected state
 * mirrors PatientModel.isSelected. Tapping the check mark only forwards the position to the
 * inherited listener, and only for patients whose isdeal is "0". The adapter never changes the
 * selection itself, so the caller must update the model and refresh the list for the mark to
 * change.
 */
package com.zenrovio.doctor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.View.OnClickListener;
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

public class GreenPatientAdapter extends BaseListAdapter<PatientModel> {

	public GreenPatientAdapter(Context context, ArrayList<PatientModel> list) {
		super(context, list, R.drawable.default_patient);
		// Avatars are rounded with radius 100 and fall back to default_patient while loading, for
		// an empty URI, or on failure.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_patient)
		.resetViewBeforeLoading(true)
		.showImageForEmptyUri(R.drawable.default_patient)
		.showImageOnFail(R.drawable.default_patient).cacheInMemory(true)
		.cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(100))
		.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.lv_item_green_patient, null);
			holder.iv_portrait = (ImageView) convertView.findViewById(R.id.iv_portrait);
			holder.iv_cb = (ImageView) convertView.findViewById(R.id.iv_cb);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		final PatientModel obj = mList.get(position);
		// The selected state is set on every bind so that a recycled row does not keep the
		// previous patient's mark.
		holder.iv_cb.setSelected(obj.isSelected());
		holder.iv_cb.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Writing the literal first keeps a null isdeal from throwing; any value other
				// than "0" makes the tap do nothing.
				if("0".equals(obj.getIsdeal()) && listener!=null){
					listener.onCustomerListener(v, position);
				}
			}
		});
		ImageLoader.getInstance().displayImage(AppConfig.IMAGE_URL+obj.getHeadimg(), holder.iv_portrait, options);
		holder.tv_name.setText(""+obj.getUserrealnameOrNickName());
		return convertView;
	}

	private class ViewHolder{
		ImageView iv_portrait;
		TextView tv_name;
		ImageView iv_cb;
	}

}
