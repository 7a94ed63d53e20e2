/*
 * Lists PhoneTeachModel entries with title, time and a two-color HTML label showing the watch
 * count, plus a check image driven by each model's isCheck flag. updateItemView sets one item's
 * flag and rebinds only that visible row by passing its existing child view back into getView as
 * the recycled view, without refreshing the whole list.
 */
package com.zenrovio.doctor.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.model.PhoneTeachModel;

import java.util.ArrayList;

public class SelectPhoneTeachAdapter extends BaseListAdapter<PhoneTeachModel> {

    public SelectPhoneTeachAdapter(Context context, ArrayList<PhoneTeachModel> list) {
        super(context, list, 0);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.lv_item_selectphoneteach, null);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
            holder.cb_check = (ImageView) convertView.findViewById(R.id.cb_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PhoneTeachModel model = mList.get(position);
        // The check state is shown by swapping the ImageView background, not its source image.
        if(model.isCheck){
            holder.cb_check.setBackgroundResource(R.drawable.ic_check_tick_selected);
        }else{
            holder.cb_check.setBackgroundResource(R.drawable.ic_default);
        }
        holder.tvTitle.setText(model.getTitle());
        holder.tvTime.setText(model.getEducationtime());
        // Html.fromHtml builds styled text from the two font colors; the count is joined in as a
        // string, so a null count shows as "null".
        holder.tvContent.setText(Html.fromHtml("<html><body><font color='#959595'>合格观看人数：</font><font color='#00aeef'>"+model.getWatchcount()+"</font></body></html>"));
        return convertView;
    }

    private class ViewHolder {

        TextView tvTitle,tvTime,tvContent;
        ImageView cb_check= null;
    }

    public void updateItemView(ListView lvSelect, int clickPosition, boolean isChecked) {
        // Converts the adapter position to a child index: clicked position 12 with first visible
        // position 10 gives child 2.
        int visiblePosition = clickPosition - lvSelect.getFirstVisiblePosition();
        // For rows off screen nothing changes, not even the model flag.
        if (visiblePosition >= 0 && visiblePosition < lvSelect.getChildCount()) {
            mList.get(clickPosition).isCheck = isChecked;
            View itemView =  lvSelect.getChildAt(visiblePosition);
            // Passing the on-screen child as convertView makes getView reuse its tagged holder, so
            // only that row is redrawn.
            getView(clickPosition, itemView, lvSelect);
        }
    }
}
