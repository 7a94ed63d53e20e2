/*
 * Lets the user create a research group or edit an existing one; the mode depends on whether the
 * intent's "data" extra carries a group id. In create mode the full indicator list is loaded and
 * preselected by default rules; in edit mode the group's detail supplies the name, the remark and
 * the saved ticks. Both responses fill the shared list behind the grid adapter, then register a
 * one-shot layout listener that scrolls back to the top. Saving joins the selected keys and sends
 * a create or edit request. Deleting asks for confirmation first, and each successful write sets a
 * preference flag before closing.
 */
package com.zenrovio.doctor.activity.group;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.adapter.TargetAdapter;
import com.zenrovio.doctor.finals.AppConstant;
import com.zenrovio.doctor.model.GroupModel;
import com.zenrovio.doctor.model.TargetModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.SPUtil;
import com.zenrovio.doctor.utils.widget.ExpandableHeightGridView;
import com.zenrovio.doctor.utils.widget.TitleBar;

import java.util.ArrayList;

/**
 * 创建患者分组 或 编辑分组
 */
public class CreateGroupActivity extends BaseProtocolActivity implements View.OnClickListener {
    private EditText et_name;
    private TextView tv_del;

    /**
     * Shared by the adapter, so any change to the list must be followed by notifyDataSetChanged to
     * reach the grid.
     */
    private TargetAdapter adapter;
    private ArrayList<TargetModel> list;
    private ExpandableHeightGridView ehgv;
    private EditText et_ps;
    private ScrollView sv;
    /**
     * One-shot layout listener, registered after each data load and removed by itself once it has
     * run.
     */
    private SVObserver observer;

    /**
     * Empty or null means create mode, otherwise edit mode; onClick checks it again to pick the
     * request to send.
     */
    private String groupId;

    @Override
    public void findIds() {
        et_name = (EditText) findViewById(R.id.et_name);
        tv_del = (TextView) findViewById(R.id.tv_del);
        tv_del.setOnClickListener(this);
        ehgv = (ExpandableHeightGridView) findViewById(R.id.ehgv);
        list = new ArrayList<TargetModel>();
        adapter = new TargetAdapter(getApplicationContext(), list);
        ehgv.setAdapter(adapter);
        // A tap flips the selection flag of the model in place, and redrawing the grid shows the
        // new tick state.
        ehgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                list.get(position).setSelected(!list.get(position).isSelected());
                adapter.notifyDataSetChanged();
            }
        });
        et_ps = (EditText) findViewById(R.id.et_ps);
        // The remark box sits inside the ScrollView, so while a finger is down the parent is told
        // not to steal the gesture; that lets a long remark scroll inside the box. Interception is
        // allowed again on ACTION_UP. Returning false leaves focus and cursor handling to the
        // EditText.
        et_ps.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.et_ps) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                return false;
            }
        });
        sv = (ScrollView) findViewById(R.id.sv);
        observer = new SVObserver();
    }

    @Override
    public void initViews() {
        // The id comes in as a serializable extra; a missing or empty value selects create mode.
        groupId = (String) getIntent().getSerializableExtra("data");
        if (!TextUtils.isEmpty(groupId)) {
            //修改
            titleBar = new TitleBar(this, "编辑科研小组");
            // The detail response comes back as "rq_get_group_detail" and is applied by setUpView;
            // the delete button is shown only in this mode.
            ProtocolBill.getInstance().getGroupInfo(this, this, groupId);
            tv_del.setVisibility(View.VISIBLE);
        } else {
            //创建
            titleBar = new TitleBar(this, "创建科研小组");
            ProtocolBill.getInstance().getTargetList(this, this);
        }
        titleBar.setIv_left(R.drawable.btn_title_left, this);
        titleBar.setTv_right("保存", this);
    }

    public CreateGroupActivity() {
        super(R.layout.act_create_group);
    }

    @Override
    public void onTaskSuccess(BaseModel model) {
        // Every response is routed by its request code string; any code not matched here is
        // ignored.
        if (model.getRequest_code().equals("rq_target_list")) {
            ArrayList<TargetModel> result = (ArrayList<TargetModel>) model.getResult();
            // On an empty or null result only a toast is shown, and the list and grid stay as they
            // were.
            if (result == null || result.isEmpty()) {
                showToast(getResources().getString(R.string.ui_target_empty));
                return;
            } else {
                list.clear();
                list.addAll(result);
                // Each target starts ticked unless its indicator id appears in
                // DEFAULT_UNSELECTED_INDICATORS. For example, if that array holds "X", an item
                // with id "X" starts unticked and every other item starts ticked.
                for (int i = 0; i < list.size(); i++) {
                    boolean match = false;
                    for (int j = 0; j < AppConstant.DEFAULT_UNSELECTED_INDICATORS.length; j++) {
                        if (AppConstant.DEFAULT_UNSELECTED_INDICATORS[j].equals(list.get(i)
                                .getIndicatorid())) {
                            match = true;
                            list.get(i).setSelected(false);
                            break;
                        }
                    }
                    if (!match) {
                        list.get(i).setSelected(true);
                    }
                }
                adapter.notifyDataSetChanged();
                // The grid expands to its full height after this, which can leave the ScrollView
                // scrolled down; the observer moves it back to the top after the next layout pass.
                sv.getViewTreeObserver().addOnGlobalLayoutListener(observer);
            }
        } else if (model.getRequest_code().equals("rq_create_group")) {
            // The "key_is_resume_my_patient" flag is stored as "YES" through SPUtil after each
            // successful create, edit or remove.
            SPUtil.saveString("key_is_resume_my_patient", "YES");
            showToast(getResources().getString(R.string.ui_create_success));
            // RESULT_OK lets a caller that started this screen for a result react to the new
            // group; the edit branch below finishes without setting one.
            setResult(Activity.RESULT_OK);
            finish();
        } else if (model.getRequest_code().equals("rq_get_group_detail")) {
            GroupModel result = (GroupModel) model.getResult();
            if (result != null && result.getIndicatorList() != null) {
                setUpView(result);
            }
        } else if (model.getRequest_code().equals("rq_edit_group")) {
            SPUtil.saveString("key_is_resume_my_patient", "YES");
            showToast(getResources().getString(R.string.ui_edit_success));
            finish();
        } else if (model.getRequest_code().equals("rq_remove_group")) {
            SPUtil.saveString("key_is_resume_my_patient", "YES");
            setResult(Activity.RESULT_OK);
            finish();
            showToast(getResources().getString(R.string.ui_del_msg_success));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                finish();
                break;
            case R.id.tv_del:
                // Only the positive button sends removeGroup; a null listener on the negative
                // button just dismisses the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("是否确认删除分组？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        ProtocolBill.getInstance().removeGroup(CreateGroupActivity.this, CreateGroupActivity.this, groupId);
                    }
                });
                builder.setNegativeButton("取消", null);
                builder.create().show();
                break;
            case R.id.tv_right:
                if (TextUtils.isEmpty(groupId)) {
                    addGroup(false);
                } else {
                    addGroup(true);
                }
                break;
        }
    }

    /**
     * 加载数据显示
     *
     * @param result
     */
    private void setUpView(GroupModel result) {
        // In edit mode the grid is rebuilt from the group's own indicator list rather than the
        // full target list.
        list.clear();
        list.addAll(result.getIndicatorList());
        for (int i = 0; i < list.size(); i++) {
            // Only the string "0" leaves an item unticked; any other value, null included, ticks
            // it.
            if ("0".equals(list.get(i).getIsselect())) {
                list.get(i).setSelected(false);
            } else {
                list.get(i).setSelected(true);
            }
        }
        adapter.notifyDataSetChanged();
        et_name.setText(result.getName() + "");
        // A null remark is shown as an empty box instead of the text "null".
        et_ps.setText(result.getRemark() == null ? "" : result.getRemark() + "");
        sv.getViewTreeObserver().addOnGlobalLayoutListener(observer);
    }

    /**
     * Runs after the layout pass that follows a data load, scrolls to the top, then unregisters
     * itself. Without the removal, every later layout (typing, ticking) would jump the view back
     * to the top.
     */
    private class SVObserver implements ViewTreeObserver.OnGlobalLayoutListener {
        @SuppressWarnings("deprecation")
        @Override
        public void onGlobalLayout() {
            sv.smoothScrollTo(0, 0);
            sv.getViewTreeObserver().removeGlobalOnLayoutListener(observer);
        }
    }

    /**
     * The flag is true for editing the group in groupId and false for creating a new group. An
     * empty name stops here with a toast and nothing is sent.
     */
    private void addGroup(boolean b) {
        String name = et_name.getText().toString();
        if (TextUtils.isEmpty(name)) {
            showToast(getResources().getString(R.string.ui_input_group_name));
            return;
        }
        String remark = et_ps.getText().toString();
        String keys = "";
        // Builds a comma-separated list of the acskey of each selected item in grid order. For
        // example, selected keys "a" and "c" give "a,c,", and the trailing comma is then cut to
        // "a,c". With nothing selected an empty string is sent.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isSelected()) {
                keys += list.get(i).getAcskey() + ",";
            }
        }
        if (keys.length() > 0) {
            keys = keys.substring(0, keys.length() - 1);
        }
        if (b) {
            ProtocolBill.getInstance().changeGroupIndicators(this, this, groupId, name, keys, remark);
        } else {
            ProtocolBill.getInstance().createPatientGroup(this, this, name, keys, remark);
        }
    }
}
