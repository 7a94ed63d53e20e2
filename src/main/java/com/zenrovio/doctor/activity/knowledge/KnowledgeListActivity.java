/*
 * Shows one category's knowledge entries in a paged, pull-to-refresh list and opens an entry's
 * detail screen when it is tapped. initViews takes the category code from the launch intent, wires
 * the list and refresh view, then requests page 1. Header and footer pulls adjust page and call
 * getDataList again. onTaskSuccess handles the matching reply: it replaces the rows when page is 1
 * and appends otherwise, so the request side and the reply handler share page as state.
 */
package com.zenrovio.doctor.activity.knowledge;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.adapter.KnowledgeAdapter;
import com.zenrovio.doctor.finals.RequestCodeSet;
import com.zenrovio.doctor.model.KnowledgeModel;
import com.zenrovio.doctor.model.KnowledgeTypeModel;
import com.zenrovio.doctor.model.UserModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.widget.PullToRefreshView;
import com.zenrovio.doctor.utils.widget.TitleBar;

import java.io.Serializable;
import java.util.ArrayList;

public class KnowledgeListActivity extends BaseProtocolActivity implements RequestCodeSet,
        PullToRefreshView.OnHeaderRefreshListener,View.OnClickListener,PullToRefreshView.OnFooterRefreshListener{
    private PullToRefreshView pull_refresh_view;
    private ListView lv_knowledge;
    private UserModel user;
    private ArrayList<KnowledgeModel> list_data;
    private KnowledgeAdapter adapter_data;
    private String typecode;
    /**
     * 1-based page number sent with each request; onTaskSuccess reads it to choose between
     * replacing and appending rows.
     */
    private int page=1;

    private KnowledgeTypeModel ktModel;

    public KnowledgeListActivity() {
        super(R.layout.act_knowledge_list);
    }

    @Override
    public void onTaskSuccess(BaseModel base) {
        if (rq_getKnowledgeList == base.getRequest_code()) {
            ArrayList<KnowledgeModel> data = (ArrayList<KnowledgeModel>) base.getResult();
            // Page 1 means a first load or a header refresh, so old rows are dropped before new
            // ones are added.
            if (page==1){
                list_data.clear();
            }
            if (data != null && data.size() != 0) {
                list_data.addAll(data);
            }else {
                showToast(R.string.ui_search_toast);
            }
            adapter_data.notifyDataSetChanged();
        }
    }

    @Override
    public void findIds() {
        pull_refresh_view= (PullToRefreshView) findViewById(R.id.pull_refresh_view);
        lv_knowledge= (ListView) findViewById(R.id.lv_knowledge);

    }

    @Override
    public void initViews() {
        // Expects a KnowledgeTypeModel under "data"; its typecode selects the entries and its
        // typename is the title.
        // ArticleFragment sends the whole type; the other callers send only its type code.
        Serializable data = getIntent().getSerializableExtra("data");
        // With a String extra only the type code is filled in, so the title uses whatever name a
        // new model holds.
        ktModel = data instanceof KnowledgeTypeModel ? (KnowledgeTypeModel) data : new KnowledgeTypeModel();
        if (data instanceof String) ktModel.setTypecode((String) data);
        typecode=ktModel.getTypecode();
        titleBar = new TitleBar(this,ktModel.getTypename());
        titleBar.setIv_left(R.drawable.btn_title_left,this);
        user=getNowUser();
        list_data=new ArrayList<>();
        adapter_data=new KnowledgeAdapter(this,list_data, R.drawable.default_knowledge);

        pull_refresh_view.setOnHeaderRefreshListener(this);
        pull_refresh_view.setOnFooterRefreshListener(this);

        lv_knowledge.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes list_data directly, which holds because the adapter is built
                // over this same list.
                startActivity(KnowledgeInfoActivity.class,list_data.get(position));
            }
        });
        lv_knowledge.setAdapter(adapter_data);
        getDataList();
    }
    private void getDataList() {
        // The page travels as a string alongside the type code and the user's id; the reply
        // arrives in onTaskSuccess.
        ProtocolBill.getInstance().getKnowledgeList(this, this, typecode,page+"",user.getUserid());
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // The refresh indicator is closed at once, not when the reply arrives.
        view.onHeaderRefreshComplete();
        page = 1;
        getDataList();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        view.onFooterRefreshComplete();
        // With no rows yet there is nothing to continue, so the footer pull reloads page 1;
        // otherwise it asks for the next page, e.g. 2 after the first load.
        if (list_data.size() == 0) {
            page = 1;
        } else {
            page++;
        }
        getDataList();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the ll_left click is handled; it closes the screen, and other ids are ignored.
            case R.id.ll_left:
                finish();
                break;
        }
    }
}
