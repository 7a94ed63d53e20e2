/*
 * Privacy-agreement screen shown in a WebView, with agree and disagree buttons. findIds binds the
 * views and exposes WebAppInterface to the page's JavaScript as "myObj", so links in the page open
 * WebActivity on the service or privacy page. Disagree moves to RethinkActivity. Agree stores
 * "key_is_agreement" as "YES" and calls ThreeTiApplication.initThirdparty(); when the static
 * tempActivity is set, it first requests the two storage permissions through RxPermissions. Either
 * button finishes this screen.
 */
package com.zenrovio.doctor.activity.login;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.hms21cn.library.ui.PermissionDialog;
import com.zenrovio.doctor.R;
import com.zenrovio.doctor.ThreeTiApplication;
import com.zenrovio.doctor.activity.BaseActivity;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.activity.home.WebActivity;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.utils.SPUtil;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

public class AgreementActivity extends BaseProtocolActivity implements View.OnClickListener {
    private static final String TAG = BaseActivity.class.getSimpleName();
    private WebView webview;
    private TextView tv_disagree;
    private TextView tv_agree;
    /**
     * Static host for the permission request. When it is null, agreeing skips the permission
     * prompt and initializes at once.
     */
    public static Activity tempActivity;

    public AgreementActivity() {
        // Passes the layout resource to the base class constructor.
        super(R.layout.dia_agreement);
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
    }

    @Override
    public void findIds() {
        webview = (WebView) findViewById(R.id.webview);
        tv_disagree = (TextView) findViewById(R.id.tv_disagree);
        tv_agree = (TextView) findViewById(R.id.tv_agree);
        tv_disagree.setOnClickListener(this);
        tv_agree.setOnClickListener(this);

        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Page scripts reach userClick() and protocolClick() through the name "myObj". JavaScript
        // must be enabled for those calls to arrive.
        webview.addJavascriptInterface(new WebAppInterface(this), "myObj");

    }

    @Override
    public void initViews() {
        webview.loadUrl("https://v.medapp.example/doctorprivacy.html");
        webview.loadUrl("file:///android_asset/agreement/agreement.html");
    }

    @Override
    public void onTaskSuccess(BaseModel bm) {

    }

    /**
     * Its methods are called from page JavaScript. They use the outer activity's startActivity
     * overloads, which take a target class, a URL and, for the privacy page, a title.
     */
    public class WebAppInterface {
        Context mContext;

        /**
         * Instantiate the interface and set the context
         */
        WebAppInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void userClick() {
            startActivity(WebActivity.class, "https://v.medapp.example/doctorservice.html ");
        }

        @JavascriptInterface
        public void protocolClick() {
            startActivity(WebActivity.class, "https://v.medapp.example/doctorprivacy.html", "隐私协议");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_disagree:
                startActivity(RethinkActivity.class);
                finish();
                break;
            case R.id.tv_agree:
                if (tempActivity != null) {
                    RxPermissions rxPermissions = new RxPermissions(tempActivity);
                    // requestEach emits one Permission per requested permission, so accept runs
                    // twice: once for write and once for read storage.
                    rxPermissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE)
                            .subscribe(new Consumer<Permission>() {
                                // Guards the one-time setup. With two emissions, initThirdparty
                                // and the agreement flag run only on the first.
                                private boolean initialized;

                                @Override
                                public void accept(Permission permission) throws Exception {
                                    Log.i("", "testRxPermission CallBack onPermissionsGranted() : " + permission.name + " request granted , to do something...");

                                    // Records 1 for granted and 2 for denied with a rationale to
                                    // show. A denial without a rationale records nothing.
                                    if (permission.granted) {
                                        PermissionDialog.setPermissionValue(tempActivity, permission.name, 1);
                                    } else if (permission.shouldShowRequestPermissionRationale) {
                                        PermissionDialog.setPermissionValue(tempActivity, permission.name, 2);
                                    }
                                    if (!initialized) {
                                        initialized = true;
                                        ThreeTiApplication.getInstance().initThirdparty();
                                        SPUtil.saveString("key_is_agreement", "YES");
                                    }
                                }
                            });
                } else {
                    ThreeTiApplication.getInstance().initThirdparty();
                    SPUtil.saveString("key_is_agreement", "YES");
                }
                // Runs right after subscribing, without waiting for the permission results. The
                // callback works on tempActivity rather than this screen, so it can still run
                // after finish.
                finish();
                break;
            default:
        }
    }
}
