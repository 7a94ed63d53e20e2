/*
 * Fills lv_item_friend_quest rows with a person's real name, position, hospital and rounded avatar
 * from FriendInfoModel items. Each row shows either an accept button or an already-friends label
 * depending on the friend status number. Accept taps are reported through the inherited listener's
 * onCustomerListener, and taps anywhere on the row through onCustomerListener1, both with the row
 * position, so the hosting screen decides what each tap does.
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
import com.zenrovio.doctor.model.FriendInfoModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

/**
 * 好友邀请列表
 */
public class FriendQuestListAdapter extends BaseListAdapter<FriendInfoModel> {
    /**
     * Kept from the constructor; getView works only with the inherited mInflater, mList, options
     * and listener.
     */
    private Context context;

    public FriendQuestListAdapter(Context context, ArrayList<FriendInfoModel> mList) {
        // The default_patient drawable goes to the base class as its third argument.
        super(context, mList, R.drawable.default_patient);
        this.context = context;

        // Avatars are rounded with radius 100, cached in memory and on disk, and decoded as
        // RGB_565 to halve memory. The patient placeholder covers loading, an empty URL and
        // failure.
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
        // Assigns the inherited mList to the caller's list object itself, so the adapter reads
        // that list rather than a copy.
        this.mList = mList;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Views are inflated and looked up only when no recycled row is offered; otherwise the
        // cached holder comes from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.lv_item_friend_quest, null);
            holder.iv_headimg = (ImageView) convertView.findViewById(R.id.iv_headimg);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_positionname = (TextView) convertView.findViewById(R.id.tv_positionname);
            holder.tv_hospitalname = (TextView) convertView.findViewById(R.id.tv_hospitalname);
            holder.tv_button_already = (TextView) convertView.findViewById(R.id.tv_button_already);
            holder.tv_button_accept = (TextView) convertView.findViewById(R.id.tv_button_accept);
            holder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_name.setText(mList.get(position).getUserrealname());
        holder.tv_positionname.setText(mList.get(position).getPositionname());
        holder.tv_hospitalname.setText(mList.get(position).getHospitalname());
        // Any status other than "2" or "1" hides the accept button and leaves the other as the recycled row had it.
        if (mList.get(position).getFriendstatusnumber().equalsIgnoreCase("2")) {  //如果状态为收到请求
            holder.tv_button_accept.setVisibility(View.VISIBLE);
            holder.tv_button_already.setVisibility(View.GONE);
            holder.tv_button_accept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCustomerListener(v, position);
                    }
                }
            });
        } else if (mList.get(position).getFriendstatusnumber().equalsIgnoreCase("1")) { //如果已经是好友
            // Status "1" shows the already-friends label in place of the button.
            holder.tv_button_accept.setVisibility(View.GONE);
            holder.tv_button_already.setVisibility(View.VISIBLE);
        } else {
            holder.tv_button_accept.setVisibility(View.GONE);
        }

        // Row taps use onCustomerListener1, which keeps them separate from accept-button taps on
        // onCustomerListener.
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCustomerListener1(v, position);
                }
            }
        });

        // The avatar is loaded last; resetViewBeforeLoading clears the recycled image before the
        // new one arrives.
        ImageLoader.getInstance().displayImage(mList.get(position).getHeadimg(), holder.iv_headimg, options);

        return convertView;
    }

    /**
     * Caches the seven child views found at inflation so recycled rows skip findViewById.
     */
    private class ViewHolder {
        ImageView iv_headimg;
        TextView tv_name;
        TextView tv_positionname;
        TextView tv_hospitalname;
        TextView tv_button_accept;
        TextView tv_button_already;
        LinearLayout ll_item;
    }
}
