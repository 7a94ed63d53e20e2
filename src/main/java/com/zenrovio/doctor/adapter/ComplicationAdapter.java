/*
 * Renders a pick list of ComplicationModel entries on lv_item_choose_qibing, each row an image
 * used as a check mark next to the entry name.
 */
package com.zenrovio.doctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.model.ComplicationModel;

import java.util.ArrayList;

public class ComplicationAdapter extends BaseListAdapter<ComplicationModel> {

    public ComplicationAdapter(Context context, ArrayList<ComplicationModel> list) {
        // Passes 0 as the base class's checkedItem.
        super(context, list, 0);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.lv_item_choose_qibing, null);
            holder.iv_cb = (ImageView) convertView.findViewById(R.id.iv_cb);
            holder.tv_text = (TextView) convertView.findViewById(R.id.tv_text);

            //调用setTag()用ViewHolder把holder保存起来，当convertView复用的时候，可以直接通过getTag()取出来使用
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //从ComplicationModel中取出保存的变量
        final ComplicationModel model = mList.get(position);

        // 设置勾选状态
        holder.iv_cb.setSelected(model.isSelected());

        // The check state is copied from the model on every bind, so a recycled row never keeps
        // another entry's mark; the empty-string prefix shows a null name as the text null.
        holder.tv_text.setText("" + model.getInfoname());
        return convertView;
    }

    private class ViewHolder {
        ImageView iv_cb;
        TextView tv_text;
    }
}
