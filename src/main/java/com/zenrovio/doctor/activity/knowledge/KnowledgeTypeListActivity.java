/*
 * Shows the knowledge categories under a given parent code and lets the user drill down through
 * them. initViews reads the parent code from the "data" extra, turns off both pull directions and
 * requests the list once; onTaskSuccess then replaces the rows with the reply. Tapping a category
 * with no children opens the entry list for it. A category with children opens another instance of
 * this screen for its code, so each level of the tree is its own activity on the back stack.
 */
package com.zenrovio.doctor.activity.knowledge;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.adapter.KnowledgeTypeListAdapter;
import com.zenrovio.doctor.finals.RequestCodeSet;
import com.zenrovio.doctor.model.KnowledgeTypeModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.widget.PullToRefreshView;
import com.zenrovio.doctor.utils.widget.TitleBar;

import java.io.Serializable;
import java.util.ArrayList;

public class KnowledgeTypeListActivity extends BaseProtocolActivity implements View.OnClickListener,RequestCodeSet{

    private PullToRefreshView pull_refresh_view;
    private ListView lv_type;
    private ArrayList<KnowledgeTypeModel> list_typelist;
    private KnowledgeTypeListAdapter adapter_typelist;
    private String typecode;
    public KnowledgeTypeListActivity() {
        // Reuses the entry-list layout, so the list is found under the lv_knowledge id.
        super(R.layout.act_knowledge_list);
    }

    @Override
    public void onTaskSuccess(BaseModel base) {
        if (rq_getKnowledgeTypeList == base.getRequest_code()) {
            ArrayList<KnowledgeTypeModel> data = (ArrayList<KnowledgeTypeModel>) base.getResult();
            // A null or empty reply keeps the previous rows and shows a "no data" toast.
            if (data != null && data.size() != 0) {
                list_typelist.clear();
                list_typelist.addAll(data);
                adapter_typelist.notifyDataSetChanged();
            }else {
                showToast("暂无数据");
            }
        }
    }

    @Override
    public void findIds() {
        // The title is left blank at every level.
        titleBar = new TitleBar(this,"");
        titleBar.setIv_left(R.drawable.btn_title_left,this);
        pull_refresh_view= (PullToRefreshView) findViewById(R.id.pull_refresh_view);
        lv_type= (ListView) findViewById(R.id.lv_knowledge);
    }

    @Override
    public void initViews() {
        // With no extra this is null, and it is sent to getKnowledgeTypeList as is.
        typecode = getIntent().getStringExtra("data");
        // Both pulls are disabled because this screen loads once and has no paging.
        pull_refresh_view. disableScroolDown();
        pull_refresh_view. disableScroolUp();
        list_typelist=new ArrayList<>();
        adapter_typelist=new KnowledgeTypeListAdapter(this,list_typelist, R.drawable.default_knowledge, 200);
        lv_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // childcount is compared as a string, and only exactly "0" counts as a leaf; null
                // or any other value drills further down.
                if("0".equals(list_typelist.get(position).getChildcount())){
                    // Leaf categories pass only the code string, which KnowledgeListActivity turns
                    // into a model with just the code set.
                    startActivity(KnowledgeListActivity.class,list_typelist.get(position).getTypecode());
                }else {
                    Intent intent = new Intent(KnowledgeTypeListActivity.this, KnowledgeTypeListActivity.class);
                    // The child code goes under "data", which the new instance reads back in
                    // initViews.
                    intent.putExtra("data",(Serializable) list_typelist.get(position).getTypecode());
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }

            }
        });
        lv_type.setAdapter(adapter_typelist);
        getTypeList();
    }
    private void getTypeList() {
        ProtocolBill.getInstance().getKnowledgeTypeList(this, this, typecode);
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
