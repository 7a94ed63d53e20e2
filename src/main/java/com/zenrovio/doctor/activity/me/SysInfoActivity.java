/*
 * Lists system messages page by page and opens one message's full text in an alert. Page 1 is
 * asked for at start. Each load-more request raises the page number first and then asks for that
 * page. Replies for page 1 replace the list; later pages are appended. Tapping a row asks for that
 * message's details by its acskey; the reply is shown as title plus description and date.
 */
package com.zenrovio.doctor.activity.me;

import android.view.View;
import android.widget.AdapterView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.adapter.MsgHomeAdapter;
import com.zenrovio.doctor.model.SystemMsgModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.DateUtil;
import com.zenrovio.doctor.utils.DialogUtil;
import com.zenrovio.doctor.utils.widget.LoadMoreListView;
import com.zenrovio.doctor.utils.widget.TitleBar;

import java.util.ArrayList;

/**
 * 系统消息: the system messages, 20 a page (getMessageList); a tap shows the message in full
 * (getMessageInfo).
 */
public class SysInfoActivity extends BaseProtocolActivity implements View.OnClickListener {
    private LoadMoreListView lv_msg;
    private MsgHomeAdapter adapter;
    private ArrayList<SystemMsgModel> list = new ArrayList<>();
    /**
     * The page last asked for; starts at 1 and only grows. For example, after the first load, the
     * first load-more asks for "2".
     */
    private int page = 1;

    public SysInfoActivity() {
        super(R.layout.act_sys_info);
    }

    @Override
    public void findIds() {
        lv_msg = (LoadMoreListView) findViewById(R.id.lv_msg);
    }

    @Override
    public void initViews() {
        titleBar = new TitleBar(this, "系统消息");
        titleBar.setIv_left(R.drawable.btn_title_left, this);
        adapter = new MsgHomeAdapter(this, list);
        lv_msg.setAdapter(adapter);
        lv_msg.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                page++;
                ProtocolBill.getInstance().getMessageList(SysInfoActivity.this, SysInfoActivity.this, "" + page);
            }
        });
        lv_msg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row past the data, such as any footer the list adds, is ignored.
                if (position < list.size()) {
                    ProtocolBill.getInstance().getMessageInfo(SysInfoActivity.this, SysInfoActivity.this,
                            list.get(position).getAcskey());
                }
            }
        });
        ProtocolBill.getInstance().getMessageList(this, this, "" + page);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onTaskSuccess(BaseModel result) {
        if ("rq_sys_msg_list".equals(result.getRequest_code())) {
            ArrayList<SystemMsgModel> newList = (ArrayList<SystemMsgModel>) result.getResult();
            // Only a page-1 reply clears the list, so later pages pile up under it.
            if (page == 1) {
                list.clear();
            }
            // A null page adds nothing, but the adapter is still refreshed.
            if (newList != null) {
                list.addAll(newList);
            }
            adapter.notifyDataSetChanged();
            lv_msg.updateLoadMoreViewText(newList);
        } else if ("rq_sys_msg_detail".equals(result.getRequest_code())) {
            SystemMsgModel msg = (SystemMsgModel) result.getResult();
            if (msg != null) {
                // The body is the description, a blank line, then the formatted date; it closes on
                // the single confirm button.
                DialogUtil.getAlertDialog(this, msg.getTitle(), msg.getDescr() + "\n\n" + DateUtil.getDateFormat(msg.getAdddate()),
                        "确定", null).show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The back button is the only view wired to this listener, through the title bar.
        if (v.getId() == R.id.ll_left) {
            finish();
        }
    }
}
