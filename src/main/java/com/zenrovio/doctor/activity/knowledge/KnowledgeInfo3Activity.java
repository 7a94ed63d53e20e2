/*
 * Shows a knowledge article by loading its share URL into the base class's web view, with the
 * doctor's user id and a user type parameter added. findIds reads the article from the "data"
 * intent extra and loads the page. setUrlString builds the same URL plus a reload flag into
 * urlString, and onPause reloads with that flag unless the share button set isReload. A JavaScript
 * bridge named myObj lets the page open images, push share text into the article and move to other
 * app screens. A fetched article result replaces the current one and is saved locally.
 */
package com.zenrovio.doctor.activity.knowledge;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseWebViewActivity;
import com.zenrovio.doctor.activity.social.ImagePagerActivity;
import com.zenrovio.doctor.finals.RequestCodeSet;
import com.zenrovio.doctor.model.KnowledgeModel;
import com.zenrovio.doctor.model.SysKnowledgeInfoModel;
import com.zenrovio.doctor.net.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KnowledgeInfo3Activity extends BaseWebViewActivity implements
		RequestCodeSet {
	 private ProgressBar progressBar;
	private TextView tv_left;
	private TextView tv_share;
	private TextView tv_title;
	private TextView tv_writer;
	private TextView tv_knowledge_title;
	private LinearLayout ll_knowledge_write_time;
    private KnowledgeModel knowledge;
    private String h_title;
    /**
     * Empty means onPause may reload the page; the share click sets it to "NO" so leaving for the
     * share dialog skips the reload, and onResume clears it again.
     */
    private String isReload="";
    /**
     * Image URLs collected by displayimgs for the image pager; cleared at the start of each call.
     */
    private List<String> imgs=new ArrayList<String>();
    
	public KnowledgeInfo3Activity() {
		super(R.layout.act_knowledgeinfo3webview);
	}

	@Override
	public void onTaskSuccess(BaseModel bm) {
		// Request codes are matched as strings; the article result hides the progress bar and
		// replaces and saves the model only when a result is present.
		if ("rq_getKnowledgeInfo".equals(bm.getRequest_code())) {
			progressBar.setVisibility(View.GONE);
                      
	
			if (bm.getResult() != null) {
                  knowledge = (KnowledgeModel) bm.getResult();
                  knowledge.save();
			}
		}else
		if ("rq_getDoctorSysKnowledgeInfo".equals(bm.getRequest_code())) {
			SysKnowledgeInfoModel knowledegDetailModel = (SysKnowledgeInfoModel) bm
					.getResult();
		}
	}

	@Override
	public void findIds() {
		tv_left = (TextView) findViewById(R.id.tv_left);
		tv_share = (TextView) findViewById(R.id.tv_share);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_writer = (TextView) findViewById(R.id.tv_writer);
		tv_knowledge_title=(TextView) findViewById(R.id.tv_knowledge_title);
	    ll_knowledge_write_time=(LinearLayout) findViewById(R.id.ll_knowledge_write_time);
		super.findIds();
		// The extras must be read before the page loads; nothing loads unless the article exists
		// and has a non-empty share URL.
		knowledge = (KnowledgeModel) getIntent().getSerializableExtra("data");
		h_title = (String) getIntent().getSerializableExtra("title");
		if (knowledge != null && !TextUtils.isEmpty(knowledge.getShareurl())) {
			updateViewWithURL(knowledge.getShareurl());
		}
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		 // The page script reaches WebAppInterface under the name myObj, so renaming it breaks the
		 // calls from the page.
		 getWebview().addJavascriptInterface(new WebAppInterface(this), "myObj");
	}
    @Override
    protected void onResume() {
    	isReload="";
    	super.onResume();
    }
    
    
    @Override
    protected void onPause() {
    	if (knowledge != null && !TextUtils.isEmpty(knowledge.getShareurl())) {
    		if(TextUtils.isEmpty(isReload)){
    			String murl=knowledge.getShareurl();
    			if(!murl.contains("?")){
    				murl=murl+"?userid="+getDoctorId();
			    }else{
			    	if(!murl.contains("userid=")){
			    		murl=murl+"&userid="+getDoctorId();
				    }
			    }
				getWebview().loadUrl(murl + "&androidreload=t&usertype=1");
    			
    		}
				
			}
    	super.onPause();
    }

	@Override
	public void initViews() {
		tv_left.setOnClickListener(this);
		tv_share.setOnClickListener(this);
		progressBar.setVisibility(View.GONE);
		// Falls back to a fixed default title when the caller passed no "title" extra.
		if (h_title != null) {
			tv_title.setText(h_title);
		} else {
			tv_title.setText("疾病知识");
		}
	}

	@Override
	public void onClick(View p1) {
		switch (p1.getId()) {
		case R.id.tv_left:
          finish();
			break;
		case R.id.tv_share:
			// Marks a pending share so the onPause after this click does not reload the page.
			isReload="NO";
			startActivity(ShareknowledgeDialog.class, knowledge);
			break;
		}
	}

	
	@Override
	public void startOtherActiviy(String url) {
		
	}

	@Override
	protected void displayShareButton(String shareurl) {
		
	}

	@Override
	public void setTitleTextView() {
		
	}

	@Override
	public void setUrlString() {
		// Fills the base class's urlString with the same reload URL that onPause builds; when
		// there is no share URL or a share is pending, urlString keeps its earlier value.
		if (knowledge != null && !TextUtils.isEmpty(knowledge.getShareurl())) {
    		if(TextUtils.isEmpty(isReload)){
    			if (knowledge!=null) {
    				String murl=knowledge.getShareurl();
    				if(!murl.contains("?")){
        				murl=murl+"?userid="+getDoctorId();
    			    }else{
    			    	if(!murl.contains("userid=")){
    			    		murl=murl+"&userid="+getDoctorId();
    				    }
    			    }
		     		urlString=murl + "&androidreload=t&usertype=1";
				}
    			
    		}
				
			}
	}
	
	/**
	 * Hides the native title, time and writer views, then loads the page with userid and
	 * usertype=1 but without the androidreload flag.
	 */
	private void updateViewWithURL(String url) {
		tv_knowledge_title.setVisibility(View.GONE);
		ll_knowledge_write_time.setVisibility(View.GONE);
		tv_writer.setVisibility(View.GONE);
		tv_knowledge_title.setVisibility(View.GONE);
		if(!url.contains("?")){
			url=url+"?userid="+getDoctorId();
	    }else{
	    	if(!url.contains("userid=")){
	    		url=url+"&userid="+getDoctorId();
		    }
	    }
		getWebview().loadUrl(url+"&usertype=1");
	}
	  public class WebAppInterface {
	        Context mContext;

	        /** Instantiate the interface and set the context */
	        WebAppInterface(Context c) {
	            mContext = c;
	        }

	        @JavascriptInterface
	        public void displayimg(String imgurl) {
	        	startActivity(ImageView1Activity.class,imgurl);
	        }
 
	        @JavascriptInterface
	        public void displayimgs(String imgstr) {
	        	imgs.clear();
	        	JSONObject obj = null;
	        	JSONArray json=null;
	        	int position=0;
				try {
					obj = new JSONObject(imgstr);
					json=(JSONArray) obj.getJSONArray("urls");
					for (int i = 0; i < json.length(); i++) {
						String imgurl=(String) ((JSONObject) json.get(i)).get("url");
						imgs.add(imgurl);
					}
					
					position=(Integer) ((JSONObject) obj).get("index");
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Intent intent = new Intent(mContext, ImagePagerActivity.class);
				intent.putExtra("image_urls", (Serializable) imgs);
				intent.putExtra("image_index",position );
				startActivity(intent);
	     
	        }
	        @JavascriptInterface
	        public void setShareUrlTitle(String url,String title,String content) {
	        	// Stores the page's values in the base class's share fields and copies title and
	        	// content into the article model, so a later share uses the page's text.
	        	shareUrl=url;
	        	shareTitle=title;
	        	shareContent=content;
	        	
	        	knowledge.setTitle(shareTitle);
	        	knowledge.setDescr(shareContent);
	        	
	        }
	        @JavascriptInterface
	        public void gotoappview(String target) {
	        	Class cls;
	        	// "main" closes the screen. An empty target posts tvLeftGoback to the UI thread,
	        	// because bridge calls arrive on a thread other than the UI thread. Any other
	        	// value is taken as a class name, loaded and started, and a toast is shown when
	        	// that fails.
	        	switch (target) {
				case "main":
					finish();
					break;
				case "":
	        		runOnUiThread(new Runnable() {

						@Override
						public void run() {
							tvLeftGoback();
						}
					});
					

					break;
				default:
					//平台调用本activity所在项目中的java类
					try {
						cls=getClassLoader().loadClass(target);
						startActivity(cls);
					} catch (Exception e) {
						showToast("页面不存在");
					}
					
					break;
				}
	     
	        }
	    }
	    
	    
}
