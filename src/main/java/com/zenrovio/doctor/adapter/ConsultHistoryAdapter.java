/*
 * Lists past consultation orders. Each lv_item_consult_history row shows the patient's portrait,
 * name, formatted order time, and a final status icon with its label. The portrait URL is
 * AppConfig.IMAGE_URL joined with the model's headimg. The status code picks one of three
 * outcomes.
 */
package com.zenrovio.doctor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
 * 历史接单
 */
public class ConsultHistoryAdapter extends BaseListAdapter<ConsultModel> {

    public ConsultHistoryAdapter(Context context, ArrayList<ConsultModel> list) {
        super(context, list, 0);
        // Replaces the base class's options with patient-avatar settings: the default patient
        // picture stands in while loading, for an empty URI and on failure, and corners are
        // rounded with a 100-pixel radius.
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
        // Fresh rows build and tag a holder; recycled rows read it back and are fully rebound
        // below.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.lv_item_consult_history, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.iv_portrait = (ImageView) convertView.findViewById(R.id.iv_portrait);
            holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            holder.iv_status = (ImageView) convertView.findViewById(R.id.iv_status);

            //调用setTag()用ViewHolder把holder保存起来，当convertView复用的时候，可以直接通过getTag()取出来使用
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //从ConsultModel中取出保存的变量
        final ConsultModel model = mList.get(position);

        // The empty-string prefix shows a null real name as the text null rather than leaving the
        // field blank.
        holder.tv_name.setText("" + model.getUserrealname());
        // A null headimg is concatenated as the text null onto the base URL.
        ImageLoader.getInstance().displayImage(AppConfig.IMAGE_URL + model.getHeadimg(), holder.iv_portrait, options);
        holder.tv_time.setText(DateUtil.getPMAMDate(model.getOrdertime()));

        // Status "6" marks a finished call in dark text and "7" an expired request in red; every
        // other code, null included, falls to the cancelled branch, also in red.
        if ("6".equals(model.getStatus())) {//通话完成
            holder.iv_status.setImageResource(R.drawable.ic_consult_import);
            holder.tv_status.setText("通话结束");
            holder.tv_status.setTextColor(Color.parseColor("#313131"));
        } else if ("7".equals(model.getStatus())) {//通话过期
            holder.iv_status.setImageResource(R.drawable.ic_consult_tick);
            holder.tv_status.setText("咨询过期");
            holder.tv_status.setTextColor(Color.parseColor("#ff0000"));
        } else {//通话取消
            holder.iv_status.setImageResource(R.drawable.ic_consult_tick);
            holder.tv_status.setText("咨询取消");
            holder.tv_status.setTextColor(Color.parseColor("#ff0000"));
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView iv_portrait;
        TextView tv_time;
        TextView tv_name;
        TextView tv_status;
        ImageView iv_status;
    }
}
