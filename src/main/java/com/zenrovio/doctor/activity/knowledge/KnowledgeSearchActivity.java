/*
 * Searches knowledge entries by keyword and shows the hits in a paged, pull-to-refresh list.
 * findIds reads two launch extras: "data" sets the doctornews flag sent with every search, and "s"
 * decides whether tapping a hit opens the detail screen plainly or for a result. Enter, the search
 * icon, each edit that leaves non-blank text, and header pulls all restart at page 1 with the
 * current text, while footer pulls advance page. Every one of these goes through searchKnowledge
 * and lands in onTaskSuccess, which replaces rows on page 1 and appends otherwise. When started
 * for a result, a TeachTemplateModel returned by the detail screen is passed on to this screen's
 * caller.
 */
package com.zenrovio.doctor.activity.knowledge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.adapter.KnowledgeSearchAdapter;
import com.zenrovio.doctor.finals.RequestCodeSet;
import com.zenrovio.doctor.model.KnowledgeModel;
import com.zenrovio.doctor.model.TeachTemplateModel;
import com.zenrovio.doctor.model.UserModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.widget.PullToRefreshView;

import java.util.ArrayList;

public class KnowledgeSearchActivity extends BaseProtocolActivity implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener, RequestCodeSet, View.OnClickListener {
    private ListView lv_knowledge;
    PullToRefreshView pull_refresh_view;
    private EditText et_search_knowledge;
    private TextView tv_cancel;
    private ImageView iv_search;
    private UserModel user;
    private ArrayList<KnowledgeModel> list_data;
    private KnowledgeSearchAdapter adapter;
    /**
     * 1-based page; onTaskSuccess treats page 1 as a fresh result set.
     */
    private int page = 1;
    /**
     * Keyword of the last search; getList sends it, so footer pulls keep paging the same query. It
     * starts null, so the first request from initViews carries no keyword.
     */
    private String searchdata;
    //有变化
    private boolean et_change = false;

    private final int RESULT_COLLECT = 12121;
    /**
     * Value of the "s" extra; when non-empty it is forwarded to the detail screen, and the hit is
     * opened for a result under request code 2048.
     */
    private String mFromWho;
    /**
     * Sent as the last searchKnowledge argument; findIds overwrites this default with the "data"
     * extra when that is non-empty, and with "0" otherwise.
     */
    private String doctornews = "1";

    @Override
    public void onTaskSuccess(BaseModel base) {
        if (rq_searchknowledge == base.getRequest_code()) {
            ArrayList<KnowledgeModel> list = (ArrayList<KnowledgeModel>) base.getResult();
            if (page == 1) {
                list_data.clear();
            }
            // A null or empty page adds nothing and shows no toast; on page 1 the list was already
            // cleared, so a search with no hits shows an empty list.
            if (list != null && list.size() != 0) {
                list_data.addAll(list);
            }
            adapter.notifyDataSetChanged();

        }
    }

    public KnowledgeSearchActivity() {
        super(R.layout.act_knowledge_search);
    }

    @Override
    public void findIds() {
        String data = getIntent().getStringExtra("data");
        // A missing or empty "data" extra falls back to "0"; any other value, e.g. "1", is used as
        // is.
        if (data != null && data.length() != 0) {
            doctornews = data;
        } else {
            doctornews = "0";
        }
        mFromWho = getIntent().getStringExtra("s");
        lv_knowledge = (ListView) findViewById(R.id.lv_search_knowledge_list);
        pull_refresh_view = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
        et_search_knowledge = (EditText) findViewById(R.id.et_search_knowledge);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
    }

    @Override
    public void initViews() {
        user = getNowUser();
        list_data = new ArrayList<KnowledgeModel>();
        adapter = new KnowledgeSearchAdapter(this, list_data, R.drawable.default_knowledge);
        lv_knowledge.setAdapter(adapter);
        pull_refresh_view.setOnHeaderRefreshListener(this);
        pull_refresh_view.setOnFooterRefreshListener(this);
        tv_cancel.setOnClickListener(this);
        et_search_knowledge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Makes the box focusable once tapped so it can take input.
                et_search_knowledge.setFocusable(true);
                et_search_knowledge.setFocusableInTouchMode(true);
            }
        });
        et_search_knowledge.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    // Blank or whitespace-only text only shows a toast; otherwise the untrimmed
                    // text becomes the keyword and paging restarts at 1.
                    if (TextUtils.isEmpty(et_search_knowledge.getText().toString().trim())) {
                        showToast(R.string.ui_search_null_toast);
                    } else {
                        searchdata = et_search_knowledge.getText().toString();
                        page = 1;
                        et_change = false;
                        ProtocolBill.getInstance().searchKnowledge(KnowledgeSearchActivity.this, KnowledgeSearchActivity.this, searchdata, user.getUserid(), page + "", doctornews);
                        hideKeyboard();
                    }
                }
                // Returning false leaves the key event unconsumed, so the EditText still gets its
                // default handling.
                return false;
            }
        });
        et_search_knowledge.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit that leaves non-blank text starts a new page-1 search, so typing "abc"
                // sends up to three requests; clearing the box sends none and leaves the old rows
                // showing.
                if (!TextUtils.isEmpty(et_search_knowledge.getText().toString().trim())) {
                    searchdata = et_search_knowledge.getText().toString();
                    page = 1;
                    et_change = false;
                    ProtocolBill.getInstance().searchKnowledge(KnowledgeSearchActivity.this, KnowledgeSearchActivity.this, searchdata, user.getUserid(), page + "", doctornews);
                }
            }
        });
        lv_knowledge.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without the "s" extra the hit opens plainly; with it, the detail screen also
                // gets mFromWho and replies to onActivityResult.
                if (TextUtils.isEmpty(mFromWho)) {
                    startActivity(KnowledgeInfoActivity.class, list_data.get(position));
                } else {
                    startActivityForResult(KnowledgeInfoActivity.class, list_data.get(position), mFromWho, 2048);
                }

            }
        });
        iv_search.setOnClickListener(this);
        // The first load runs with searchdata still null at page 1.
        getList();
    }

    private void getList() {
        ProtocolBill.getInstance().searchKnowledge(this, this, searchdata, user.getUserid(), page + "", doctornews);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        view.onFooterRefreshComplete();
        // No rows restarts at page 1; otherwise page advances, e.g. from 1 to 2.
        if (list_data.size() == 0) {
            page = 1;
        } else {
            page++;
        }
        // When et_change is set, that advance is discarded and the current box text is searched
        // from page 1.
        if (et_change){
            searchdata = et_search_knowledge.getText().toString();
            page = 1;
            et_change = false;
        }
        getList();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        view.onHeaderRefreshComplete();
        // A header pull re-reads the box, so it searches what is typed now rather than the last
        // submitted keyword.
        page=1;
        searchdata = et_search_knowledge.getText().toString();
        if (et_change){
            et_change = false;
        }
        getList();
    }


    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The focused view supplies the window token whose soft keyboard is hidden, with no flags.
        imm.hideSoftInputFromWindow(KnowledgeSearchActivity.this.getCurrentFocus().getWindowToken(),
                0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search:
                if (TextUtils.isEmpty(et_search_knowledge.getText().toString().trim())) {
                    showToast(R.string.ui_search_null_toast);
                } else {
                    searchdata = et_search_knowledge.getText().toString();
                    page = 1;
                    et_change = false;
                    getList();
                }
                break;
            // Cancel hides the keyboard before closing the screen.
            case R.id.tv_cancel:
                hideKeyboard();
                finish();
                break;

        }
    }

    /**
     * 用于接收返回的信息
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replies are acted on: the TeachTemplateModel extra is copied into a new
        // intent, returned to this screen's caller, and this screen then closes too.
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (requestCode == 2048 || resultCode == Activity.RESULT_OK) {
                    Bundle mBundle = data.getExtras();
                    // A reply without extras is ignored and the screen stays open.
                    if (mBundle == null)
                        return;
                    TeachTemplateModel msgModel = (TeachTemplateModel) mBundle.getSerializable("TeachTemplateModel");
                    Intent intent = new Intent();
                    intent.putExtra("TeachTemplateModel", msgModel);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }
}
