/*
 * Shows a rating prompt with three choices, and each choice reports a numeric answer to the server
 * and then closes the screen. initViews styles the image that findIds binds, so findIds has to run
 * first.
 */
package com.zenrovio.doctor.activity.dialog;

import android.view.View;
import android.widget.TextView;

import com.hms21cn.library.ui.RoundImageView;
import com.hms21cn.library.utils.AppManager;
import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.activity.me.FeedBackActivity;
import com.zenrovio.doctor.net.bill.ProtocolBill;

public class CommentTipDialog extends BaseProtocolActivity  implements View.OnClickListener{
    private RoundImageView riv_bg;
    private TextView tv_comments,tv_nexttime,tv_suggest;
    public CommentTipDialog(){
        super(R.layout.pop_pinglun);
    }
    @Override
    public void getIntentData() {
        super.getIntentData();
    }
    @Override
    public void findIds()
    {
        riv_bg = findViewById(R.id.iv_bg);
        tv_comments = findViewById(R.id.tv_comment);
        tv_nexttime = findViewById(R.id.tv_nexttime);
        tv_suggest = findViewById(R.id.tv_suggest);
        tv_comments.setOnClickListener(this);
        tv_nexttime.setOnClickListener(this);
        tv_suggest.setOnClickListener(this);
    }

    @Override
    public void initViews()
    {
        riv_bg.setType(1);
        // Converts 6 dp to pixels, so the corner rounding keeps the same physical size at every
        // screen density.
        riv_bg.setBorderRadius(riv_bg.dp2px(6));

    }

    @Override
    public void onClick(View v)
    {
        // Stays -1 only if some view other than the three wired ones reaches this handler. The
        // cases map to 1 for opening the app's detail page, 0 for later and 2 for opening
        // feedback.
        int reuslt = -1;
        switch(v.getId())
        {
            case R.id.tv_comment:
                reuslt = 1;
                AppManager.gotoAppDetail(this);
                break;
            case R.id.tv_nexttime:
                reuslt = 0;
                break;
            case R.id.tv_suggest:
                reuslt = 2 ;
                startActivity(FeedBackActivity.class);
                break;
        }
        // Runs after the navigation call in every case, and finish then closes the prompt, so one
        // tap sends one report.
        ProtocolBill.getInstance().sendCommentsResult(this,this,reuslt);
        finish();
    }

}
