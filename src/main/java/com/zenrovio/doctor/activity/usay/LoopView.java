/*
 * Pages horizontally through a list of image URLs in a ViewPager inflated from a layout, with a
 * "current/total" counter in two TextViews. setImages must run before setCurrentItem or any
 * paging, because it sets the image count, the adapter and the listener that the page-change
 * callback calls. The adapter builds one ImageView per page and hands image loading, clicks and
 * page changes to the caller's LoopViewListener. A public Handler moves to the next page on each
 * message it gets, and touches on an image clear its pending messages.
 */
package com.zenrovio.doctor.activity.usay;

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

/**
 * 轮播广告
 * 
 */
public class LoopView extends LinearLayout {

	/**
	 * Replaced with a new adapter on every setImages call.
	 */
	private LoopViewAdapter mLVAdapter;
	private Context mContext;
	private ViewPager mVPager;
	private float mScale;
	private TextView tv_slide_c, tv_slide_s, tv_slide_all;
	private int mImageCount;// 图片数目
	/**
	 * Last page index, written both by page selection and by the handler's advance.
	 */
	private int currentItem;
	private ViewGroup mGroup;
	/**
	 * Time of the last ACTION_DOWN on an image, used to measure how long the press lasted.
	 */
	private long startT;
	/**
	 * Whether an image's touch listener consumes the current event; cleared on press and set when
	 * a press lasts over 300 ms.
	 */
	private boolean isInterept = true;

	private GuidePageChangeListener guidePageChangeListener;

	/**
	 * No layout is inflated here, so mVPager and the counter views stay null; only the attribute
	 * constructor gives a usable view.
	 */
	public LoopView(Context context) {
		super(context);
	}

	public LoopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mScale = context.getResources().getDisplayMetrics().density;
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.act_loop_view, this);
		mVPager = (ViewPager) findViewById(R.id.adv_pager);
		guidePageChangeListener = new GuidePageChangeListener();
		mVPager.setOnPageChangeListener(guidePageChangeListener);
		mGroup = (ViewGroup) findViewById(R.id.viewGroup);
		tv_slide_c = (TextView) findViewById(R.id.tv_slide_c);
		tv_slide_s = (TextView) findViewById(R.id.tv_slide_s);
		tv_slide_all = (TextView) findViewById(R.id.tv_slide_all);
	}

	public ViewPager getmVPager() {
		return mVPager;
	}

	/**
	 * 设置当前页面
	 */
	public void setCurrentItem(int item) {
		// Needs setImages first with a non-empty list, since the modulo divides by mImageCount;
		// with 3 images, item 4 gives page 1 and shows "2".
		int num = item % mImageCount;
		mVPager.setCurrentItem(num);
		tv_slide_c.setText(String.valueOf(num + 1));
		tv_slide_all.setText(mImageCount + "");
	}

	/**
	 * 获取当前页面
	 */
	public int getCurrentItem() {
		return mVPager.getCurrentItem();
	}

	/**
	 * 首页广告处理
	 */
	public void setImages(ArrayList<String> imgAdvs,
			LoopViewListener mloopViewListener) {
		// This count sets the adapter's page count and every modulo below.
		mImageCount = imgAdvs.size();
		tv_slide_c.setText(String.valueOf(1));
		tv_slide_all.setText(mImageCount + "");
		guidePageChangeListener.setmLoopViewListener(mloopViewListener);
		mLVAdapter = new LoopViewAdapter(mContext, imgAdvs, mloopViewListener);
		mVPager.setAdapter(mLVAdapter);
		// Created only on the first call and kept afterwards, so touch listeners and page advances
		// share one instance.
		if (mHandler == null) {
			mHandler = new MyHandler();
		}

		// 广告大于1个时清除待处理的轮播消息
		if (imgAdvs.size() > 1) {
			mHandler.removeCallbacksAndMessages(null);
		}
	}

	public MyHandler mHandler;

	public class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Steps one page past the current one; only a result of 0 is set without the slide
			// animation.
			currentItem = mVPager.getCurrentItem() + 1;
			if (currentItem == 0) {
				mVPager.setCurrentItem(currentItem, false);// 关闭页面切换动画
			} else {
				mVPager.setCurrentItem(currentItem);
			}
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

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			currentItem = arg0;
			// getCount equals mImageCount, so the modulo keeps the index in range; the listener
			// set in setImages must be non-null here.
			int item = arg0 % mImageCount;
			mLoopViewListener.onPositionChange(item);
			// With a single image the counter keeps the "1/1" written by setImages.
			if (mImageCount > 1) {
				tv_slide_c.setText(String.valueOf(item + 1));
				tv_slide_all.setText(mImageCount + "");
			}
		}
	}

	private class LoopViewAdapter extends PagerAdapter {

		private Context mContext;
		private ArrayList<String> mAdList = new ArrayList<String>();
		private LoopViewListener mLoopViewListener;

		public LoopViewAdapter(Context context, ArrayList<String> ad_list,
				LoopViewListener mloopViewListener) {
			super();
			this.mContext = context;
			this.mAdList = ad_list;
			this.mLoopViewListener = mloopViewListener;
		}

		@Override
		public int getCount() {
			return mImageCount;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page object is the view itself, as instantiateItem returns the ImageView.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((ImageView) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Index used for the URL and passed back in clicks, so callbacks see list positions.
			final int finalPosition = position % mImageCount;
			final String temp = mAdList.get(finalPosition);

			ImageView advImg = new ImageView(mContext);
			advImg.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			advImg.setScaleType(ImageView.ScaleType.FIT_XY);// 设置这个属性，必须保证图片的比例一定是固定的
			// The URL is stored as the view's tag.
			advImg.setTag(temp);
			container.addView(advImg);
			// The view is added to the pager before the caller loads the image into it.
			mLoopViewListener.displayImage(temp, advImg);
			advImg.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					mLoopViewListener.onImageClick(finalPosition, arg0);
				}
			});
			// 触摸事件处理
			advImg.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						// 关闭轮播功能
						mHandler.removeCallbacksAndMessages(null);
						startT = System.currentTimeMillis();
						isInterept = false;
						break;
					case MotionEvent.ACTION_UP:
						if( mImageCount > 1){
							mHandler.removeCallbacksAndMessages(null);
						}
						// Long presses swallow the release so onClick does not fire: down at 0 ms,
						// up at 450 ms gives 450 > 300 and returns true; up at 200 ms keeps the
						// false set on down and the click goes through.
						if (System.currentTimeMillis() - startT > 300) {
							isInterept = true;
						}
						break;
					case MotionEvent.ACTION_CANCEL:
						if( mImageCount > 1){
							mHandler.removeCallbacksAndMessages(null);
						}
						// A cancelled gesture never counts as consumed.
						isInterept = false;
						break;
					}
					if (isInterept) {
						return true;
					} else {
						return false;
					}
				}
			});
			return advImg;
		}
	}

	/**
	 * 首页广告的onclick事件与滑动的回调
	 * 
	 */
	public interface LoopViewListener {
		public void onImageClick(int position, View view);

		public void onPositionChange(int position);

		public void displayImage(String url, ImageView imageView);
	}

}
