/*
 * Shows a chat image described by a ChatModel passed in the "data" extra, on one of two paths
 * chosen by its message direction. For direction "1", the picture URL is loaded through Universal
 * Image Loader into bm, and a zoomable GestureImageView is added only when the user taps it. For
 * any other direction, the same string is read as a local file through BitmapUtil into bitmap, and
 * the zoom view is shown at once. Save repeats the direction test so it always picks the bitmap
 * filled by the path that ran.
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
import com.zenrovio.doctor.activity.chat.ChatModel;
import com.zenrovio.doctor.utils.BitmapUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.polites.android.GestureImageView;

public class ImageViewChatActivity extends BaseActivity implements View.OnClickListener{
	private ImageView iv_image;
	private String imageUrl = "";//传递过来的图片地址
	private DisplayImageOptions option;
	private Bitmap bm;
	private TextView tv_cancel,tv_save;
	/**
	 * Compared case-insensitively with "1" in both initViews and onClick; this value decides which
	 * bitmap field is used.
	 */
	private String messdirection;
	private ChatModel chatModel;
	/**
	 * Holds the locally read image. bm is used only on the direction "1" path, and this field only
	 * on the other path.
	 */
	private Bitmap bitmap;
	public ImageViewChatActivity() {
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
		chatModel = (ChatModel) getIntent().getSerializableExtra("data");
		
		messdirection = chatModel.getMessdirection();
		imageUrl = chatModel.getBpicurl();
		// Remote path: this mirrors ImageViewActivity, storing the loaded image in bm for the tap
		// and save handlers.
		if(messdirection.equalsIgnoreCase("1")){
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
		}else{
			
		
		 // The picture URL string is passed as a local path here. A null result leaves the image
		 // view visible and empty.
		 bitmap = BitmapUtil.getLoacalBitmap(imageUrl); //从本地取图片
		 if(bitmap != null){
			 // Hiding iv_image means taps no longer reach onClick on this path, so the zoom view
			 // is added here instead.
			 iv_image.setVisibility(View.GONE);
			 iv_image.setImageBitmap(bitmap);
			 LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
				GestureImageView giv = new GestureImageView(this);
				giv.setImageBitmap(bitmap);
				giv.setLayoutParams(params);
				ViewGroup v_parent = (ViewGroup) findViewById(R.id.ll_img_view);
				v_parent.addView(giv);
		 }
		}
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.iv_image:
			if (bm == null) break;
			iv_image.setVisibility(View.GONE);
			// Unlike the local path, which uses MATCH_PARENT, the zoom view created on tap wraps
			// its content.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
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
			// Uses the same direction test as initViews, so the save reads the bitmap field that
			// its branch filled.
			if(messdirection.equalsIgnoreCase("1")){
				if(bm == null){
					showToast("图片加载失败");return;
				}else{
					BitmapUtil.saveBitmap(this, bm);
				}
			}else{
				if(bitmap == null){
					showToast("图片加载失败");return;
				}else{
					BitmapUtil.saveBitmap(this, bitmap);
				}
			}
			break;
		}
		
	}

}
