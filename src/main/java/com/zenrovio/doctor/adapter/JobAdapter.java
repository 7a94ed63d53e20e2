/*
 * Shows job titles in a list, one text row per JobModel, colouring the row whose isSecelet flag is
 * set.
 */
package com.zenrovio.doctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.model.JobModel;

import java.util.ArrayList;

public class JobAdapter extends BaseListAdapter<JobModel> {
    private Context context;
    public JobAdapter(Context context, ArrayList<JobModel> list) {
        super(context, list, 0);
        this.context=context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = mInflater.inflate(R.layout.lv_item_job, null);
            vh.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        JobModel mod=mList.get(position);
        // Concatenating with an empty string always yields text; a null name shows as "null".
        vh.tv_name.setText(""+mod.getName());
        // Selected jobs get the t00AEEF colour and all others black. The else branch resets the
        // colour a recycled row may have kept from a selected job.
        if(mod.isSecelet()){
            vh.tv_name.setTextColor(context.getResources().getColor(R.color.t00AEEF));
        }else{
            vh.tv_name.setTextColor(context.getResources().getColor(R.color.black));
        }
        return convertView;
    }

    private class ViewHolder {
        TextView tv_name;
    }

}
