/*
 * Shows one row per weekday from a list of DateModel entries. Each row shows the day's name and,
 * when its model is flagged as expanding, a grid of that day's time slots below it. A tap on the
 * day row reports the row position through the listener inherited from the base adapter. A tap on
 * a grid cell reports both the row and the cell position through the listener stored by
 * setListener. The expansion flag is read from the model on every bind, so a change to it shows on
 * the next getView.
 */
package com.zenrovio.doctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.model.DateModel;
import com.zenrovio.doctor.utils.widget.ExpandableHeightGridView;

import java.util.ArrayList;

public class DateAdapter extends BaseListAdapter<DateModel> {

    Context context;
    /**
     * Receives grid-cell taps; stays null until setListener is called, and while null those taps
     * are ignored.
     */
    OnCustomListenerTwo listener_2;

    public DateAdapter(Context context, ArrayList<DateModel> list) {
        super(context, list, 0);
        // Kept so each expanded row can build its own TimeGvAdapter.
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row is inflated once and its child views are cached in the tag; recycled rows
        // reuse that holder instead of looking the views up again.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.lv_item_pick_date, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_date_name = (TextView) convertView.findViewById(R.id.tv_date_name);
            viewHolder.ll_gv_outer = (LinearLayout) convertView.findViewById(R.id.ll_gv_outer);
            viewHolder.ehgv = (ExpandableHeightGridView) convertView.findViewById(R.id.ehgv);
            viewHolder.ll_week = (LinearLayout) convertView.findViewById(R.id.ll_week);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        DateModel dateModel = mList.get(position);
        // Maps the day code "0" to Monday through "5" to Saturday; any other value, including "6",
        // null or unexpected text, falls through to Sunday. Calling equals on the literal keeps a
        // null code from throwing.
        if ("0".equals(dateModel.getDatetype())) {
            viewHolder.tv_date_name.setText("星期一");
        } else if ("1".equals(dateModel.getDatetype())) {
            viewHolder.tv_date_name.setText("星期二");
        } else if ("2".equals(dateModel.getDatetype())) {
            viewHolder.tv_date_name.setText("星期三");
        } else if ("3".equals(dateModel.getDatetype())) {
            viewHolder.tv_date_name.setText("星期四");
        } else if ("4".equals(dateModel.getDatetype())) {
            viewHolder.tv_date_name.setText("星期五");
        } else if ("5".equals(dateModel.getDatetype())) {
            viewHolder.tv_date_name.setText("星期六");
        } else {
            viewHolder.tv_date_name.setText("星期日");
        }
        // Set again on every bind because a recycled row would otherwise report the position it
        // was first built for.
        viewHolder.ll_week.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCustomerListener(v, position);
                }
            }
        });
        if (dateModel.isExpanding()) {
            viewHolder.ll_gv_outer.setVisibility(View.VISIBLE);
            // A fresh grid adapter over the model's time list is made on each bind, so the grid
            // always reflects the list as it is now.
            final TimeGvAdapter adapter = new TimeGvAdapter(context, dateModel.getTimeList());
            adapter.notifyDataSetChanged();
            viewHolder.ehgv.setAdapter(adapter);
            viewHolder.ehgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int childPosition, long id) {
                    if (listener_2 != null) {
                        listener_2.onCustomerListener(view, position, childPosition);
                        // Refreshes the grid after the listener runs, so any change it makes to
                        // the time list shows at once; this happens only when a listener is
                        // present.
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        } else {
            // GONE rather than INVISIBLE, so a collapsed day takes no space in the list.
            viewHolder.ll_gv_outer.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Sets only the grid-cell listener; the day-row listener is the separate inherited field.
     */
    public void setListener(OnCustomListenerTwo listener) {
        this.listener_2 = listener;
    }

    class ViewHolder {
        TextView tv_date_name;
        LinearLayout ll_gv_outer;
        ExpandableHeightGridView ehgv;
        LinearLayout ll_week;
    }
}
