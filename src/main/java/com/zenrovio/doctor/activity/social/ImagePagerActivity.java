package com.zenrovio.doctor.activity.social;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.polites.android.GestureImageView;
import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;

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
        vp_images.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                GestureImageView image = new GestureImageView(ImagePagerActivity.this);
                imageLoader.displayImage(urls.get(position), image, options);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        vp_images.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        int index = getIntent().getIntExtra("image_index", 0);
        vp_images.setCurrentItem(index);
        showIndex(index);
    }

    private void showIndex(int position) {
        tv_index.setText(urls.isEmpty() ? "" : (position + 1) + "/" + urls.size());
    }
}
