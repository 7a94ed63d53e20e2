/*
 * Shows a list of plain strings in the record-dialog row layout and reuses rows through a
 * ViewHolder kept as the row's tag. The first row hides its divider so that dividers only sit
 * between items, and the selection image is hidden on every row.
 */
package com.zenrovio.doctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrovio.doctor.R;

import java.util.ArrayList;

public class BankAdapter extends BaseListAdapter<String> {

    public BankAdapter(Context context, ArrayList<String> list) {
        super(context, list, 0);
    }

    static class ViewHolder {
        TextView tv_divider;
        ImageView iv_list_select;
        TextView tv_list_title;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row inflates and looks up its views once; a recycled row gets the same holder back
        // from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(
                    R.layout.lv_item_record_dialog, null);
            holder.tv_divider = (TextView) convertView
                    .findViewById(R.id.tv_divider);
            holder.iv_list_select = (ImageView) convertView
                    .findViewById(R.id.iv_list_select);
            holder.tv_list_title = (TextView) convertView
                    .findViewById(R.id.tv_list_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Example: rows 0, 1 and 2 get an invisible, visible and visible divider; INVISIBLE keeps
        // the divider's space, so all rows keep the same height.
        if (position == 0) {
            holder.tv_divider.setVisibility(View.INVISIBLE);
        } else {
            holder.tv_divider.setVisibility(View.VISIBLE);
        }
        // Set on every bind because a recycled row could carry any earlier state.
        holder.iv_list_select.setVisibility(View.INVISIBLE);
        holder.tv_list_title.setText(mList.get(position));
        return convertView;
    }
}
