/*
 * Renders knowledge categories as tabs, highlighting the one at selectpostion with the t00aeef
 * colour and a visible underline.
 */
package com.zenrovio.doctor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.model.Knowledge3TypeModel;

import java.util.ArrayList;

public class Knowledge3TypeAdapter extends BaseListAdapter<Knowledge3TypeModel> {
    private Context mContext;
    /**
     * Starts at 0, so the first category is highlighted until setSelectpostion is called. A new
     * value shows only when the rows are bound again.
     */
    private int selectpostion = 0;
    public Knowledge3TypeAdapter(Context context, ArrayList<Knowledge3TypeModel> list) {
        super(context, list, 0);
        this.mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = mInflater.inflate(R.layout.lv_item_knowledge_type, null);
            vh.tv_knowledge_type = (TextView) convertView
                    .findViewById(R.id.tv_knowledge_type);
            vh.iv_bottomline=(ImageView) convertView.findViewById(R.id.iv_bottomline);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Each row compares its own position with selectpostion, so only the row at that index is
        // highlighted, and none at all if the index lies outside the list.
        if (position == selectpostion) {
            vh.iv_bottomline.setVisibility(View.VISIBLE);
            vh.tv_knowledge_type
                    .setTextColor(mContext.getResources().getColor(R.color.t00aeef));
        } else {
            // INVISIBLE rather than GONE keeps the underline's space, so selected and unselected
            // rows keep the same height. The text turns grey (#727272).
            vh.iv_bottomline.setVisibility(View.INVISIBLE);
            vh.tv_knowledge_type
                    .setTextColor(Color.parseColor("#727272"));
        }
        vh.tv_knowledge_type.setText(mList.get(position).getTypename());
        return convertView;
    }


    public int getSelectpostion() {
        return selectpostion;
    }


    public void setSelectpostion(int selectpostion) {
        this.selectpostion = selectpostion;
    }


    class ViewHolder {
        public TextView tv_knowledge_type = null;
        public ImageView iv_bottomline;
    }
}
