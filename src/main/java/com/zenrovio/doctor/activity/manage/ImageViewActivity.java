/*
 * Shows one image whose URL comes from the intent's "data" extra, loading it through Universal
 * Image Loader. The decoded bitmap is kept in bm once loading completes. Tapping the image swaps
 * it for a zoomable GestureImageView, save hands bm to BitmapUtil, and cancel closes the screen.
 * Both the tap and the save depend on bm, which stays null until the load succeeds.
 */
package com.zenrovio.doctor.activity.manage;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseActivity;
import com.zenrovio.doctor.utils.BitmapUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.polites.android.GestureImageView;

public class ImageViewActivity extends BaseActivity implements View.OnClickListener{
	private ImageView iv_image;
	private String imageUrl = "";//传递过来的图片地址
	private DisplayImageOptions option;
	/**
	 * Set only in onLoadingComplete, so null means the load has not finished or has failed.
	 */
	private Bitmap bm;
	private TextView tv_cancel,tv_save;
	public ImageViewActivity() {
		super(R.layout.act_talk_photo);
	}

	@Override
	public void findIds() {
		iv_image = (ImageView) findViewById(R.id.iv_image);
		iv_image.setOnClickListener(this);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(this);
		tv_save = (TextView) findViewById(R.id.tv_save);
		tv_save.setOnClickListener(this);
	}

	@Override
	public void initViews() {
		imageUrl = (String) getIntent().getSerializableExtra("data");
		
		// RGB_565 uses 2 bytes per pixel instead of 4, so a large photo takes half the memory. An
		// empty URI or a failed load shows the default list icon.
		option = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.ic_list_default_icon)
		.showImageOnFail(R.drawable.ic_list_default_icon)
		.cacheInMemory(true).cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(imageUrl, iv_image,
				option, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingFailed(String imageUri,
					View view, FailReason failReason) {
				showToast("图片加载失败");
			}
			
			@Override
			public void onLoadingComplete(String imageUri,
					View view, Bitmap loadedImage) {
				bm = loadedImage;
			}
		});	
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.iv_image:
			// A tap before loading finishes does nothing.
			if (bm == null) break;
			// The original view is hidden first, so it cannot be tapped again and only one zoom
			// view is ever added.
			iv_image.setVisibility(View.GONE);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			GestureImageView giv = new GestureImageView(this);
			giv.setImageBitmap(bm);
			giv.setLayoutParams(params);
			ViewGroup v_parent = (ViewGroup) findViewById(R.id.ll_img_view);
			v_parent.addView(giv);
			break;
		case R.id.tv_cancel:
			finish();
			break;
		case R.id.tv_save:
			// Saving needs the decoded bitmap, so before the load completes this shows the same
			// failure toast as a failed load.
			if(bm == null){
				showToast("图片加载失败");return;
			}else{
				BitmapUtil.saveBitmap(this, bm);
			}
			break;
		}
		
	}

}
