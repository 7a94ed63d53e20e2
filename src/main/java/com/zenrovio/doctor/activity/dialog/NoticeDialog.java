/*
 * Displays a server-supplied notice with a title, message, banner image and action button. The
 * notice arrives through the launching intent. getIntentData must load the model before initViews
 * reads it. The action button passes the notice's routing fields to the inherited handle method
 * and then closes the screen.
 */
package com.zenrovio.doctor.activity.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hms21cn.library.model.NoticeModel;
import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.net.BaseModel;

public class NoticeDialog extends BaseProtocolActivity implements View.OnClickListener{
	private NoticeModel model;
    private TextView tv_notice_title,tv_notice_message,tv_notice_btn;
    private ImageView iv_cancel,iv_notice_banner;
    public NoticeDialog(){
        super(R.layout.dia_main_tip);
    }
    
    @Override
    public void onTaskSuccess(BaseModel m) {
    	
    }
    
    @Override
    public void getIntentData() {
    	super.getIntentData();
        // The intent must carry a NoticeModel under "data". If it is absent, model stays null and
        // initViews throws on its first getter.
        model = (NoticeModel) getIntent().getSerializableExtra("data");
    }
    
    @Override
    public void findIds() {
    	tv_notice_title = (TextView) findViewById(R.id.tv_notice_title);
    	tv_notice_message = (TextView) findViewById(R.id.tv_notice_message);
    	tv_notice_btn = (TextView) findViewById(R.id.tv_notice_btn);
    	iv_cancel = (ImageView) findViewById(R.id.iv_cancel);
    	iv_notice_banner = (ImageView) findViewById(R.id.iv_notice_banner);
    	
    	iv_cancel.setOnClickListener(this);
    	tv_notice_btn.setOnClickListener(this);
    }
    
    @Override
    public void initViews() {
    	tv_notice_title.setText(model.getTitle());
    	tv_notice_message.setText(model.getDescription());
    	tv_notice_btn.setText(model.getButtontext());
    	// Uses the inherited imageLoader and options, so the banner gets the base class's loading
    	// and caching settings.
    	imageLoader.displayImage(model.getBpicurl(), iv_notice_banner, options);
    }
    
    @Override
    public void onClick(View v) {
    	switch(v.getId()){
		case R.id.iv_cancel:
			finish();
			break;
		case R.id.tv_notice_btn:
			// Passes ad type, ad page, message page and page name in that order. The screen closes
			// whether or not handle opens anything.
			handle(model.getAdtype(), model.getAdpage(), model.getMessagepage(), model.getPagename());
			finish();
			break;
		default:break;
		}
    }

}
