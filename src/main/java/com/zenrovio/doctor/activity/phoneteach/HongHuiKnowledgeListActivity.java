/*
 * Lists patient-education articles and passes a chosen article back to whoever opened this screen.
 * initViews binds the adapter to list_data and requests the list. onTaskSuccess then replaces
 * list_data with the result of either of two request codes and refreshes the adapter. Tapping an
 * item opens HongHuiKnowledgeInfoActivity with request code 1024. A RESULT_OK reply carrying a
 * TeachTemplateModel is forwarded unchanged to this screen's own caller, and this screen finishes.
 * Pulling down or up re-requests the same full list.
 */
package com.zenrovio.doctor.activity.phoneteach;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.adapter.KnowledgeAdapter;
import com.zenrovio.doctor.finals.RequestCodeSet;
import com.zenrovio.doctor.model.KnowledgeModel;
import com.zenrovio.doctor.model.TeachTemplateModel;
import com.zenrovio.doctor.model.UserModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.widget.PullToRefreshView;
import com.zenrovio.doctor.utils.widget.TitleBar;

import java.util.ArrayList;

public class HongHuiKnowledgeListActivity extends BaseProtocolActivity implements RequestCodeSet, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, View.OnClickListener {

    private PullToRefreshView pull_refresh_view;
    private ListView lv_knowledge;
    private KnowledgeAdapter adapter_data;
    private ArrayList<KnowledgeModel> list_data;
    /**
     * Caller tag taken from the "data" extra and handed on with each article opened, where the
     * detail screen uses it to choose how sending works.
     */
    private String fromWho;
    private UserModel user;

    public HongHuiKnowledgeListActivity() {
        super(R.layout.act_knowledge_list);
    }

    @Override
    public void onTaskSuccess(BaseModel model) {
        // Replies to either request code are handled the same way.
        if ("rq_get_knowledge_redcross_list" == model.getRequest_code() || "rq_get_knowledge_dme_list" == model.getRequest_code()) {
            ArrayList<KnowledgeModel> knowledgeModels = (ArrayList<KnowledgeModel>) model.getResult();

            // Clearing before addAll makes each reply replace the list instead of appending, so
            // repeated refreshes never duplicate items; a null or empty reply leaves the list
            // empty and shows a toast.
            list_data.clear();
            if (knowledgeModels != null && knowledgeModels.size() != 0) {
                list_data.addAll(knowledgeModels);
            } else {
                showToast(R.string.ui_search_toast);
            }
            adapter_data.notifyDataSetChanged();
        }
    }

    @Override
    public void findIds() {

        fromWho = this.getIntent().getStringExtra("data");

        titleBar = new TitleBar(this, "患教资料");
        titleBar.setIv_left(R.drawable.btn_title_left, this);
        pull_refresh_view = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
        lv_knowledge = (ListView) findViewById(R.id.lv_knowledge);

    }

    @Override
    public void initViews() {
        user = getNowUser();
        list_data = new ArrayList<>();
        adapter_data = new KnowledgeAdapter(HongHuiKnowledgeListActivity.this, list_data, R.drawable.default_knowledge);
        pull_refresh_view.setOnHeaderRefreshListener(this);
        pull_refresh_view.setOnFooterRefreshListener(this);
        lv_knowledge.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Request code 1024 is the one onActivityResult checks before passing the article
                // on.
                startActivityForResult(HongHuiKnowledgeInfoActivity.class, list_data.get(position), fromWho, 1024);
            }
        });
        lv_knowledge.setAdapter(adapter_data);
        getDataList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == 1024) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                // The model is passed on as received, under the same key the caller reads back.
                TeachTemplateModel model = (TeachTemplateModel) extras.getSerializable("TeachTemplateModel");
                Intent intent = new Intent();
                intent.putExtra("TeachTemplateModel", model);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    private void getDataList() {
        // The same fixed argument is sent on every call, so fromWho does not affect which articles
        // are fetched.
        ProtocolBill.getInstance().getKowledgeProjectknowledgelist(HongHuiKnowledgeListActivity.this, this,"anemia");
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The refresh indicator is closed at once, before the reply arrives, and the whole list is
        // fetched again rather than a next page.
        view.onFooterRefreshComplete();
        getDataList();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        view.onHeaderRefreshComplete();
        getDataList();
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
