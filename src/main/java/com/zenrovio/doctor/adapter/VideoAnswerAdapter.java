/*
 * Fills a list of VideoModel rows with a cover image, name, duration, points text and answered
 * status. getView inflates a row once and keeps its views in a ViewHolder on the view's tag. It
 * then rewrites every field on each call, so a recycled row keeps no value from its previous
 * video. Images load from AppConfig.IMAGE_URL plus the relative picture path, using the inherited
 * display options.
 */
package com.zenrovio.doctor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.finals.AppConfig;
import com.zenrovio.doctor.model.VideoModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 视频答题列表: one video per row with its picture, name, length, points and whether it has been
 * answered.
 */
public class VideoAnswerAdapter extends BaseListAdapter<VideoModel> {

    public VideoAnswerAdapter(Context context, ArrayList<VideoModel> list) {
        super(context, list, R.drawable.default_125);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.lv_item_video_answer, null);
            holder.iv_video = (ImageView) convertView.findViewById(R.id.iv_video);
            holder.tv_video_name = (TextView) convertView.findViewById(R.id.tv_video_name);
            holder.tv_video_time = (TextView) convertView.findViewById(R.id.tv_video_time);
            holder.tv_video_point = (TextView) convertView.findViewById(R.id.tv_video_point);
            holder.tv_video_status = (TextView) convertView.findViewById(R.id.tv_video_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        VideoModel model = mList.get(position);
        ImageLoader.getInstance().displayImage(AppConfig.IMAGE_URL + model.getSpicurl(), holder.iv_video, options);
        holder.tv_video_name.setText(model.getVideoname());
        // An empty or null time range leaves the text blank rather than showing the bare label;
        // "5:30" becomes "时长 5:30".
        holder.tv_video_time.setText(TextUtils.isEmpty(model.getTimerange()) ? "" : "时长 " + model.getTimerange());
        // pointtips wins whenever it is non-empty. Otherwise totalpoits gets "积分" appended: empty
        // tips with a total of "20" give "20积分", and both empty give "".
        holder.tv_video_point.setText(!TextUtils.isEmpty(model.getPointtips()) ? model.getPointtips()
                : TextUtils.isEmpty(model.getTotalpoits()) ? "" : model.getTotalpoits() + "积分");
        // Only isread exactly "1" counts as answered; null or any other value shows the unanswered
        // label and colour. Text and colour are both set on every call for recycled rows.
        boolean answered = "1".equals(model.getIsread());
        holder.tv_video_status.setText(answered ? "已答题" : "未答题");
        holder.tv_video_status.setTextColor(answered ? 0xFF959595 : 0xFF00AEEF);
        return convertView;
    }

    private static class ViewHolder {
        ImageView iv_video;
        TextView tv_video_name, tv_video_time, tv_video_point, tv_video_status;
    }
}
