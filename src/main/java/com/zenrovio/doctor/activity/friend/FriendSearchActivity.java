/*
 * Searches the doctor's friends by the text submitted with the Enter key and shows the results in
 * a list with pull-to-refresh and load-more. Pressing Enter or pulling down reloads from page 1,
 * and reaching the end of the list asks for the next page. onTaskSuccess then either replaces or
 * extends list_doctor, which the adapter shares. Tapping a row opens that friend's detail screen,
 * and a model sent back from there replaces the row. Tapping the cancel text or the result area
 * hides the keyboard and closes the screen.
 */
package com.zenrovio.doctor.activity.friend;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.adapter.FriendSearchAdapter;
import com.zenrovio.doctor.model.FriendSearchModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.widget.LoadMoreListView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

public class FriendSearchActivity extends BaseProtocolActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private ArrayList<FriendSearchModel> list_doctor;
    private FriendSearchAdapter friendSearchAdapter;
    private PtrClassicFrameLayout fragment_rotate_header;
    private EditText et_search;
    private TextView tv_cancel;
    private LinearLayout ll_result;
    private LoadMoreListView lv_result;
    /**
     * Page number of the last request; onLoad resets it to 1 or advances it, and onTaskSuccess
     * reads it to decide between replacing and appending results.
     */
    private int page = 1;
    /**
     * Row last opened from the list, kept so onActivityResult knows which entry to overwrite.
     */
    private int clickPostion;
    /**
     * Text last submitted with Enter; it stays null until then and is sent as the search term with
     * every page request, including load-more and pull-down.
     */
    private String searchdata = null;

    public FriendSearchActivity() {
        super(R.layout.act_search);
    }

    @Override
    public void onTaskSuccess(BaseModel model) {
        if ("rq_get_doctor_friend_search".equals(model.getRequest_code())) {
            ArrayList<FriendSearchModel> list = (ArrayList<FriendSearchModel>) model.getResult();

            // A first-page reply replaces the earlier results, so a new search never mixes with
            // the previous one.
            if (page == 1) {
                list_doctor.clear();
            }
            // An empty reply on a later page only ends the appending; the toast and hiding the
            // list happen for the first page alone.
            if (list == null || list.size() == 0) {
                if (page == 1) {
                    showToast(R.string.ui_search_toast);
                    lv_result.setVisibility(View.GONE);
                }
            } else {
                list_doctor.addAll(list);
                lv_result.setVisibility(View.VISIBLE);
                ll_result.setBackgroundColor(getResources().getColor(R.color.tf9f9f9));
            }
            lv_result.updateLoadMoreViewText(list);
            friendSearchAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void findIds() {
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        ll_result = (LinearLayout) findViewById(R.id.ll_result);
        lv_result = (LoadMoreListView) findViewById(R.id.lv_result);
        et_search = (EditText) findViewById(R.id.et_search);
        fragment_rotate_header = (PtrClassicFrameLayout) findViewById(R.id.fragment_rotate_header);

    }

    @Override
    public void initViews() {
        tv_cancel.setOnClickListener(this);
        list_doctor = new ArrayList<>();
        friendSearchAdapter = new FriendSearchAdapter(this, list_doctor);
        lv_result.setAdapter(friendSearchAdapter);
        lv_result.setOnItemClickListener(this);
        ll_result.setOnClickListener(this);
        et_search.setOnKeyListener(new TextView.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Any Enter key event starts a fresh search from page 1 with the current text;
                // returning false leaves the event unconsumed, so the EditText still handles the
                // key itself.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    searchdata = et_search.getText().toString();
                    onLoad(0);
                }
                return false;
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Only registers the pull-down and load-more handlers; no request is made until the user
        // presses Enter or pulls down.
        onRefresh();
    }

    public void onRefresh() {
        fragment_rotate_header.setLastUpdateTimeRelateObject(this);
        fragment_rotate_header.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The header and the load-more footer are reset at once rather than when the reply
                // arrives, and then page 1 is requested again.
                fragment_rotate_header.refreshComplete();
                lv_result.complateLoad();
                onLoad(0);
            }
        });
        lv_result.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                onLoad(1);
            }
        });
    }

    private void onLoad(int refresh) {
        // An empty list forces page 1 even for a load-more, for example after a search with no
        // hits; otherwise a load-more after two loaded pages moves page from 2 to 3. The page size
        // sent is always 20.
        if (list_doctor.size() == 0 || refresh == 0) {
            page = 1;
        } else {
            page++;
        }
        ProtocolBill.getInstance().getDoctorFriendSearch(this, this, searchdata, "" + page, "20");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is saved before the detail screen is started with request code 1024, which
        // onActivityResult matches.
        clickPostion = position;
        startActivityForResult(FriendInfoActivity.class, list_doctor.get(position).getUserid(), list_doctor.get(position).getUserrealname(), 1024);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed return leaves the list unchanged.
        if (resultCode != RESULT_OK)
            return;
        if (requestCode == 1024) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                // The detail screen returns an updated model under the key FriendSearchModel, and
                // it replaces the tapped row in place.
                FriendSearchModel item = (FriendSearchModel) bundle.getSerializable("FriendSearchModel");
                list_doctor.set(clickPostion, item);
                friendSearchAdapter.notifyDataSetChanged();
            }
        }
    }

    private boolean checkSearch() {
        String content = et_search.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast(R.string.ui_search_null_toast);
            lv_result.setVisibility(View.GONE);
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping the area around the results closes the screen the same way the cancel text
            // does.
            case R.id.ll_result:
                hideKeyboard();
                finish();
                break;
            case R.id.tv_cancel:
                hideKeyboard();
                finish();
                break;
        }
    }


    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Closes the soft keyboard for the window that holds the search field.
        inputManager.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
    }
}
