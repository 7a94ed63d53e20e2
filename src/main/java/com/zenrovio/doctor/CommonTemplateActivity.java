package com.zenrovio.doctor;

import com.zenrovio.doctor.activity.UrlRightBtnWebActivity;

/**
 * Web page template ("data" = page URL, optional "rightbtnurl" for the history button): the same
 * screen as UrlRightBtnWebActivity.
 */
public class CommonTemplateActivity extends UrlRightBtnWebActivity {

    @Override
    public void getIntentData() {
        // Callers that open a plain page pass no second URL; the history button then stays hidden.
        if (getIntent().getStringExtra("rightbtnurl") == null) {
            getIntent().putExtra("rightbtnurl", "");
        }
        super.getIntentData();
    }
}
