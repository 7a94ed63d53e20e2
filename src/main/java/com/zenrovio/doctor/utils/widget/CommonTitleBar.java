package com.zenrovio.doctor.utils.widget;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.zenrovio.doctor.R;

/**
 * 通用标题栏: a title and a left text button (tv_left) that closes the activity until the caller
 * gives it another listener.
 */
public class CommonTitleBar {
    private TextView tv_left;
    private TextView tv_title;

    public CommonTitleBar(final Activity activity) {
        tv_left = (TextView) activity.findViewById(R.id.tv_left);
        tv_title = (TextView) activity.findViewById(R.id.tv_title);
        tv_left.setVisibility(View.VISIBLE);
        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    public void setTitle(int resId) {
        tv_title.setText(resId);
    }

    public void setTitle(String title) {
        tv_title.setText(title);
    }

    public View getLeft() {
        return tv_left;
    }
}
