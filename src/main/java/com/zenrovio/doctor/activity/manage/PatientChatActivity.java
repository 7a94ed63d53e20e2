package com.zenrovio.doctor.activity.manage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.hms21cn.library.model.ADModel;
import com.hms21cn.library.model.NoticeModel;
import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.activity.chat.ChatDetailActivity;
import com.zenrovio.doctor.activity.chat.ChatDetailGuideActivity;
import com.zenrovio.doctor.activity.dialog.CommentTipDialog;
import com.zenrovio.doctor.activity.dialog.NoticeDialog;
import com.zenrovio.doctor.activity.teach.TeachTemplateGuideActivity;
import com.zenrovio.doctor.adapter.MsgHomeAdapter;
import com.zenrovio.doctor.adapter.PatientChatAdapter;
import com.zenrovio.doctor.model.ChatMsgModel;
import com.zenrovio.doctor.model.MsgModel;
import com.zenrovio.doctor.model.PatientModel;
import com.zenrovio.doctor.model.SystemMsgModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.DateUtil;
import com.zenrovio.doctor.utils.SPUtil;
import com.zenrovio.doctor.utils.widget.MenuBar;
import com.zenrovio.doctor.utils.widget.TitleBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Home (tab 1): the patients' conversations, banners and home messages on top. The rows are the
 * server's conversation heads (getPatientMsg) and the chat service's conversations with patients
 * the server has no letter from yet (named by getPatientInfo); the last message, time and unread
 * count come from the chat service, refreshed on every new message, newest first. It also shows
 * the current notice, the first-run guides and, now and then, the rate-app prompt.
 */
public class PatientChatActivity extends BaseProtocolActivity {
    /** The rate-app prompt comes up on every this-many-th opening of the home. */
    private static final int COMMENT_TIP_EVERY = 10;

    private ListView lv_chat;
    private View tv_empty;
    private LinearLayout ll_home_msg;
    private LinearLayout ll_banner;
    private PatientChatAdapter adapter;
    private ArrayList<ChatMsgModel> list = new ArrayList<>();
    private ArrayList<MsgModel> heads = new ArrayList<>();
    private BroadcastReceiver msgReceiver;
    /** Patients known from the chat service only, by lower-case id; the ids already asked about. */
    private Map<String, PatientModel> chatOnly = new HashMap<>();
    private Set<String> asked = new HashSet<>();
    /** The patient whose row was tapped, while his details load. */
    private String opening;

    public PatientChatActivity() {
        super(R.layout.act_patient_chat);
    }

    @Override
    public void findIds() {
        lv_chat = (ListView) findViewById(R.id.lv_chat);
        // Banners, home messages and the empty note head the list and scroll with it.
        View head = getLayoutInflater().inflate(R.layout.head_patient_chat, lv_chat, false);
        tv_empty = head.findViewById(R.id.tv_empty);
        ll_home_msg = (LinearLayout) head.findViewById(R.id.ll_home_msg);
        ll_banner = (LinearLayout) head.findViewById(R.id.ll_banner);
        lv_chat.addHeaderView(head, null, false);
    }

    @Override
    public void initViews() {
        titleBar = new TitleBar(this, "患者消息");
        new MenuBar(this, 1);
        adapter = new PatientChatAdapter(this, list);
        lv_chat.setAdapter(adapter);
        lv_chat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                position -= lv_chat.getHeaderViewsCount();
                if (position < 0 || position >= list.size()) {
                    return;
                }
                opening = list.get(position).getFromuser();
                ProtocolBill.getInstance().getPatientInfo(PatientChatActivity.this, PatientChatActivity.this,
                        list.get(position).getFromuser(), "1");
            }
        });

        msgReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                showChats();
            }
        };
        registerReceiver(msgReceiver, new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction()));

        ProtocolBill.getInstance().getnotice(this, this);
        ProtocolBill.getInstance().getHomeMsg(this, this);
        ProtocolBill.getInstance().getDoctorBannerlist(this, this, "home");
        showGuides();
        int opened = SPUtil.getInt("key_home_open_count") + 1;
        SPUtil.saveInt("key_home_open_count", opened);
        if (opened % COMMENT_TIP_EVERY == 0) {
            startActivity(CommentTipDialog.class);
        }
    }

    /**
     * Each guide shows once, under the key its own screen checks; the home guide (which leads on to
     * the patient detail guide) ends on top.
     */
    private void showGuides() {
        String[] keys = {"key_guide_teachtemplate", "key_guide_chatdetial", "key_home_is_first"};
        Class<?>[] guides = {TeachTemplateGuideActivity.class, ChatDetailGuideActivity.class, PatientGuideActivity.class};
        for (int i = 0; i < keys.length; i++) {
            if (TextUtils.isEmpty(SPUtil.getString(keys[i]))) {
                SPUtil.saveString(keys[i], "YES");
                startActivity(guides[i]);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ProtocolBill.getInstance().getPatientMsg(this, this, getDoctorId());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(msgReceiver);
    }

    /**
     * One row per conversation head, keyed by the patient (whose id names the chat conversation).
     * Once the chat holds messages its unread count is shown, else the server's.
     */
    private void showChats() {
        list.clear();
        Set<String> listed = new HashSet<>();
        for (MsgModel h : heads) {
            if (TextUtils.isEmpty(h.getFromuser())) {
                continue;
            }
            listed.add(h.getFromuser().toLowerCase());
            EMConversation conversation = EMChatManager.getInstance().getConversation(h.getFromuser().toLowerCase());
            String unread = conversation.getLastMessage() != null ? "" + conversation.getUnreadMsgCount() : h.getUnreadcount();
            list.add(new ChatMsgModel(h.getFromuser(), lastDate(conversation, h.getAdddate()), h.getFromuser(), h.getFromusername(),
                    h.getHeadimga(), h.getHeadnamea(), h.getHeadsitea(), h.getMessageid(), unread, h.getVip() == null ? "0" : h.getVip()));
        }
        for (Map.Entry<String, EMConversation> e : EMChatManager.getInstance().getAllConversations().entrySet()) {
            EMMessage last = e.getValue().getLastMessage();
            if (last == null || listed.contains(e.getKey())) {
                continue;
            }
            PatientModel p = chatOnly.get(e.getKey());
            if (p == null) {
                // Not a patient of the server's heads: his name comes with his details (a peer that is no patient stays out).
                if (asked.add(e.getKey())) {
                    ProtocolBill.getInstance().getPatientInfo(this, this, e.getKey(), "1");
                }
                continue;
            }
            list.add(new ChatMsgModel(p.getPatientid(), lastDate(e.getValue(), ""), p.getPatientid(), p.getUserrealnameOrNickName(),
                    p.getHeadimg(), "", "", last.getMsgId(), "" + e.getValue().getUnreadMsgCount(), p.getVip() == null ? "0" : p.getVip()));
        }
        Collections.sort(list, new Comparator<ChatMsgModel>() {
            @Override
            public int compare(ChatMsgModel a, ChatMsgModel b) {
                return String.valueOf(b.getAdddate()).compareTo(String.valueOf(a.getAdddate()));
            }
        });
        adapter.notifyDataSetChanged();
        tv_empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** The time of the conversation's last message (yyyy-MM-dd HH:mm:ss), else the given one. */
    private String lastDate(EMConversation conversation, String otherwise) {
        EMMessage last = conversation.getLastMessage();
        return last == null ? otherwise : DateUtil.dateToStrChat(new Date(last.getMsgTime()));
    }

    @Override
    public void onTaskFail(BaseModel result) {
        // A chat peer that turns out to be no patient of this doctor is left out quietly.
        if (!"rq_get_patient_detail".equals(result.getRequest_code()) || opening != null) {
            super.onTaskFail(result);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onTaskSuccess(BaseModel result) {
        String code = result.getRequest_code();
        if ("rq_patient_msg".equals(code)) {
            heads.clear();
            if (result.getResult() != null) {
                heads.addAll((ArrayList<MsgModel>) result.getResult());
            }
            showChats();
        } else if ("rq_get_patient_detail".equals(code)) {
            PatientModel patient = (PatientModel) result.getResult();
            if (patient == null) {
                showToast(result.getError_msg());
            } else if (patient.getPatientid().equalsIgnoreCase(opening)) {
                opening = null;
                patient.setOwnPatient(true);
                startActivity(ChatDetailActivity.class, patient);
            } else {
                chatOnly.put(patient.getPatientid().toLowerCase(), patient);
                showChats();
            }
        } else if ("RQ_NOTICE".equals(code)) {
            ArrayList<NoticeModel> notices = (ArrayList<NoticeModel>) result.getResult();
            if (notices != null && !notices.isEmpty()) {
                startActivity(NoticeDialog.class, notices.get(0));
            }
        } else if ("rq_get_home_msg".equals(code)) {
            ArrayList<SystemMsgModel> msgs = (ArrayList<SystemMsgModel>) result.getResult();
            ll_home_msg.removeAllViews();
            if (msgs != null) {
                MsgHomeAdapter msgAdapter = new MsgHomeAdapter(this, msgs);
                for (int i = 0; i < msgAdapter.getCount(); i++) {
                    ll_home_msg.addView(msgAdapter.getView(i, null, ll_home_msg));
                }
            }
            ll_home_msg.setVisibility(ll_home_msg.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        } else if ("rq_get_doctor_banner_list".equals(code)) {
            showBanners((ArrayList<ADModel>) result.getResult());
        }
    }

    /** One picture per banner that is to show; a tap opens its page as an ad does. */
    private void showBanners(ArrayList<ADModel> ads) {
        ll_banner.removeAllViews();
        if (ads != null) {
            for (final ADModel ad : ads) {
                if (ad.getShow() != 1) {
                    continue;
                }
                ImageView iv = new ImageView(this);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                iv.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
                imageLoader.displayImage(ad.getImgurl(), iv, options);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handle(ad.getAdtype(), ad.getAdpage(), ad.getMessagepage(), null);
                    }
                });
                ll_banner.addView(iv);
            }
        }
        ll_banner.setVisibility(ll_banner.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }
}
