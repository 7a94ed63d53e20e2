/*
 * Hosts a web page in a video-capable WebView and bridges it to native screens. findIds attaches a
 * chrome client for file picking, titles and fullscreen video, and a WebViewClient that sends
 * certain URLs to native activities and counts redirects. It then loads urlString with the user id
 * appended and registers WebAppInterface as "myObj". Page scripts call that bridge to set titles
 * and share data, open screens or start chats; chat lookups come back through onTaskSuccess, which
 * reads the sendMessage the bridge stored. Back navigation uses the redirect count kept on the
 * WebView, and uploads run through take() and onActivityResult, which answer whichever pending
 * file callback is set.
 */
package com.zenrovio.doctor.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.google.common.base.Splitter;
import com.hms21cn.library.ui.PermissionDialog;
import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.chat.ChatDetailActivity;
import com.zenrovio.doctor.activity.chat.SelectPhoneTeachActivity;
import com.zenrovio.doctor.activity.friend.FriendChatDetailActivity;
import com.zenrovio.doctor.activity.knowledge.ImageView1Activity;
import com.zenrovio.doctor.activity.knowledge.ShareknowledgeDialog;
import com.zenrovio.doctor.activity.manage.DoctorTangActivity;
import com.zenrovio.doctor.activity.manage.MedicalReportActivity;
import com.zenrovio.doctor.activity.manage.Upload4PatientActivity;
import com.zenrovio.doctor.activity.me.VerifyQualificationActivity;
import com.zenrovio.doctor.activity.outpatient.RecordActivity;
import com.zenrovio.doctor.activity.outpatient.UploadCaseActivity;
import com.zenrovio.doctor.activity.phoneteach.PhoneTeachActivity;
import com.zenrovio.doctor.activity.social.ImagePagerActivity;
import com.zenrovio.doctor.activity.usay.USayActivity;
import com.zenrovio.doctor.finals.RequestCodeSet;
import com.zenrovio.doctor.model.EnteritispatientinfoModel;
import com.zenrovio.doctor.model.FriendInfoModel;
import com.zenrovio.doctor.model.InspectionreportModel;
import com.zenrovio.doctor.model.KnowledgeModel;
import com.zenrovio.doctor.model.MyDoctorModel;
import com.zenrovio.doctor.model.PatientModel;
import com.zenrovio.doctor.model.UserModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.BaseWebViewInterface;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.SPUtil;
import com.zenrovio.doctor.utils.StringUtil;
import com.zenrovio.doctor.utils.widget.VideoEnabledWebChromeClient;
import com.zenrovio.doctor.utils.widget.VideoEnabledWebView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基本webView封装类
 */

public  abstract class BaseWebViewActivity extends BaseProtocolActivity implements View.OnClickListener,RequestCodeSet,BaseWebViewInterface {


    /**
     * Returns the view assigned in findIds, so it is null until findIds has run.
     */
    public VideoEnabledWebView getWebview() {
        return webView;
    }

    /**
     * Request code for the image chooser started by take; onActivityResult handles only this code
     * itself, while the page-driven native screens use 1024.
     */
    private static final int FILECHOOSER_RESULTCODE = 1;
    /**
     * File URI the camera apps are told to write to; it is handed to the page when the chooser
     * returns OK without a data URI, so it must stay set until onActivityResult.
     */
    private Uri imageUri;
    // 表示处理图片的变量
    private ValueCallback<Uri> mUploadMessage;
    // 表示处理图片的变量
    private ValueCallback<Uri[]> mUploadCallbackAboveL;

    /**
     * Assigned in findIds; almost every other method dereferences it, so none of them may run
     * before findIds.
     */
    protected VideoEnabledWebView webView;
    private VideoEnabledWebChromeClient webChromeClient;
    /**
     * These three are filled by the page through setShareUrlTitle; the share methods use them only
     * when the required ones are non-empty, otherwise they fall back to the current page URL.
     */
    protected String shareUrl = "";
    protected String shareTitle = "";
    protected String shareContent = "";
    /**
     * Set by setUrlString during findIds; a null value is turned into an empty string there so the
     * trim before loading cannot throw.
     */
    protected String urlString = "";

    /**
     * Handles the replies to the lookups started by gotoappcommunication, and both branches
     * forward the sendMessage stored before the request. A doctor-friend reply opens the friend
     * chat and closes this page. A patient reply opens the patient chat only when a model came
     * back, otherwise it shows the server's error text, and this page stays open.
     */
    @Override
    public void onTaskSuccess(BaseModel baseModel) {
        if("rq_get_doctor_friend_info".equals(baseModel.getRequest_code()))
        {
            startActivity(FriendChatDetailActivity.class,(FriendInfoModel) baseModel.getResult(),sendMessage);
            finish();
        }
        if("rq_get_patient_detail".equals(baseModel.getRequest_code()))
        {
            PatientModel patientModel = (PatientModel) baseModel.getResult();
            if (null != patientModel){
                startActivity(ChatDetailActivity.class,patientModel,sendMessage);
            } else {
                showToast(baseModel.getError_msg());
            }
        }
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
    }

    /**
     * Intent extra "s" naming the screen that opened this page; gotoappview and
     * gotoappbloodfrequency compare it with fixed screen names to choose where to go.
     */
    private String fromActivity;

    /**
     * Passes id straight to the parent constructor.
     */
    public BaseWebViewActivity(int id) {
        super(id);
    }

    /**
     * Expected to be assigned by setTitleTextView; setTitle dereferences it for every non-empty
     * title, so it must be set before the page reports one.
     */
    protected TextView titleTextView = null;


    /**
     * Order matters here: the title view and urlString are set first, the clients are attached
     * next, and the start URL is loaded before the cache settings and the script bridge are
     * applied.
     */
    @Override
    public void findIds() {
        fromActivity  = getIntent().getStringExtra("s");//判断从哪个Activity打开的网页
        setTitleTextView();
        setUrlString();
        if (urlString == null) urlString = "";
        webView = (VideoEnabledWebView) findViewById(R.id.webview);

        // 1. Initialize the VideoEnabledWebChromeClient and set event handlers

        View nonVideoLayout = findViewById(R.id.nonVideoLayout);
        ViewGroup videoLayout = (ViewGroup) findViewById(R.id.videoLayout);
        View loadingView = getLayoutInflater().inflate(R.layout.view_loading_video, null);

        // Every file-chooser entry point stores its callback in a field and calls take();
        // returning true from onShowFileChooser tells the WebView the callback will be answered
        // later, in onActivityResult.
        webChromeClient = new VideoEnabledWebChromeClient(nonVideoLayout, videoLayout, loadingView, webView)
        {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {
                mUploadCallbackAboveL = filePathCallback;
                take();
                return true;
            }

            // The single-Uri callback form: whichever overload the WebView calls, the callback
            // lands in mUploadMessage and onActivityResult answers it.
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                mUploadMessage = valueCallback;
                take();
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
                mUploadMessage = valueCallback;
                take();
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType,
                                        String capture) {
                mUploadMessage = uploadMsg;
                take();
            }

            //设置Activity 显示标题
            @Override
            public void onReceivedTitle(WebView webView, String s) {
                // Page titles go through setTitle, which ignores empty ones, so the previous title
                // stays.
                setTitle(s);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }
        };


        webChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback() {
            @Override
            public void toggledFullscreen(boolean fullscreen) {
                // Fullscreen video: hide the status bar, keep the screen on and switch to landscape
                if (fullscreen) {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    // The low-profile system UI flag needs API 14 or newer; older devices get only
                    // the window flags.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                    }
                    if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                } else {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    }
                    if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
            }
        });
        webView.setWebChromeClient(webChromeClient);

        // mIsPageFinished and the WebView's mRedirectedCount together count the history entries
        // added while a page is still loading, so GoBck can step back past a whole redirect chain.
        webView.setWebViewClient(new WebViewClient() {

            // Starts true so the first link tap resets the counter; onPageStarted sets it false
            // and onPageFinished sets it true again.
            boolean mIsPageFinished = true;

            public boolean shouldOverrideUrlLoading(WebView view, String url) {//当点击网页里面的链接还是在当前的webView里跳转
                super.shouldOverrideUrlLoading(view, url);
                // A navigation begun after a page has finished counts as a fresh user action, so
                // the redirect count restarts from zero; during a load the count keeps growing.
                if (mIsPageFinished){
                    webView.mRedirectedCount = 0;
                }

                // Routing is by substring anywhere in the URL: a link such as uploadcase.html?x=1
                // opens the upload screen with the URL as its extra and keeps this page, while the
                // courseware links also close it. tel: links go to the system dialer through
                // ACTION_VIEW, and every other URL loads in this view.
                if (url.contains("recordcourseware.html") || url.contains("recordindoorcourseware.html")) {
                    startActivityForResult(RecordActivity.class, url, 1024);
                    finish();
                } else if (url.contains("uploadcase.html")) {//上传病例
                    startActivityForResult(UploadCaseActivity.class, url, 1024);
                }else if(url.contains("uploaddoctorcertificate.html")){
                    startActivityForResult(VerifyQualificationActivity.class, url, 1024);
                } else if (url.startsWith("tel:")){
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } else {
                    view.loadUrl(url);
                }

                // Always true, so the WebView never loads a URL on its own; the branches above
                // decide every case.
                return true;
            }




            @Override
            public void onFormResubmission(WebView view, Message dontResend,
                                           Message resend) {
                // Resends the form data without asking, so reloading a page built from a POST
                // submits it again.
                resend.sendToTarget();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mIsPageFinished = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mIsPageFinished = true;
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                // Each history entry recorded before the page finishes counts as a redirect; for
                // example, two entries recorded before onPageFinished give a count of 2, and GoBck
                // then steps back twice.
                if (!mIsPageFinished){
                    webView.mRedirectedCount++;
                }
            }
        });
        webView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                ((WebView)v).getHitTestResult();
                return false;
            }
        });


        // Blank URLs load nothing. The suffix starts with "&", so urlString is expected to already
        // carry a query string; for example, page.html?a=1 becomes page.html?a=1&userid=42. Any
        // exception, including one raised while reading the current user, is only printed and
        // leaves the view empty.
        if (!TextUtils.isEmpty(urlString.trim())) {
            try {

                webView.loadUrl(urlString.trim() + getUseridWhitAES());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // With the app cache off and LOAD_NO_CACHE, every load fetches the page from the network.
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 5.0 以上开启兼容模式，Https 页面中只允许加载 Http 图片等被动内容
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        /**
         * 添加接口使js调用android代码
         */
        webView.addJavascriptInterface(new WebAppInterface(this), "myObj");
    }


    /**
     * 左侧手机返回按钮,判断点击的html跳转还是Android手机本身的跳转
     * */
    protected void tvLeftServerback(){
        // Hands the back action to the page's own gotoapp script function, so the page decides
        // what going back means.
        webView.loadUrl("javascript:gotoapp()");
    }

    /**
     * 本地界面，设置本地页面标题
     * @param s
     */
    protected void setTitle(String s) {
        // Empty or null titles are ignored, so the view keeps its old text and visibility.
        if (!TextUtils.isEmpty(s)) {
            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setText(s);
        }
    }

    protected abstract void displayShareButton(String url) ;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key steps back in the page history while there is any; only on the first page
        // does the parent activity handle the key.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            GoBck();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void initViews() {
        // Stores the current user in user; the URL suffix reads getNowUser directly instead.
        user = getNowUser();
    }

    /**
     * Builds the suffix appended to the start URL and stripped from the current URL when sharing,
     * so both uses must produce the same text; the id is appended unchanged.
     */
    protected String getUseridWhitAES() {// 请求html5带上用户信息

        return "&userid=" + getNowUser().getUserid();
    }

    private UserModel user;

    @Override
    public void onClick(View v) {
        // Left title button: go back in the page when possible, otherwise close the screen; other
        // view ids are ignored.
        switch (v.getId()) {
            case R.id.tv_left:
                if (webView.canGoBack()) {

                    GoBck();

                } else
                    finish();
                break;
            default:
                break;
        }
    }

    /**
     * 返回方法
     */
    protected void tvLeftGoback() {
        // Same rule as the left button in onClick; also used when the page calls gotoappview with
        // an empty template.
        if (webView.canGoBack()) {

            GoBck();

        } else
            finish();
    }

    /**
     * 点击物理返回按钮时，如果分析过则跳转回来，分几次跳转几次
     */
    protected void GoBck() {
        // With a count of 3, webViewGoBack runs three times in a row, landing three entries back,
        // and the count ends at 0; with a count of 0 it steps back once.
        if (webView.mRedirectedCount > 0) { //初始化数值大于0时表示，发生过跳转情况
            while (webView.mRedirectedCount > 0) {
                webViewGoBack();
                webView.mRedirectedCount--;
            }
            webView.mRedirectedCount = 0;
        } else {
            webViewGoBack();
        }
    }

    /**
     * 返回GoBack键时的返回事件出发体
     */
    protected void webViewGoBack() {
        WebBackForwardList webBackForwardList = webView.copyBackForwardList();
        int index = webBackForwardList.getCurrentIndex();
        if (index - 1 > 0) {
            WebHistoryItem item = webBackForwardList.getItemAtIndex(index - 1);
            item.getUrl();
        }
        // Each call moves the view one history entry back.
        webView.goBack();
    }

    private String sendMessage;

    /**
     * Shares only when the current page URL carries one of three flags, for example
     * ...?displaysharebutton=t, and otherwise does nothing. The page-supplied data is used only
     * when link, title and content are all non-empty; otherwise the current URL without the
     * user-id suffix becomes the link, url becomes the description, and a fixed title is used.
     */
    protected void showShare(String url) {
        if (webView.getUrl().contains("displayorderurl=t") ||
                webView.getUrl().contains("displaysharebutton=t")
                || webView.getUrl().contains("displaysharelink=t")) {
        KnowledgeModel knowledge = new KnowledgeModel();
        knowledge.setType("");
        knowledge.setSpicurl("");
        if (!(TextUtils.isEmpty(shareUrl) || TextUtils.isEmpty(shareTitle) || TextUtils.isEmpty(shareContent))) {
            knowledge.setShareurl(shareUrl);
            knowledge.setDescr(shareContent);
            knowledge.setTitle(shareTitle);
        }else{
            try {
                // Removes the exact user-id suffix; for example, a.html?x=1&userid=42 becomes
                // a.html?x=1.
                knowledge.setShareurl(webView.getUrl().replace(getUseridWhitAES(), ""));
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (TextUtils.isEmpty(url)) {
                knowledge.setDescr("");
            } else {
                knowledge.setDescr(url);
            }
            knowledge.setTitle("大糖医");
        }

            startActivity(ShareknowledgeDialog.class, knowledge);

        }
    }

    /**
     * Needs only the link and the title, so the content may be empty; unlike showShare(String) it
     * has no URL-flag check and no fallback to the page URL.
     */
    protected void showShare() {
        if(TextUtils.isEmpty(shareUrl) || TextUtils.isEmpty(shareTitle)){
            return;
        }
        KnowledgeModel knowledge = new KnowledgeModel();
        knowledge.setType("");
        knowledge.setSpicurl("");
        knowledge.setShareurl(shareUrl);
        knowledge.setDescr(shareContent);
        knowledge.setTitle(shareTitle);

        startActivity(ShareknowledgeDialog.class, knowledge);
    }

    /**
     * Makes the same data choice as showShare(String) but without the URL-flag check, so it always
     * opens the share dialog.
     */
    protected void ShareURL(String url) {

        KnowledgeModel knowledge = new KnowledgeModel();
        knowledge.setType("");
        knowledge.setSpicurl("");
        if (!(TextUtils.isEmpty(shareUrl) || TextUtils.isEmpty(shareTitle) || TextUtils.isEmpty(shareContent))) {
            knowledge.setShareurl(shareUrl);
            knowledge.setDescr(shareContent);
            knowledge.setTitle(shareTitle);
        }else{

            try {
                // If no page has loaded yet, getUrl returns null and the exception is caught,
                // which leaves the share link unset.
                knowledge.setShareurl(webView.getUrl().replace(getUseridWhitAES(), ""));
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (TextUtils.isEmpty(url)) {
                knowledge.setDescr("");
            } else {
                knowledge.setDescr(url);
            }
            knowledge.setTitle("大糖医");
        }

        startActivity(ShareknowledgeDialog.class, knowledge);
    }

    /**
     * Uses the page-supplied fields as they are, except that when shareUrl contains "userid"
     * everything from that word on is dropped; for example, a.html?x=1&userid=42 becomes
     * a.html?x=1&. This rewrites the shareUrl field itself, so later share calls see the shortened
     * link.
     */
    protected void ShareURLLocal(){
        KnowledgeModel knowledge = new KnowledgeModel();
        knowledge.setType("");
        knowledge.setSpicurl("");
        if(shareUrl.contains("userid"))
            shareUrl = shareUrl.substring(shareUrl.indexOf(0) + 1,shareUrl.indexOf("userid"));
        knowledge.setShareurl(shareUrl);
        knowledge.setDescr(shareContent);
        knowledge.setTitle(shareTitle);

        startActivity(ShareknowledgeDialog.class, knowledge);
    }


    public class WebAppInterface {
        /**
         * The hosting activity; displayimgs builds its intent from it.
         */
        Context mContext;

        /**
         * Instantiate the interface and set the context
         */
        public WebAppInterface(Context c) {
            mContext = c;
        }

        /**
         * 设置标题
         * @param title
         */
        @JavascriptInterface
        public void setTitleFromAndroid(final String title) {
            // setTitle changes a view, so the call is posted to the UI thread.
            BaseWebViewActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setTitle(title);

                }
            });
        }

        /**
         * 根据模板名跳转到对应界面
         * @param template
         */
        @JavascriptInterface
        public void gotoappview(String template){
            // Three fixed templates are handled first and return at once; any other value is
            // treated as a class name, optionally followed by a query string.
            switch (template){
                case "educationlist":
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // educationlist opens one of two list screens, depending on which
                            // screen opened this page; for any other opener nothing happens.
                            if("PhoneTeachActivity".equals(fromActivity)){
                                startActivity(PhoneTeachActivity.class);
                            }else if("SelectPhoneTeachActivity".equals(fromActivity)){
                                startActivity(SelectPhoneTeachActivity.class);
                            }
                        }
                    });
                    return;
                case "main":
                    finish();
                    return;
                // An empty template means go back, following the same rule as the left button.
                case "":
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tvLeftGoback();
                        }
                    });
                    return;
            }
            try {
                if (!TextUtils.isEmpty(template)) {
                    // For example, com.x.SomeActivity?a=1&b=2 splits into the class name
                    // com.x.SomeActivity and the map {a=1, b=2}, and the map is passed to the
                    // opened screen. A pair without "=" or a repeated key makes the Guava splitter
                    // throw, which ends in the catch and its toast.
                    if( template.contains("?")){
                        String s1 = template.substring(0,template.indexOf("?"));
                        String s2 = template.substring(template.indexOf("?")+1);
                        Splitter.MapSplitter mapSplitter = Splitter.on("&").withKeyValueSeparator("=");
                        Map<String, String> split = mapSplitter.split(s2);
                        // Matched by substring anywhere in the template, so these two names get
                        // typed models built from the map instead of loading s1 as a class; keys
                        // missing from the map become null fields.
                        if (template.contains("Upload4PatientActivity")){
                            EnteritispatientinfoModel enteritispatientinfoModel = new EnteritispatientinfoModel();
                            enteritispatientinfoModel.setMaterialid(split.get("materialid"));
                            enteritispatientinfoModel.setPatientid(split.get("patientid"));
                            startActivity(Upload4PatientActivity.class,enteritispatientinfoModel, split.get("patientid"));

                        } else if(template.contains("MedicalReportActivity")){
                            InspectionreportModel inspectionreportModel = new InspectionreportModel();
                            inspectionreportModel.setInspectid(split.get("inspectid"));
                            inspectionreportModel.setUserid(split.get("userid"));
                            inspectionreportModel.setInspectionreportname(split.get("inspectionreportname"));
                            inspectionreportModel.setInspectionreporttime(split.get("inttime"));
                            inspectionreportModel.setReporturl(split.get("inturl"));
                            inspectionreportModel.setOtherdescription(split.get("otherdescription"));
                            startActivity(MedicalReportActivity.class, inspectionreportModel);
                        } else {
                            // Any other name is loaded through the app class loader; a name that
                            // is not found throws and ends in the toast below.
                            Class<?> toclass = getClassLoader().loadClass(s1);
                            startActivity(toclass, split);
                        }
                    } else {
                        Class<?> toclass = getClassLoader().loadClass(template);
                        startActivity(toclass);
                    }

                }
            }catch (Exception e){
                showToast("页面不存在");
            }

        }
        @JavascriptInterface
        public void fun1FromAndroid() {
            startActivity(DoctorTangActivity.class);
        }

        /**
         * 传递分享数据,获取知识详情链接和标题
         * @param httpurl
         * @param title
         */
        @JavascriptInterface
        public void setShareUrlTitle(String httpurl,String title,String content){
            // Stores the values as given, including null or empty ones; the share methods check
            // them only when a share is made.
            shareUrl = httpurl;
            shareTitle = title;
            shareContent = content;
        }

        /**
         * 点击知识跳转到对应界面
         */
        @JavascriptInterface
        public void chooseknowledge(String param) {
            startOtherActiviy(param);
        }

        /**
         * 点击后跳转到app聊天
         */
        @JavascriptInterface
        public void gotoappcommunication(final String userid , final String usertype, final String message){
            // Type 1 asks for doctor-friend details, while types 2 and 3 both ask for patient
            // details with the same arguments; the message is kept in sendMessage so that
            // onTaskSuccess can open the chat with it. Any other type does nothing.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(usertype.equalsIgnoreCase("1")) {
                        sendMessage = message;
                        ProtocolBill.getInstance().getDoctorFriendInfo(BaseWebViewActivity.this, BaseWebViewActivity.this, userid);
                    } else if(usertype.equalsIgnoreCase("2")) {
                        sendMessage = message;
                        ProtocolBill.getInstance().getPatientInfo(BaseWebViewActivity.this, BaseWebViewActivity.this, userid, "1");
                    } else if(usertype.equalsIgnoreCase("3")) {
                        sendMessage = message;
                        ProtocolBill.getInstance().getPatientInfo(BaseWebViewActivity.this, BaseWebViewActivity.this, userid, "1");
                    }
                }
            });
        }

        /**
         * 点击后跳转到app聊天或直接发送消息
         */
        @JavascriptInterface
        public void gotoappbloodfrequency(final String userid , final String usertype, final String message){
            // Type 1 opens the chat with a doctor model whose ids are all userid, then closes.
            // Type 2 opens the patient chat when this page was opened from the chat screen, and
            // otherwise sends the text directly; either way it reports success and closes. The
            // success toast appears at once, not after the send completes.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sendMessage = message;
                    if(usertype.equalsIgnoreCase("1")) {
                        MyDoctorModel friendInfoModel = new MyDoctorModel();
                        friendInfoModel.setUserid(userid);
                        friendInfoModel.setAcskey(userid);
                        startActivity(ChatDetailActivity.class, friendInfoModel);
                        finish();
                    } else if(usertype.equalsIgnoreCase("2")) {
                        PatientModel patientModel = new PatientModel();
                        patientModel.setAcskey(userid);
                        patientModel.setUserid(userid);
                        patientModel.setPatientid(userid);
                        patientModel.setUserrealname("");
                        if("ChatDetailActivity".equals(fromActivity)) {
                            startActivity(ChatDetailActivity.class, patientModel, sendMessage);
                        } else {
                            sendChatTXT(userid, sendMessage);
                        }
                        showToast("发送成功");
                        finish();
                    }
                }
            });
        }

        /**
         * 发送文本消息
         *
         * @param userid
         * @param message
         */
        private void sendChatTXT(String userid,String message) {
            // The text is first recorded through the server request. Then, when the list stored
            // under rq_get_code_mapping is non-empty, it is passed through
            // StringUtil.repalceString before being sent through the chat SDK. The sent message is
            // added to the local conversation only on success, and on the UI thread.
            ProtocolBill.getInstance().adddoctormessage(BaseWebViewActivity.this, BaseWebViewActivity.this,
                    getNowUser().getUserid(), userid.toLowerCase(), message, "1");
            ArrayList object = (ArrayList) SPUtil.getObjectFromShare("rq_get_code_mapping");
            if (null != object && object.size() > 0) {
                message = StringUtil.repalceString(message, object);
            }
            final String finalMessage = message;
            // The user id is lower-cased for every chat call, so the conversation and the receiver
            // refer to the same id.
            final EMConversation conversation = EMChatManager.getInstance().getConversation(userid.toLowerCase());
            final EMMessage tomessage = EMMessage.createSendMessage(EMMessage.Type.TXT);
            tomessage.addBody(new TextMessageBody(finalMessage));
            tomessage.setReceipt(userid.toLowerCase());
            EMChatManager.getInstance()
                    .sendMessage(tomessage, new EMCallBack() {

                        @Override
                        public void onSuccess() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    conversation.addMessage(tomessage);
                                }
                            });
                        }

                        @Override
                        public void onError(int arg0, String arg1) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showToast("发送失败");
                                }
                            });
                        }

                        @Override
                        public void onProgress(int arg0, String arg1) {
                        }
                    });
        }


        @JavascriptInterface
        public void displayimg(String url) {
            startActivity(ImageView1Activity.class, url);
        }


        /**
         * 跳转到IBD医聊
         */
        @JavascriptInterface
        public void EnteritisUsay() {
            startActivity(USayActivity.class);
        }


        /**
         * 查看大图
         *
         * @param image_url
         */
        @JavascriptInterface
        public void displayimgs(String image_url) {
            // Expects JSON such as {"urls":[{"url":"a"},{"url":"b"}],"index":1}, which gives the
            // list [a, b] and start index 1. On a JSONException the URLs read so far are kept, the
            // index stays 0, and the viewer still opens.
            imgs.clear();
            int index = 0;
            try {
                JSONObject jsonObject = new JSONObject(image_url);
                JSONArray urls = jsonObject.getJSONArray("urls");
                for (int i = 0; i < urls.length(); i++) {
                    JSONObject jsonObject1 = (JSONObject) urls.get(i);
                    String url = (String) jsonObject1.get("url");
                    imgs.add(url);
                }
                index = (int) jsonObject.get("index");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Intent intent = new Intent(mContext, ImagePagerActivity.class);
            // Sent as a Serializable extra, which works because imgs is an ArrayList.
            intent.putExtra("image_urls", (Serializable) imgs);
            intent.putExtra("image_index", index);
            startActivity(intent);
        }


        /**
         * h5通过标志跳转或关闭该界面
         *
         * @param key     关键字
         * @param closeFlag 1=关闭当前界面
         */
        @JavascriptInterface
        public void gotoappviewbyparam(String key,String closeFlag) {
            // The key and the close flag act independently: key EnteritisUsayController with flag
            // "1" opens that screen and closes this one, while any other key only applies the
            // flag.
            if(key!=null && key.equals("EnteritisUsayController")){
                startActivity(USayActivity.class);
            }
            if(closeFlag!=null && closeFlag.equals("1")){
                finish();
            }
        }

        @JavascriptInterface
        public void navigateorderlist(){
        }
    }

    public interface LoopViewListener {
        void displayShareButton(String url);
    }

    /**
     * Shared by every displayimgs call, which clears it first.
     */
    private List<String> imgs = new ArrayList<>();

    /**
     * Answers each pending callback with null, which tells the WebView no file was picked and
     * releases the page's file input; both fields are then cleared so onActivityResult finds
     * nothing to answer.
     */
    private void cancelFileChooser() {
        if (mUploadCallbackAboveL != null) {
            mUploadCallbackAboveL.onReceiveValue(null);
            mUploadCallbackAboveL = null;
        }
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
        }
    }

    /**
     * Without storage permission it shows the permission dialog and cancels the pending chooser at
     * once, so the user must start the upload again after granting. With permission it names a
     * timestamped file such as IMG_123.jpg under the public Pictures/MyApp folder. It then opens a
     * chooser offering gallery images plus one camera intent per installed camera app.
     */
    private void take() {
        File file = null;
        // 0 is PackageManager.PERMISSION_GRANTED, so any other result means the permission is not
        // granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != 0) {
            PermissionDialog.show(BaseWebViewActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, "【储存】", new PermissionDialog.PermissionComplete() {
                @Override
                public void onRequestComplete(boolean b) {

                }
            });

            cancelFileChooser();
            return;
        }
        File imageStorageDir = new File(
                Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "MyApp");
        if (!imageStorageDir.exists()) {
            imageStorageDir.mkdirs();
        }
        file = new File(imageStorageDir + File.separator + "IMG_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
        imageUri = Uri.fromFile(file);

        final List<Intent> cameraIntents = new ArrayList<Intent>();
        final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        final PackageManager packageManager = getPackageManager();
        // Builds one explicit intent per camera app, each carrying EXTRA_OUTPUT, so whichever
        // camera is chosen writes the full image to imageUri instead of returning it in the result
        // data.
        final List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
        for (ResolveInfo res : listCam) {

            final String packageName = res.activityInfo.packageName;
            final Intent i = new Intent(captureIntent);
            i.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            i.setPackage(packageName);
            i.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            cameraIntents.add(i);

        }
        // Filesystem.
        final Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);
        galleryIntent.setType("image/*");
        // Chooser of filesystem options.
        final Intent chooserIntent = Intent.createChooser(galleryIntent, "Image Chooser");
        // Add the camera options.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[]{}));

        // The result returns to onActivityResult under FILECHOOSER_RESULTCODE.
        startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE);
    }

    /**
     * Results for other request codes go only to the parent. For the chooser code, the array
     * callback takes precedence. For the single callback, a cancel gives null, OK without a data
     * URI means the camera wrote imageUri, and OK with a URI means a gallery pick.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILECHOOSER_RESULTCODE) {
            // With nothing pending, for example after take already cancelled the chooser, there is
            // no callback to answer.
            if (null == mUploadMessage && null == mUploadCallbackAboveL)
                return;
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            if (mUploadCallbackAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, data);
            } else if (mUploadMessage!= null){
                Log.e("result","" + result);
                if (resultCode != RESULT_OK) {
                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;
                } else if (result == null){
                    mUploadMessage.onReceiveValue(imageUri);
                    mUploadMessage = null;
                    Log.e("imageUri","" + imageUri);
                } else {
                    mUploadMessage.onReceiveValue(result);
                    mUploadMessage = null;
                }
            }
        }
    }

    /**
     * On OK with no intent, the camera output is used. With an intent, clip items give several
     * URIs, but a data string, when present, replaces them with a single URI, and imageUri is used
     * when neither exists; for example, three picked images with no data string give three URIs.
     * Any non-OK result sends null, and in every case the callback is answered once and cleared.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILECHOOSER_RESULTCODE || mUploadCallbackAboveL == null) {
            return;
        }
        Uri[] results = null;



        if (resultCode == Activity.RESULT_OK) {
            if (intent == null) {

                results = new Uri[]{imageUri};
            } else {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
                if (results == null)
                    results = new Uri[]{imageUri};
            }
        }
        if (results != null) {
            mUploadCallbackAboveL.onReceiveValue(results);
            mUploadCallbackAboveL = null;
        } else {
            mUploadCallbackAboveL.onReceiveValue(results);
            mUploadCallbackAboveL = null;
        }
        return;
    }

}
