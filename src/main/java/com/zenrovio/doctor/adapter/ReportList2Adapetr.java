/*
 * Builds one row per day of blood sugar readings: a short date, the weekday, an insulin field and
 * eight reading slots. getView fills slot n from entry n-1 of the day's dataList, blanking empty
 * or "0" values and coloring each slot from its type code. Rows are recycled through a ViewHolder,
 * and all of a row's text is reassigned on each bind.
 */
package com.zenrovio.doctor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hms21cn.library.utils.DateUtil;
import com.zenrovio.doctor.R;
import com.zenrovio.doctor.model.BloodDayModel;

import java.util.ArrayList;

/**
 * 血糖记录
 * 
 */
public class ReportList2Adapetr extends BaseListAdapter<BloodDayModel> {

	/**
	 * Kept for resolving the slot text colors in getView.
	 */
	private Context mContext;

	/**
	 * Passes 0 as the base adapter's third argument, where RedPatientAdapter passes a default
	 * image drawable.
	 */
	public ReportList2Adapetr(Context context, ArrayList<BloodDayModel> list) {
		super(context, list,0);
		this.mContext = context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating with a null parent means the row root does not get layout parameters from
			// the list.
			convertView = mInflater.inflate(R.layout.lv_item_blood_record2,
					null);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tv_week = (TextView) convertView.findViewById(R.id.tv_week);
			holder.tv_record_1 = (TextView) convertView.findViewById(R.id.tv_record_1);
			holder.tv_record_2 = (TextView) convertView.findViewById(R.id.tv_record_2);
			holder.tv_record_3 = (TextView) convertView.findViewById(R.id.tv_record_3);
			holder.tv_record_4 = (TextView) convertView.findViewById(R.id.tv_record_4);
			holder.tv_record_5 = (TextView) convertView.findViewById(R.id.tv_record_5);
			holder.tv_record_6 = (TextView) convertView.findViewById(R.id.tv_record_6);
			holder.tv_record_7 = (TextView) convertView.findViewById(R.id.tv_record_7);
			holder.tv_record_8 = (TextView) convertView.findViewById(R.id.tv_record_8);
			holder.tv_record_insulin = (TextView) convertView.findViewById(R.id.tv_record_insulin);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// substring(5) drops the first five characters of adddate, so a value shaped like
		// yyyy-MM-dd shows as MM-dd; an adddate shorter than five characters throws
		// StringIndexOutOfBoundsException.
		holder.tv_date.setText(mList.get(position).getAdddate().substring(5));
		// DateUtil receives the full adddate string, not the shortened one.
		holder.tv_week.setText(DateUtil.getWeekOfDate(mList.get(position).getAdddate()));
		// The insulin text is set straight from getInsulin with no blank-on-zero rule, unlike the
		// eight slots.
		holder.tv_record_insulin.setText(mList.get(position).getInsulin());

		// A null dataList clears all eight slots. A non-null list needs at least eight entries,
		// or get(7) throws IndexOutOfBoundsException.
		if (null != mList.get(position).getDataList()){
			// Slot 1 uses entry 0: a null, empty or "0" value shows as blank text, any other value
			// is shown verbatim, e.g. "7.8" shows as 7.8.
			if (TextUtils.isEmpty(mList.get(position).getDataList().get(0).getValue())||"0".equals(mList.get(position).getDataList().get(0).getValue())){
				holder.tv_record_1.setText("");
			}else{
				holder.tv_record_1.setText(mList.get(position).getDataList().get(0).getValue());
			}

			// Type "0" colors the slot black and "1" uses te60012; every other type, null
			// included, falls through to t00aeef. The color is applied even when the text was
			// blanked above.
			if ("0".equals(mList.get(position).getDataList().get(0).getType())){
				holder.tv_record_1.setTextColor(mContext.getResources().getColor(R.color.black));
			}else if ("1".equals(mList.get(position).getDataList().get(0).getType())){
				holder.tv_record_1.setTextColor(mContext.getResources().getColor(R.color.te60012));
			}else {
				holder.tv_record_1.setTextColor(mContext.getResources().getColor(R.color.t00aeef));
			}

			// Slots 2 to 8 repeat the same two steps for entries 1 to 7 in order, so tv_record_n
			// always shows entry n-1.
			if (TextUtils.isEmpty(mList.get(position).getDataList().get(1).getValue())||"0".equals(mList.get(position).getDataList().get(1).getValue())){
				holder.tv_record_2.setText("");
			}else{
				holder.tv_record_2.setText(mList.get(position).getDataList().get(1).getValue());
			}

			if ("0".equals(mList.get(position).getDataList().get(1).getType())){
				holder.tv_record_2.setTextColor(mContext.getResources().getColor(R.color.black));
			}else if ("1".equals(mList.get(position).getDataList().get(1).getType())){
				holder.tv_record_2.setTextColor(mContext.getResources().getColor(R.color.te60012));
			}else {
				holder.tv_record_2.setTextColor(mContext.getResources().getColor(R.color.t00aeef));
			}

			if (TextUtils.isEmpty(mList.get(position).getDataList().get(2).getValue())||"0".equals(mList.get(position).getDataList().get(2).getValue())){
				holder.tv_record_3.setText("");
			}else{
				holder.tv_record_3.setText(mList.get(position).getDataList().get(2).getValue());
			}

			if ("0".equals(mList.get(position).getDataList().get(2).getType())){
				holder.tv_record_3.setTextColor(mContext.getResources().getColor(R.color.black));
			}else if ("1".equals(mList.get(position).getDataList().get(2).getType())){
				holder.tv_record_3.setTextColor(mContext.getResources().getColor(R.color.te60012));
			}else {
				holder.tv_record_3.setTextColor(mContext.getResources().getColor(R.color.t00aeef));
			}

			// Slot 4 reads entry 3; like the other slots it fetches the model and dataList again
			// on each access rather than holding a local reference.
			if (TextUtils.isEmpty(mList.get(position).getDataList().get(3).getValue())||"0".equals(mList.get(position).getDataList().get(3).getValue())){
				holder.tv_record_4.setText("");
			}else{
				holder.tv_record_4.setText(mList.get(position).getDataList().get(3).getValue());
			}

			if ("0".equals(mList.get(position).getDataList().get(3).getType())){
				holder.tv_record_4.setTextColor(mContext.getResources().getColor(R.color.black));
			}else if ("1".equals(mList.get(position).getDataList().get(3).getType())){
				holder.tv_record_4.setTextColor(mContext.getResources().getColor(R.color.te60012));
			}else {
				holder.tv_record_4.setTextColor(mContext.getResources().getColor(R.color.t00aeef));
			}

			// Slot 5 reads entry 4; a value "" with type "2" shows blank text in color t00aeef.
			if (TextUtils.isEmpty(mList.get(position).getDataList().get(4).getValue())||"0".equals(mList.get(position).getDataList().get(4).getValue())){
				holder.tv_record_5.setText("");
			}else{
				holder.tv_record_5.setText(mList.get(position).getDataList().get(4).getValue());
			}

			if ("0".equals(mList.get(position).getDataList().get(4).getType())){
				holder.tv_record_5.setTextColor(mContext.getResources().getColor(R.color.black));
			}else if ("1".equals(mList.get(position).getDataList().get(4).getType())){
				holder.tv_record_5.setTextColor(mContext.getResources().getColor(R.color.te60012));
			}else {
				holder.tv_record_5.setTextColor(mContext.getResources().getColor(R.color.t00aeef));
			}

			// Slot 6 reads entry 5 with the same blank-on-zero rule, so on screen a reading of "0"
			// looks the same as an empty one.
			if (TextUtils.isEmpty(mList.get(position).getDataList().get(5).getValue())||"0".equals(mList.get(position).getDataList().get(5).getValue())){
				holder.tv_record_6.setText("");
			}else{
				holder.tv_record_6.setText(mList.get(position).getDataList().get(5).getValue());
			}

			if ("0".equals(mList.get(position).getDataList().get(5).getType())){
				holder.tv_record_6.setTextColor(mContext.getResources().getColor(R.color.black));
			}else if ("1".equals(mList.get(position).getDataList().get(5).getType())){
				holder.tv_record_6.setTextColor(mContext.getResources().getColor(R.color.te60012));
			}else {
				holder.tv_record_6.setTextColor(mContext.getResources().getColor(R.color.t00aeef));
			}

			// Slot 7 reads entry 6; for example a value "10.2" with type "1" shows 10.2 in
			// te60012.
			if (TextUtils.isEmpty(mList.get(position).getDataList().get(6).getValue())||"0".equals(mList.get(position).getDataList().get(6).getValue())){
				holder.tv_record_7.setText("");
			}else{
				holder.tv_record_7.setText(mList.get(position).getDataList().get(6).getValue());
			}

			if ("0".equals(mList.get(position).getDataList().get(6).getType())){
				holder.tv_record_7.setTextColor(mContext.getResources().getColor(R.color.black));
			}else if ("1".equals(mList.get(position).getDataList().get(6).getType())){
				holder.tv_record_7.setTextColor(mContext.getResources().getColor(R.color.te60012));
			}else {
				holder.tv_record_7.setTextColor(mContext.getResources().getColor(R.color.t00aeef));
			}

			// Slot 8 reads entry 7, the last one used; entries past index 7 are ignored.
			if (TextUtils.isEmpty(mList.get(position).getDataList().get(7).getValue())||"0".equals(mList.get(position).getDataList().get(7).getValue())){
				holder.tv_record_8.setText("");
			}else{
				holder.tv_record_8.setText(mList.get(position).getDataList().get(7).getValue());
			}

			if ("0".equals(mList.get(position).getDataList().get(7).getType())){
				holder.tv_record_8.setTextColor(mContext.getResources().getColor(R.color.black));
			}else if ("1".equals(mList.get(position).getDataList().get(7).getType())){
				holder.tv_record_8.setTextColor(mContext.getResources().getColor(R.color.te60012));
			}else {
				holder.tv_record_8.setTextColor(mContext.getResources().getColor(R.color.t00aeef));
			}
		} else {
			// With no dataList only the text of the eight slots is cleared.
			holder.tv_record_1.setText("");
			holder.tv_record_2.setText("");
			holder.tv_record_3.setText("");
			holder.tv_record_4.setText("");
			holder.tv_record_5.setText("");
			holder.tv_record_6.setText("");
			holder.tv_record_7.setText("");
			holder.tv_record_8.setText("");
		}

		return convertView;
	}

	/**
	 * Caches the date, weekday, eight slot and insulin views of one inflated row.
	 */
	private class ViewHolder {
		TextView tv_date,tv_week, tv_record_1, tv_record_2, tv_record_3, tv_record_4, tv_record_5, tv_record_6, tv_record_7, tv_record_8, tv_record_insulin;
	}
}
