/*
 * Shows a how-to page in a web view with JavaScript on, preferring the HowToModel's HTML content
 * over its url, under the model's title. Both ways out of the page, the back key and the title
 * bar's left button, return RESULT_OK.
 */
package com.zenrovio.doctor.utils.widget;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseActivity;
import com.zenrovio.doctor.model.HowToModel;

/**
 * 使用说明: shows the how-to page of the HowToModel given as "data" (its content when it has one,
 * else its url) under its title. Leaving the page returns RESULT_OK, meaning it has been read.
 */
public class HowToActivity extends BaseActivity implements View.OnClickListener {
    private WebView wv_how_to;
    private HowToModel model;

    public HowToActivity() {
        super(R.layout.act_how_to);
    }

    @Override
    public void getIntentData() {
        model = (HowToModel) getIntent().getSerializableExtra("data");
        // With no "data" extra an empty model is used, so the title and content reads below don't
        // meet a null model.
        if (model == null) {
            model = new HowToModel();
        }
    }

    @Override
    public void findIds() {
        // Reads model, so getIntentData must already have run.
        titleBar = new TitleBar(this, model.getTitle() == null ? "" : model.getTitle());
        titleBar.setIv_left(R.drawable.btn_title_left, this);
        wv_how_to = (WebView) findViewById(R.id.wv_how_to);
    }

    @Override
    public void initViews() {
        wv_how_to.getSettings().setJavaScriptEnabled(true);
        wv_how_to.setWebViewClient(new WebViewClient());
        if (!TextUtils.isEmpty(model.getContent())) {
            // Content is loaded as UTF-8 HTML with no base url; with neither content nor url the
            // page stays blank.
            wv_how_to.loadDataWithBaseURL(null, model.getContent(), "text/html", "utf-8", null);
        } else if (!TextUtils.isEmpty(model.getUrl())) {
            wv_how_to.loadUrl(model.getUrl());
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onClick(View v) {
        // The left button goes through onBackPressed, so both exits set RESULT_OK.
        if (v.getId() == R.id.ll_left) {
            onBackPressed();
        }
    }
}
