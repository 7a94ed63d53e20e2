package com.zenrovio.doctor.activity.social;

import com.zenrovio.doctor.activity.UrlWebActivity;

/**
 * The article linked to a post: a web page for "adurl", titled "adtitle" until the page names
 * itself.
 */
public class ArticleInfoDocActivity extends UrlWebActivity {

    @Override
    public void getIntentData() {
        getIntent().putExtra("data", getIntent().getStringExtra("adurl"));
        super.getIntentData();
    }

    @Override
    public void findIds() {
        super.findIds();
        setTitle(getIntent().getStringExtra("adtitle"));
    }
}
