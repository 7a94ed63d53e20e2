/*
 * Base of the list adapters: it keeps the context, the row list and an inflater, and builds the
 * image display options once in the constructor from the placeholder and corner-radius arguments.
 * Subclasses supply getView and may call the listener set through setOnCustomListener.
 */
package com.zenrovio.doctor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

/**
 * 列表适配器基类: holds the rows, the inflater, the image options and the row listener.
 * Subclasses only write getView.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    /**
     * Passing this as time builds no options, so options stays null for adapters that show no
     * images.
     */
    protected static final int NO_IMAGE = 0;

    /**
     * Passing this as time builds options with caching but no placeholder picture.
     */
    protected static final int NO_DEFAULT = -1;

    protected OnCustomListener listener;

    protected Context mContext;

    protected ArrayList<T> mList;

    protected LayoutInflater mInflater;

    protected DisplayImageOptions options;

    protected BaseListAdapter(Context context, ArrayList<T> list, int time) {
        // A radius of 0 keeps square corners.
        this(context, list, time, 0);
    }

    /**
     * roundPx above 0 draws the images with rounded corners of that radius.
     */
    protected BaseListAdapter(Context context, ArrayList<T> list, int time, int roundPx) {
        this.mContext = context;
        this.mList = list;
        this.mInflater = LayoutInflater.from(context);
        if (time != NO_IMAGE) {
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                    .resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565);
            // Any other time is a drawable id, shown while loading, for an empty URI and when
            // loading fails.
            if (time != NO_DEFAULT) {
                builder.showImageOnLoading(time).showImageForEmptyUri(time).showImageOnFail(time);
            }
            if (roundPx > 0) {
                builder.displayer(new RoundedBitmapDisplayer(roundPx));
            }
            options = builder.build();
        }
    }

    public void setOnCustomListener(OnCustomListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as no rows. getItem does no such check.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
