/*
 * Lists message templates and switches row behavior on the edit-mode flag. In edit mode the delete
 * button shows, and tapping the text passes the whole template to the hosting MessageModeActivity.
 * Otherwise only the template's content string is passed. The delete button forwards its position
 * to the base class's listener when one is set.
 */
package com.zenrovio.doctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.red.MessageModeActivity;
import com.zenrovio.doctor.model.MsgTemplateModel;

import java.util.ArrayList;

public class MsgModeAdapter extends BaseListAdapter<MsgTemplateModel> {
	
	private Boolean iseditmode=false;
	private Context context;
	public Boolean getIseditmode() {
		return iseditmode;
	}

	public void setIseditmode(Boolean iseditmode) {
		this.iseditmode = iseditmode;
	}

	public MsgModeAdapter(Context context, ArrayList<MsgTemplateModel> list,Boolean iseditmode) {
		super(context, list, 0);
		this.iseditmode=iseditmode;
		this.context=context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Each call inflates a new row instead of reusing convertView, so listeners and visibility
		// never carry over from another position.
		ViewHolder holder = new ViewHolder();
		convertView = mInflater.inflate(R.layout.lv_item_message_mode, null);
		holder.tv_message = (TextView) convertView.findViewById(R.id.tv_message);
		holder.im_delete_message=(TextView) convertView.findViewById(R.id.im_delete_message);
		holder.tv_message.setText(mList.get(position).getContent());
		holder.im_delete_message.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener!=null){
					listener.onCustomerListener(v,position);
				}
			}
		});
		// Both click paths cast the stored context to MessageModeActivity, so the adapter must be
		// built with that activity as its context or a tap throws ClassCastException.
		if(iseditmode){
			holder.im_delete_message.setVisibility(View.VISIBLE);
			holder.tv_message.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((MessageModeActivity) context).openActivity(mList.get(position));
				}
			});
		}else{
			holder.im_delete_message.setVisibility(View.GONE);
			holder.tv_message.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((MessageModeActivity) context).openActivity(mList.get(position).getContent());
				}
			});
		}
		return convertView;
	}

	class ViewHolder {
		TextView tv_message;
		TextView im_delete_message;
	}

}
