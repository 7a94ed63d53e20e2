/*
 * Lists the doctor's knowledge articles as expandable groups, refetching them through ProtocolBill
 * on every resume; onTaskSuccess refills the list the adapter shares and re-expands groups marked
 * "unfold". Tapping an article opens its detail screen for request 2048, a right-button toggle
 * switches the adapter's edit mode, and the adapter's delete callback removes an item and triggers
 * another fetch. When 2048 returns a model, it is either sent straight to the patient named by the
 * launching intent, after which that chat opens, or handed back to the caller. The caller's name
 * in fromWho decides whether the knowledge screen is also opened for a result.
 */
package com.zenrovio.doctor.activity.teach;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.activity.chat.ChatDetailActivity;
import com.zenrovio.doctor.activity.knowledge.Knowledge2Activity;
import com.zenrovio.doctor.adapter.OnCustomListener;
import com.zenrovio.doctor.adapter.OnCustomListenerTwo;
import com.zenrovio.doctor.adapter.TeachTemplateAdapter;
import com.zenrovio.doctor.model.PatientModel;
import com.zenrovio.doctor.model.TeachKnowledgelistModel;
import com.zenrovio.doctor.model.TeachTemplateModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.SPUtil;
import com.zenrovio.doctor.utils.widget.TitleBar;

import java.util.ArrayList;

public class TeachTemplateActivity extends BaseProtocolActivity implements View.OnClickListener {
    private LinearLayout ll_add_tech_template, ll_knowledge_list;
    /**
     * Toggled by the right title button and pushed to the adapter; the adapter is created with its
     * starting value false.
     */
    private Boolean iseditmode = false;
    private ExpandableListView elv;
    /**
     * Same instance the adapter is built on; onTaskSuccess clears and refills it in place, so
     * reassigning it would cut the adapter off from updates.
     */
    private ArrayList<TeachKnowledgelistModel> teachTemplateModelArrayList;
    private TeachTemplateAdapter teachTemplateAdapter;
    private TeachTemplateModel selectedBean;
    /**
     * Caller name from the "data" extra, forwarded to the detail and knowledge screens.
     */
    private String fromWho = "";
    /**
     * 发送给哪个病人
     */
    private String patientid = "";
    /**
     * Becomes the chat partner's name when an article goes straight to patientid.
     */
    private String patientname = "";

    public TeachTemplateActivity() {
        super(R.layout.act_tech_template);
    }

    /**
     * True only while the stored key is empty; it saves "YES" at once, so every later call returns
     * false.
     */
    public boolean isHomeGuideFirst() {
        String homeguide = "";
        homeguide = SPUtil.getString("key_guide_teachtemplate");
        if (TextUtils.isEmpty(homeguide)) {
            SPUtil.saveString("key_guide_teachtemplate", "YES");
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void findIds() {

    }

    @Override
    public void initViews() {
        titleBar = new TitleBar(this, getString(R.string.ui_teach_title));
        titleBar.setIv_left(R.drawable.btn_title_left, this);
        titleBar.setTv_right(getString(R.string.ui_teach_title_edit), this);

        ll_add_tech_template = (LinearLayout) findViewById(R.id.ll_add_tech_template);
        ll_add_tech_template.setOnClickListener(this);

        ll_knowledge_list = (LinearLayout) findViewById(R.id.ll_knowledge_list);
        ll_knowledge_list.setOnClickListener(this);

        elv = (ExpandableListView) findViewById(R.id.lv_tech_template);

        fromWho = getIntent().getStringExtra("data");
        if (fromWho == null) fromWho = ""; // callers without a purpose (friend chat, group tool) send none
        // Either extra may be missing and stay null; onActivityResult copes with a null or empty
        // patientid.
        patientid = getIntent().getStringExtra("patientid");
        patientname = getIntent().getStringExtra("patientname");

        Log.d("TeachTemplateActivity","fromWho=1= "+fromWho);
        teachTemplateModelArrayList = new ArrayList<>();
        manageListView();


    }


    @Override
    public void onTaskSuccess(BaseModel baseModel) {
        if (baseModel.getRequest_code().equals("rq_getDoctorKnowledgeList")) {
            ArrayList<TeachKnowledgelistModel> result = (ArrayList<TeachKnowledgelistModel>) baseModel.getResult();
            teachTemplateModelArrayList.clear();
            teachTemplateModelArrayList.addAll(result);
            teachTemplateAdapter.notifyDataSetChanged();

            // groupCount is read once; groups whose status is "unfold" are expanded, and any
            // exception, such as an index past the end of result, ends the loop quietly.
            int groupCount = elv.getCount();
            try {
                for (int i = 0; i < groupCount; i++) {
                    if ("unfold".equals(result.get(i).getStatus())) {
                        elv.expandGroup(i);
                    }
                }
            } catch (Exception e) {
                return;
            }
        } else if (baseModel.getRequest_code().equals("rq_setDoctorDeleteKnowledge")) {
            //删除成功，刷新列表
            ProtocolBill.getInstance().getDoctorKnowledgeList(this, this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK for request 2048 is handled, the code used for both the detail and the
        // knowledge screens.
        switch (resultCode) {
            case RESULT_OK:
                break;
            default:
                return;
        }

        switch (requestCode) {
            case 2048:
                Bundle bundle = data.getExtras();
                // A result without extras is ignored and the screen stays open.
                if (bundle != null) {
                    TeachTemplateModel teachTemplateModel = (TeachTemplateModel) bundle.getSerializable("TeachTemplateModel");

                    // The check rejects both an empty and a null patientid. With a patient, the
                    // article text, captioned with the doctor's real name, goes to
                    // adddoctormessage and to sendMessage, then that patient's chat opens and this
                    // screen closes.
                    if (!"".equals(patientid) && patientid != null) {
                        String txtMessage = teachTemplateModel.getTeachTemplateModeString(getNowUser().getUserrealname() + "医生发送的患教文章");
                        ProtocolBill.getInstance().adddoctormessage(this,this,getNowUser().getUserid(),patientid,txtMessage,"1");
                        sendMessage(txtMessage, patientid);
                        // patientid fills acskey, userid and patientid of the model
                        // ChatDetailActivity receives.
                        PatientModel patientModel = new PatientModel();
                        patientModel.setAcskey(patientid);
                        patientModel.setUserid(patientid);
                        patientModel.setPatientid(patientid);
                        patientModel.setUserrealname(patientname);

                        startActivity(ChatDetailActivity.class, patientModel);
                        finish();
                    } else {
                        // Without a patient, the model goes back to the caller under the same
                        // "TeachTemplateModel" key.
                        Intent intent = new Intent();
                        intent.putExtra("TeachTemplateModel", teachTemplateModel);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
                break;
            default:
                return;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetching on every resume shows items added in AddTeachTemplateActivity, which is
        // started without a result.
        ProtocolBill.getInstance().getDoctorKnowledgeList(this, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                finish();
                break;
            case R.id.tv_right:

                // Each toggle swaps the button label and pushes the new flag to the adapter before
                // redrawing.
                iseditmode = !iseditmode;
                if (iseditmode) {
                    titleBar.setTv_right(getString(R.string.ui_teach_title_done), this);
                } else {
                    titleBar.setTv_right(getString(R.string.ui_teach_title_edit), this);
                }
                teachTemplateAdapter.setIseditmode(iseditmode);
                teachTemplateAdapter.notifyDataSetChanged();
                break;
            case R.id.ll_add_tech_template:
                startActivity(AddTeachTemplateActivity.class);
                break;
            case R.id.ll_knowledge_list:
                // Only these callers open the knowledge screen for a 2048 result with fromWho
                // passed along; others just browse. fromWho can't be null here because initViews
                // defaults it to empty.
                if (fromWho.equalsIgnoreCase("PhoneTeachUrlWebActivity") || fromWho.equalsIgnoreCase("ChatDetailActivity") || fromWho.equalsIgnoreCase("GroupChooseActivity")
                        || fromWho.equalsIgnoreCase("DMETaskActivity")
                        || fromWho.equalsIgnoreCase("PRETaskActivity")
                        || fromWho.equalsIgnoreCase("SmartcareTaskActivity")
                        || fromWho.equalsIgnoreCase("WaveTaskActivity")) {
                    startActivityForResult(Knowledge2Activity.class, fromWho, 2048);
                } else {
                    startActivity(Knowledge2Activity.class);
                }


                break;
            default:
                break;
        }
    }

    /**
     * Group callbacks do nothing; a child row and its title both open TeachTemplateInfoActivity
     * for 2048, and the delete callback sends the item's acskey to setDoctorKnowledgeDel, whose
     * success refetches the list.
     */
    private void manageListView() {
        teachTemplateAdapter = new TeachTemplateAdapter(this, teachTemplateModelArrayList, iseditmode);
        teachTemplateAdapter.setListenerGroup(new OnCustomListener() {
            @Override
            public void onCustomerListener1(View view, int Presonid) {

            }

            @Override
            public void onCustomerListener(View view, int Presonid) {

            }
        });
        teachTemplateAdapter.setListenerPerson(new OnCustomListenerTwo() {
            @Override
            public void onCustomerListener(View view, int groupId, int childId) {
                // groupId indexes the group list and childId that group's knowledge list; each
                // child is cast to TeachTemplateModel.
                TeachTemplateModel teachTemplateModel = (TeachTemplateModel) teachTemplateModelArrayList.get(groupId).getKnowledgelist().get(childId);
                selectedBean = teachTemplateModel;


                startActivityForResult(TeachTemplateInfoActivity.class, selectedBean, fromWho,2048);

            }
        });
        teachTemplateAdapter.setListenerTeachTitle(new OnCustomListenerTwo() {
            @Override
            public void onCustomerListener(View view, int groupId, int childId) {
                TeachTemplateModel teachTemplateModel = (TeachTemplateModel) teachTemplateModelArrayList.get(groupId).getKnowledgelist().get(childId);
                selectedBean = teachTemplateModel;

                startActivityForResult(TeachTemplateInfoActivity.class, selectedBean, fromWho, 2048);
            }
        });
        teachTemplateAdapter.setListenerDeleteTeachTemplate(new OnCustomListenerTwo() {
            @Override
            public void onCustomerListener(View view, int groupId, int childId) {
                TeachTemplateModel teachTemplateModel = (TeachTemplateModel) teachTemplateModelArrayList.get(groupId).getKnowledgelist().get(childId);
                selectedBean = teachTemplateModel;

                // The list is not changed here; the item disappears when the refetch after a
                // successful delete replies.
                ProtocolBill.getInstance().setDoctorKnowledgeDel(TeachTemplateActivity.this, TeachTemplateActivity.this, selectedBean.getAcskey());
            }
        });
        elv.setAdapter(teachTemplateAdapter);
    }

}
