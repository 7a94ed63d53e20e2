/*
 * Once the base onCreate has run, hides the ShareSDK logo on ShareSDK's authorization page.
 */
package com.zenrovio.doctor.adapter;

import cn.sharesdk.framework.authorize.AuthorizeAdapter;

public class ShareAdapter extends AuthorizeAdapter {

    @Override
    public void onCreate() {
        super.onCreate();
        hideShareSDKLogo();
    }
}
