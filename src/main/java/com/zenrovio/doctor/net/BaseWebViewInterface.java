package com.zenrovio.doctor.net;

import com.zenrovio.doctor.utils.widget.VideoEnabledWebView;

/**
 * A screen built around a web view: each screen names its title view and its page, and opens what the page asks for.
 */
public interface BaseWebViewInterface {

    VideoEnabledWebView getWebview();

    void setTitleTextView();

    void setUrlString();

    void startOtherActiviy(String param);
}
