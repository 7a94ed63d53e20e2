/*
 * Shows a small pop-up panel. The constructor inflates a fixed layout into this LinearLayout and
 * binds two image and two text children to public fields for the caller to fill in. It also starts
 * a slide-in-from-top animation right away, so the animation is already running before the caller
 * sets any content.
 */
package com.zenrovio.doctor.customizedview;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrovio.doctor.R;

public class ReceiveDashangPopView extends LinearLayout {
    public ImageView iv_zhuanshi;
    public TextView tv_zhuanshi_desc;
    public TextView tv_zhuanshi;
    public ImageView iv_x;
    private Activity context;
    private View subview;

    public ReceiveDashangPopView(Activity context) {
        super(context);
        this.context = context;
        init();
    }

    /**
     * 初始化界面
     */
    private void init() {
        // The layout is inflated with no parent and then added below, so its root becomes this
        // view's only child.
        subview = inflate(context, R.layout.pop_receive_dashang, null);
        //获取页面控件
        iv_zhuanshi = subview.findViewById(R.id.iv_zhuanshi);
        iv_x = subview.findViewById(R.id.iv_x);
        tv_zhuanshi= subview.findViewById(R.id.tv_zhuanshi);
        tv_zhuanshi_desc= subview.findViewById(R.id.tv_zhuanshi_desc);
        addView(subview);
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.slide_in_from_top);
        startAnimation(anim);
    }
}
