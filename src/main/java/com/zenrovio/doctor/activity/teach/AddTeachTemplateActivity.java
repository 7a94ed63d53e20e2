/*
 * Lets a doctor add an article link: the link comes from a clipboard prompt raised on resume or
 * from the typed URL field, and AddTeachTemplateAsyncTask fetches and parses that page off the
 * main thread. On success the title is filled from the page, a WebView previews it and the screen
 * enters submit mode, where the right title-bar button sends title and URL through ProtocolBill;
 * onTaskSuccess closes the screen once that add request succeeds. The isput flag picks which
 * action the right button performs, and how_clip_tech_template decides whether the clipboard
 * prompt appears.
 */
package com.zenrovio.doctor.activity.teach;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.finals.AppConfig;
import com.zenrovio.doctor.model.HowToModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.CustomDialog;
import com.zenrovio.doctor.utils.DialogUtil;
import com.zenrovio.doctor.utils.ToastUtil;
import com.zenrovio.doctor.utils.widget.HowToActivity;
import com.zenrovio.doctor.utils.widget.TitleBar;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * 添加知识库
 */

public class AddTeachTemplateActivity extends BaseProtocolActivity implements View.OnClickListener {
    private EditText et_add_tech_url;
    private EditText et_add_tech_title;
    private WebView wv_tech;
    private LinearLayout ll_teach_template_title_tip;
    private LinearLayout ll_teach_template_content_tip;

    /**
     * Parsed page, written in doInBackground and read in onPostExecute only when the result is 1.
     */
    private Document doc = null;
    /**
     * Submit-mode flag, changed only through setPutMode; onClick reads it to choose between
     * submitting and analysing the URL.
     */
    private Boolean isput = false;

    private TextView tv_how_clip_tech_template;
    /**
     * While empty, every onResume shows the clipboard prompt; "YES", set after the help screen
     * returns OK, stops it.
     */
    private String how_clip_tech_template = "";
    /**
     * Progress dialog of the running task, built in onPreExecute when null and nulled in
     * onPostExecute.
     */
    protected Dialog dialog = null;
    /**
     * Link being analysed; onPostExecute reads this field, not the task argument, so both callers
     * store the link here before execute.
     */
    private String clipboardUrl = "";

    public AddTeachTemplateActivity() {
        super(R.layout.act_add_tech_template);
    }

    @Override
    public void findIds() {
        et_add_tech_url = findViewById(R.id.et_add_tech_url);
        et_add_tech_title = findViewById(R.id.et_add_tech_title);
        wv_tech = findViewById(R.id.wv_tech);

        //webview基本设置
        wv_tech.getSettings().setDomStorageEnabled(true);//设置适应Html5的一些方法
        wv_tech.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);//不允许javascript自动打开窗口
        wv_tech.getSettings().setJavaScriptEnabled(true);//设置支持javascript脚本 不设置没有效果
        wv_tech.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            wv_tech.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);//解决安卓5.0后不能加载http的问题
        }
        wv_tech.getSettings().setLoadWithOverviewMode(true);//设置webview支持的屏宽度缩放
        //链接在当前WebView内打开
        wv_tech.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });


        ll_teach_template_title_tip = findViewById(R.id.ll_teach_template_title_tip);
        ll_teach_template_content_tip = findViewById(R.id.ll_teach_template_content_tip);

        tv_how_clip_tech_template = (TextView) findViewById(R.id.tv_how_clip_tech_template);
        tv_how_clip_tech_template.setOnClickListener(this);

        et_add_tech_url.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an emptied URL field drops back to entry mode; edits that leave text keep
                // the current mode.
                if (s.length() <= 0) {
                    setPutMode(false);
                }
            }
        });
    }

    /**
     * 提交模式
     *
     * @param isput 是否进入提交模式
     */
    public void setPutMode(boolean isput) {

        // Submit mode shows title, preview and tips and turns the right button into submit; the
        // other branch uses INVISIBLE, which keeps their layout space. titleBar must already
        // exist.
        if (isput) {
            ll_teach_template_title_tip.setVisibility(View.VISIBLE);
            ll_teach_template_content_tip.setVisibility(View.VISIBLE);

            et_add_tech_title.setVisibility(View.VISIBLE);
            wv_tech.setVisibility(View.VISIBLE);

            titleBar.setTv_right("提交", this);
            this.isput = true;
        } else {
            ll_teach_template_title_tip.setVisibility(View.INVISIBLE);
            ll_teach_template_content_tip.setVisibility(View.INVISIBLE);

            et_add_tech_title.setVisibility(View.INVISIBLE);
            wv_tech.setVisibility(View.INVISIBLE);

            titleBar.setTv_right("确定", this);
            this.isput = false;
        }
    }


    /**
     * Nothing is shown for an empty clipboard. The text is not run through IsUrl here, so a
     * non-URL makes new URL throw in doInBackground and the task reports 0.
     */
    public void showClipboardUrlDialog() {

        clipboardUrl = getClipboardUrl();
        if (TextUtils.isEmpty(clipboardUrl)) {

            return;
        }

        // For links containing this host, each marker found past index 0 cuts the link at its
        // start; e.g. ".../s?a=1&chksm=x&ascene=2" becomes ".../s?a=1" at the first check, leaving
        // nothing for the other two.
        if (clipboardUrl.contains("mp.weixin.qq.com")) {
            if (clipboardUrl.indexOf("&chksm") > 0) {
                clipboardUrl = clipboardUrl.substring(0, clipboardUrl.indexOf("&chksm"));
            }
            if (clipboardUrl.indexOf("&ascene") > 0) {
                clipboardUrl = clipboardUrl.substring(0, clipboardUrl.indexOf("&ascene"));
            }
            if (clipboardUrl.indexOf("&devicetype") > 0) {
                clipboardUrl = clipboardUrl.substring(0, clipboardUrl.indexOf("&devicetype"));
            }
        }

        DialogUtil.getAlertDialog(AddTeachTemplateActivity.this, "立即粘贴您剪贴板内的链接？", clipboardUrl, "确定", "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                new AddTeachTemplateAsyncTask().execute(clipboardUrl);
            }
        }).show();
    }

    /**
     * 获取剪贴板里面的Url数据
     *
     * @return 剪贴板内的文本
     */
    public String getClipboardUrl() {
        // Trimmed text of the first item of the primary clip; no clip, or any exception such as a
        // clip item without text, leaves the empty string.
        String clipboardString = "";
        try {
            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            if (clipboardManager.hasPrimaryClip()) {
                clipboardString = clipboardManager.getPrimaryClip().getItemAt(0).getText().toString().trim();
            }
        } catch (Exception e) {
        }

        if (TextUtils.isEmpty(clipboardString)) {
            return clipboardString;
        }
        if (!IsUrl(clipboardString)) {
            return clipboardString;
        }
        return clipboardString;
    }

    /**
     * 正则判断某字符串是否是URL
     *
     * @param str_url URL字符串
     * @return true 验证成功，false 验证失败
     */
    public static boolean IsUrl(String str_url) {
        String regex = "http(s)?://([\\w-]+\\.)+[\\w-]+(/[\\w- ./?%&=]*)?";
        return match(regex, str_url);
    }

    private static boolean match(String regex, String str) {
        Pattern pattern = Pattern.compile(regex);
        return pattern.matcher(str).matches();
    }

    @Override
    public void initViews() {
        // titleBar is built before setPutMode, which sets its right button; on a fresh screen
        // isput is false, so it opens in entry mode, and the cleared flag lets the first onResume
        // prompt.
        titleBar = new TitleBar(this, getString(R.string.ui_add_teach_title));
        titleBar.setIv_left(R.drawable.btn_title_left, this);
        titleBar.setTv_right("确定", this);

        how_clip_tech_template = "";

        setPutMode(isput);
    }


    @Override
    public void onTaskSuccess(BaseModel baseModel) {
        if (baseModel.getRequest_code().equals("rq_getDoctorAddKnowledge")) {
            ToastUtil.toastShortShow(this, "新建成功");
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case RESULT_OK:

                break;
            default:
                return;
        }

        switch (requestCode) {
            // 1024 is the help screen's request; this runs before onResume on return, so marking
            // "YES" keeps the prompt from reappearing.
            case 1024:
                how_clip_tech_template = "YES";
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (TextUtils.isEmpty(how_clip_tech_template)) {
            showClipboardUrlDialog();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                how_clip_tech_template = "";
                hideKeyboard();
                finish();
                break;
            case R.id.tv_right:
                // Submit needs a non-blank title; title and URL field go out trimmed and
                // onTaskSuccess handles the reply.
                if (isput) {
                    if (et_add_tech_title.getText() != null && !et_add_tech_title.getText().toString().trim().isEmpty()) {
                        ProtocolBill.getInstance().setDoctorKnowledgeAdd(this, this, et_add_tech_title.getText().toString().trim(), et_add_tech_url.getText().toString().trim());
                    } else {
                        showToast("标题不能为空");
                    }
                } else {
                    // Entry mode analyses the typed text only if it passes IsUrl, copying it into
                    // clipboardUrl first because onPostExecute reads that field.
                    if (IsUrl(et_add_tech_url.getText().toString().trim())) {
                        clipboardUrl = et_add_tech_url.getText().toString().trim();
                        new AddTeachTemplateActivity.AddTeachTemplateAsyncTask().execute(clipboardUrl);
                    } else {
                        DialogUtil.getAlertDialog(AddTeachTemplateActivity.this, "您粘贴的链接不正确", "确定").show();
                    }
                }
                break;
            case R.id.tv_how_clip_tech_template:
                HowToModel howToModel = new HowToModel();
                howToModel.setContent("");
                howToModel.setTitle("如何粘贴");
                // Request code 1024 lets onActivityResult recognise the help screen's return.
                howToModel.setUrl(AppConfig.RECOMMAND_HEAD_NEW_URL + "howtoshare.html");

                startActivityForResult(HowToActivity.class, howToModel, 1024);
                break;
        }
    }

    /**
     * Uses the focused view's window token; without a focused view nothing is hidden.
     */
    private void hideKeyboard() {
        View focus = getCurrentFocus();
        if (focus != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * Jsoup解析网页
     */
    public class AddTeachTemplateAsyncTask extends AsyncTask<String, Integer, Integer> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (dialog == null) {
                dialog = new CustomDialog(AddTeachTemplateActivity.this, R.style.themedialog, "正在分析文章...", R.anim.theme_dialog);
            }
            dialog.show();
        }

        @Override
        protected Integer doInBackground(String... params) {
            // Returns 1 once the page is fetched and parsed into doc, and 0 on any exception,
            // malformed link or network failure alike; 5000 is the timeout in milliseconds.
            int ret = 0;
            try {
                //连接地址，设置超时时间 ，获取document对象
                doc = Jsoup.parse(new URL(params[0]), 5000);
                ret = 1;
            } catch (MalformedURLException e) {
                ret = 0;
                e.printStackTrace();
            } catch (IOException e) {
                ret = 0;
                e.printStackTrace();
            } catch (Exception e) {
                ret = 0;
                e.printStackTrace();
            }
            return ret;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);

            if (null != dialog) {
                dialog.dismiss();
                dialog = null;
            }

            // 0 returns to entry mode. 1 previews the link, takes the page title and writes the
            // trimmed link back; that setText fires the TextWatcher, but the text isn't empty, so
            // only setPutMode(true) changes the mode.
            switch (integer) {
                case 0:
                    ToastUtil.toastShortShow(AddTeachTemplateActivity.this, "不能连接到该网站，请检查网络连接或者重新输入网址！");
                    setPutMode(false);
                    break;
                case 1:
                    wv_tech.loadUrl(clipboardUrl.trim());
                    et_add_tech_title.setText(doc.title());
                    et_add_tech_url.setText(clipboardUrl.trim());
                    setPutMode(true);
                    break;
            }
        }
    }
}
