package com.zenrovio.doctor.utils.widget;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrovio.doctor.R;

/**
 * 标题栏: binds the title_bar views of an activity's content view. The left button (ll_left)
 * reports clicks with the id ll_left; the left text and the right text report their own ids.
 */
public class TitleBar {
    private View ll_left;
    private ImageView iv_left;
    private TextView tv_left;
    private TextView tv_title;
    private TextView tv_right;

    public TitleBar(Activity activity, String title) {
        ll_left = activity.findViewById(R.id.ll_left);
        iv_left = (ImageView) activity.findViewById(R.id.iv_left);
        tv_left = (TextView) activity.findViewById(R.id.tv_left);
        tv_title = (TextView) activity.findViewById(R.id.tv_title);
        tv_right = (TextView) activity.findViewById(R.id.tv_right);
        setTv_title(title);
    }

    /**
     * Shows the image as the left button; the whole left area calls the listener.
     */
    public void setIv_left(int resId, View.OnClickListener listener) {
        iv_left.setImageResource(resId);
        iv_left.setVisibility(View.VISIBLE);
        ll_left.setOnClickListener(listener);
    }

    public void setTv_left(String text, View.OnClickListener listener) {
        tv_left.setText(text);
        tv_left.setVisibility(View.VISIBLE);
        tv_left.setOnClickListener(listener);
    }

    public void setTv_title(String title) {
        tv_title.setText(title);
    }

    public void setTv_right(String text, View.OnClickListener listener) {
        tv_right.setText(text);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(listener);
    }

    public TextView getTv_title() {
        return tv_title;
    }

    public TextView getRight() {
        return tv_right;
    }
}
