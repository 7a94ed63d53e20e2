/*
 * Builds the first-launch guide pages for a ViewPager from three fixed drawables. The constructor
 * hands the drawable ids to BaseVPAdapter, and instantiateItem creates each page on demand as a
 * FrameLayout with a center-cropped full-size picture. Only the last page gets an extra enter
 * button. A click on it is passed, with the page position, to the listener registered through
 * setOnEnterListener.
 */
package com.zenrovio.doctor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrovio.doctor.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 首次进入的引导页: one full-screen picture per page; the last page has the enter button, whose
 * tap goes to the enter listener.
 */
public class VPagerFirstInAdapter extends BaseVPAdapter<Integer> {

    public VPagerFirstInAdapter(Context context) {
        super(new ArrayList<Integer>(Arrays.asList(R.drawable.loading_1, R.drawable.loading_2, R.drawable.loading_3)),
                context, NO_IMAGE);
    }

    /**
     * Alias of setOnCustomListener, named for the enter button.
     */
    public void setOnEnterListener(OnCustomListener listener) {
        setOnCustomListener(listener);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        FrameLayout page = new FrameLayout(mContext);
        ImageView image = new ImageView(mContext);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageResource(mList.get(position));
        page.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // With three pictures the button goes on position 2 only.
        if (position == mList.size() - 1) {
            // Sizes are given in dp and converted to pixels: at a density of 2.0 the button is 320
            // by 88 px with a 120 px bottom margin.
            float density = mContext.getResources().getDisplayMetrics().density;
            TextView enter = new TextView(mContext);
            enter.setText("立即体验");
            enter.setTextColor(Color.WHITE);
            enter.setTextSize(16);
            enter.setGravity(Gravity.CENTER);
            enter.setBackgroundColor(0xFF00AEEF);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) (160 * density), (int) (44 * density),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            lp.bottomMargin = (int) (60 * density);
            enter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read when the button is tapped, not when the page is built;
                    // a tap with no listener does nothing.
                    if (listener != null) {
                        listener.onCustomerListener(v, position);
                    }
                }
            });
            page.addView(enter, lp);
        }
        // The page has to be added to the container here and returned as the key object the pager
        // tracks.
        container.addView(page);
        return page;
    }
}
