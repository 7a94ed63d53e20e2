/*
 * Shows one social post's detail page in a WebView with a comment box and send button below it.
 * The post model comes from the "data" extra, and the page URL is the post URL with the doctor's
 * userid added. WebAppInterface, registered as "myObj", lets page scripts open an image viewer,
 * choose between commenting on the post and replying to a comment, start a reward selection, or
 * open a user's profile. Those callbacks set commentAll and the mPost* fields, which decide the
 * arguments bt_send passes to getSocialReply. A successful reply, or a return from a
 * request-code-100 screen, makes the page rerun its reload() script.
 */
package com.zenrovio.doctor.activity.social;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.EditText;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseWebViewActivity;
import com.zenrovio.doctor.activity.friend.FriendInfoActivity;
import com.zenrovio.doctor.activity.social.dashang.SelectPontsActivity;
import com.zenrovio.doctor.finals.AppConfig;
import com.zenrovio.doctor.finals.RequestCodeSet;
import com.zenrovio.doctor.model.SocialInfoModel;
import com.zenrovio.doctor.model.UserModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.widget.TitleBar;
import com.zenrovio.doctor.utils.widget.VideoEnabledWebView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SocialDetailDocActivity extends BaseWebViewActivity implements RequestCodeSet {

    private String posturl;
    private EditText et_text;
    private Button bt_send;
    private SocialInfoModel model;
    private UserModel user;
    private InputMethodManager imm;

    /**
     * Reused for every image viewer launch: cleared and refilled by displayimgs, then passed as a
     * Serializable extra.
     */
    private List<String> imgs = new ArrayList<>();
    /**
     * True sends a comment on the post itself (keyed by model.acskey, empty reply fields). False
     * sends a reply using mPostid, mPostreplyid and mPostreplyusername, stored by
     * usercommentsreply. onTaskSuccess and comments() set it back to true.
     */
    private boolean commentAll = true;
    private String mPostid;
    private String mPostreplyid;
    private String mPostreplyusername;
    private String mIsEdit;

    public SocialDetailDocActivity() {
        super(R.layout.activity_socialdetaildoc);
    }
    @Override
    public void startActivityForResult(Class<?> clazz, Object data, int requestCode) {
        super.startActivityForResult(clazz, data, requestCode);
    }
    @Override
    public void getIntentData() {
        model = (SocialInfoModel) getIntent().getSerializableExtra("data");
        if (model == null) finish();
        super.getIntentData();
    }

    @Override
    public void findIds() {
        titleBar=new TitleBar(this,"动态详情");
        titleBar.setIv_left(R.drawable.btn_title_left,this );
        titleBar.setTv_right("分享",this);
        // Read here so initViews can check it; the value "edit" opens the keyboard on entry.
        mIsEdit = getIntent().getStringExtra("whoActivity");

        et_text = (EditText) findViewById(R.id.et_text);
        bt_send = (Button) findViewById(R.id.bt_send);
        bt_send.setOnClickListener(this);
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        et_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send button looks active only while the box holds text. Input past 150
                // characters is cut back to the first 150, with the cursor kept inside the text.
                // For example, a paste that reaches 160 characters with the cursor at 160 leaves
                // 150 characters with the cursor at 150. The setText call runs this watcher again,
                // but the length is then 150, so it does not cut twice.
                if (et_text.getText().toString().length() > 0) {
                    bt_send.setTextColor(getResources().getColor(R.color.white));
                    bt_send.setBackgroundResource(R.drawable.shape_round_blue);
                } else {
                    bt_send.setTextColor(getResources().getColor(R.color.tcfcfcf));
                    bt_send.setBackgroundResource(R.drawable.shape_round_grey_white);
                }
                if (et_text.getText().toString().length() > 150) {
                    showToast("不能超过150个字哦");
                    int index = Selection.getSelectionEnd(et_text.getText());
                    String sbString = et_text.getText().toString().substring(0, 150);
                    et_text.setText(sbString);
                    index = index > et_text.getText().length() ? et_text.getText().length()
                            : index;
                    Selection.setSelection(et_text.getText(), index);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The web view hooks below come after the base class setup call.
        super.findIds();



        getWebview().setOnScrollChangedCallback(new VideoEnabledWebView.OnScrollChangedCallback() {
            @Override
            public void onScroll(int l, int t) {
                // Scrolling the page more than 8 pixels from the top hides the keyboard and shows
                // the general comment hint again.
                if (t>8){
                    imm.hideSoftInputFromWindow(et_text.getWindowToken(),0);
                    et_text.setHint("我有话要说");
                }
            }
        });

        // Page scripts reach the WebAppInterface methods under the name "myObj".
        getWebview().addJavascriptInterface(new WebAppInterface(this), "myObj");

    }



    @Override
    public void initViews() {
        user = getNowUser();
        if ("edit".equals(mIsEdit)){
            et_text.requestFocus();
            et_text.setFocusable(true);
            InputMethodManager imm = (InputMethodManager) et_text.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(et_text,0);
        }
    }

    @Override
    public void setUrlString() {
        posturl = model.posturl;
        String mSignUrl = posturl;
        if (!posturl.contains("?")) {
            mSignUrl = mSignUrl + "?userid=" + getDoctorId(); //没有userid参数
        } else {
            if (!posturl.contains("userid=")) {
                mSignUrl = mSignUrl + "&userid=" + getDoctorId();
            }
        }
        this.urlString=mSignUrl;
    }

    @Override
    public void setTitleTextView() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 100 is used by the reward and profile launches. Any result from them,
        // whatever its resultCode, makes the page reload its content.
        if (requestCode == 100) {
            getWebview().loadUrl("javascript:reload()");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void displayShareButton(String s) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_send:
                // Empty input only shows a toast. The head image is sent as a full URL by
                // prefixing AppConfig.IMAGE_URL.
                String s = et_text.getText().toString();
                if (!TextUtils.isEmpty(s)) {
                    //向服务器提交数据
                    if (commentAll) {
                        ProtocolBill.getInstance().getSocialReply(this, this,
                                user.getUserid(), model.acskey,
                                user.getUserrealname(), AppConfig.IMAGE_URL + user.getHeadimg(),
                                user.getUsersex(), s, "", "");
                    } else {
                        //回复
                        ProtocolBill.getInstance().getSocialReply(this, this,
                                user.getUserid(), mPostid,
                                user.getUserrealname(), AppConfig.IMAGE_URL + user.getHeadimg(),
                                user.getUsersex(), s, mPostreplyid, mPostreplyusername);
                    }

                    // The box is cleared and the keyboard hidden as soon as the request is made,
                    // before any server reply.
                    imm.hideSoftInputFromWindow(et_text.getWindowToken(), 0);
                    et_text.setText("");
                } else showToast("请先输入内容");
                break;
            case R.id.tv_right:
                // Hands the whole post model to the share sheet.
                startActivity(ShareSocialInfoDialog.class,model);
                break;
            case R.id.ll_left:
                // The back button first steps back through the web view's history and closes the
                // screen only when there is none.
                if (getWebview().canGoBack())
                    GoBck();
                else finish();
                break;
        }
    }


    @Override
    public void onTaskSuccess(BaseModel m) {
        // Only the reply request reloads the page. Every success resets the hint and goes back to
        // commenting on the post.
        if ("rq_getsocialreply".equals(m.getRequest_code())) {
            //回复成功后，执行此方法刷新WebView
            getWebview().loadUrl("javascript:reload()");
        }
        et_text.setHint("我有话要说");
        commentAll = true;
    }

    /**
     * Methods called from page JavaScript through the bridge run off the UI thread, so each one
     * that touches views posts that work with runOnUiThread.
     */
    public class WebAppInterface {
        Context mContext;
        WebAppInterface(Context c) {
            mContext = c;
        }
        @JavascriptInterface
        public void displayimgs(String imgs_key) {
            // Expects JSON like {"urls":[{"url":"a"},{"url":"b"}],"index":1}, which gives images
            // [a, b] opened at position 1. "index" must be an integer. On a parse error the index
            // stays 0, the list keeps whatever was read before the error, and the viewer still
            // opens.
            imgs.clear();
            JSONObject jsonObject = null;
            int index = 0;

            try {
                jsonObject = new JSONObject(imgs_key);
                JSONArray jsonArray = jsonObject.getJSONArray("urls");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = (JSONObject) jsonArray.get(i);
                    String imgss = (String) json.get("url");
                    imgs.add(imgss);
                }
                index = (Integer) jsonObject.get("index");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Intent intent = new Intent(mContext, ImagePagerActivity.class);
            intent.putExtra("image_urls", (Serializable) imgs);
            intent.putExtra("image_index", index);
            startActivity(intent);
        }

        @JavascriptInterface
        public void comments() {
            // Switches back to post-level commenting, then focuses the box and shows the keyboard
            // with the general hint.
            commentAll = true;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    imm.hideSoftInputFromWindow(et_text.getWindowToken(), 0);
                    et_text.requestFocus();
                    et_text.setFocusable(true);
                    InputMethodManager imm = (InputMethodManager) et_text.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(et_text, 0);
                    et_text.setHint("我有话要说");
                }
            });

        }

        @JavascriptInterface
        public void usercommentsreply(String postid, String postreplyid, String postreplyusername) {
            // The reply target is stored before the UI work is posted, so a following send already
            // uses it. The hint names the user being answered.
            commentAll = false;
            mPostid = postid;
            mPostreplyid = postreplyid;
            mPostreplyusername = postreplyusername;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    et_text.requestFocus();
                    et_text.setFocusable(true);
                    InputMethodManager imm = (InputMethodManager) et_text.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(et_text, 0);
                    et_text.setHint("回复 " + postreplyusername + "的评论:");
                }
            });
        }

        @JavascriptInterface
        public void reward() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    imm.hideSoftInputFromWindow(et_text.getWindowToken(), 0);
                    Intent intent = new Intent(SocialDetailDocActivity.this,SelectPontsActivity.class);
                    intent.putExtra("data",model);
                    startActivityForResult(intent,100);
                }
            });

        }


        @JavascriptInterface
        public void userrewardreply(String postid, String postreplyid, String postuserid, String postusername) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    imm.hideSoftInputFromWindow(et_text.getWindowToken(), 0);
                    Intent intent = new Intent(SocialDetailDocActivity.this,SelectPontsActivity.class);
                    SocialInfoModel model = new SocialInfoModel();
                    model.userid = postuserid;
                    model.postreplyid = postreplyid;
                    model.acskey = postid;
                    intent.putExtra("data",model);
                    startActivityForResult(intent,100);
                }
            });

        }

        @JavascriptInterface
        public void displayuserinfo(String userid, String usertype, String username) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only usertype "1" opens a profile, passing the user id and name; any other
                    // type is ignored.
                    if ("1".equals(usertype)) {
                        Intent intent = new Intent(SocialDetailDocActivity.this, FriendInfoActivity.class);
                        Bundle mBundle = new Bundle();
                        mBundle.putString("data", userid); //用户id
                        mBundle.putString("s", username); //用户名称
                        intent.putExtras(mBundle);
                        startActivityForResult(intent, 100);
                    }
                }
            });
        }


    }

    @Override
    public void startOtherActiviy(String url_string) {
    }
}
