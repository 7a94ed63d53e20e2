/*
 * Shows one bundled sample picture in a gesture image view, chosen by a code string passed in the
 * intent extra "data". The left title button closes the screen.
 */
package com.zenrovio.doctor.activity.login;

import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseActivity;
import com.zenrovio.doctor.utils.widget.TitleBar;
import com.polites.android.GestureImageView;

/**
 * 查看图片
 */
public class ImageViewActivity extends BaseActivity implements OnClickListener {
    protected String fromWho = "1";
    protected GestureImageView image;

    public ImageViewActivity() {
        super(R.layout.act_imageview);
    }

    @Override
    public void findIds() {
        titleBar = new TitleBar(ImageViewActivity.this, "查看图片");
        titleBar.setIv_left(R.drawable.btn_title_left, this);
        image = (GestureImageView) findViewById(R.id.image);
        // The default "1" is overwritten here, and a missing or empty extra leaves the view
        // without any image.
        fromWho = getIntent().getStringExtra("data");
        if (!TextUtils.isEmpty(fromWho)) {
            // "2" picks idcard1, "3" picks idcard2 and "4" picks case5img. Any other non-empty
            // code, such as "1", falls back to im_license_case.
            if (fromWho.equalsIgnoreCase("2")) {
                image.setImageBitmap(getRes("idcard1"));
            } else if (fromWho.equalsIgnoreCase("3")) {
                image.setImageBitmap(getRes("idcard2"));
            } else if (fromWho.equalsIgnoreCase("4")) {
                image.setImageBitmap(getRes("case5img"));
            } else {
                image.setImageBitmap(getRes("im_license_case"));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                finish();
                break;
        }
    }

    /**
     * 根据名称加载drawable资源图片
     */
    private Bitmap getRes(String name) {
        ApplicationInfo appInfo = getApplicationInfo();
        // The drawable is looked up by name at run time in this app's own package, so a renamed
        // resource is not caught at build time.
        int resID = getResources().getIdentifier(name, "drawable",
                appInfo.packageName);
        return BitmapFactory.decodeResource(getResources(), resID);
    }

    @Override
    public void initViews() {

    }
}
