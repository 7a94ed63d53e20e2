/*
 * findIds wires the back button and three tabs, selects the first tab and puts its URL in crtUrl.
 * It then calls super.findIds and installs a WebViewClient that routes links: recorder, case
 * upload and certificate pages open their screens for result 1024, "tel:" links open a view
 * intent, tab pages load in place, and all other links open USayWebActivity. A result of 1000
 * loads the submitted courseware's detail page, and skipReload stops the following onResume from
 * reloading over it. Otherwise every resume reloads the page.
 */
package com.zenrovio.doctor.activity.usay;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseWebViewActivity;
import com.zenrovio.doctor.activity.me.VerifyQualificationActivity;
import com.zenrovio.doctor.finals.AppConfig;

/**
 * The usay (用维养生) module: its web pages behind three tabs (cases, my courseware, courseware
 * list), like the outpatient module. Recording and case upload open the usay screens.
 */
public class USayActivity extends BaseWebViewActivity {
    /**
     * PAGES and TABS are parallel: TABS[i] is the tab for page PAGES[i], and choice indexes both.
     */
    private static final String[] PAGES = {"doctorcase", "doctorcourseware", "coursewarelist"};
    private static final int[] TABS = {R.id.rl_1, R.id.rl_2, R.id.rl_3};

    private TextView tv_title;
    /** Index of the chosen tab in PAGES. */
    private int choice;
    private String crtUrl;
    /** Set when onActivityResult has just started a page load that onResume must not replace. */
    private boolean skipReload;

    public USayActivity() {
        super(R.layout.act_outpatient);
    }

    private String pageUrl(String page) {
        // Example: "doctorcase" gives HEAD_URL_8000 +
        // "activity/enteritisusay/view/doctorcase.html?displaysharelink=f&usertype=1&userid="
        // followed by the doctor id.
        return AppConfig.HEAD_URL_8000 + "activity/enteritisusay/view/" + page
                + ".html?displaysharelink=f&usertype=1&userid=" + getDoctorId();
    }

    @Override
    public void findIds() {
        findViewById(R.id.tv_left).setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("用维养生");
        for (int id : TABS) {
            findViewById(id).setOnClickListener(this);
        }
        choice = 0;
        findViewById(TABS[0]).setSelected(true);
        // crtUrl is filled before super.findIds runs. setUrlString hands it to the base class as
        // urlString.
        crtUrl = pageUrl(PAGES[0]);

        super.findIds();

        getWebview().setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Checked in order, and the first match wins. All three result screens share
                // request code 1024, so onActivityResult tells them apart only by resultCode.
                if (url.contains("recordcourseware.html")) {
                    startActivityForResult(RecordActivity.class, url, 1024);
                } else if (url.contains("uploadcase.html")) {
                    startActivityForResult(UploadCaseActivity.class, url, 1024);
                } else if (url.contains("uploaddoctorcertificate.html")) {
                    startActivityForResult(VerifyQualificationActivity.class, url, 1024);
                } else if (url.startsWith("tel:")) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } else if (isTabPage(url)) {
                    // The tab pages stay here; any other page opens on its own screen.
                    view.loadUrl(url);
                } else {
                    startActivity(USayWebActivity.class, url);
                }
                // Returning true on every branch stops the WebView from loading the link itself.
                // Even the in-place tab load goes through view.loadUrl above.
                return true;
            }
        });
    }

    private boolean isTabPage(String url) {
        for (String page : PAGES) {
            // A substring match, so tab URLs with a query string or a different host still count
            // as tab pages.
            if (url.contains("enteritisusay/view/" + page + ".html")) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_left) {
            finish();
            return;
        }
        for (int i = 0; i < TABS.length; i++) {
            // Tapping the tab that is already chosen matches i == choice and does nothing.
            if (v.getId() == TABS[i] && i != choice) {
                findViewById(TABS[choice]).setSelected(false);
                choice = i;
                v.setSelected(true);
                crtUrl = pageUrl(PAGES[i]);
                // urlString is updated along with crtUrl so the base class holds the page that is
                // now shown.
                urlString = crtUrl;
                getWebview().loadUrl(crtUrl, true);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The recorder answers 1000 with the courseware it submitted: show that courseware.
        if (requestCode == 1024 && resultCode == 1000 && data != null) {
            crtUrl = pageUrl("coursewaredetail") + "&coursewareid=" + data.getStringExtra("coursewareid");
            // onActivityResult runs before onResume when this screen returns, so the flag lets the
            // detail load survive that resume.
            skipReload = true;
            getWebview().loadUrl(crtUrl, true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fresh after coming back from recording, case upload or certification.
        if (skipReload) {
            skipReload = false;
        } else {
            // Every other resume, including the first one after start, reloads the current page to
            // pick up changes made on other screens.
            getWebview().reload();
        }
    }

    @Override
    public void setUrlString() {
        urlString = crtUrl;
    }

    @Override
    public void setTitleTextView() {
        titleTextView = tv_title;
    }

    @Override
    public void startOtherActiviy(String url) {
    }

    @Override
    protected void displayShareButton(String url) {
    }
}
