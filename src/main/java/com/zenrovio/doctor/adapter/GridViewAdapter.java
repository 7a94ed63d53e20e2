package com.zenrovio.doctor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.List;

/**
 * 图片网格: shows the picked pictures as square cells of the GridView's column width (the last
 * one is usually the "add" picture the screen puts there).
 */
public class GridViewAdapter extends BaseAdapter {
    private Context context;
    private List<Bitmap> list;
    private GridView gridView;

    public GridViewAdapter(Context context, List<Bitmap> list, GridView gridView) {
        this.context = context;
        this.list = list;
        this.gridView = gridView;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        int size = gridView.getColumnWidth();
        if (size <= 0) {
            // Not laid out yet: 80dp cells.
            size = (int) (80 * context.getResources().getDisplayMetrics().density);
        }
        image.setLayoutParams(new AbsListView.LayoutParams(size, size));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageBitmap(list.get(position));
        return image;
    }
}
