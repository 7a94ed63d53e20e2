/*
 * Binds AreaModel entries to city rows that show the area name. The model's selected flag goes to
 * setSelected, so the row layout can style the chosen city. convertView is not reused; every call
 * inflates a fresh row.
 */
package com.zenrovio.doctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.model.AreaModel;

import java.util.ArrayList;

/**
 * 切换城市
 */
public class CityAdapter extends BaseListAdapter<AreaModel> {

    public CityAdapter(Context context, ArrayList<AreaModel> list) {
        super(context, list, 0);
    }

    private class ViewHolder {

        TextView tv_area;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = new ViewHolder();
        convertView = mInflater.inflate(R.layout.lv_item_city, null);

        holder.tv_area = (TextView) convertView.findViewById(R.id.tv_area);

        AreaModel model = mList.get(position);
        holder.tv_area.setSelected(model.isSelected());
        // Concatenating with "" always passes a String, so a null name is shown as the text
        // "null".
        holder.tv_area.setText("" + model.getAreaname());

        return convertView;
    }
}
