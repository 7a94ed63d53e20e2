/*
 * Horizontal image carousel: a ViewPager whose pages are ImageViews built from a list of image
 * URLs, with text views showing the 1-based current page and the total. setImages must run before
 * any paging, because it sets mImageCount, which the adapter's getCount, the page listener and
 * setCurrentItem all read. It also gives one LoopViewListener to both the adapter and the page
 * listener, so image loading, clicks and page changes all reach the same caller object. Positions
 * are reduced modulo the image count before they reach that listener. MyHandler moves the pager
 * forward by one page per handled message, and any press on a page clears the handler's queued
 * messages.
 */
package com.zenrovio.doctor.activity.outpatient;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrovio.doctor.R;

import java.util.ArrayList;

public class LoopView extends LinearLayout {
    private Context mContext;
    private float mScale;
    private ViewPager mVPager;
    private LoopViewAdapter mLVAdapter;
    private GuidePageChangeListener guidePageChangeListener;
    private ViewGroup mGroup;

    private int mImageCount;
    // 触摸事件是否被拦截
    private boolean isInterept = true;
    /**
     * Created lazily by setImages and shared with the page touch listeners, which clear its
     * pending messages.
     */
    public MyHandler mHandler;
    /**
     * Written by onPageSelected and by MyHandler; holds the last selected or requested pager
     * index.
     */
    private int currentItem;


    /**
     * Time of the last ACTION_DOWN on a page, used on ACTION_UP to measure how long the press
     * lasted.
     */
    private long startT;

    /**
     * tv_slide_c shows the 1-based current page and tv_slide_all shows the image count.
     */
    private TextView tv_slide_c;
    private TextView tv_slide_s;
    private TextView tv_slide_all;

    /**
     * Inflates the carousel layout into this view and looks up the pager and the counter views;
     * the page listener is attached now but only receives its LoopViewListener in setImages.
     */
    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mScale = mContext.getResources().getDisplayMetrics().density;
        LayoutInflater.from(context).inflate(R.layout.act_loop_view, this);

        mVPager = (ViewPager) findViewById(R.id.adv_pager);
        guidePageChangeListener = new GuidePageChangeListener();
        mVPager.setOnPageChangeListener(guidePageChangeListener);
        mGroup = (ViewGroup) findViewById(R.id.viewGroup);

        tv_slide_c = (TextView) findViewById(R.id.tv_slide_c);
        tv_slide_s = (TextView) findViewById(R.id.tv_slide_s);
        tv_slide_all = (TextView) findViewById(R.id.tv_slide_all);
    }

    public LoopView(Context context) {
        super(context);
    }

    public ViewPager getmVPager() {
        return mVPager;
    }

    /**
     * Wraps item into the image range: with 5 images, item 7 selects page 7 % 5 = 2 and shows "3"
     * as the counter. It divides by mImageCount, so setImages with a non-empty list must come
     * first.
     */
    public void setCurrentItem(int item) {
        mVPager.setCurrentItem(item % mImageCount);

        tv_slide_c.setText(String.valueOf(item % mImageCount + 1));
        tv_slide_all.setText(mImageCount + "");
    }

    public int getCurrentItem() {
        return mVPager.getCurrentItem();
    }

    /**
     * The counter starts at "1" whatever the list size, and the adapter is rebuilt on every call,
     * so earlier pages are replaced.
     */
    public void setImages(ArrayList<String> adUrlList, LoopViewListener listener) {
        mImageCount = adUrlList.size();
        tv_slide_c.setText(String.valueOf(1));
        tv_slide_all.setText(mImageCount + "");
        guidePageChangeListener.setmLoopViewListener(listener);
        mLVAdapter = new LoopViewAdapter(mContext, adUrlList, listener);
        mVPager.setAdapter(mLVAdapter);

        if (null == mHandler) {
            mHandler = new MyHandler();
        }
        // With more than one image, messages already queued on the handler are dropped, so a new
        // image set starts with no pending page advance.
        if (adUrlList.size() > 1) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Serves one page per image; getCount returns the outer mImageCount rather than
     * mAdList.size(), so the two must agree.
     */
    private class LoopViewAdapter extends PagerAdapter {
        private ArrayList<String> mAdList = new ArrayList<String>();
        private LoopViewListener mLoopViewListener;
        private Context mContext;

        public LoopViewAdapter(Context context, ArrayList<String> adList,
                               LoopViewListener loopViewListener) {
            mContext = context;
            mAdList = adList;
            mLoopViewListener = loopViewListener;
        }

        public int getCount() {
            return mImageCount;
        }

        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        /**
         * Builds a new ImageView for each page, tags it with its URL, adds it to the container and
         * asks the listener to load the image into it. The returned view is the key that
         * isViewFromObject matches and destroyItem removes.
         */
        public Object instantiateItem(ViewGroup container, final int position) {
            final int finalPosition = position % mImageCount;
            String imageUrl = mAdList.get(finalPosition);
            ImageView iv = new ImageView(mContext);
            iv.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            iv.setScaleType(ImageView.ScaleType.FIT_XY);// 设置成全屏拉抻显示
            iv.setTag(imageUrl);
            container.addView(iv);
            mLoopViewListener.displayImage(imageUrl, iv);
            iv.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    mLoopViewListener.onImageClick(finalPosition, v);
                }
            });
            // The return value is isInterept. A down returns false, so a click can still fire. An
            // up after more than 300 ms returns true, which consumes the event and skips onClick.
            // For example, a press at 0 ms released at 450 ms gives c = 450 > 300. A shorter up
            // keeps the false left by the down.
            iv.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getAction();
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            mHandler.removeCallbacksAndMessages(null);
                            startT = System.currentTimeMillis();
                            isInterept = false;
                            break;
                        case MotionEvent.ACTION_UP:
                            if (mImageCount > 1) {
                                mHandler.removeCallbacksAndMessages(null);
                            }

                            long c = System.currentTimeMillis() - startT;
                            if (c > 300) {
                                isInterept = true;
                            }
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            if (mImageCount > 1) {
                                mHandler.removeCallbacksAndMessages(null);
                            }
                            isInterept = false;
                            break;
                    }
                    return isInterept;
                }
            });
            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((ImageView) object);
        }

    }

    private class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
        private LoopViewListener mLoopViewListener;

        public LoopViewListener getmLoopViewListener() {
            return mLoopViewListener;
        }

        public void setmLoopViewListener(LoopViewListener mLoopViewListener) {
            this.mLoopViewListener = mLoopViewListener;
        }

        public void onPageScrollStateChanged(int state) {
        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * The listener always gets the wrapped index, but the counter text changes only when there
         * is more than one image: with 5 images, page 3 shows "4".
         */
        public void onPageSelected(int pageIndex) {
            currentItem = pageIndex;
            int finalPageIndex = pageIndex % mImageCount;
            mLoopViewListener.onPositionChange(finalPageIndex);
            if (mImageCount > 1) {
                tv_slide_c.setText(String.valueOf(finalPageIndex + 1));
                tv_slide_all.setText(mImageCount + "");
            }
        }
    }

    /**
     * Callbacks the host supplies; displayImage does all image loading, so this view fetches and
     * decodes nothing itself.
     */
    public interface LoopViewListener {

        public abstract void onPositionChange(int finalPageIndex);

        public abstract void onImageClick(int finalPosition, View v);

        //显示图片回调
        void displayImage(String imagePath, ImageView imageView);
    }


    /**
     * Each handled message selects the page after the current one; the jump is instant when the
     * target index is 0 and animated otherwise.
     */
    public class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            currentItem = mVPager.getCurrentItem() + 1;
            if (currentItem == 0) {
                mVPager.setCurrentItem(currentItem, false);   //  false:不显示跳转过程的动画
            } else {
                mVPager.setCurrentItem(currentItem);
            }
        }
    }
}
