/*
 * Lists the doctor's message templates of one of two kinds, chosen by the "s" extra. An empty
 * value loads type "0" into suggestList, and "GivePatientEncourage" loads type "1" into
 * encourageList. Only the matching list is given to the adapter. Every change reloads the same
 * type from the server rather than editing the list locally: a delete from the adapter callback,
 * or an add or edit that MsgModeInfoActivity reports with RESULT_OK on request code 1. The right
 * title text toggles the adapter's edit mode. One openActivity overload opens the editor for a
 * template. The other returns the chosen text under "mode" and finishes.
 */
package com.zenrovio.doctor.activity.red;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.adapter.MsgModeAdapter;
import com.zenrovio.doctor.adapter.OnCustomListener;
import com.zenrovio.doctor.model.MsgTemplateModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.widget.TitleBar;

import java.util.ArrayList;

/**
 * 这个界面用于的展示的是：
 *           1、消息模板列表页面
 *
 */

public class MessageModeActivity extends BaseProtocolActivity implements View.OnClickListener {

    private ListView lv_mode;
    private TextView tv_add_mode;
    /**
     * Holds type "0" templates. It is filled only when fromWho is empty.
     */
    private ArrayList<MsgTemplateModel> suggestList;
    /**
     * Holds type "1" templates. It is filled only when fromWho is "GivePatientEncourage".
     */
    private ArrayList<MsgTemplateModel> encourageList;
    //消息模板适配器
    private MsgModeAdapter adapter;
    //是否是编辑模板
    private Boolean iseditmode = false;
    private MsgTemplateModel mode_position;
    /**
     * Read from the "s" extra in findIds. initViews and every later branch depend on it, so
     * findIds must run first.
     */
    private String fromWho;

    public MessageModeActivity() {
        super(R.layout.act_message_mode_list);
    }

    @Override
    public void findIds() {
        fromWho = getIntent().getStringExtra("s");
        titleBar = new TitleBar(this, getResources().getString(R.string.ui_msg_mode_title));
        titleBar.setIv_left(R.drawable.btn_title_left, this);
        titleBar.setTv_right("编辑", this);
        lv_mode = (ListView) findViewById(R.id.lv_mode);
        tv_add_mode = (TextView) findViewById(R.id.tv_add_mode);
    }

    @Override
    public void initViews() {
        suggestList = new ArrayList<>();
        encourageList = new ArrayList<>();
        tv_add_mode.setOnClickListener(this);
        // The type code sent to the server, "0" or "1", follows the same fromWho test used in
        // every branch of this class.
        if (TextUtils.isEmpty(fromWho)) {
            adapter = new MsgModeAdapter(MessageModeActivity.this, suggestList, iseditmode);
            ProtocolBill.getInstance().getDoctorTmplList(this, this, getDoctorId(), "0");
        } else if ("GivePatientEncourage".equals(fromWho)) {
            adapter = new MsgModeAdapter(MessageModeActivity.this, encourageList, iseditmode);
            ProtocolBill.getInstance().getDoctorTmplList(this, this, getDoctorId(), "1");
        }
        adapter.setOnCustomListener(new OnCustomListener() {
            @Override
            public void onCustomerListener(View view, int position) {
                if (TextUtils.isEmpty(fromWho)) {
                    ProtocolBill.getInstance().removeDoctorTmpl(MessageModeActivity.this,
                            MessageModeActivity.this, getDoctorId()
                            , suggestList.get(position).getAcskey());
                } else if ("GivePatientEncourage".equals(fromWho)) {
                    ProtocolBill.getInstance().removeDoctorTmpl(MessageModeActivity.this,
                            MessageModeActivity.this, getDoctorId()
                            , encourageList.get(position).getAcskey());
                }
            }

            @Override
            public void onCustomerListener1(View view, int position) {

            }
        });
        lv_mode.setAdapter(adapter);
    }

    @Override
    public void onTaskSuccess(BaseModel baseModel) {
        // The fetched list replaces the contents of the active list in place, so the adapter keeps
        // its reference and only needs a redraw.
        if (baseModel.getRequest_code().equals("rq_getDoctorTmplList")) {
            ArrayList<MsgTemplateModel> list = (ArrayList<MsgTemplateModel>) baseModel.getResult();
            if (TextUtils.isEmpty(fromWho)) {
                suggestList.clear();
                suggestList.addAll(list);
            } else if ("GivePatientEncourage".equals(fromWho)) {
                encourageList.clear();
                encourageList.addAll(list);
            }
            adapter.notifyDataSetChanged();
        } else if (baseModel.getRequest_code().equals("rq_removeDoctorTmpl")) {
            showToast(getResources().getString(R.string.ui_del_msg_success));
            if (TextUtils.isEmpty(fromWho)) {
                ProtocolBill.getInstance().getDoctorTmplList(this, this, getDoctorId(), "0");
            } else if ("GivePatientEncourage".equals(fromWho)) {
                ProtocolBill.getInstance().getDoctorTmplList(this, this, getDoctorId(), "1");
            }
        }
    }


    /**
     * 传送数据到MsgModeInfoActivity
     * @param msgTemplateModel
     */
    public void openActivity(MsgTemplateModel msgTemplateModel) {

        // The tag "" or "GivePatientEncourage" is passed on so the editor saves into the same
        // template type. Request code 1 makes onActivityResult reload the list.
        if (TextUtils.isEmpty(fromWho)) {
            startActivityForResult(MsgModeInfoActivity.class, msgTemplateModel, "",
                    1);
        } else if ("GivePatientEncourage".equals(fromWho)) {
            startActivityForResult(MsgModeInfoActivity.class, msgTemplateModel,
                    "GivePatientEncourage",
                    1);
        }

    }

    /**
     * 把选中的模板内容返回给调用界面
     * @param str
     */
    public void openActivity(String str) {


        // The chosen text goes back under "mode". GivePatientSuggest puts it in front of its
        // current input.
        Intent intent = new Intent();
        intent.putExtra("mode", str);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                finish();
                break;
            case R.id.tv_add_mode://添加模板
                if (TextUtils.isEmpty(fromWho)) {
                    // A null model opens the editor in add mode, with an empty text box and the
                    // delete button hidden.
                    startActivityForResult(MsgModeInfoActivity.class, null, "",
                            1);
                } else if ("GivePatientEncourage".equals(fromWho)) {
                    startActivityForResult(MsgModeInfoActivity.class, null,
                            "GivePatientEncourage",
                            1);
                }
                break;
            case R.id.tv_right://编辑
                // The first tap sets edit mode and changes the label to "完成". The next tap clears
                // it and restores "编辑". notifyDataSetChanged then redraws the rows in the new
                // mode.
                if (!iseditmode) {
                    iseditmode = true;
                    titleBar.setTv_right("完成", this);
                    adapter.setIseditmode(iseditmode);

                } else {
                    iseditmode = false;
                    titleBar.setTv_right("编辑", this);
                    adapter.setIseditmode(iseditmode);
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as pressing back in the editor, cause no reload.
        if (RESULT_OK != resultCode) {
            return;
        }
        switch (requestCode) {
            // Adding, editing and deleting inside the editor all return request code 1 with
            // RESULT_OK, so the list is reloaded in each case.
            case 1:
                if (TextUtils.isEmpty(fromWho)) {
                    ProtocolBill.getInstance().getDoctorTmplList(this, this, getDoctorId(), "0");
                } else if ("GivePatientEncourage".equals(fromWho)) {
                    ProtocolBill.getInstance().getDoctorTmplList(this, this, getDoctorId(), "1");
                }
                break;
        }
    }
}
