/*
 * Lists the doctor's current consultation orders. Each lv_item_consult_list row shows a portrait,
 * name, formatted order time, a whole-number price inside a rounded outlined badge, and a status
 * area. Status "2" colours the row blue, marks the status area selected and asks for confirmation;
 * any other status shows an orange waiting label. Clicks on the status area go to the listener
 * inherited from BaseListAdapter, together with the row position.
 */
package com.zenrovio.doctor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.finals.AppConfig;
import com.zenrovio.doctor.model.ConsultModel;
import com.zenrovio.doctor.utils.DateUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

/**
 * 我的接单
 */
public class ConsultListAdapter extends BaseListAdapter<ConsultModel> {

    public ConsultListAdapter(Context context, ArrayList<ConsultModel> list) {
        super(context, list, 0);
        // Overrides the inherited options with patient-avatar settings and 100-pixel rounded
        // corners.
        this.options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_patient) //为使用uri的图标设置图片在下载期
                .resetViewBeforeLoading(true)  //下载开始之前设置true的话视图就得到重置  DisplayOptions
                .showImageForEmptyUri(R.drawable.default_patient) //设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.default_patient) //设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true) //设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) //设置下载的图片是否缓存在SD卡中
                .displayer(new RoundedBitmapDisplayer(100)) //// 圆角图片
                .bitmapConfig(Bitmap.Config.RGB_565) //设置图片的解码类型//
                .build();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Fresh rows inflate and tag a holder; recycled rows reuse it, so each state below is set
        // on every bind.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.lv_item_consult_list, null);
            holder.iv_portrait = (ImageView) convertView.findViewById(R.id.iv_portrait);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.ll_status = (LinearLayout) convertView.findViewById(R.id.ll_status);

            //调用setTag()用ViewHolder把holder保存起来，当convertView复用的时候，可以直接通过getTag()取出来使用
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 价格的圆角描边背景
        GradientDrawable gd = new GradientDrawable();
        // A new drawable per bind keeps rows from sharing one instance; setStroke below changes
        // its colour and would otherwise repaint every row using it.
        gd.setCornerRadius(15);
        final ConsultModel model = mList.get(position);

        ImageLoader.getInstance().displayImage(AppConfig.IMAGE_URL + model.getHeadimg(), holder.iv_portrait, options);
        holder.tv_name.setText("" + model.getUserrealname());
        holder.tv_time.setText(DateUtil.getPMAMDate(model.getOrdertime()));
        // Throws NumberFormatException for non-numeric text and NullPointerException for null; the
        // int cast truncates toward zero, so "99.9" shows as 99.
        float want = Float.valueOf(model.getOrderprice());
        holder.tv_price.setText("￥" + (int) want);

        // Only status "2" takes the blue confirm branch; null or any other code shows the orange
        // waiting state.
        if ("2".equals(model.getStatus())) {
            int statusLog = Color.parseColor("#00aeef");
            holder.ll_status.setSelected(true);
            holder.tv_status.setText("点击确认");
            holder.tv_status.setTextColor(statusLog);// 文本颜色
            holder.tv_price.setTextColor(statusLog);
            gd.setStroke(2, statusLog);
            // setBackground exists from API 16 (Jelly Bean); older devices fall back to the
            // deprecated setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                holder.tv_price.setBackground(gd);
            } else {
                holder.tv_price.setBackgroundDrawable(gd);
            }
        } else {
            int statusLog = Color.parseColor("#eb6100");
            holder.ll_status.setSelected(false);
            holder.tv_status.setText("等待通话");
            holder.tv_status.setTextColor(statusLog);
            holder.tv_price.setTextColor(statusLog);
            gd.setStroke(2, statusLog);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                holder.tv_price.setBackground(gd);
            } else {
                holder.tv_price.setBackgroundDrawable(gd);
            }
        }
        // The listener fires in either state and is looked up at click time, so one set after
        // binding still receives the position.
        holder.ll_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCustomerListener(v, position);
                }
            }
        });
        return convertView;
    }

    private class ViewHolder {
        ImageView iv_portrait;
        TextView tv_name;
        TextView tv_time;
        TextView tv_status;
        TextView tv_price;
        LinearLayout ll_status;
    }
}
