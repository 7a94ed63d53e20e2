/*
 * Shows one patient-education article from a KnowledgeModel in a WebView and lets the doctor send
 * it on. findIds reads the article and a caller tag from the Intent, loads the share URL with the
 * doctor's userid attached, and registers a JavaScript bridge for image taps. initInput then
 * builds the send dialog from knowledge and user, so both must be set before it runs. Pressing
 * send does one of two things: for the "MyPatientActivity" caller it opens group selection, whose
 * result fills patientids and shows the dialog; for any other caller it returns a
 * TeachTemplateModel and finishes. onPause reloads the page unless the share screen was just
 * opened, and onResume clears that flag.
 */
package com.zenrovio.doctor.activity.phoneteach;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.activity.group.GroupChooseActivity;
import com.zenrovio.doctor.activity.knowledge.ImageView1Activity;
import com.zenrovio.doctor.activity.knowledge.ShareknowledgeDialog;
import com.zenrovio.doctor.finals.AppConfig;
import com.zenrovio.doctor.finals.RequestCodeSet;
import com.zenrovio.doctor.model.GroupPatientModel;
import com.zenrovio.doctor.model.KnowledgeModel;
import com.zenrovio.doctor.model.PatientlistEntity;
import com.zenrovio.doctor.model.TeachTemplateModel;
import com.zenrovio.doctor.model.UserModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.ToastUtil;
import com.zenrovio.doctor.utils.widget.TeachWebView;

import java.util.ArrayList;
import java.util.List;

public class HongHuiKnowledgeInfoActivity extends BaseProtocolActivity implements View.OnClickListener, RequestCodeSet {
    private TextView tv_left, tv_share;
    private TextView tv_title, tv_writer, tv_time, tv_teach_template_send, tv_knowledge_title;
    private LinearLayout ll_knowledge_write_time;
    private TeachWebView webview;
    private KnowledgeModel knowledge;
    private UserModel user;
    //发送患者显示的控件
    private LinearLayout ll_menu;
    private AlertDialog dialog_input;
    private View view_input;
    private TextView tv_cancel, tv_confirm; //取消 确定
    private EditText et_msg;
    private ImageView im_article;
    private ProgressBar progressBar;
    private TextView tv_dia_title, tv_article_content;
    /**
     * Comma-separated ids of the checked patients, rebuilt by getPatientids after each group
     * selection; it stays null until the first selection, and the confirm button sends to whatever
     * it holds.
     */
    private String patientids;
    private ArrayList<GroupPatientModel> groupPatientModelLists = new ArrayList<>();

    //从那个界面跳转过来的
    private String fromWho = "";

    /**
     * Empty means the next onPause reloads the page; the share button sets it to "NO" so leaving
     * for the share screen skips the reload, and onResume clears it again.
     */
    private String isReload = "";


    public HongHuiKnowledgeInfoActivity() {
        super(R.layout.act_knowledgeinfo2webview_honghui);
    }

    @Override
    public void findIds() {
        tv_teach_template_send = (TextView) findViewById(R.id.tv_teach_template_send);
        tv_teach_template_send.setOnClickListener(this);
        tv_teach_template_send.setVisibility(View.VISIBLE);
        tv_teach_template_send.setText("发送");

        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_share = (TextView) findViewById(R.id.tv_share);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_writer = (TextView) findViewById(R.id.tv_writer);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_knowledge_title = (TextView) findViewById(R.id.tv_knowledge_title);
        ll_knowledge_write_time = (LinearLayout) findViewById(R.id.ll_knowledge_write_time);
        webview = (TeachWebView) findViewById(R.id.webview);
        webview.getSettings().setDomStorageEnabled(true);
        // JavaScript must be on for the page to call the myObj bridge registered at the end of
        // this method.
        webview.getSettings().setJavaScriptEnabled(true);
        // 禁止js打开窗口
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        // setMixedContentMode exists only from API 21; compatibility mode lets a secure page load
        // some insecure sub-resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webview.setWebChromeClient(new xWebChromeClient());

        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                view.stopLoading();// 终止资源加载
            }

        });
        // The "data" extra carries the article and the "s" extra the caller tag that decides how
        // the send button behaves.
        knowledge = (KnowledgeModel) this.getIntent().getSerializableExtra("data");
        fromWho = (String) this.getIntent().getSerializableExtra("s");
        // Without a share URL nothing is loaded and the WebView stays blank.
        if (knowledge != null && !TextUtils.isEmpty(knowledge.getShareurl())) {
            updateViewWithURL(knowledge.getShareurl());
        }
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        // Page scripts reach WebAppInterface under the name myObj, e.g. myObj.displayimg(src).
        webview.addJavascriptInterface(new WebAppInterface(HongHuiKnowledgeInfoActivity.this), "myObj");
    }

    @Override
    protected void onResume() {
        // Cleared on every return so that the next pause, other than one caused by the share
        // button, reloads the page.
        isReload = "";
        super.onResume();

    }

    @Override
    protected void onPause() {
        // Reloads the article with the userid added as in updateViewWithURL plus an androidreload
        // flag; e.g. "a.html" for doctor 7 becomes "a.html?userid=7&androidreload=t", and the "&"
        // is valid because a "?" is always present by then.
        if (knowledge != null && !TextUtils.isEmpty(knowledge.getShareurl())) {
            if (TextUtils.isEmpty(isReload)) {
                String url = knowledge.getShareurl();
                if (!url.contains("?")) {
                    url += "?userid=" + getDoctorId();
                } else if (!url.contains("userid=")) {
                    url += "&userid=" + getDoctorId();
                }
                webview.loadUrl(url + "&androidreload=t");
            }
        }
        super.onPause();
    }

    @Override
    public void initViews() {
        // user has to be set before initInput, which reads user.getUserrealname() for the dialog
        // caption.
        user = getNowUser();
        tv_left.setOnClickListener(this);
        tv_share.setOnClickListener(this);
        progressBar.setVisibility(View.GONE);
        tv_title.setText("患教文章");
        initInput();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.tv_share:
                // Marks the coming pause as caused by sharing so onPause does not reload the page.
                isReload = "NO";
                startActivity(ShareknowledgeDialog.class, knowledge);
                break;
            case R.id.tv_confirm: //确定

                // First message: the article as a template string captioned with the doctor's real
                // name, sent to every id in patientids with the picture URL built from
                // AppConfig.IMAGE_URL plus the article's picture path.
                ProtocolBill.getInstance().sendPatientMessageByIds(HongHuiKnowledgeInfoActivity.this, this, knowledge.getTeachTemplateModeString(user.getUserrealname() + "医生发送的患教资料"), patientids, AppConfig.IMAGE_URL + "" + knowledge.getSpicurl(), "1", "");

                // The typed note goes out as a second, separate message, and only when the field
                // is not empty.
                if (!TextUtils.isEmpty(et_msg.getText().toString())) {
                    ProtocolBill.getInstance().sendPatientMessageByIds(HongHuiKnowledgeInfoActivity.this, this, et_msg.getText().toString(), patientids, "", "1", "");
                }

                // The toast appears as soon as the requests are issued; onTaskSuccess does nothing
                // with their replies.
                ToastUtil.toastShortShow(getApplicationContext(), "发送成功");

                dialog_input.dismiss();
                break;

            case R.id.tv_cancel://取消
                dialog_input.dismiss();
                break;

            case R.id.tv_teach_template_send://发送
                // The tag is compared ignoring case; request code 2048 is the one onActivityResult
                // waits for.
                if (!TextUtils.isEmpty(fromWho) && fromWho.equalsIgnoreCase("MyPatientActivity")) { //在患者聊天界面  的跳转过来的
                    startActivityForResult(GroupChooseActivity.class, null, "HongHuiKnowledgeInfoActivity", 2048);
                } else {
                    // Any other caller gets the article back under the key "TeachTemplateModel"
                    // with RESULT_OK; HongHuiKnowledgeListActivity passes that result on under the
                    // same key.
                    Intent intent = new Intent();
                    TeachTemplateModel teachTemplateModel = new TeachTemplateModel();
                    teachTemplateModel.setTitle(knowledge.getTitle());
                    teachTemplateModel.setUrl(knowledge.getShareurl());
                    teachTemplateModel.setHeadimg(knowledge.getSpicurl());
                    intent.putExtra("TeachTemplateModel", teachTemplateModel);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled group selection leaves the dialog closed and patientids unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == 2048) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                groupPatientModelLists = (ArrayList<GroupPatientModel>) extras.getSerializable("groupPatientModelLists");
                // Showing the dialog before the ids are computed is harmless because patientids is
                // read only when confirm is pressed.
                dialog_input.show();

                if (groupPatientModelLists != null) {
                    getPatientids();
                }
            }
        }
    }

    /**
     * Hides the native title, author and time views, keeps the send button visible, and loads the
     * URL with the doctor's userid added only if none is present: "page.html" becomes
     * "page.html?userid=7", "page.html?id=3" becomes "page.html?id=3&userid=7", and a URL already
     * containing "userid=" loads unchanged.
     */
    private void updateViewWithURL(String urlString) {
        tv_knowledge_title.setVisibility(View.GONE);
        ll_knowledge_write_time.setVisibility(View.GONE);
        tv_writer.setVisibility(View.GONE);
        tv_knowledge_title.setVisibility(View.GONE);

        tv_teach_template_send.setVisibility(View.VISIBLE);
        if (!urlString.contains("?")) {
            urlString += "?userid=" + getDoctorId();
        } else if (!urlString.contains("userid=")) {
            urlString += "&userid=" + getDoctorId();
        }
        webview.loadUrl(urlString);
    }

    public class WebAppInterface {
        Context mContext;
        WebAppInterface(Context c) {
            mContext = c;
        }
        @JavascriptInterface
        public void displayimg(String imgsrc) {
            startActivity(ImageView1Activity.class, imgsrc);
        }
    }

    public class xWebChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            setTitle(title);
        }
    }

    void setTitle(String title) {
    }

    /**
     * Walks every group and every patient in it, joining the ids of checked patients with commas;
     * checked ids "a" and "c" give "a,c", and with none checked the result is "".
     */
    public void getPatientids() {
        patientids = "";
        for (GroupPatientModel groupPatientModel : groupPatientModelLists) {
            List<PatientlistEntity> patientlistEntities = groupPatientModel.getPatientlist();
            for (PatientlistEntity patientlistEntity : patientlistEntities) {
                if (patientlistEntity.isPatientCheck()) {
                    if (TextUtils.isEmpty(patientids)) {
                        patientids = patientlistEntity.getPatientid();
                    } else {
                        patientids += "," + patientlistEntity.getPatientid();
                    }

                }
            }
        }

    }

    /**
     * Builds the send dialog once; each group selection shows this same dialog, so text typed in
     * et_msg remains between showings.
     */
    public void initInput() {
        view_input = LayoutInflater.from(this).inflate(R.layout.dialog_send_teach_templeate_input, null);
        et_msg = (EditText) view_input.findViewById(R.id.et_msg);
        tv_confirm = (TextView) view_input.findViewById(R.id.tv_confirm);//确定
        tv_confirm.setOnClickListener(this);
        tv_cancel = (TextView) view_input.findViewById(R.id.tv_cancel);  //取消
        tv_cancel.setOnClickListener(this);
        im_article = (ImageView) view_input.findViewById(R.id.im_article);
        tv_dia_title = (TextView) view_input.findViewById(R.id.tv_dia_title);
        // Reads knowledge, so the article must already be loaded from the Intent.
        tv_dia_title.setText(knowledge.getTitle());
        tv_article_content = (TextView) view_input.findViewById(R.id.tv_article_content);//文章内容
        tv_article_content.setText(user.getUserrealname() + "医生发送的患者资料");

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view_input);
        dialog_input = builder.create();
    }

    @Override
    public void onTaskSuccess(BaseModel model) {
    }
}
