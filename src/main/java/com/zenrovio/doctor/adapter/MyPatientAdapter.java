/*
 * Backs an expandable list of patient groups: each GroupModel is a header and its patient list
 * supplies the child rows. Counts, items and ids are read straight from the shared list, with
 * positions used as ids, so the list must change together with a notifyDataSetChanged call.
 * Headers show the group name with its patient count and an expand indicator. Children show a
 * round avatar, name, VIP badge, gender, age and type text. Clicks go through the listeners set by
 * setLsn_edit, setLsn_msg and setListenerInner, each null-checked when fired.
 */
package com.zenrovio.doctor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.finals.AppConfig;
import com.zenrovio.doctor.model.GroupModel;
import com.zenrovio.doctor.model.PatientModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class MyPatientAdapter extends BaseExpandableListAdapter {
	protected ArrayList<GroupModel> list;
	protected LayoutInflater mInflater;
	protected Context context;
	/**
	 * Both header callbacks receive the group position of the tapped row.
	 */
	protected OnCustomListener lsn_edit, lsn_msg;// 编辑 发送按钮点击事件
	protected OnCustomListenerTwo listenerInner;// item的点击事件
	protected DisplayImageOptions options;

	/**
	 * The listener is read at tap time, so setting it after rows are drawn still takes effect.
	 */
	public void setListenerInner(OnCustomListenerTwo listenerInner) {
		this.listenerInner = listenerInner;
	}

	public MyPatientAdapter(Context context, ArrayList<GroupModel> list) {
		this.context = context;
		this.list = list;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Avatar settings: the default drawable is shown while loading, for an empty URL and on
		// failure; images are cached in memory and on disk, drawn with rounded corners and decoded
		// as RGB_565.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_patient).resetViewBeforeLoading(true)
				.showImageForEmptyUri(R.drawable.default_patient).showImageOnFail(R.drawable.default_patient)
				.cacheInMemory(true).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(100))
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	// 子
	private class ViewHolderSon {
		ImageView iv_portrait;
		TextView tv_name;
		ImageView iv_lv_new_blood_patient;
		TextView iv_lv_vip;
		TextView tv_gender, tv_age, tv_mellitus_type;
	}

	// 父
	private class ViewHolder {
		TextView tv_group_name;
		ImageView iv_indi, iv_send_msg, iv_lv_edit, iv_lv_new_blood;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, which shift when groups or patients are inserted or removed, so they
		// cannot be declared stable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children report as not selectable; taps are handled instead by the click listener set on
		// each child view in getChildView.
		return false;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return list.get(groupPosition).getList_patient().get(childPosition);
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return list.get(groupPosition).getList_patient().size();
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	// 子布局
	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup arg4) {
		ViewHolderSon son = null;
		if (convertView == null) {
			son = new ViewHolderSon();
			convertView = mInflater.inflate(R.layout.elv_item_lv_item_my_patient, null);
			son.iv_portrait = (ImageView) convertView.findViewById(R.id.iv_portrait);
			son.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			son.iv_lv_new_blood_patient = (ImageView) convertView.findViewById(R.id.iv_lv_new_blood_patient);
			son.iv_lv_vip = (TextView) convertView.findViewById(R.id.iv_lv_vip);
			son.tv_gender = (TextView) convertView.findViewById(R.id.tv_gender);
			son.tv_age = (TextView) convertView.findViewById(R.id.tv_age);
			son.tv_mellitus_type = (TextView) convertView.findViewById(R.id.tv_mellitus_type);

			convertView.setTag(son);
		} else {
			son = (ViewHolderSon) convertView.getTag();
		}
		PatientModel model = list.get(groupPosition).getList_patient().get(childPosition);
		ImageLoader.getInstance().displayImage(AppConfig.IMAGE_URL + model.getHeadimg(), son.iv_portrait, options);
		son.tv_name.setText(model.getUserrealnameOrNickName() + "");
		// The new-blood marker is hidden on every bind, so recycled rows never show it.
		son.iv_lv_new_blood_patient.setVisibility(View.GONE);
		if (model.getVip() != null && model.getVip().equals("1")) {
			son.iv_lv_vip.setVisibility(View.VISIBLE);
		} else {
			son.iv_lv_vip.setVisibility(View.GONE);
		}
		// getUsersex, getAge and getTnbtype must return non-null strings, because isEmpty is
		// called on them directly; an empty string hides that field. Sex "0" shows 女 (female) and
		// any other non-empty value shows 男 (male).
		if (!model.getUsersex().isEmpty()) {
			son.tv_gender.setVisibility(View.VISIBLE);
			if (model.getUsersex().equals("0")) {
				son.tv_gender.setText("女");
			} else {
				son.tv_gender.setText("男");
			}
		} else {
			son.tv_gender.setVisibility(View.GONE);
		}
		if (!model.getAge().isEmpty()) {
			son.tv_age.setVisibility(View.VISIBLE);
			// For an age of "35" the label reads "35岁".
			son.tv_age.setText(model.getAge() + "岁");
		} else {
			son.tv_age.setVisibility(View.GONE);
		}
		if (!model.getTnbtype().isEmpty()) {
			son.tv_mellitus_type.setVisibility(View.VISIBLE);
			son.tv_mellitus_type.setText(model.getTnbtype());
		} else {
			son.tv_mellitus_type.setVisibility(View.GONE);
		}

		// A new listener is attached on each bind so the captured positions match the row's
		// current data, not the data it was first inflated for.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listenerInner != null) {
					listenerInner.onCustomerListener(v, groupPosition, childPosition);
				}
			}
		});

		return convertView;

	}

	// 分组布局
	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup arg3) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.elv_item_my_patient, null);
			holder.iv_indi = (ImageView) convertView.findViewById(R.id.iv_indi);
			holder.iv_lv_edit = (ImageView) convertView.findViewById(R.id.iv_lv_edit);
			holder.iv_send_msg = (ImageView) convertView.findViewById(R.id.iv_send_msg);// 发送
			holder.tv_group_name = (TextView) convertView.findViewById(R.id.tv_group_name);
			holder.iv_lv_new_blood = (ImageView) convertView.findViewById(R.id.iv_lv_new_blood);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GroupModel model = list.get(groupPosition);

		// Setting the indicator's selected state lets its drawable reflect whether the group is
		// expanded.
		holder.iv_indi.setSelected(isExpanded);
		// The title format is name(count); a group named A with three patients shows "A(3)".
		holder.tv_group_name.setText(model.getName() + "(" + list.get(groupPosition).getList_patient().size() + ")");

		holder.iv_send_msg.setVisibility(View.GONE);
		// INVISIBLE keeps the marker's space in the layout, unlike GONE, which the send button
		// uses.
		holder.iv_lv_new_blood.setVisibility(View.INVISIBLE);

		// 此处调用监听
		holder.iv_lv_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (lsn_edit != null) {
					lsn_edit.onCustomerListener(v, groupPosition);
				}
			}
		});
		holder.iv_send_msg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (lsn_msg != null) {
					lsn_msg.onCustomerListener(v, groupPosition);
				}
			}
		});
		if (!"1".equals(model.getGrouptype())) {
			holder.iv_lv_edit.setVisibility(View.GONE);
		} else {
			holder.iv_lv_edit.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * The edit and send callbacks are read at tap time, so they can be set or replaced after the
	 * list is shown.
	 */
	public void setLsn_edit(OnCustomListener lsn_edit) {
		this.lsn_edit = lsn_edit;
	}

	public void setLsn_msg(OnCustomListener lsn_msg) {
		this.lsn_msg = lsn_msg;
	}

}
