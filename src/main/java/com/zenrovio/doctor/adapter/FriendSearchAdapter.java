/*
 * Binds FriendSearchModel results into lv_item_friend_search rows showing a real name, position,
 * hospital, a friend-status label and a rounded avatar. Rows are inflated once and their views
 * cached in a ViewHolder stored as the tag, so each later bind only writes text and starts an
 * image load. This adapter attaches no click listeners of its own.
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
import com.zenrovio.doctor.model.FriendSearchModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class FriendSearchAdapter extends BaseListAdapter<FriendSearchModel> {
    /**
     * Stored from the constructor; the binding code uses the inherited mInflater, mList and
     * options instead.
     */
    private Context context;

    public FriendSearchAdapter(Context context, ArrayList<FriendSearchModel> mList) {

        // default_patient is passed to the base class as its third argument, matching the avatar
        // placeholder below.
        super(context, mList, R.drawable.default_patient);
        this.context = context;

        // Avatar settings: corner radius 100, memory and disk caching, RGB_565 decoding, and the
        // patient drawable shown while loading, for an empty URL and on failure.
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
        // Points the inherited mList at the caller's list object, which getView then indexes by
        // position.
        this.mList = mList;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated only when the ListView offers none to recycle; otherwise the
        // holder saved in the tag is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.lv_item_friend_search, null);
            holder.iv_headimg = (ImageView) convertView.findViewById(R.id.iv_headimg);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_positionname = (TextView) convertView.findViewById(R.id.tv_positionname);
            holder.tv_hospitalname = (TextView) convertView.findViewById(R.id.tv_hospitalname);
            holder.tv_button = (TextView) convertView.findViewById(R.id.tv_button);
            holder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_name.setText(mList.get(position).getUserrealname());
        holder.tv_positionname.setText(mList.get(position).getPositionname());
        holder.tv_hospitalname.setText(mList.get(position).getHospitalname());
        // The button text is the friendstatus string exactly as the model holds it, so the label
        // wording comes from the data rather than from resources.
        holder.tv_button.setText(mList.get(position).getFriendstatus());

        // Each bind requests the avatar for this position; resetViewBeforeLoading blanks the
        // recycled image until the new one arrives.
        ImageLoader.getInstance().displayImage(mList.get(position).getHeadimg(), holder.iv_headimg, options);
        return convertView;
    }

    /**
     * Caches the six child views found at inflation so recycled rows skip findViewById.
     */
    private class ViewHolder {
        ImageView iv_headimg;
        TextView tv_name;
        TextView tv_positionname;
        TextView tv_hospitalname;
        TextView tv_button;

        LinearLayout ll_item;
    }
}
