/*
 * Lists tasks with an image, a title, a description, a progress text and a doing/done section. The
 * constructor flags choose the progress text. Without isDme it shows finished/total. With isDme
 * alone it shows nothing. With isDme and isNew it shows the task's error message at 15 sp. The
 * doing or all-done section depends only on comparing the total and finished counts, whatever the
 * flags, and rows are recycled through a holder in the view tag.
 */
package com.zenrovio.doctor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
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

public class PowerTaskListAdapter extends BaseListAdapter<TaskModel> implements
        AppConfig {

	private OnCustomListener listener_phone;

	public PowerTaskListAdapter(Context context, ArrayList<TaskModel> list) {
		super(context, list, 0);
	}

	/**
	 * Set only by the two longer constructors. The two-argument constructor leaves it false, which
	 * gives the finished/total progress text.
	 */
	private boolean isDme;

	public PowerTaskListAdapter(Context context, ArrayList<TaskModel> list, boolean isDme) {
		super(context, list, 0);
		this.isDme = isDme;
	}

	/**
	 * Read only when isDme is true, where it picks the error message over an empty progress text.
	 */
	private boolean isNew;

	public PowerTaskListAdapter(Context context, ArrayList<TaskModel> list, boolean isDme, boolean isNew) {
		super(context, list, 0);
		this.isDme = isDme;
		this.isNew = isNew;
	}

	/**
	 * Task images are cached in memory and on disk, and RoundedBitmapDisplayer(0) keeps square
	 * corners. No placeholder drawables are set, so the view is cleared before each load and stays
	 * empty until the image arrives.
	 */
	protected DisplayImageOptions taskImagOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .resetViewBeforeLoading(true)
            .cacheOnDisk(true)
            .cacheInMemory(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .displayer(new RoundedBitmapDisplayer(0))
            .build();

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.lv_item_task, null);

            holder.ll_p = (LinearLayout) convertView.findViewById(R.id.ll_p);
            holder.ll_task = (LinearLayout) convertView.findViewById(R.id.ll_task);
            holder.ll_task_doing = (LinearLayout) convertView.findViewById(R.id.ll_task_doing);
            holder.iv_task = (ImageView) convertView.findViewById(R.id.iv_task);
            holder.im_task_point_photo = (ImageView) convertView.findViewById(R.id.im_task_point_photo);
            holder.tv_task_big_title = (TextView) convertView.findViewById(R.id.tv_task_big_title);
            holder.tv_task_small_title = (TextView) convertView.findViewById(R.id.tv_task_small_title);
            holder.tv_point_number = (TextView) convertView.findViewById(R.id.tv_point_number);
            holder.tv_task_current_number = (TextView) convertView.findViewById(R.id.tv_task_current_number);
            holder.tv_task_all_number = (ImageView) convertView.findViewById(R.id.tv_task_all_number);
            holder.ll_task_all_done = (LinearLayout) convertView.findViewById(R.id.ll_task_all_done);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The task image URL is used as given, without the IMAGE_URL base that the patient
        // adapters prepend.
        ImageLoader.getInstance().displayImage(
                mList.get(position).getTaskimgurl(), holder.iv_task,
                taskImagOptions);
        holder.tv_task_big_title.setText(mList.get(position).getTaskname());
        holder.tv_task_small_title.setText(mList.get(position).getContent());
        // The point count, point photo and ll_p block are hidden on every bind, so this list never
        // shows them.
        holder.tv_point_number.setVisibility(View.GONE);
        holder.im_task_point_photo.setVisibility(View.GONE);
        holder.ll_p.setVisibility(View.GONE);
        // Every branch below overwrites this text, and the branch decides what actually shows.
        holder.tv_task_current_number.setText(mList.get(position)
                .getFinishedTimes() + "/" + mList.get(position).getTimes());

	    if (isDme) {
		    if (isNew) {
			    holder.tv_task_current_number.setText(mList.get(position).getErrormsg());
			    // The 15 sp size is set only here. isDme and isNew are fixed per adapter, so all
			    // rows of one adapter get the same size.
			    holder.tv_task_current_number.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		    } else {
			    holder.tv_task_current_number.setText("");
		    }
	    } else {
		    holder.tv_task_current_number.setText(mList.get(position)
                    .getFinishedTimes() + "/" + mList.get(position).getTimes());
	    }

	    // Both counts are parsed as integers, so a non-numeric value throws NumberFormatException.
	    // With times 5 and finished 2 the doing section shows. With 5 and 5, or finished above
	    // times, the all-done section shows instead.
	    if (Integer.parseInt(mList.get(position).getTimes()) > Integer
                .parseInt(mList.get(position).getFinishedTimes())) {
            holder.ll_task_all_done.setVisibility(View.GONE);
            holder.ll_task_doing.setVisibility(View.VISIBLE);
        } else {
            holder.ll_task_all_done.setVisibility(View.VISIBLE);
            holder.ll_task_doing.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        LinearLayout ll_p, ll_task, ll_task_all_done;
        ImageView iv_task, tv_task_all_number, im_task_point_photo;
        TextView tv_task_big_title, tv_task_small_title,
                tv_task_current_number, tv_point_number;
        LinearLayout ll_task_doing;
    }
}
