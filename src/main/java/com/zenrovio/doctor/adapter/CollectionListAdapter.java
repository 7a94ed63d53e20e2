/*
 * Shows saved knowledge items by title, with a delete control visible on at most one row, the one
 * at detelePosition. A tap on delete passes the tapped view and row position to the listener held
 * by the base class. Callers change the row with setDetelePosition, and the change appears when
 * rows are next bound.
 */
package com.zenrovio.doctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.model.KnowledgeModel;

import java.util.ArrayList;

/**
 * 我的收藏列表适配器
 */
public class CollectionListAdapter extends BaseListAdapter<KnowledgeModel> {
    /**
     * -1 matches no row, since positions start at 0, so no delete control shows until one is
     * chosen.
     */
    private int detelePosition= -1;

    public CollectionListAdapter(Context context, ArrayList<KnowledgeModel> list) {
        super(context, list, 0);
    }

    class ViewHolder {
        private TextView tv_title = null;
        private TextView tv_delete = null;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.lv_item_collect, null);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_title.setText(mList.get(position).getTitle());
        if(detelePosition == position){
            holder.tv_delete.setVisibility(View.VISIBLE);
        }else{
            holder.tv_delete.setVisibility(View.GONE);
        }
        // A new listener is set on every bind and captures this call's position, so a recycled row
        // reports the item it shows now.
        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the tap does nothing.
                if(listener != null){
                    listener.onCustomerListener(v,position);
                }
            }
        });
        return convertView;
    }

    public int getDetelePosition() {
        return detelePosition;
    }

    /**
     * Not range-checked: a value that is negative or not below the item count matches no row, so
     * every delete control stays hidden.
     */
    public void setDetelePosition(int detelePosition) {
        this.detelePosition = detelePosition;
    }
}
