/*
 * Binds GroupModel entries to rows that show the group name with its patient count and grey the
 * name by group type. Only groups whose trimmed grouptype is "1" pass row clicks, with the row
 * position, to the OnCustomListener registered through setLsn_ll. Rows are recycled through a
 * ViewHolder stored in the view tag.
 */
package com.zenrovio.doctor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.model.GroupModel;

import java.util.ArrayList;

public class ResearchGroupAdapter extends BaseListAdapter<GroupModel> {

    /**
     * Click callback, possibly null; it is checked at click time, so clicks before setLsn_ll
     * registers a listener are dropped.
     */
    protected OnCustomListener ll;
    protected Context context;

    public ResearchGroupAdapter(Context context, ArrayList<GroupModel> list) {
        super(context, list, 0);
        this.context=context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.lv_item_research_group, null);
            holder.iv_indi = (ImageView) convertView.findViewById(R.id.iv_indi);
            holder.iv_lv_edit = (ImageView) convertView.findViewById(R.id.iv_lv_edit);
            holder.iv_send_msg = (ImageView) convertView.findViewById(R.id.iv_send_msg);
            holder.tv_group_name = (TextView) convertView.findViewById(R.id.tv_group_name);
            holder.ll_item=(LinearLayout)convertView.findViewById(R.id.ll_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Builds "name(patientnum)"; for example name "A" with patientnum 12 shows "A(12)".
        holder.tv_group_name.setText(mList.get(position).getName()+"("+mList.get(position).getPatientnum()+")");
        // The trim lets " 1" match as well; grouptype must not be null or this throws
        // NullPointerException.
        if("1".equals(mList.get(position).getGrouptype().trim())) {
            holder.iv_lv_edit.setVisibility(View.GONE);
            holder.tv_group_name.setTextColor(Color.parseColor("#676767"));

            holder.ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the field when clicked, so a listener set after binding still receives
                    // the click.
                    if (null!=ll){
                        ll.onCustomerListener(v,position);
                    }
                }
            });
        }else{
            // The empty listener below replaces any handler a recycled row carried from a type "1"
            // group, so these rows stay inert.
            holder.iv_lv_edit.setVisibility(View.GONE);
            holder.tv_group_name.setTextColor(Color.parseColor("#A0A0A0"));
            // Other group types are not clickable
            holder.ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        return convertView;
    }

    private class ViewHolder {

        LinearLayout ll_item=null;
        ImageView iv_indi=null,iv_lv_edit=null,iv_send_msg=null;
        TextView tv_group_name=null;
    }

    /**
     * Registers the callback that type "1" rows invoke with their position.
     */
    public void setLsn_ll(OnCustomListener ll) {
        this.ll = ll;
    }

    public OnCustomListener getLl() {
        return ll;
    }
}
