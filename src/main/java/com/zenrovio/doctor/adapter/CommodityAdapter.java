/*
 * Shows points-gift exchange records. Each lv_item_commodity row carries the gift picture, title,
 * description, point cost, update time, delivery status, and the carrier with its tracking number
 * from a CommodityModel. The inflater, the list and the image options come from BaseListAdapter.
 * getView rebinds every field on each call, so recycled rows show only their own record.
 */
package com.zenrovio.doctor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.model.CommodityModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class CommodityAdapter extends BaseListAdapter<CommodityModel> {

    /**
     * Gift options: the gift icon appears while loading, for an empty URI and on failure, and a
     * recycled view is cleared before each load.
     */
    protected DisplayImageOptions options_top;
    private Context mContext;

    public CommodityAdapter(Context context, ArrayList<CommodityModel> list, int checkedItem) {
        // checkedItem is handed to the base class unchanged.
        super(context, list, checkedItem);
        this.mContext = context;
        this.options_top = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_point_gift) //为使用uri的图标设置图片在下载期
                .resetViewBeforeLoading(true)  //下载开始之前设置true的话视图就得到重置  DisplayOptions
                .showImageForEmptyUri(R.drawable.ic_point_gift) //设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.ic_point_gift) //设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true) //设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) //设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565) //设置图片的解码类型//
                .build();

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Fresh rows are inflated and their views cached in a holder; recycled rows read the
        // holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.lv_item_commodity, null);
            holder.iv_point_gift = (ImageView) convertView.findViewById(R.id.iv_point_gift);
            holder.tv_point_title = (TextView) convertView.findViewById(R.id.tv_point_title);
            holder.tv_point_content = (TextView) convertView.findViewById(R.id.tv_point_content);
            holder.tv_point_cent = (TextView) convertView.findViewById(R.id.tv_point_cent);
            holder.tv_delivery_timer = (TextView) convertView.findViewById(R.id.tv_delivery_timer);
            holder.tv_delivery_status = (TextView) convertView.findViewById(R.id.tv_delivery_status);
            holder.tv_delivery_data = (TextView) convertView.findViewById(R.id.tv_delivery_data);
            //调用setTag()用ViewHolder把holder保存起来，当convertView复用的时候，可以直接通过getTag()取出来使用
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        holder.tv_point_title.setText(mList.get(position).getTitle());// 标题
        holder.tv_point_content.setText(mList.get(position).getDescr());// 描述
        // The points unit character is appended after the value by string concatenation.
        holder.tv_point_cent.setText(mList.get(position).getPorint() + "分");// 积分
        holder.tv_delivery_timer.setText(mList.get(position).getUpdatetime());// 发货时间
        holder.tv_delivery_status.setText(mList.get(position).getStatus());// 物流状态
        // Carrier and tracking number are joined by one space; a null part shows as the text null,
        // as Java string concatenation renders it.
        holder.tv_delivery_data.setText(mList.get(position).getDeliverytype() + " " + mList.get(position).getDeliverynumber());// 物流编号
        // Starts an asynchronous load of the gift picture URL into this row's image view.
        ImageLoader.getInstance().displayImage(mList.get(position).getBpicurl(), holder.iv_point_gift, options);

        return convertView;
    }


    /**
     * Inner holder class; its private fields are still reachable from the enclosing adapter.
     */
    class ViewHolder {
        private ImageView iv_point_gift;
        private TextView tv_point_title;
        private TextView tv_point_content;
        private TextView tv_point_cent;
        private TextView tv_delivery_timer;
        private TextView tv_delivery_status;
        private TextView tv_delivery_data;
    }
}
