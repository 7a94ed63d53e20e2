/*
 * Lists the replies other users left on the current user's posts in a pull-to-refresh list of 20
 * per page, and lets the user answer one inline or open the post it belongs to. Tapping a row's
 * comment control stores that reply's post id, reply id and author name, then shows the input bar
 * with the keyboard. The send button posts a reply built from those stored values and the user's
 * profile. When rq_getsocialreply succeeds, the bar is hidden and the row at currentPos is
 * updated. Input is capped at 150 characters, and every response is handled in onTaskSuccess by
 * request code.
 */
package com.zenrovio.doctor.activity.social;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.adapter.CommentAdapter;
import com.zenrovio.doctor.adapter.OnCustomListener;
import com.zenrovio.doctor.finals.AppConfig;
import com.zenrovio.doctor.finals.RequestCodeSet;
import com.zenrovio.doctor.model.ReplyInfoModel;
import com.zenrovio.doctor.model.SocialInfoModel;
import com.zenrovio.doctor.model.UserModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.widget.LoadMoreListView;
import com.zenrovio.doctor.utils.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class ReceiveCommentActivity extends BaseProtocolActivity implements View.OnClickListener, RequestCodeSet {

    private LoadMoreListView mLv_content;
    private SwipeRefreshLayout mRefreshlayout;

    private CommentAdapter mAdapter;
    private List<ReplyInfoModel> allList = new ArrayList<ReplyInfoModel>();
    private int page = 1;// 页码
    /**
     * Row picked for a reply; it is updated with "1" when the reply succeeds.
     */
    private int currentPos;
    /**
     * Copied from the tapped row and sent with the reply; they are never cleared, so a second send
     * reaches the same reply until another row is tapped.
     */
    private String postid, postreplyid, username;
    private Button bt_send;
    private EditText et_text;
    private UserModel user;
    private LinearLayout ll_input;
    private TextView tv_nodata;
    /**
     * Set in initViews and used to hide the keyboard on send and on reply success.
     */
    private InputMethodManager imm;

    public ReceiveCommentActivity() {
        super(R.layout.activity_receivecomment);
    }

    @Override
    public void findIds() {
        titleBar = new TitleBar(this, "我收到的评论");
        titleBar.setIv_left(R.drawable.btn_title_left, this);
        mRefreshlayout = (SwipeRefreshLayout) findViewById(R.id.refreshlayout);
        mLv_content = (LoadMoreListView) findViewById(R.id.lv_content);
        ll_input = (LinearLayout) findViewById(R.id.ll_input);
        et_text = (EditText) findViewById(R.id.et_text);
        bt_send = (Button) findViewById(R.id.bt_send);
        tv_nodata = (TextView) findViewById(R.id.tv_nodata);
        bt_send.setOnClickListener(this);

    }

    @Override
    public void initViews() {
        user = getNowUser();
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // The first page is requested straight away, with "20" as the page size, the same as on
        // refresh and load-more.
        ProtocolBill.getInstance().getMypostreplyList(this, this, page + "", "20");

        mAdapter = new CommentAdapter(this, allList);
        mLv_content.setAdapter(mAdapter);
        mRefreshlayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        mRefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The no-data text is hidden while refreshing; the list response decides again
                // whether it should show.
                tv_nodata.setVisibility(View.GONE);
                page = 1;
                ProtocolBill.getInstance().getMypostreplyList(ReceiveCommentActivity.this, ReceiveCommentActivity.this,
                        page + "", "20");
            }
        });
        mLv_content.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // The page number goes up before the request, and the response is appended because
                // page is no longer 1.
                page++;
                ProtocolBill.getInstance().getMypostreplyList(ReceiveCommentActivity.this, ReceiveCommentActivity.this,
                        page + "", "20");
            }
        });

        mAdapter.setListenerComment(new OnCustomListener() {

            @Override
            public void onCustomerListener(View view, int position) {// 评论
                currentPos = position;
                postid = allList.get(position).postid;
                postreplyid = allList.get(position).postreplyid;
                username = allList.get(position).username;
                // The input bar appears with focus and a hint naming the commenter, and the soft
                // keyboard opens on the text field.
                ll_input.setVisibility(View.VISIBLE);
                et_text.requestFocus();
                et_text.setFocusable(true);
                et_text.setHint("回复 " + allList.get(position).username + "的评论");
                InputMethodManager imm = (InputMethodManager) et_text.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_text, 0);

            }

            @Override
            public void onCustomerListener1(View view, int position) {

            }
        });

        mAdapter.setListenerArticle(new OnCustomListener() {

            @Override
            public void onCustomerListener(View view, int position) {// 文章

                SocialInfoModel socialInfoModel = new SocialInfoModel();
                // Only posturl, the post id as acskey and the current user id are filled in, which
                // is all this screen passes to the detail view. It is started without a result, so
                // nothing here refreshes on return.
                socialInfoModel.posturl = allList.get(position).posturl;
                socialInfoModel.acskey = allList.get(position).postid;
                socialInfoModel.userid = getNowUser().getUserid();
                Intent intent = new Intent(ReceiveCommentActivity.this, SocialDetailDocActivity.class);
                intent.putExtra("data", socialInfoModel);
                intent.putExtra("whoActivity", "noedit");
                startActivity(intent);

            }

            @Override
            public void onCustomerListener1(View view, int position) {

            }
        });

        et_text.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send button looks active (white on blue) only while the field has text.
                if (et_text.getText().toString().length() > 0) {
                    bt_send.setTextColor(getResources().getColor(R.color.white));
                    bt_send.setBackgroundResource(R.drawable.shape_round_blue);
                } else {
                    bt_send.setTextColor(getResources().getColor(R.color.tcfcfcf));
                    bt_send.setBackgroundResource(R.drawable.shape_round_grey_white);
                }
                // Pasting text that reaches 160 characters with the cursor at the end shows the
                // toast, keeps the first 150 and moves the cursor to 150; a cursor at 20 stays at
                // 20. setText fires this callback again, but the length is then 150, so the cut
                // runs only once.
                if (et_text.getText().toString().length() > 150) {
                    showToast("不能超过150个字哦");
                    int selEndIndex = Selection.getSelectionEnd(et_text.getText());
                    String str = et_text.getText().toString().substring(0, 150);
                    et_text.setText(str);
                    Editable editable = et_text.getText();

                    int len = editable.length();
                    if (selEndIndex > len) {
                        selEndIndex = len;
                    }
                    Selection.setSelection(et_text.getText(), selEndIndex);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                finish();
                break;
            case R.id.bt_send:
                // Empty input only shows a toast. Otherwise the keyboard is hidden and the field
                // cleared before the request, so the text is gone before any response comes back.
                String content = et_text.getText().toString();
                if (!TextUtils.isEmpty(content)) {
                    imm.hideSoftInputFromWindow(et_text.getWindowToken(), 0);
                    et_text.setText("");
                    ProtocolBill.getInstance().getSocialReply(ReceiveCommentActivity.this, ReceiveCommentActivity.this,
                            user.getUserid(), postid, user.getUserrealname(),
                            AppConfig.IMAGE_URL + user.getHeadimg(), user.getUsersex(), content, postreplyid, username);
                } else {
                    showToast("请先输入内容");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onTaskSuccess(BaseModel bm) {
        if ("rq_get_replylist".equals(bm.getRequest_code())) {
            List<ReplyInfoModel> itemList = (ArrayList<ReplyInfoModel>) bm.getResult();
            // Non-empty pages replace the rows on page 1 and are appended after that. Whatever the
            // page held, the no-data text follows the size of the whole list, and the spinner
            // stops on every response.
            if (itemList != null && itemList.size() != 0) {
                if (page == 1) {
                    allList.clear();
                    allList.addAll(itemList);
                } else {
                    allList.addAll(itemList);
                }
                mAdapter.notifyDataSetChanged();
                mLv_content.updateLoadMoreViewText(itemList);
            }
            if (allList != null && allList.size() != 0) {
                tv_nodata.setVisibility(View.GONE);
            } else {
                tv_nodata.setVisibility(View.VISIBLE);
            }
            mRefreshlayout.setRefreshing(false);

        } else if ("rq_getsocialreply".equals(bm.getRequest_code())) {
            imm.hideSoftInputFromWindow(et_text.getWindowToken(), 0);
            et_text.setText("");
            ll_input.setVisibility(View.GONE);
            // The reply response does not refetch the list; it only updates the row at currentPos
            // with "1".
            mAdapter.updateItemView(mLv_content, currentPos, "1");
        }
    }

}
