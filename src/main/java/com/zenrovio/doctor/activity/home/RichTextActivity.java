/*
 * Shows HTML text carried by a RichTextModel in the intent under "data", with the model's title in
 * the title bar and a left button that closes the screen.
 */
package com.zenrovio.doctor.activity.home;

import android.view.View;
import android.webkit.WebView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseActivity;
import com.zenrovio.doctor.model.RichTextModel;
import com.zenrovio.doctor.utils.widget.TitleBar;

/**
 * 显示富文本内容的页面
 */
public class RichTextActivity extends BaseActivity{

    private WebView wv;
    private RichTextModel richText;

    public RichTextActivity() {
        super(R.layout.act_rich_text);
    }


    @Override
    public void findIds() {
        // initViews uses richText, titleBar and wv, so it depends on findIds having set them
        // first.
        richText = (RichTextModel) getIntent().getSerializableExtra("data");
        titleBar = new TitleBar(this, richText.getTitle());
        wv = (WebView) findViewById(R.id.wv);
    }

    @Override
    public void initViews() {
        titleBar.setIv_left(R.drawable.btn_title_left, new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        // The HTML string is loaded directly, with no base or history URL, as text/html decoded as
        // UTF-8.
        wv.loadDataWithBaseURL(null, richText.getContent(), "text/html", "utf-8", null);
    }
}
