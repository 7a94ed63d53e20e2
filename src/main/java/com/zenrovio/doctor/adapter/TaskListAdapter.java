/*
 * Binds TaskModel items into task rows that show an image, a title, a description, points and a
 * finished/total counter. getView recycles rows through a ViewHolder. When the finished count
 * equals the required count, it swaps the in-progress panel for the all-done panel. Task images
 * load through Universal Image Loader with taskImagOptions.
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
import com.zenrovio.doctor.finals.AppConfig;
import com.zenrovio.doctor.model.TaskModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class TaskListAdapter extends BaseListAdapter<TaskModel> implements AppConfig {
    public TaskListAdapter(Context context, ArrayList<TaskModel> list) {
        // Layout id 0 goes to the base class; getView inflates lv_item_task directly.
        super(context, list, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.lv_item_task, null);
            viewHolder.ll_task = (LinearLayout) convertView.findViewById(R.id.ll_task);
            viewHolder.ll_task_doing = (LinearLayout) convertView.findViewById(R.id.ll_task_doing);
            viewHolder.iv_task = (ImageView) convertView.findViewById(R.id.iv_task);
            viewHolder.im_task_point_photo = (ImageView) convertView.findViewById(R.id.im_task_point_photo);
            viewHolder.tv_task_big_title = (TextView) convertView.findViewById(R.id.tv_task_big_title);
            viewHolder.tv_task_small_title = (TextView) convertView.findViewById(R.id.tv_task_small_title);
            viewHolder.tv_point_number = (TextView) convertView.findViewById(R.id.tv_point_number);
            viewHolder.tv_task_current_number = (TextView) convertView.findViewById(R.id.tv_task_current_number);
            viewHolder.tv_task_all_number = (ImageView) convertView.findViewById(R.id.tv_task_all_number);
            viewHolder.ll_task_all_done = (LinearLayout) convertView.findViewById(R.id.ll_task_all_done);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The image URL is used exactly as the model gives it, with no AppConfig.IMAGE_URL prefix.
        ImageLoader.getInstance().displayImage(mList.get(position).getTaskimgurl(),viewHolder.iv_task,taskImagOptions);
        viewHolder.tv_task_big_title.setText(mList.get(position).getTaskname());
        viewHolder.tv_task_small_title.setText(mList.get(position).getContent());
        viewHolder.tv_point_number.setText(mList.get(position).getPoints());
        // Progress is shown as finished/total, e.g. 2/5.
        viewHolder.tv_task_current_number.setText(mList.get(position).getFinishedTimes()+"/"+mList.get(position).getTimes());
        // Completion is an equals check between times and finishedTimes: 5 and 5 show the all-done
        // panel, while 2 and 5 show the doing panel. Both branches set both panels, so a recycled
        // row never keeps the other state.
        if(mList.get(position).getTimes().equals(mList.get(position).getFinishedTimes()))
        {
            viewHolder.ll_task_all_done.setVisibility(View.VISIBLE);
            viewHolder.ll_task_doing.setVisibility(View.GONE);
        }else
        {
            viewHolder.ll_task_all_done.setVisibility(View.GONE);
            viewHolder.ll_task_doing.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    class ViewHolder {
        ImageView iv_task;
        LinearLayout ll_task;
        LinearLayout ll_task_doing;
        TextView tv_task_big_title;
        TextView tv_task_small_title;
        TextView tv_point_number;
        TextView tv_task_current_number;
        ImageView tv_task_all_number;
        LinearLayout ll_task_all_done;
        ImageView im_task_point_photo;
    }



    /**
     * This is a field initializer, so it is built during construction, before any getView call.
     * resetViewBeforeLoading clears recycled image views, RGB_565 drops alpha, and a
     * RoundedBitmapDisplayer radius of 0 keeps the corners square.
     */
    protected DisplayImageOptions taskImagOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).resetViewBeforeLoading(true).cacheOnDisk(true)
            .cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565)
            .displayer(new RoundedBitmapDisplayer(0)).build();

    private OnCustomListener listener_phone;
}
