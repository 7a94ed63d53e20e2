/*
 * Lists patients a message can be sent to. Each row shows a portrait, name, date, an unread badge
 * and a delete control. The unread count is read live from the chat SDK conversation keyed by the
 * lower-cased acskey, not from the model. Taps go to two callbacks, both with the row position:
 * the delete control reports to the base class's listener, and the whole row reports to the one
 * set through setOnItemClickListener.
 */
package com.zenrovio.doctor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.zenrovio.doctor.R;
import com.zenrovio.doctor.finals.AppConfig;
import com.zenrovio.doctor.model.MsgModel;
import com.zenrovio.doctor.utils.DateUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

/**
 * 向患者发送消息
 *
 */
public class PatientMsgAdapter extends BaseListAdapter<MsgModel> {
	private Context mContext;

	private OnCustomListener onItemClickListener;

	public PatientMsgAdapter(Context context, ArrayList<MsgModel> list) {
		super(context, list, R.drawable.default_patient);
		mContext = context;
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
		// convertView is ignored and a new row is inflated on each call, so the click listeners
		// below are attached to a new view every time.
		ViewHolder holder = new ViewHolder();
		convertView = mInflater.inflate(R.layout.lv_item_patient_msg, null);

		holder.rl_outer = (RelativeLayout) convertView
				.findViewById(R.id.rl_outer);
		holder.iv_portrait = (ImageView) convertView
				.findViewById(R.id.iv_portrait);
		holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
		holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);

		holder.tv_del = (TextView) convertView.findViewById(R.id.tv_del);

		MsgModel model = mList.get(position);

		ImageLoader.getInstance().displayImage(
				AppConfig.IMAGE_URL + model.getHeadimga(),
				holder.iv_portrait, options);
		EMChatManager chatManager = EMChatManager.getInstance();
		EMConversation ecm = chatManager.getConversation(model.getAcskey()
				.toLowerCase());
		// The badge count comes from the SDK's stored unread messages. Zero hides the badge with
		// GONE; any other number is shown as-is, with no cap.
		int count = ecm.getUnreadMsgCount();

		if (count == 0) {
			holder.tv_num.setVisibility(View.GONE);
		} else {
			holder.tv_num.setVisibility(View.VISIBLE);
			holder.tv_num.setText("" + count);
		}

		holder.tv_name.setText("" + model.getFromusername());
		holder.tv_time.setText(DateUtil.getDateFormat(model.getAdddate()));

		// position is final so the anonymous listener can capture it. The callback receives the
		// tapped view as well as the position.
		holder.tv_del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCustomerListener(v, position);
				}
			}
		});

		// A tap on the row reports its position to onItemClickListener.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onItemClickListener != null) {
					onItemClickListener.onCustomerListener(v, position);
				}
			}
		});

		return convertView;
	}

	/**
	 * The row listener reads this field at click time, so a callback set after the rows are built
	 * still takes effect.
	 */
	public void setOnItemClickListener(OnCustomListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	private class ViewHolder {
		RelativeLayout rl_outer;
		ImageView iv_portrait;
		TextView tv_num;
		TextView tv_name;
		TextView tv_time;
		TextView tv_del;
	}
}
