/*
 * Lists knowledge categories with a title and an icon. Icons load through the ImageLoader
 * singleton using the inherited options. The resource ids the constructor receives are passed on
 * to BaseListAdapter.
 */
package com.zenrovio.doctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.finals.AppConfig;
import com.zenrovio.doctor.model.Knowledge3TypeModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class Knowledge3TypeListAdapter extends BaseListAdapter<Knowledge3TypeModel> {
    private int selctpostion = 0;
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    public Knowledge3TypeListAdapter(Context context, ArrayList<Knowledge3TypeModel> list,
                                     int resId, int layoutResId) {
        super(context, list, resId, layoutResId);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            // Rows inflate lv_item_knowledge_typelist here and keep their holder in the tag, so
            // recycled rows skip the view lookups.
            convertView = mInflater.inflate(R.layout.lv_item_knowledge_typelist, null);
            vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            vh.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        vh.tv_title.setText(mList.get(position).getTypename());
        // The icon URL is AppConfig.IMAGE_URL followed by getSpicurl(). Both the title and the
        // image request are replaced on every bind, so a recycled row takes on the current
        // category.
        imageLoader.displayImage(AppConfig.IMAGE_URL + mList.get(position).getSpicurl(), vh.iv_icon, options);
        return convertView;
    }

    public int getSelctpostion() {
        return selctpostion;
    }


    public void setSelctpostion(int selctpostion) {
        this.selctpostion = selctpostion;
    }

    class ViewHolder {
        public TextView tv_title = null;
        public ImageView iv_icon = null;
    }
}
