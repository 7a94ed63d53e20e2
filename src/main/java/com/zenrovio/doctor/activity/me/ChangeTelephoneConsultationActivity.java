/*
 * Shows a rich-text page chosen by the title passed in the "data" extra. initViews maps phrases in
 * the title to a content type code and asks the server for that content. The reply, under
 * "rq_get_rich_text", carries HTML that is loaded straight into the WebView.
 */
package com.zenrovio.doctor.activity.me;

import android.view.View;
import android.webkit.WebView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.model.AppInfoModel;
import com.zenrovio.doctor.model.UserModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.widget.TitleBar;

public class ChangeTelephoneConsultationActivity extends BaseProtocolActivity implements View.OnClickListener {

    private UserModel user;
    String title;
    private WebView webview;

    public ChangeTelephoneConsultationActivity() {
        super(R.layout.act_change_telephone_consultation);
    }

    @Override
    public void onTaskSuccess(BaseModel baseModel) {
        if ("rq_get_rich_text".equals(baseModel
                .getRequest_code())) {
            // The result is expected to be an AppInfoModel; its content is loaded as UTF-8 HTML
            // with an empty base URL.
            AppInfoModel infoModel = (AppInfoModel) baseModel.getResult();
            // 加载数据
            webview.loadDataWithBaseURL("", infoModel.getContent(), "text/html", "utf-8", null);
        }
    }

    @Override
    public void findIds() {
        title = getIntent().getStringExtra("data");
        // finish() does not end this method, so the title bar is still built with a null title;
        // initViews then returns early.
        if (title == null) finish();
        titleBar = new TitleBar(this, title);
        titleBar.setIv_left(R.drawable.btn_title_left, this);
        webview = (WebView) findViewById(R.id.webview);
    }

    @Override
    public void initViews() {
        if (title == null) return;
        user = getNowUser();
        // 按标题选择要加载的图文类型
        String notifytype="";
        // The checks run in order and the first matching phrase wins; a title with none of them
        // sends an empty type. Example: a title containing "包月咨询" sends "113".
        if (title.contains("赚取积分"))
            notifytype = "102";
        else if (title.contains("图文咨询"))
            notifytype = "111";
        else if (title.contains("包月咨询"))
            notifytype = "113";
        else if (title.contains("电话咨询"))
            notifytype = "112";
        else if (title.contains("免费随访"))
            notifytype = "110";

        ProtocolBill.getInstance().getAppInfoWithAppInfoModel(this, this, notifytype);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                finish();
                break;

        }

    }

}
