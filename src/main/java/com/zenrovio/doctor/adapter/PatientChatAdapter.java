/*
 * Binds each patient chat entry to a list row with a portrait, name, VIP mark, unread badge and a
 * preview of the latest chat message. Portrait, name, badge and VIP mark come from the
 * ChatMsgModel. The preview text and its time come from the chat SDK's local conversation, looked
 * up by the model's lower-cased acskey. Each getView call inflates a new row, so nothing carries
 * over between rows.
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

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.zenrovio.doctor.R;
import com.zenrovio.doctor.finals.AppConfig;
import com.zenrovio.doctor.model.ChatLastModel;
import com.zenrovio.doctor.model.ChatMsgModel;
import com.zenrovio.doctor.utils.DateUtil;
import com.zenrovio.doctor.utils.DimenSwitchUtil;
import com.zenrovio.doctor.utils.StrParseUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

/**
 * 聊天历史
 *
 */
public class PatientChatAdapter extends BaseListAdapter<ChatMsgModel> {

    private Context mContext;

    private OnCustomListener onItemClickListener;

    /**
     * Chat manager singleton fetched once in the constructor; getView uses it to find each
     * patient's conversation.
     */
    private EMChatManager emChatManager;

    public PatientChatAdapter(Context context, ArrayList<ChatMsgModel> list) {
	super(context, list, R.drawable.default_patient);
	mContext = context;
	// The default patient drawable shows while loading, for an empty URL and on failure.
	// RoundedBitmapDisplayer(100) rounds the corners, and RGB_565 stores two bytes per pixel to
	// save memory.
	options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_patient)
		.resetViewBeforeLoading(true)
		.showImageForEmptyUri(R.drawable.default_patient)
		.showImageOnFail(R.drawable.default_patient)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.displayer(new RoundedBitmapDisplayer(100))

		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
	emChatManager = EMChatManager.getInstance();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
	// The passed convertView is discarded and a new row is inflated, so the holder is never stored
	// as a tag and lives only for this call.
	ViewHolder holder = new ViewHolder();

	convertView = mInflater.inflate(R.layout.lv_item_patient_msg, null);

	holder.rl_outer = (RelativeLayout) convertView
		.findViewById(R.id.rl_outer);
	holder.iv_portrait = (ImageView) convertView
		.findViewById(R.id.iv_portrait);
	holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
	holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
	holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
	holder.tv_vip = (TextView) convertView.findViewById(R.id.tv_vip);
	holder.tv_doctor_lastmessage = (TextView) convertView
		.findViewById(R.id.tv_doctor_lastmessage);
	holder.ll_lastmsg = (LinearLayout) convertView
		.findViewById(R.id.ll_lastmsg);

	holder.ll_info = (LinearLayout) convertView
		.findViewById(R.id.ll_info);
	ChatMsgModel model = mList.get(position);

	ImageLoader.getInstance().displayImage(
		AppConfig.IMAGE_URL + model.getHeadimga(), holder.iv_portrait,
		options);

	// The unread count arrives as a string. Zero hides the badge with GONE so it takes no space.
	int count = StrParseUtil.parseInt(model.getUnreadcount());
	if (count == 0) {
	    holder.tv_num.setVisibility(View.GONE);
	} else {
	    holder.tv_num.setVisibility(View.VISIBLE);
	    holder.tv_num.setText("" + count);
	    // For a count of 7 the badge uses the red circle. For 42 it uses the wider shape with a 21
	    // x 16 dp minimum so two digits fit. For 150 it also uses that shape, and the text first
	    // set to "150" is replaced by "99+".
	    if (count < 10) {
		holder.tv_num
			.setBackgroundResource(R.drawable.shape_circle_red);
	    } else {
		holder.tv_num
			.setBackgroundResource(R.drawable.shape_circle_f53530);
		holder.tv_num.setMinWidth(DimenSwitchUtil.dip2px(21));
		holder.tv_num.setMinHeight(DimenSwitchUtil.dip2px(16));
	    }
	    if (count > 99) {
		holder.tv_num.setText("99+");
	    }

	}

	holder.tv_name.setText("" + model.getFromusername());
	// This date text does not last, because both branches of the last-message check below write
	// tv_time again.
	holder.tv_time.setText(DateUtil.getDateFormat(model.getAdddate()));

	// The VIP flag is matched against "1" ignoring case. INVISIBLE hides the mark but keeps its
	// space, so the name does not shift.
	if (model.getVip().equalsIgnoreCase("1")) {// vip icon
	    holder.tv_vip.setVisibility(View.VISIBLE);
	} else {
	    holder.tv_vip.setVisibility(View.INVISIBLE);
	}
	// The lookup key is lower-cased, so ids that differ only in case reach the same conversation.
	EMConversation ecm = emChatManager.getConversation(mList.get(position)
		.getAcskey().toLowerCase());
	EMMessage emMessage = ecm.getLastMessage();
	// With no last message, the preview and time are cleared instead of keeping the server date.
	if (emMessage != null) {
	    ChatLastModel model1 = new ChatLastModel(emMessage);
	    holder.tv_doctor_lastmessage.setText(model1.getContent());
	    holder.tv_time.setText(model1.getAdddate());
	} else {
	    holder.tv_doctor_lastmessage.setText("");
	    holder.tv_time.setText("");
	}
	return convertView;
    }

    public void setOnItemClickListener(OnCustomListener onItemClickListener) {
	this.onItemClickListener = onItemClickListener;
    }

    private class ViewHolder {
	RelativeLayout rl_outer;
	ImageView iv_portrait;
	TextView tv_num;
	TextView tv_vip;
	TextView tv_name;
	TextView tv_time;
	LinearLayout ll_lastmsg;
	LinearLayout ll_info;
	TextView tv_doctor_lastmessage;
    }
}
