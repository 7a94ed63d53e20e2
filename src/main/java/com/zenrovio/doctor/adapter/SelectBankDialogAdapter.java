/*
 * Shows a list of image-only rows: each list element is a drawable resource id set on the row's
 * single ImageView. Views are recycled through a holder kept in the tag.
 */
package com.zenrovio.doctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenrovio.doctor.R;

import java.util.ArrayList;

/**
 * Uses the raw base type, so elements come back as Object and are cast in getView.
 */
public class SelectBankDialogAdapter extends BaseListAdapter {


    public SelectBankDialogAdapter(Context context, ArrayList<Integer> list) {
        super(context, list, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.lv_item_select_bank, null);
            holder.im_bank = (ImageView) convertView.findViewById(R.id.im_bank);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every element must be an Integer resource id; any other type throws ClassCastException.
        holder.im_bank.setImageResource((Integer) mList.get(position));

        return convertView;
    }

    class ViewHolder {
        private ImageView im_bank;
    }
}
