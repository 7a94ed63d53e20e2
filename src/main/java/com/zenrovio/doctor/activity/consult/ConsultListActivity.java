/*
 * Shows pending consult requests of advise type "1" in a pull-to-refresh list. Page 1 is filled
 * first from locally cached ConsultModel rows, then from the server. getConsultList starts each
 * load, and onTaskSuccess sorts replies by request code: list pages fill the list and overwrite
 * the cache, an accepted request reloads page 1, and patient details open a chat. The page counter
 * and the pageLoaded flag are shared by getConsultList, onTaskSuccess and onTaskFinished, so a
 * page that fails to load is not counted. Status "2" rows can be accepted through a dialog, and
 * status "5" rows fetch the patient first.
 */
package com.zenrovio.doctor.activity.consult;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.activity.chat.ChatDetailActivity;
import com.zenrovio.doctor.adapter.ConsultListAdapter;
import com.zenrovio.doctor.adapter.OnCustomListener;
import com.zenrovio.doctor.model.ConsultModel;
import com.zenrovio.doctor.model.PatientModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 图文电话咨询  请求咨询 - 咨询列表（包含咨询历史）
 */

public class ConsultListActivity extends BaseProtocolActivity implements View.OnClickListener {

    private PullToRefreshListView ptrlv;
    private ConsultListAdapter adapter ;
    /**
     * Backing list handed to the adapter; it is only changed in place and followed by
     * notifyDataSetChanged, so it must not be reassigned.
     */
    private ArrayList<ConsultModel> list ;
    /**
     * One-based page sent to the server; pull-up adds one, while pull-down and a successful accept
     * reset it to 1.
     */
    private int page=1 ;
    /**
     * Set false by getConsultList before each list request and true when the list reply succeeds;
     * onTaskFinished reads it to undo a failed page increment.
     */
    private boolean pageLoaded;

    public ConsultListActivity() {
        super(R.layout.act_consult_list);
    }

    @Override
    public void findIds() {

        titleBar = new TitleBar(this,"电话咨询请求");
        titleBar.setTv_right("咨询历史",this);
        titleBar.setIv_left(R.drawable.btn_title_left,this);

        list = new ArrayList<>();
        adapter = new ConsultListAdapter(getApplicationContext(),list);
        adapter.setOnCustomListener(new OnCustomListener() {
            @Override
            public void onCustomerListener(View v, int position) {
                // The status area ("点击确认") asks to accept, as a tap on the row does.
                if ("2".equals(list.get(position).getStatus())) showDialogConsult(position);
            }

            @Override
            public void onCustomerListener1(View v, int position) {

            }
        });

        ptrlv = (PullToRefreshListView)findViewById(R.id.ptrlv);
        ListView lv = ptrlv.getRefreshableView();
        lv.setAdapter(adapter);

        ptrlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1 ;
                getConsultList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page ++ ;
                getConsultList();
            }
        });

        ptrlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Click positions from the refreshable list count a header row at 0, so the first
                // consult arrives as position 1 and maps to list index 0.
                final int pos = position -1 ;

                if("2".equals(list.get(pos).getStatus())){
                    showDialogConsult(pos);
                }

                if("5".equals(list.get(pos).getStatus())){
                    // The patient detail reply comes back through onTaskSuccess as
                    // rq_get_patient_detail and opens the chat from there.
                    ProtocolBill.getInstance().getPatientInfo(ConsultListActivity.this,ConsultListActivity.this,list.get(pos).getPatientid(),"1");
                }
            }
        });
    }

    @Override
    public void initViews() {
        getConsultList();
    }

    @Override
    public void onTaskSuccess(BaseModel baseModel) {

        if(baseModel.getRequest_code().equals("rq_consult_list")){
            pageLoaded = true;

            // Page 1 replaces the list, which may be showing cached rows; later pages append. If
            // page 1 comes back empty, the list is left cleared.
            if(page == 1){
                list.clear();
            }

            String type = "1" ;
            String selection = " advisetype = ? " ;
            String[] selectionArgs = {type};

            // The cached rows are read before the new page is handled so they can be deleted
            // below.
            List<ConsultModel> hlist = ConsultModel.find(ConsultModel.class,selection,selectionArgs);

            ArrayList<ConsultModel> tlist = (ArrayList<ConsultModel>)baseModel.getResult();
            if(tlist==null || tlist.isEmpty()){

            }else{
                list.addAll(tlist);

                // The cache is replaced, not merged: every type "1" row is deleted and only this
                // page is saved. After page 2 loads, the cache holds page 2 rows only.
                for(ConsultModel i : hlist){
                    i.delete();
                }
                for(ConsultModel i : tlist){
                    i.setAdvisetype(type);
                    i.save();
                }
            }

            adapter.notifyDataSetChanged();

        }else if(baseModel.getRequest_code().equals("rq_answer_consult")){

            showToast(getResources().getString(R.string.ui_operation_success));

            // Reloading from page 1 shows the accepted request's new status.
            page = 1 ;
            getConsultList();

        }else if(baseModel.getRequest_code().equals("rq_get_patient_detail")){

            PatientModel model = (PatientModel)baseModel.getResult() ;

            if(model!=null){
                // Marked as own patient before the model is passed to ChatDetailActivity.
                model.setOwnPatient(true);
                startActivity(ChatDetailActivity.class,model);
            }else{
                showToast(baseModel.getError_msg());
            }

        }
    }

    @Override
    public void onTaskFinished(String request_code) {
        // Runs for every request code, so the refresh indicator is always stopped. A failed page
        // load rolls the page back.
        if("rq_consult_list".equals(request_code) && !pageLoaded && page > 1)
            page--;
        ptrlv.onRefreshComplete();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.ll_left:
                finish();
                break;

            case R.id.tv_right:
                startActivity(ConsultHistoryActivity.class);
                break;

        }
    }

    /**
     * The "yes" button sends answerConsult with the row's order id and "1", whose reply arrives as
     * rq_answer_consult; "no" only dismisses the dialog.
     */
    private void showDialogConsult(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("是否接受咨询请求?");
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                ProtocolBill.getInstance().answerConsult(ConsultListActivity.this,ConsultListActivity.this,list.get(position).getOrderid(),"1");
            }
        });
        builder.setNegativeButton("否", null);
        builder.create().show();
    }

    /**
     * 获取待处理的咨询请求 - 先让数据库将数据查询出来加在到界面上 然后联网获取结果做界面更新
     */
    private void getConsultList(){
        String type = "1" ;
        String selection = " advisetype = ? " ;
        String[] selectionArgs = {type};

        // The cache is read before the request is sent, so cached rows can be shown while the
        // reply is pending.
        List<ConsultModel> hlist = ConsultModel.find(ConsultModel.class,selection,selectionArgs);
        pageLoaded = false;
        ProtocolBill.getInstance().getConsultList(this,this,getDoctorId(),""+page,type);

        // Only page 1 shows cached rows at once, and the server reply clears them later. With an
        // empty cache, the list keeps its old contents until the reply.
        if(page == 1 && hlist!=null && hlist.size()!=0){
            list.clear();
            list.addAll(hlist);
            adapter.notifyDataSetChanged();
        }
    }
}
