/*
 * Renders patient search results as rows with a rounded portrait and the patient's real name or
 * nickname. Rows are recycled through a holder in the view tag. A divider image separates each row
 * from the one above it.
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
 * 搜索好友
 *
 */
public class PatientSearchAdapter extends BaseListAdapter<PatientModel> {

    public PatientSearchAdapter(Context context, ArrayList<PatientModel> list) {
	super(context, list, R.drawable.default_patient);
	options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_patient)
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
	    convertView = mInflater.inflate(R.layout.lv_item_my_patient_search,
		    null);
	    holder.iv_portrait = (ImageView) convertView.findViewById(R.id.iv_portrait);
	    holder.im_divide = (ImageView) convertView.findViewById(R.id.im_divide);
	    holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
	    convertView.setTag(holder);
	} else {
	    holder = (ViewHolder) convertView.getTag();
	}
	// The first row has nothing above it, so its divider is GONE. Both branches are needed because
	// a recycled row may carry the other state.
	if (position == 0) {
	    holder.im_divide.setVisibility(View.GONE);
	} else {
	    holder.im_divide.setVisibility(View.VISIBLE);
	}
	holder.tv_name.setText(mList.get(position).getUserrealnameOrNickName());// 名字

	// The portrait URL is the image base joined to the patient's relative path. Loading, empty and
	// failed loads fall back to the default patient drawable set in the constructor.
	ImageLoader.getInstance().displayImage(
		AppConfig.IMAGE_URL + mList.get(position).getHeadimg(),
		holder.iv_portrait, options);
	return convertView;
    }

    private class ViewHolder {
	ImageView iv_portrait;
	ImageView im_divide;
	TextView tv_name;
    }
}
