/*
 * Loads the URL passed in the intent under "data" into a web view, titled by the "whoActivity"
 * extra. It exposes WebAppInterface to the page as "myObj", through which page scripts can open
 * ImageView1Activity with a JSON string or replace the title bar.
 */
package com.zenrovio.doctor.activity.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseActivity;
import com.zenrovio.doctor.activity.knowledge.ImageView1Activity;
import com.zenrovio.doctor.utils.widget.TitleBar;

/**
 * 显示网页的页面
 */
public class WebActivity extends BaseActivity{

    private WebView wv;
    private String url;

    public WebActivity() {
        super(R.layout.act_rich_text);
    }


    @Override
    public void findIds() {
        url= getIntent().getStringExtra("data");
        String whoActivity = getIntent().getStringExtra("whoActivity");
        if (TextUtils.isEmpty(url)) {
        	finish();
		}
        if (TextUtils.isEmpty(whoActivity)) {
			// With no whoActivity extra, the title falls back to the user service agreement text.
			whoActivity="用户服务协议";
		}
        titleBar = new TitleBar(this, whoActivity);
        wv = (WebView) findViewById(R.id.wv);
        // Page scripts reach the two @JavascriptInterface methods below as myObj.displayimg(...)
        // and myObj.setTitleFromAndroid(...).
        wv.addJavascriptInterface(new WebAppInterface(this), "myObj");
    }

    @Override
    public void initViews() {
        titleBar.setIv_left(R.drawable.btn_title_left, new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        wv.loadUrl(url);
    }
    
    public class WebAppInterface {
        Context mContext;
        /** Instantiate the interface and set the context */
        public WebAppInterface(Context c) {
            mContext = c;
        }
        @JavascriptInterface
        public void displayimg(String json){
        	startActivity(ImageView1Activity.class, json);
        }
        

        /** Set the title from the web page */
        @JavascriptInterface
        public void setTitleFromAndroid(final String toast) {
        	// WebView calls interface methods off the UI thread, so the title bar is rebuilt on
        	// the UI thread.
        	runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					setTitleView(toast);
				}
			});
        }
    }
    
    
    
    public void setTitleView(String title){
    	// Each call builds a new TitleBar on this activity rather than changing the text of the
    	// existing one.
    	titleBar = new TitleBar(this, title);
    }
}
