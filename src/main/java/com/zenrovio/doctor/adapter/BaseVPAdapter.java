/*
 * Base ViewPager adapter holding the list, context, inflater and image-loading options for
 * subclasses. Each page's View is its own key object, so isViewFromObject compares by identity and
 * destroyItem removes that View from the container; whatever a subclass returns when it creates a
 * page must be the View it added. The constructor's third argument chooses the image options.
 */
package com.zenrovio.doctor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

/**
 * ViewPager适配器
 */
public abstract class BaseVPAdapter<T> extends PagerAdapter {

    /**
     * Third-argument value that builds no options, so options stays null.
     */
    protected static final int NO_IMAGE = 0;

    /**
     * Third-argument value that builds caching options with no placeholder images.
     */
    protected static final int NO_DEFAULT = -1;

    protected OnCustomListener listener;

    protected Context mContext;

    protected ArrayList<T> mList;

    protected LayoutInflater mInflater;

    protected DisplayImageOptions options;


    /**
     * time is NO_IMAGE (0) for no options, NO_DEFAULT (-1) for memory and disk caching with a
     * reset before each load, and any other value is taken as a drawable id shown while loading,
     * for an empty URI and on failure. RGB_565 stores two bytes per pixel instead of four.
     */
    protected BaseVPAdapter(ArrayList<T> list, Context context, int time) {
        this.mContext = context;
        this.mList = list;
        this.mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (time != NO_IMAGE) {
            if (time == NO_DEFAULT) {
                options = new DisplayImageOptions.Builder()
                        .cacheInMemory(true).resetViewBeforeLoading(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
            } else {
                options = new DisplayImageOptions.Builder()
                        .resetViewBeforeLoading(true)
                        .showImageOnLoading(time)
                        .showImageForEmptyUri(time).showImageOnFail(time)
                        .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
                        .build();
            }
        }
    }

    public void setOnCustomListener(OnCustomListener listener) {
        this.listener = listener;
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast needs object to be the page View, which is what isViewFromObject assumes as
        // well.
        container.removeView((View) object);
    }

}
