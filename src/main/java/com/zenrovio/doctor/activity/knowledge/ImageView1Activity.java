/*
 * Shows one image whose URL arrives in the "data" intent extra, and lets the user save it, close
 * the screen or tap for a zoomable view. initViews starts the load, and the loader callback stores
 * the decoded bitmap in bm. onClick reads bm for both saving and zooming, so neither acts until a
 * load has completed.
 */
package com.zenrovio.doctor.activity.knowledge;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.utils.BitmapUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.polites.android.GestureImageView;

public class ImageView1Activity extends BaseProtocolActivity implements
		View.OnClickListener {

	private ImageView iv_image;
	private TextView tv_cancel, tv_save;
	private String imageUrl = "";
	private DisplayImageOptions option;
	/**
	 * Set only by onLoadingComplete; it stays null while loading and after a failure, and that
	 * null is what the click handlers test.
	 */
	private Bitmap bm;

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

		// Missing or failed images fall back to default_big. RGB_565 uses two bytes per pixel
		// instead of four, which halves the memory each cached bitmap takes.
		option = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_big)
				.showImageOnFail(R.drawable.default_big).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		// Relies on iv_image having been found by findIds before this runs.
		imageLoader.displayImage(imageUrl, iv_image, option,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						showToast("图片加载失败");
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						bm = loadedImage;
					}

				});

	}

	public ImageView1Activity() {
		super(R.layout.activity_image_view1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_save:// 保存
			// Saving needs a decoded bitmap; before loading finishes, or after it fails, the same
			// failure toast is shown instead.
			if (bm == null) {
				showToast("图片加载失败");
				return;
			}
			BitmapUtil.saveBitmap(this, bm);
			break;
		case R.id.tv_cancel:
			finish();
			break;
		case R.id.iv_image:
			if (bm == null) {
				break;
			}
			// Once iv_image is hidden it can take no more taps, so this branch adds a gesture view
			// to ll_img_view only once per screen.
			iv_image.setVisibility(View.GONE);
			// 将可缩放的GestureImageView添加到ll_img_view中
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			GestureImageView giv = new GestureImageView(this); // 注意是上面import的那个GestureImageView
			giv.setImageBitmap(bm);
			giv.setLayoutParams(lp);
			((ViewGroup) findViewById(R.id.ll_img_view)).addView(giv);
			break;
		}
	}

}
