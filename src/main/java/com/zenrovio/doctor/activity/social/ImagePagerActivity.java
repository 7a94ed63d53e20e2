/*
 * Reads the URL list from the intent in getIntentData and finds the pager and counter in findIds.
 * initViews then builds a pager adapter over a copy of that list, where each page is a zoomable
 * image that closes the screen when tapped. A page-change listener keeps the "n/total" counter in
 * step with swiping. The starting index is applied and shown once at the end. showIndex reads
 * urls, so getIntentData, which never leaves it null, has to run before initViews.
 */
package com.zenrovio.doctor.activity.social;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.polites.android.GestureImageView;
import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.adapter.BaseVPAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen viewer for several images ("image_urls", a List of URLs), opened at "image_index";
 * swipe between them, tap to close.
 */
public class ImagePagerActivity extends BaseProtocolActivity {
    private ViewPager vp_images;
    private TextView tv_index;
    private List<String> urls;

    public ImagePagerActivity() {
        super(R.layout.act_image_pager);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void getIntentData() {
        // A missing extra falls back to an empty list, so the adapter copy and showIndex work on a
        // list that is never null.
        urls = (List<String>) getIntent().getSerializableExtra("image_urls");
        if (urls == null) {
            urls = new ArrayList<>();
        }
    }

    @Override
    public void findIds() {
        vp_images = (ViewPager) findViewById(R.id.vp_images);
        tv_index = (TextView) findViewById(R.id.tv_index);
    }

    @Override
    public void initViews() {
        // 0 leaves the adapter's own options null; the pages load with this screen's options.
        vp_images.setAdapter(new BaseVPAdapter<String>(new ArrayList<>(urls), this, 0) {
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page is a new view with no recycling, and its image is loaded into it as it
                // is created.
                GestureImageView image = new GestureImageView(ImagePagerActivity.this);
                imageLoader.displayImage(mList.get(position), image, ImagePagerActivity.this.options);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return image;
            }
        });
        vp_images.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // With the default index 0, setCurrentItem reports no page change, so the counter is set
        // directly below rather than left to the listener.
        int index = getIntent().getIntExtra("image_index", 0);
        vp_images.setCurrentItem(index);
        showIndex(index);
    }

    private void showIndex(int position) {
        // Example: position 2 with 5 URLs shows "3/5". An empty list shows an empty counter
        // instead of "1/0".
        tv_index.setText(urls.isEmpty() ? "" : (position + 1) + "/" + urls.size());
    }
}
