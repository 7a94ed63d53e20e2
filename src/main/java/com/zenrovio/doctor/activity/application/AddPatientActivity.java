/*
 * Lets a doctor add a patient by mobile number into one of their groups. The group list is fetched
 * when the views are set up and again after a new group is created. The list keeps at most one
 * selected group, tracked by index_last, and the first group is preselected after each load. The
 * number can be typed or picked from the phone contacts. Submitting validates it before sending
 * the add request with the selected group's key and type, and the replies arrive in onTaskSuccess
 * or onTaskFail, keyed by request code.
 */
package com.zenrovio.doctor.activity.application;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hms21cn.library.ui.PermissionDialog;
import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.activity.UrlWebActivity;
import com.zenrovio.doctor.activity.group.CreateGroupActivity;
import com.zenrovio.doctor.activity.me.PrintCardActivity;
import com.zenrovio.doctor.adapter.GroupAdapter;
import com.zenrovio.doctor.adapter.OnCustomListener;
import com.zenrovio.doctor.model.GroupModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.SPUtil;
import com.zenrovio.doctor.utils.StringUtil;
import com.zenrovio.doctor.utils.ValidateUtil;
import com.zenrovio.doctor.utils.widget.TitleBar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class AddPatientActivity extends BaseProtocolActivity implements View.OnClickListener {
    private ListView lv;
    private GroupAdapter adapter;
    private ArrayList<GroupModel> list;
    private EditText et_add_number;
    private TextView tv_submit_phone;
    private TextView tv_share_qr;
    private View footer_view;

    /**
     * Position of the selected group in list, or -1 when none is selected; the selected flags on
     * the models and this index are kept in step.
     */
    private int index_last = -1;

    /**
     * Request code for CreateGroupActivity; a successful return reloads the group list.
     */
    private final int RESULT_ADD_GROUP = 454;

    public AddPatientActivity() {
        super(R.layout.act_add_patient);
    }

    @Override
    public void findIds() {
        lv = (ListView) findViewById(R.id.lv);
        tv_share_qr = (TextView) findViewById(R.id.tv_share_qr);
        list = new ArrayList<GroupModel>();
        // The footer row sits after the group rows, so any position at or past list.size() means
        // the footer was tapped.
        footer_view = getLayoutInflater().inflate(R.layout.footer_group, null);
        lv.addFooterView(footer_view);

        adapter = new GroupAdapter(AddPatientActivity.this.getApplicationContext(), list);
        adapter.setOnCustomListener(new OnCustomListener() {

            @Override
            public void onCustomerListener1(View v, int tag) {

            }

            @Override
            public void onCustomerListener(View v, int number) {
                // Positions at or past the end of list belong to the footer row and leave the
                // selection unchanged.
                if (number >= list.size()) {// 新增分组
                    return;
                }

                // Single-choice toggle: with group 0 selected, tapping 2 clears 0 and selects 2
                // (index_last becomes 2); tapping 2 again clears it and sets index_last to -1.
                if (index_last != -1) {
                    list.get(index_last).setSelected(false);

                    if (index_last != number) {
                        list.get(number).setSelected(true);
                        index_last = number;
                    } else {
                        index_last = -1;
                    }
                } else {
                    list.get(number).setSelected(true);
                    index_last = number;
                }

                adapter.notifyDataSetChanged();
            }

        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Tapping the footer opens group creation; taps on group rows are handled by the
                // adapter listener.
                if (i >= list.size()) {
                    startActivityForResult(CreateGroupActivity.class, "", RESULT_ADD_GROUP);
                }
            }
        });

        lv.setAdapter(adapter);

        et_add_number = (EditText) findViewById(R.id.et_add_number);
        tv_submit_phone = (TextView) findViewById(R.id.tv_submit_phone);

    }

    @Override
    public void initViews() {
        titleBar = new TitleBar(this, "添加病人");
        titleBar.setTv_right("通讯录", AddPatientActivity.this);
        titleBar.setIv_left(R.drawable.btn_title_left, AddPatientActivity.this);

        tv_submit_phone.setOnClickListener(this);

        tv_share_qr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(PrintCardActivity.class);
            }
        });

        // Group list request; its reply comes back to onTaskSuccess as rq_group.
        ProtocolBill.getInstance().getGroupList(AddPatientActivity.this, this, "0", getDoctorId(), "1");

        MobclickAgent.onEvent(AddPatientActivity.this, "v1_AddPatient");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Puts the cursor after whatever number is already in the field.
        et_add_number.setSelection(et_add_number.length());
    }

    @Override
    public void onTaskSuccess(BaseModel model) {
        if (model.getRequest_code().equals("rq_group")) {
            ArrayList<GroupModel> groupModels = (ArrayList<GroupModel>) model.getResult();
            // A null or empty reply only shows a toast and leaves the current list and selection
            // untouched.
            if (groupModels == null || groupModels.isEmpty()) {
                showToast(this.getResources().getString(R.string.ui_group_empty));
            } else {
                list.clear();
                list.addAll(groupModels);

                // After each reload the first group is selected, discarding any earlier choice.
                list.get(0).setSelected(true);
                index_last = 0;

                adapter.notifyDataSetChanged();
            }
        } else if (model.getRequest_code().equals("rq_add_patient")) {
            // The field is emptied after the add request, whether it succeeds or fails.
            et_add_number.setText("");
            SPUtil.saveString("key_is_resume_my_patient", "YES");// 在我的病人页面刷新

            showToast(model.getError_msg());
            // Reports OK to the screen that started this one; this screen itself stays open.
            this.setResult(RESULT_OK);
            // 分组类型为42时，打开协议上传页面
            if("42".equals(crtType)){
				startActivity(UrlWebActivity.class, "https://wx.healthsvc.example/activity/dme/view/uploadagreement.html?displaysharelink=f&fromaddpatient=t&doctorid="+getDoctorId()+"&patientmobile="+patientPhone);
			}
        }
    }

    /**
     * Set in addPatient just before the add request, so the success handler knows the group type
     * and number of the patient just added; they hold the last submitted values.
     */
    private String crtType, patientPhone;
    @Override
    public void onTaskFail(BaseModel model) {
        super.onTaskFail(model);
        // Only add-patient failures clear the field and show the server message; other failures
        // are left to the base class.
        if (model.getRequest_code().equals("rq_add_patient")) {
            et_add_number.setText("");
            showToast(model.getError_msg());
        }
    }

    String username, usernumber;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled contact pick or group creation returns without doing anything.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 1024:
                ContentResolver reContentResolverol = getContentResolver();
                Uri contactData = data.getData();
                // Reads the picked contact's row to get its id, then queries that contact's phone
                // entries by id.
                Cursor cursor = this.managedQuery(contactData, null, null, null,
                        null);
                cursor.moveToFirst();
                String contactId = cursor.getString(cursor
                        .getColumnIndex(ContactsContract.Contacts._ID));
                Cursor phone = reContentResolverol.query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = "
                                + contactId, null, null);
                if (phone != null) {
                    // Each phone row overwrites the field, so a contact with several numbers ends
                    // up showing the last one returned.
                    while (phone.moveToNext()) {
                        usernumber = phone
                                .getString(phone
                                        .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        usernumber = StringUtil.delBlank(usernumber);
                        usernumber = StringUtil.delCross(usernumber);
                        // A +86 prefix is cut off: "+8613800000000" becomes "13800000000".
                        if (usernumber.startsWith("+86")) {
                            et_add_number.setText(usernumber.toString().trim()
                                    .substring(3, usernumber.length()));
                        } else {
                            et_add_number.setText(usernumber.toString().trim());
                        }

                    }
                    phone.close();
                }
                break;
            case RESULT_ADD_GROUP:
                // A new group may now exist, so the list is fetched again; the reply reselects the
                // first group.
                ProtocolBill.getInstance().getGroupList(AddPatientActivity.this, this, "0", getDoctorId(), "1");
                break;
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                // Without contacts permission a dialog asks for it. The click is then replayed
                // only when it is granted, so the permission is checked again.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)
                        != PackageManager.PERMISSION_GRANTED) {
                    PermissionDialog.show(this, Manifest.permission.READ_CONTACTS, "【通讯录】", new PermissionDialog.PermissionComplete() {
                        @Override
                        public void onRequestComplete(boolean isGranted) {
                            if (isGranted) {
                                onClick(v);
                            }
                        }
                    });
                    return;
                }
                // 选择联系人
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                // Request code 1024 is matched in onActivityResult, which reads the chosen
                // contact.
                startActivityForResult(intent, 1024);
                break;
            case R.id.ll_left:
                finish();
                break;
            case R.id.tv_submit_phone:// 提交添加病人请求
                addPatient();
                break;

        }
    }

    private void addPatient() {
        String phone = et_add_number.getText().toString();
        // The checks run in order: non-empty number, valid mobile format, then a selected group.
        // The first failure shows a toast and nothing is sent.
        if (TextUtils.isEmpty(phone)) {
            showToast(this.getResources().getString(R.string.ui_phone_cant_empty));
            return;
        }

        if (!ValidateUtil.validateMobileNum(phone)) {
            showToast("请输入有效手机号");
            return;
        }

        // Also rejects an index that no longer fits the current list.
        if (index_last == -1 || index_last >= list.size()) {
            showToast(this.getResources().getString(R.string.ui_choose_group));
        } else {
			// The group type and phone are kept for the success handler.
			crtType = list.get(index_last).getGrouptype();
			patientPhone = phone;
            // Sends the selected group's acskey and type with the number and doctor id; the reply
            // arrives as rq_add_patient.
            ProtocolBill.getInstance().addPatient(AddPatientActivity.this, this, list.get(index_last).getAcskey(), phone, getDoctorId(), crtType);
        }
    }

}
