/*
 * Binds each RecommendModel in the list to a row of lv_recommen_detail, showing the user's real
 * name, status and modification time as plain text. Rows are recycled through a ViewHolder: a new
 * row is inflated once and its three TextViews are cached in the view's tag, so later binds only
 * reset the text.
 */
package com.zenrovio.doctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.model.RecommendModel;

import java.util.ArrayList;

public class RecomDetailAdapter extends BaseListAdapter<RecommendModel> {


    public RecomDetailAdapter(Context mContext, ArrayList<RecommendModel> list) {
        super(mContext, list, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.lv_recommen_detail, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_audit_status = (TextView) convertView.findViewById(R.id.tv_audit_status);
            holder.tv_pass_the_audit_time = (TextView) convertView.findViewById(R.id.tv_pass_the_audit_time);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        // All three fields are overwritten on every bind, so a recycled row never keeps the
        // previous item's text.
        holder.tv_name.setText(mList.get(position).getUserrealname());
        holder.tv_audit_status.setText(mList.get(position).getUserstatus());
        holder.tv_pass_the_audit_time.setText(mList.get(position).getModificationtime());
        return convertView;
    }

    class ViewHolder {
        TextView tv_name, tv_audit_status, tv_pass_the_audit_time;
    }
}
