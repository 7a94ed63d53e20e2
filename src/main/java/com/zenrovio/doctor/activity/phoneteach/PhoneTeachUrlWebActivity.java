/*
 * Web page for a phone-education record that lets the page pick an article and receive it back.
 * When the page triggers startOtherActiviy with a code, the code chooses between
 * TeachTemplateActivity and HongHuiKnowledgeListActivity, both started with request code 1024. The
 * TeachTemplateModel returned with RESULT_OK is handed to the page by calling its JavaScript
 * setKnowledge with the URL and title, each escaped by escapeJs. findIds also shows the share
 * button only for URLs carrying one of three display flags.
 */
package com.zenrovio.doctor.activity.phoneteach;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.UrlShareWebActivity;
import com.zenrovio.doctor.activity.teach.TeachTemplateActivity;
import com.zenrovio.doctor.model.TeachTemplateModel;

/**
 * Description:电话患教列表详情
 */

public class PhoneTeachUrlWebActivity extends UrlShareWebActivity {

    private TextView tv_share;

    @Override
    public void setUrlString() {
        super.setUrlString();
    }

    @Override
    public void setTitleTextView() {
        super.setTitleTextView();
    }

    @Override
    public void startOtherActiviy(String url) {
        // The parent handling runs first; a null or empty code then does nothing more.
        super.startOtherActiviy(url);
        if (!TextUtils.isEmpty(url)) {
            // Codes are compared ignoring case: "1", "4", "5" and "8" open the article list with
            // that code passed on, while "0" and any other non-empty code open
            // TeachTemplateActivity.
            if (url.equalsIgnoreCase("0")) {
                startActivityForResult(TeachTemplateActivity.class, "PhoneTeachUrlWebActivity", 1024);
            } else if (url.equalsIgnoreCase("1")) {
                startActivityForResult(HongHuiKnowledgeListActivity.class, "1", 1024);
            } else if (url.equalsIgnoreCase("4")) {
                startActivityForResult(HongHuiKnowledgeListActivity.class, "4", 1024);
            } else if (url.equalsIgnoreCase("5")) {
                startActivityForResult(HongHuiKnowledgeListActivity.class, "5", 1024);
            } else if (url.equalsIgnoreCase("8")) {
                startActivityForResult(HongHuiKnowledgeListActivity.class, "8", 1024);
            }else {
                startActivityForResult(TeachTemplateActivity.class, "PhoneTeachUrlWebActivity", 1024);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 1024) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                TeachTemplateModel model = (TeachTemplateModel) extras.getSerializable("TeachTemplateModel");
                // Both values are escaped before going inside single quotes, so a title like it's
                // arrives as 'it\'s' and cannot end the JavaScript string early.
                getWebview().loadUrl("javascript:setKnowledge('" + escapeJs(model.getUrl()) + "','" + escapeJs(model.getTitle())+"')");
            }
        }
    }

    // 转义后放入js单引号字符串
    private static String escapeJs(String value) {
        // Returns the bare text null, which inside the surrounding quotes becomes the string
        // 'null' on the page.
        if (value == null) {
            return "null";
        }
        // Backslashes are doubled first; doing it later would also double the backslashes just
        // added for quotes and line breaks.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    @Override
    public void findIds() {
        // The share view is set up before super.findIds, and afterwards urlString is read, so it
        // must already be set when the parent's findIds returns.
        tv_share = (TextView) findViewById(R.id.tv_share);
        tv_share.setVisibility(View.INVISIBLE);
        tv_share.setOnClickListener(this);
        super.findIds();
        // The share button shows when any one of displayorderurl=t, displaysharebutton=t or
        // displaysharelink=t appears anywhere in the URL.
        if (urlString.contains("displayorderurl=t") || urlString.contains("displaysharebutton=t") || urlString.contains("displaysharelink=t")) {
            tv_share.setVisibility(View.VISIBLE);
        }else {
            tv_share.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void getIntentData() {
        super.getIntentData();

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }
    private class phoneTeachUrlInterface {
        Context mContext;

        public phoneTeachUrlInterface(PhoneTeachUrlWebActivity activity) {
            mContext = activity;
        }

        @JavascriptInterface
        public void displayeducationlist() {
            startActivity(PhoneTeachActivity.class);
        }
    }
}
