/*
 * Binds GiftModel entries to gift rows showing title, description, an image loaded by Universal
 * Image Loader, a points label and an exchange button. A title containing the fixed phone-consult
 * phrase always gets an active button. A blank remark means no point cost, and the button is
 * active unless the stored user's status is "0". Otherwise the remark is a point cost, and the
 * button is active only when totalpoint covers it and the status is not "0". Active buttons pass
 * the click and the row position to the listener. Each call inflates a fresh row.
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
import com.zenrovio.doctor.model.GiftModel;
import com.zenrovio.doctor.model.UserModel;
import com.zenrovio.doctor.utils.SPUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ShoppingAdapter extends BaseListAdapter<GiftModel> {

    private Context mContext;
    /**
     * Read once at construction from shared preferences under "key_userinfo"; it must be non-null
     * because its status is read for most rows.
     */
    private UserModel user;
    /**
     * Point balance as text, parsed with Integer.valueOf for each priced gift, so it must be a
     * plain integer string.
     */
    private String totalpoint;
    protected DisplayImageOptions options_top;

    public ShoppingAdapter(Context context, String totalpoint,ArrayList<GiftModel> list, int viewType ) {
        super(context, list, viewType);
        mContext = context;
        this.totalpoint=totalpoint;
        user = (UserModel) SPUtil.getObjectFromShare("key_userinfo");
        // The gift placeholder is shown while loading, for an empty URI and on failure; images are
        // cached in memory and on disk, and decoded as RGB_565, which uses two bytes per pixel.
        options_top = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_point_gift)
                .resetViewBeforeLoading(true).showImageForEmptyUri(R.drawable.ic_point_gift)
                .showImageOnFail(R.drawable.ic_point_gift).cacheInMemory(true)
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // convertView is ignored and a row is inflated every time, so no button carries a click
        // handler from an earlier row.
        ViewHolder holder = new ViewHolder();
        convertView = mInflater.inflate(R.layout.lv_item_points_gift, null);
        holder.iv_point_gift = (ImageView) convertView.findViewById(R.id.iv_point_gift);
        holder.tv_point_title = (TextView) convertView.findViewById(R.id.tv_point_title);
        holder.tv_point_content= (TextView) convertView.findViewById(R.id.tv_point_content);
        holder.tv_point_cent= (TextView) convertView.findViewById(R.id.tv_point_cent);
        holder.tv_point_change= (TextView) convertView.findViewById(R.id.tv_point_change);
        GiftModel model= mList.get(position);
        holder.tv_point_title.setText(model.getTitle());
        holder.tv_point_content.setText(model.getDescr());
        // The image URL is AppConfig.IMAGE_URL with the model's bpicurl appended.
        ImageLoader.getInstance().displayImage(AppConfig.IMAGE_URL+model.getBpicurl(), holder.iv_point_gift, options_top);
        // The title must be non-null; a matching title skips the point and status checks and shows
        // no cost.
        if(model.getTitle().contains("电话咨询")){
            holder.tv_point_cent.setText("");
            holder.tv_point_change.setBackgroundResource(R.drawable.shape_round_00aeef);
            holder.tv_point_change.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null!=listener){
                        listener.onCustomerListener(v,position);
                    }
                }
            });
        }else if(model.getRemark().toString().trim().length()<=0){
            // A remark that is blank after trimming means the gift has no point cost; the remark
            // must be non-null.
            holder.tv_point_cent.setText("");
            // Status "0" gets the grey background and no click handler, so taps do nothing.
            if(user.getUserstatus().equalsIgnoreCase("0")){
                holder.tv_point_change.setBackgroundResource(R.drawable.shape_round_a0a0a0);
            }else{
                holder.tv_point_change.setBackgroundResource(R.drawable.shape_round_00aeef);
                holder.tv_point_change.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null!=listener){
                            listener.onCustomerListener(v,position);
                        }
                    }
                });
            }
        }else{
            // Example: totalpoint "500" and remark "300" give 500 >= 300, so the label is "300 分"
            // and the button is active unless the status is "0". Remark "800" takes the grey
            // branch. The remark is not trimmed here, so " 300" throws NumberFormatException.
            if(Integer.valueOf(totalpoint) >=  Integer.valueOf(model.getRemark().toString())){
                holder.tv_point_cent.setText(model.getRemark()+" 分");
                if(user.getUserstatus().equalsIgnoreCase("0")){
                    holder.tv_point_change.setBackgroundResource(R.drawable.shape_round_a0a0a0);
                }else{
                    holder.tv_point_change.setBackgroundResource(R.drawable.shape_round_00aeef);
                    holder.tv_point_change.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null!=listener){
                                listener.onCustomerListener(v,position);
                            }
                        }
                    });
                }

            }else{
                // Not enough points: the cost is still shown, but the button is grey and gets no
                // click handler.
                holder.tv_point_cent.setText(model.getRemark()+" 分");
                holder.tv_point_change.setBackgroundResource(R.drawable.shape_round_a0a0a0);
            }

        }

        return convertView;
    }

    class ViewHolder {
        private ImageView iv_point_gift;
        private TextView tv_point_title,tv_point_content,tv_point_cent,tv_point_change;
    }
}
