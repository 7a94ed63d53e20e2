/*
 * Runs the doctor's chat screen with one patient. findIds and initViews read the patient from the
 * launch intent and wire up the input bar, the emoji popup, the voice recorder, the options panel
 * and the message list. getChatList rebuilds the list from the local chat conversation after each
 * send and after each received message. Typed text first goes to a server call, and the text that
 * call returns is what sendChatTXTAfter sends through EMChatManager; images and voice are sent
 * directly with a progress dialog. onResume asks for the patient's service status, and
 * onTaskSuccess uses the group type and flags to show either the input bar or a tip bar that lets
 * the doctor start the conversation. Other screens return photos, templates and teaching items
 * through onActivityResult by request code.
 */
package com.zenrovio.doctor.activity.chat;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.util.NetUtils;
import com.hms21cn.library.ui.PermissionDialog;
import com.zenrovio.doctor.R;
import com.zenrovio.doctor.ThreeTiApplication;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.activity.UrlRightBtnWebActivity;
import com.zenrovio.doctor.activity.UrlWebActivity;
import com.zenrovio.doctor.activity.login.Register1Activity;
import com.zenrovio.doctor.activity.login.SplashActivity;
import com.zenrovio.doctor.activity.manage.ImageViewChatActivity;
import com.zenrovio.doctor.activity.manage.PatientDetailActivity;
import com.zenrovio.doctor.activity.manage.PatientDetailAnemiaActivity;
import com.zenrovio.doctor.activity.manage.PatientDetailEnteritisActivity;
import com.zenrovio.doctor.activity.phoneteach.HongHuiKnowledgeListActivity;
import com.zenrovio.doctor.activity.red.MessageModeActivity;
import com.zenrovio.doctor.activity.teach.TeachTemplateInfoActivity;
import com.zenrovio.doctor.adapter.OnCustomListener;
import com.zenrovio.doctor.adapter.VpAdapter;
import com.zenrovio.doctor.finals.AppConfig;
import com.zenrovio.doctor.finals.RequestCodeSet;
import com.zenrovio.doctor.model.PatientModel;
import com.zenrovio.doctor.model.ServiceStatusModel;
import com.zenrovio.doctor.model.TeachTemplateModel;
import com.zenrovio.doctor.model.UserModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.BitmapUtil;
import com.zenrovio.doctor.utils.DateUtil;
import com.zenrovio.doctor.utils.DialogUtil;
import com.zenrovio.doctor.utils.EmoticonTransUtil;
import com.zenrovio.doctor.utils.FileUtil;
import com.zenrovio.doctor.utils.ImageUtil;
import com.zenrovio.doctor.utils.MemoryUtil;
import com.zenrovio.doctor.utils.SPUtil;
import com.zenrovio.doctor.utils.StringUtil;
import com.zenrovio.doctor.utils.ToastUtil;
import com.zenrovio.doctor.utils.widget.IconPageIndicator;
import com.zenrovio.doctor.utils.widget.KeyListener;
import com.zenrovio.doctor.utils.widget.KeyboardLinearLayout;
import com.zenrovio.doctor.utils.widget.PullToRefreshReverseView;
import com.zenrovio.doctor.utils.widget.TitleBar;
import com.orm.SugarContext;
import com.orm.util.ManifestHelper;
import com.umeng.analytics.MobclickAgent;
import com.uraroji.garage.android.mp3recvoice.RecMicToMp3;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity is also the click, refresh, emoji key and media-player listener, so the same
 * instance is handed to the views, the emoji pager adapter and mPlayer.
 */
public class ChatDetailActivity extends BaseProtocolActivity implements
        RequestCodeSet, PullToRefreshReverseView.OnHeaderRefreshListener, PullToRefreshReverseView.OnFooterRefreshListener,
        View.OnClickListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnBufferingUpdateListener,KeyListener {

    private static final String TAG = "ChatDetailActivity";
    private EditText et_text;
    private MediaPlayer mPlayer;
    private TextView tv_talk,tv_bottom_tip_1,tv_bottom_tip_2;
    private MyConnectionListener connectionListener = null;
    private NewMessageBroadcastReceiver msgReceiver;
    private ListView lv_talk;
    private View headview;
    private ArrayList<ChatModel> list_temp;
    /**
     * Backing list shared with ChatListAdapter. getChatList clears and refills it in place, so the
     * adapter keeps the same reference. The item tap handlers index into it by adapter position.
     */
    private ArrayList<ChatModel> list_talk;
    private InputMethodManager imm;
    private ChatListAdapter adapter;
    private UserModel user;
    private LinearLayout ll_talk,ll_bottom,ll_bottom_tip;
    private LinearLayout ll_options;
    private LinearLayout ll_change_doctor;
    /**
     * Set only by the pull callbacks: the id of the oldest shown message on a header pull, and an
     * empty string on a footer pull.
     */
    private String lastid = "";
    private PatientModel patient;
    private ImageView iv_in_record,im_word,im_sound,im_option,im_camera;
    private Timer recordTimer;
    /**
     * Name of the current voice file under AppConfig.DIR_AUDIO. startRecording replaces it with a
     * new timestamped name, and handler message 1 builds the voice body from it. It must not
     * change between a start and its stop.
     */
    private String fileName = "recording.mp3";
    /**
     * Photo file name under AppConfig.DIR_IMG. It is set before the camera is launched so request
     * 7 can find the capture, and set again for the compressed copy of a gallery pick (request 2).
     */
    private String filename;
    private ImageView im_picture,im_expression,im_enter;
    private TeachTemplateModel teachTemplateModel;
    /**
     * True while ll_options is visible. The options button toggles it; focus on the input, a touch
     * on the list, a tap on ll_talk and the emoji button all clear it.
     */
    private boolean isOption = false;

    /**
     * Optional text from the intent extra "s". initViews sends it once, after the history is
     * loaded.
     */
    private String sendMessage;
    /**
     * True while pop_emoji is showing and ll_bottom carries the dim365 bottom margin that lifts it
     * above the popup; hideEmoticon resets both.
     */
    private boolean isEmoticonKeyboard = false;

    /**
     * ll_bottom's layout params as captured in findIds, before any emoji change, so hideEmoticon
     * can restore the initial placement.
     */
    private ViewGroup.LayoutParams lp_tv_first;
    private KeyboardLinearLayout ll_rooter;
    private android.widget.PopupWindow pop_emoji;
    private View view_emoji;
    private IconPageIndicator indi_page;
    private ViewPager pager_emoji;
    /**
     * Display width in pixels, taken in initPopLayout. It is the popup width and also ll_bottom's
     * width while the popup is open.
     */
    private int screenWidth;
    /**
     * Emoji bitmaps from assets. readEmoticons fills indices 0 to 89 from files 1.png to 90.png.
     */
    private Bitmap[] emoticons;
    /**
     * Whole seconds recorded so far. recordTimer adds one per second on its own thread, and
     * startRecording resets it to 0. Only lengths from 1 to 60 are sent.
     */
    private int recordCount = 0;
    private LinearLayout ll_teach_template,ll_video_teach,ll_set_frequency,ll_talkmodel,ll_phoneteach;
    /**
     * Time of the last press that handleClick accepted. The value -1 lets the first press through.
     */
    private long last_click_time = -1;
    private ImageView im_video_teach;
    private Uri imageUri;
    private ImageView im_talkmodel;
    private RelativeLayout rl_right;

    /**
     * MP3 recorder with the status handler attached in findIds; its message 1 starts the voice
     * send.
     */
    private RecMicToMp3 mRecMicToMp3;

    /**
     * Written by MyConnectionListener on the UI thread. When it is false, the send paths show a
     * timeout toast and then still attempt the send.
     */
    private Boolean isNetConnect = true;
    private Boolean isAllRecordSize = true;

    /**
     * Recomputed from the group type on every service-status reply: isdme for 40 to 42, ispre for
     * 10 or 11.
     */
    private boolean isdme = false,
            ispre = false;
    /**
     * Holds "yes" for group type 20 or 21 and "no" for any other group, set on every status reply.
     */
    private String ismsd;
    /**
     * Set to true by the status reply for their group ranges and never reset in this class. They
     * choose the detail screen opened from the title bar and the path taken by a tap on the tip
     * bar.
     */
    private boolean isEnteris = false,//肠炎
            isAnemia = false;//贫血

    /**
     * Set when the doctor taps the tip bar. Later status replies that still report no proactive
     * message then keep the input bar instead of bringing the tip back.
     */
    private boolean onetimetalk = false;//是否允许会话

    public ChatDetailActivity() {
        super(R.layout.act_chat_detail);
    }

    @Override
    protected void onResume() {
        // Both requests are sent on every resume, so the status bars and the title refresh after
        // returning from any launched screen. They rely on patient having been read from the
        // intent in findIds.
        super.onResume();

        //获取病患服务状态
        ProtocolBill.getInstance().getPatientServiceStatus(this, this,
                getDoctorId(), patient.getPatientid());

        //查询病患详情
        ProtocolBill.getInstance().getPatientInfo(this, this,
                patient.getPatientid(), "2");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registrations made in initNewMessageListener and initViews.
        // unregisterReceiver throws for a receiver that was never registered.
        unregisterReceiver(msgReceiver);
        EMChatManager.getInstance().removeConnectionListener(connectionListener);
    }

    /**
     * Returns true only on the first call for this stored key. That call saves YES, so every later
     * call finds a value and returns false.
     */
    public boolean isHomeGuideFirst(){
        String key =  SPUtil.getString("key_guide_chatdetial");
        if(TextUtils.isEmpty(key)){
            SPUtil.saveString("key_guide_chatdetial","YES");
            return true;
        }
        return false;
    }

    /**
     * Registers for the chat SDK's new-message broadcast at priority 3. For an ordered broadcast
     * this runs the receiver before lower-priority ones, and lets it consume the broadcast with
     * abortBroadcast. A registration failure is only logged.
     */
    protected void initNewMessageListener() {
        msgReceiver = new NewMessageBroadcastReceiver();

        IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance()
                .getNewMessageBroadcastAction());
        intentFilter.setPriority(3);

        try {
            this.registerReceiver(msgReceiver, intentFilter);
        } catch (Exception e) {
            Log.i("registerReceiver:", e.toString());
        }
    }

    @Override
    public void findIds() {

        // The patient must arrive as the "data" extra; the following lines and most later methods
        // read its ids.
        patient = (PatientModel) getIntent().getSerializableExtra("data");
        sendMessage = getIntent().getStringExtra("s");

        // Clears the unread count of this patient's conversation, keyed by the lower-cased user
        // id, as soon as the screen opens.
        EMConversation conversation = EMChatManager.getInstance()
                .getConversation(patient.getUserid().toLowerCase());
        if ( conversation != null){
            conversation.resetUnreadMsgCount();
        }

        im_enter = (ImageView)findViewById(R.id.im_enter);
        titleBar= new TitleBar(this, patient.getUserrealnameOrNickName());

        titleBar.setIv_left(R.drawable.btn_title_left, this);
        // The right title button reaches onClick as R.id.tv_right, which picks the patient detail
        // screen from isEnteris and isAnemia.
        titleBar.getRight().setText("患者资料");
        titleBar.getRight().setOnClickListener(this);

        et_text = (EditText) findViewById(R.id.et_text);

        et_text.setOnClickListener(this);
        et_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's send action sends the trimmed text, and empty text only shows a
                // toast. Returning true consumes the action in both cases; other actions return
                // false and pass through.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    String content = et_text.getText().toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        showToast("输入文字不能为空");
                    } else {
                        sendChatTXT(content);
                    }
                    return true;
                }
                return false;
            }
        });
        ll_teach_template = (LinearLayout)findViewById(R.id.ll_teach_template);
        ll_teach_template.setOnClickListener(this);

        ll_video_teach = (LinearLayout)findViewById(R.id.ll_video_teach);
        ll_video_teach.setOnClickListener(this);

        ll_talkmodel = (LinearLayout)findViewById(R.id.ll_talkmodel);

        ll_set_frequency = (LinearLayout)findViewById(R.id.ll_set_frequency);
        ll_set_frequency.setOnClickListener(this);

        ll_phoneteach = (LinearLayout)findViewById(R.id.ll_phoneteach);
        ll_phoneteach.setOnClickListener(this);

        et_text.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus closes the options panel and the emoji popup, leaving only the
                // soft keyboard below the input.
                if (hasFocus == true) {
                    isOption = false;
                    ll_options.setVisibility(View.GONE);
                    hideEmoticon();
                }
            }
        });

        et_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any content, spaces included, swaps the options button for the send button.
                // Because sending trims, a box holding only spaces shows send but then only shows
                // the empty-input toast.
                String content = et_text.getText().toString();
                if (content.length() > 0) {

                    im_option.setVisibility(View.GONE);
                    im_enter.setVisibility(View.VISIBLE);
                } else {
                    im_enter.setVisibility(View.GONE);
                    im_option.setVisibility(View.VISIBLE);
                }
            }
        });

        tv_talk = (TextView) findViewById(R.id.tv_talk);

        lv_talk = (ListView) findViewById(R.id.lv_talk);
        lv_talk.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any scroll state change, including the start of a drag, hides the keyboard.
                hideKeyboard();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });

        ll_talk = (LinearLayout) findViewById(R.id.ll_talk);

        lv_talk.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On touch down the options panel and the keyboard close. Returning false leaves
                // scrolling and item taps to the list.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    isOption = false;
                    ll_options.setVisibility(View.GONE);
                    hideKeyboard();
                }
                return false;
            }
        });

        ll_talk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isOption = false;
                ll_options.setVisibility(View.GONE);
                hideKeyboard();
            }
        });

        iv_in_record = (ImageView) findViewById(R.id.iv_in_record);
        im_word = (ImageView) findViewById(R.id.im_word);
        im_sound = (ImageView) findViewById(R.id.im_sound);
        im_option = (ImageView) findViewById(R.id.im_option);
        im_camera = (ImageView) findViewById(R.id.im_camera);
        im_picture = (ImageView) findViewById(R.id.im_picture);
        im_expression = (ImageView) findViewById(R.id.im_expression);
        im_talkmodel = (ImageView) findViewById(R.id.im_talkmodel);

        ll_options = (LinearLayout) findViewById(R.id.ll_options);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        ll_bottom_tip = (LinearLayout) findViewById(R.id.ll_bottom_tip);

        ll_bottom_tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //贫血类病患先发送一条模板提示消息
                if (isAnemia){
                    onetimetalk = true;
                    sendMessage("{type:11|||title:系统提示|||content:您可以选择模板消息进行发送，点击这里}", patient.getPatientid());
                    ProtocolBill.getInstance().doctorproactivesendmessage(ChatDetailActivity.this,ChatDetailActivity.this,getDoctorId(),patient.getPatientid());

                }
                if (isEnteris){
                    onetimetalk = true;
                    ProtocolBill.getInstance().doctorproactivesendmessage(ChatDetailActivity.this,ChatDetailActivity.this,getDoctorId(),patient.getPatientid());
                }else{
                    ProtocolBill.getInstance().getProvideMFSF(ChatDetailActivity.this, ChatDetailActivity.this,
                            getDoctorId(), patient.getPatientid());
                }
            }
        });

        tv_bottom_tip_1 = (TextView)findViewById(R.id.tv_bottom_tip_1);
        tv_bottom_tip_2 = (TextView)findViewById(R.id.tv_bottom_tip_2);

        // Both bars start hidden; the service-status reply in onTaskSuccess decides which one
        // appears.
        ll_bottom_tip.setVisibility(View.GONE);
        ll_bottom.setVisibility(View.GONE);
        // Captured before any emoji change so hideEmoticon can put ll_bottom back where it
        // started.
        lp_tv_first = ll_bottom.getLayoutParams();
        ll_rooter = (KeyboardLinearLayout) findViewById(R.id.ll_rooter);

        ll_rooter.setLtn(new KeyListener() {
            @Override
            public void keyClickedIndex(String index) {
                int bottom = ll_bottom.getBottom();

                int keyboardHeight = ThreeTiApplication.getInstance().getmHeight() - bottom;
                int keyBoardLimitHeight = (int) getResources().getDimension(R.dimen.dim365);

                if (keyboardHeight > keyBoardLimitHeight) {
                    // 键盘显示
                } else {
                    // 键盘隐藏
                    if (isEmoticonKeyboard == true) {

                    } else {

                    }
                }
            }
        });
        // Builds pop_emoji and loads the emoji bitmaps; hideEmoticon, called from the focus
        // listener, and the emoji button both use pop_emoji.
        initPopLayout();

        // One MediaPlayer is reused for every voice bubble, and playMp3 resets it before each new
        // source.
        mPlayer = new MediaPlayer();
        mPlayer.setLooping(false);

        tv_talk.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Press and hold: down starts recording, and up or cancel stops it. handleClick
                // drops a press within one second of the last accepted one. The listener returns
                // true in every case so this view keeps receiving the up event.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (!handleClick()) {
                        return true;
                    }
                    iv_in_record.setVisibility(View.VISIBLE);

                    tv_talk.setSelected(true);

                    Log.e("test", "start recording");
                    startRecording();

                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {

                    Log.e("test", "end recording");
                    iv_in_record.setVisibility(View.GONE);

                    tv_talk.setSelected(false);

                    stopRecording();

                }
                return true;
            }
        });

        // This handler is created in findIds, so the recorder's messages are handled on the thread
        // that created it. what 1 sends the finished recording unless its length was refused, what
        // 10 reports a missing record permission, and what 5 is only logged.
        Handler handle = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 5:
                        Log.i("ChatDetailActivty", "MSG_ERROR_AUDIO_RECORD");
                        break;
                    case 10://无录音权限
                        Log.i("ChatDetailActivty", "MSG_ERROR_NO_RECORD");

                        DialogUtil.getAlertDialogNoTitle(ChatDetailActivity.this,"请开启录音权限",
                                "检测到录音失败，请开启录音权限","我知道了").show();
                    break;
                    case 1://录音结束
                        Log.i("ChatDetailActivty", "MSG_REC_STOPPED");
                        // A length refused in stopRecording is not sent.
                        if (recordCount < 1 || recordCount > 60) {
                            break;
                        }

                        // When offline this only warns; the report and the chat send below are
                        // still attempted.
                        if (!isNetConnect) {
                            showToast(R.string.err_chat_timeout);
                        }

                        // Reports the voice message to the app server with fixed content and type
                        // code 2. The report is made before the chat send and does not depend on
                        // whether that send succeeds.
                        ProtocolBill.getInstance().adddoctormessage(ChatDetailActivity.this, ChatDetailActivity.this,
                                getNowUser().getUserid(), patient.getUserid().toLowerCase(), "语音", "2");

                        // Only the send callbacks below dismiss this dialog, on the UI thread.
                        final ProgressDialog pd = ProgressDialog.show(ChatDetailActivity.this, "", getString(R.string.ui_chat_send));
                        final EMConversation conversation = EMChatManager.getInstance().getConversation(patient.getUserid().toLowerCase());

                        final EMMessage message = EMMessage.createSendMessage(EMMessage.Type.VOICE);
                        // The length is recordCount in seconds. A hold of 2.5 seconds sees timer
                        // ticks at 1 and 2 seconds, so recordCount is 2. A hold under one second
                        // leaves 0 and was already refused above.
                        VoiceMessageBody body = new VoiceMessageBody(new File(AppConfig.DIR_AUDIO + fileName), recordCount);
                        message.addBody(body);


                        message.setReceipt(patient.getUserid().toLowerCase());
                        // Both callbacks post their work with runOnUiThread before touching views.
                        // On success the message is added to the local conversation and the list
                        // is rebuilt from it.
                        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {

                            @Override
                            public void onSuccess() {

                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        pd.dismiss();
                                        conversation.addMessage(message);
                                        getChatList();
                                    }
                                });
                            }

                            @Override
                            public void onError(final int i, final String s) {

                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        pd.dismiss();
                                        // SDK error -1011 gets the same permission dialog as
                                        // handler message 10. Any other code shows the timeout
                                        // text with the code and message appended.
                                        if(i == -1011){
                                            DialogUtil.getAlertDialogNoTitle(ChatDetailActivity.this,"请开启录音权限",
                                                    "检测到录音失败，请开启录音权限","我知道了").show();
                                        }else{
                                            ToastUtil.toastShortShow(ChatDetailActivity.this,
                                                    getString(R.string.err_chat_timeout)+"  s = "+s.toString()+" i = "+i);
                                        }

                                    }
                                });
                            }

                            @Override
                            public void onProgress(int i, String s) {

                            }
                        });

                        break;
                }

            }
        };
        // Created with an empty path; startRecording sets the real file path before every start.
        mRecMicToMp3 = new RecMicToMp3("", 8000, ChatDetailActivity.this);
        mRecMicToMp3.setHandle(handle);
    }

    @Override
    public void initViews() {
        // Needs findIds to have run first, because it uses lv_talk, patient and the image buttons
        // that findIds assigns.
        user = getNowUser();
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // Without a logged-in user id, all screens close and registration opens.
        if (user == null || TextUtils.isEmpty(user.getUserid())) {
            finishAll();
            startActivity(Register1Activity.class);
        }

        headview = LayoutInflater.from(this).inflate(R.layout.act_head_chat, null);

        list_talk =  new ArrayList<ChatModel>();
        adapter = new ChatListAdapter(this, list_talk,patient);
        // Item taps dispatch on the message type string. 3 plays the voice file, 2 opens the image
        // viewer, 1 offers to copy the text, 4 opens the teaching article, 20 opens the report
        // page, and 11 opens the template chooser under request 3, whose result goes into the
        // input box.
        adapter.setOnCustomListener(new OnCustomListener() {
            @Override
            public void onCustomerListener(View view, final int position) {
                final ChatModel obj =list_talk.get(position);

                if("3".equals(obj.getMessagetype())){
                    //播放
                    if (mPlayer.isPlaying() == false) {
                        playMp3(obj.getBpicurl());
                    }

                } else if ("2".equals(obj.getMessagetype())) {
                    //看大图
                    startActivity(ImageViewChatActivity.class, obj);
                } else if ("1".equals(obj.getMessagetype())) {

                    Log.i(TAG,obj.getContent());

                    DialogUtil.getAlertDialog(ChatDetailActivity.this,null,"是否复制","确认","取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    //复制文字
                                    ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

                                    ClipData mClipData = ClipData.newPlainText(null, obj.getContent());
                                    cm.setPrimaryClip(mClipData);
                                }
                            }).show();

                } else if ("4".equals(obj.getMessagetype())) {
                    //看教育资料
                    String titlepic = list_talk.get(position).getBpicurl();
                    String title = list_talk.get(position).getContent();

                    TeachTemplateModel teachTemplateModel = new TeachTemplateModel();
                    teachTemplateModel.setTitle(list_talk.get(position).getContent());
                    String url = list_talk.get(position).getBpicurl();
                    // Links on the clinic host get the usertype=1 parameter. The join uses &, so
                    // such a URL is expected to already carry a query string.
                    if (url.contains("clinic-host.example")) {
                        url = url + "&usertype=1";
                    }
                    teachTemplateModel.setUrl(url);
                    teachTemplateModel.setIsSend("NO");

                    startActivity(TeachTemplateInfoActivity.class, teachTemplateModel);

                } else if ("20".equals(obj.getMessagetype())) {
                    //看报告
                    String bpicurl = list_talk.get(position).getBpicurl();
                    Intent intent = new Intent(ChatDetailActivity.this,UrlWebActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("data", bpicurl);
                    // Request 2052 has no case in onActivityResult, so whatever the report page
                    // returns falls to the default case.
                    startActivityForResult(intent,2052);
                } else if ("11".equals(obj.getMessagetype())) {
                    //看模板消息
                    startActivityForResult(MessageModeActivity.class, null, 3);
                }
            }

            @Override
            public void onCustomerListener1(View view, int position) {

                // Only for messages whose direction is 1, this opens the generic patient detail
                // screen with a fade. It does not depend on the patient group, unlike the title
                // button.
                if ("1".equals(list_talk.get(position).getMessdirection())) {
                    Intent intent = new Intent(ChatDetailActivity.this, PatientDetailActivity.class);
                    intent.putExtra("data", patient);
                    intent.putExtra("OldUI", "TalkDetailActivity");
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

                }
            }
        });
        lv_talk.setAdapter(adapter);

        im_word.setOnClickListener(this);
        im_sound.setOnClickListener(this);
        im_option.setOnClickListener(this);

        im_camera.setOnClickListener(this);
        im_picture.setOnClickListener(this);
        im_expression.setOnClickListener(this);
        im_talkmodel.setOnClickListener(this);
        im_enter.setOnClickListener(this);

        // History is loaded before the receiver and the connection listener are registered.
        getChatList();

        initNewMessageListener();

        connectionListener = new MyConnectionListener();
        EMChatManager.getInstance().addConnectionListener(connectionListener);

        // Text passed in the intent goes through the same server step as typed text before
        // anything is sent.
        if (!TextUtils.isEmpty(sendMessage)){
            sendChatTXT(sendMessage);
        }
    }

    /**
     * 帐号在别处登录时退出登录
     */
    private void showConflictDialog() {
        // Runs nothing once the activity is finishing. Otherwise it stops push, deletes and
        // reinitialises the local database, removes the saved QR image, logs out of chat, clears
        // the stored user and returns to the splash screen; no dialog is shown.
        if (!isFinishing()) {

            //停止push
            JPushInterface.setAlias(this, "", new TagAliasCallback() {


                @Override
                public void gotResult(int i, String s, Set<String> set) {

                }
            });
            JPushInterface.stopPush(getApplicationContext());
            //数据库删除
            ThreeTiApplication mApplication = (ThreeTiApplication) getApplication();
            // Deletes the Sugar ORM database file and reinitialises SugarContext, so later ORM
            // calls start on an empty database.
            mApplication.deleteDatabase(ManifestHelper.getDatabaseName(mApplication));
            SugarContext.init(mApplication);
            //QR code
            BitmapUtil.deleteQR(getDoctorId());

            EMChatManager.getInstance().logout();

            // Clearing key_userinfo removes the saved login, so the splash screen starts logged
            // out.
            SPUtil.saveObjectToShare("key_userinfo", null);
            showToast(R.string.ui_logout_conflict);

            startActivity(SplashActivity.class);
            finishAll();
        }
    }

    @Override
    public void onTaskSuccess(BaseModel r) {
        // Reply to sendChatTXT. The string the server returns is what gets sent, and an empty
        // result sends nothing.
        if (r.getRequest_code().equals("rq_getcustomizedmessage")) {
            String content = (String)r.getResult();
            if (!TextUtils.isEmpty(content)){
                sendChatTXTAfter(content);
            }
        } else if (r.getRequest_code().equals("rq_sendMsg")) {
            et_text.setText("");

            hideKeyboard();
        } else if (r.getRequest_code().equals("rq_get_patient_service_status")) {
            ServiceStatusModel status = (ServiceStatusModel)r.getResult();

            // Group types 100 to 102 mark an anemia patient and 110 to 112 an enteritis patient;
            // every other group shows the input bar. For example, doctorproactivesendmessage 0 and
            // canconsult 0 with onetimetalk false shows the tip bar, while canconsult 1 shows the
            // input bar.
            if ("100".equals(status.getGrouptype())
                    ||"101".equals(status.getGrouptype())
                    ||"102".equals(status.getGrouptype())){
                //贫血类病患
                isAnemia = true;
                // 未主动发消息且不可咨询时显示提示
                if (status.getDoctorproactivesendmessage().equalsIgnoreCase("0")
                        && status.getCanconsult().equalsIgnoreCase("0") && !onetimetalk){
                    ll_bottom_tip.setVisibility(View.VISIBLE);
                    ll_bottom.setVisibility(View.GONE);

                    if (!TextUtils.isEmpty(status.getServicestatus())){
                        // The service-status text is indented by four spaces. An empty value
                        // leaves whatever text the tip already had.
                        tv_bottom_tip_1.setText("    " + status.getServicestatus());
                    }
                    tv_bottom_tip_1.setVisibility(View.VISIBLE);
                    tv_bottom_tip_2.setVisibility(View.VISIBLE);
                    tv_bottom_tip_2.setText("主动发消息");

                } else{
                    ll_bottom_tip.setVisibility(View.GONE);
                    ll_bottom.setVisibility(View.VISIBLE);
                }

                // Anemia patients get the template button instead of video teaching.
                ll_video_teach.setVisibility(View.GONE);
                ll_talkmodel.setVisibility(View.VISIBLE);

            }else if ("110".equals(status.getGrouptype())
                    ||"111".equals(status.getGrouptype())
                    ||"112".equals(status.getGrouptype())){
                //肠胃类病患
                isEnteris = true;

                // When canconsult is empty for an enteritis patient, only onetimetalk decides: the
                // tip shows until the doctor taps it during this screen's life.
                if (TextUtils.isEmpty(status.getCanconsult())){
                    if (!onetimetalk){
                        ll_bottom_tip.setVisibility(View.VISIBLE);
                        ll_bottom.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(status.getServicestatus())){
                            tv_bottom_tip_1.setText("    " + status.getServicestatus());
                        }
                        tv_bottom_tip_1.setVisibility(View.VISIBLE);
                        tv_bottom_tip_2.setVisibility(View.VISIBLE);
                        tv_bottom_tip_2.setText("主动发消息");
                    }else{
                        ll_bottom_tip.setVisibility(View.GONE);
                        ll_bottom.setVisibility(View.VISIBLE);
                    }

                }else{
                    // 未主动发消息且不可咨询时显示提示
                    if (status.getDoctorproactivesendmessage().equalsIgnoreCase("0")
                            && status.getCanconsult().equalsIgnoreCase("0") && !onetimetalk){
                        ll_bottom_tip.setVisibility(View.VISIBLE);
                        ll_bottom.setVisibility(View.GONE);

                        if (!TextUtils.isEmpty(status.getServicestatus())){
                            tv_bottom_tip_1.setText("    " + status.getServicestatus());
                        }
                        tv_bottom_tip_1.setVisibility(View.VISIBLE);
                        tv_bottom_tip_2.setVisibility(View.VISIBLE);
                        tv_bottom_tip_2.setText("主动发消息");

                    } else{
                        ll_bottom_tip.setVisibility(View.GONE);
                        ll_bottom.setVisibility(View.VISIBLE);
                    }
                }

                // Video teaching is shown for enteritis patients.
                ll_video_teach.setVisibility(View.VISIBLE);

            }else{
                ll_bottom_tip.setVisibility(View.GONE);
                ll_bottom.setVisibility(View.VISIBLE);
            }
            // The three flags below are recomputed on every status reply, so a group change
            // between resumes updates them.
            if ("20".equals(status.getGrouptype())||"21".equals(status.getGrouptype())){
                ismsd = "yes";
            }else{
                ismsd = "no";
            }

            if ("40".equals(status.getGrouptype())
                    ||"41".equals(status.getGrouptype())
                    ||"42".equals(status.getGrouptype())){
                isdme = true;
            }else{
                isdme = false;
            }

            if ("10".equals(status.getGrouptype())
                    ||"11".equals(status.getGrouptype())){
                ispre = true;
            }else{
                ispre = false;
            }

        } else if (r.getRequest_code().equals("rq_get_provide_mfsf")) {
            // Shows the server message first. Status 0 then keeps the tip bar and status 1 opens
            // the input bar; any other value leaves the bars unchanged.
            showToast(r.getError_msg());
            ServiceStatusModel status = (ServiceStatusModel)r.getResult();
            if (status.getStatus().equalsIgnoreCase("0")){
                ll_bottom_tip.setVisibility(View.VISIBLE);
                ll_bottom.setVisibility(View.GONE);
            }else if (status.getStatus().equalsIgnoreCase("1")){
                ll_bottom_tip.setVisibility(View.GONE);
                ll_bottom.setVisibility(View.VISIBLE);
            }
        }else if (r.getRequest_code().equals("rq_get_patient_detail")) {

            PatientModel mpatient = (PatientModel)r.getResult();
            // A null result keeps the patient from the intent. Otherwise the fresh model replaces
            // it, so later sends use its ids, and the title is updated.
            if (mpatient != null){
                patient = mpatient;
                titleBar.setTv_title(patient.getUserrealnameOrNickName());
            }
        }else if (r.getRequest_code().equals("rq_doctorproactivesendmessage")) {
            //主动发消息完成，可以进行回复会话
            if (r.isSuccess()){

                ll_bottom_tip.setVisibility(View.GONE);
                ll_bottom.setVisibility(View.VISIBLE);

                //刷新聊天记录
                getChatList();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result other than RESULT_OK returns before the switch, so cancelled screens change
        // nothing.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case 7:// 拍照结果
                try {
                    // filename was set when the camera was launched. The capture is compressed
                    // with compressBySize at 150 and 200 and saved back to the same path before
                    // sending.
                    String captureFilePath = AppConfig.DIR_IMG + filename;

                    Bitmap bm = ImageUtil.compressBySize(captureFilePath, 150, 200);
                    ImageUtil.saveFile(bm, captureFilePath);
                    sendChatIMAGE(captureFilePath);

                } catch (Exception e) {
                    // A failure is only printed, so no image is sent.
                    e.printStackTrace();
                }
                break;
            case 2:// 相册结果
                // No data URI means nothing was picked.
                if (data.getData() == null) {
                    return;
                }

                imageUri = data.getData();
                filename = DateUtil.getDateTodayYYYYMM() + "__"
                        + System.currentTimeMillis() + ".jpg";
                Uri f = Uri.parse("file://" + AppConfig.DIR_IMG
                        + File.separator + filename);

                try {
                    Bitmap bm = null;
                    // KitKat and later resolve the URI through getPath; older versions use
                    // getRealPathFromURI.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        bm = ImageUtil.compressBySize(
                                ImageUtil.getPath(getApplicationContext(), imageUri), 150, 200);
                    } else {
                        bm = ImageUtil.compressBySize(ImageUtil.getRealPathFromURI(imageUri,
                                getApplicationContext()), 150,
                                200);
                    }

                    // The compressed bitmap is saved under the new timestamped name in DIR_IMG,
                    // and that file is what gets sent.
                    String captureFilePath = AppConfig.DIR_IMG + filename;
                    ImageUtil.saveFile(bm, captureFilePath);
                    sendChatIMAGE(captureFilePath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                String mode = data.getStringExtra("mode");
                String content1 = et_text.getText().toString();
                // The chosen template is put before whatever is already typed, and the cursor
                // moves to the end. For example, mode "A" with typed "b" gives "Ab".
                et_text.setText(mode + content1);

                et_text.setSelection(et_text.length());
                break;
            case 2048:
                Bundle extras = data.getExtras();
                if (extras != null) {
                    // Comes back from the knowledge list. The article model becomes a message
                    // string labelled with the doctor's real name, and that string goes through
                    // the server step.
                    teachTemplateModel = (TeachTemplateModel) extras.getSerializable("TeachTemplateModel");
                    sendChatTXT(teachTemplateModel
                            .getTeachTemplateModeString(user.getUserrealname()
                                    + "医生发送的患教文章"));
                }

                break;
            case 4:
                // Request 4 is shared by the phone-teaching and video-teaching pickers. The toast
                // appears before the server reply, not after a confirmed send.
                sendChatTXT(data.getStringExtra("educationmessage"));
                showToast("发送成功");
                break;
            case 2050:
                // Reloads history first, then sends the returned text through the server step.
                getChatList();
                sendChatTXT(data.getStringExtra("ChangeBloodSuger"));

                break;
            default:
                break;
        }

    }

    /**
     * 发送txt
     */
    private void sendChatTXT(String content) {
        // Nothing is sent here. The text goes to the server, and the reply handled in
        // onTaskSuccess passes the returned string to sendChatTXTAfter.
        ProtocolBill.getInstance().getcustomizedmessage(this, this, content);
    }

    private void sendChatTXTAfter(String content) {

        // Offline only warns; the report and the send below still run.
        if (!isNetConnect) {
            showToast(R.string.err_chat_timeout);
        }

        // Reports the text to the app server with type code 1 before the chat send.
        ProtocolBill.getInstance().adddoctormessage(ChatDetailActivity.this, ChatDetailActivity.this,
                getNowUser().getUserid(), patient.getPatientid().toLowerCase(),content,"1");

        // Optional replacement table stored under rq_get_code_mapping. When it is present and
        // non-empty, StringUtil.repalceString rewrites the content. This happens after the report
        // above, so the report carries the unreplaced text.
        Object objec = SPUtil.getObjectFromShare("rq_get_code_mapping");
        ArrayList code = null;
        if (objec != null){
            code = (ArrayList) objec;
        }

        if (code != null && code.size() > 0) {
            content = StringUtil.repalceString(content, code);
        }

         // The conversation and the recipient use the lower-cased patient id. The message is added
         // locally only on success, and then the list is rebuilt.
         final EMConversation conversation = EMChatManager.getInstance()
                .getConversation(patient.getPatientid().toLowerCase());

        final EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        TextMessageBody txtBody = new TextMessageBody(content);
        // 设置消息body
        message.addBody(txtBody);
        // 设置接收人
        message.setReceipt(patient.getPatientid().toLowerCase());
        // 发送消息
        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {//回调
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    public void run() {

                        conversation.addMessage(message);
                        getChatList();
                    }
                });
            }

            @Override
            public void onError(int code, String error) {
                runOnUiThread(new Runnable() {
                    public void run() {

                        // On error only the timeout toast shows. The message is never added to the
                        // conversation, so it does not appear in the list.
                        ToastUtil.toastShortShow(ChatDetailActivity.this,
                                getString(R.string.err_chat_timeout));
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {

            }

        });
    }

    /**
     * 发送图片
     */
    private void sendChatIMAGE(String string) {
        // Offline only warns; the report and the send below still run.
        if (!isNetConnect) {
            showToast(R.string.err_chat_timeout);
        }

        // Reports the image to the app server with type code 3 before the chat send.
        ProtocolBill.getInstance().adddoctormessage(ChatDetailActivity.this, ChatDetailActivity.this,
                getNowUser().getUserid(), patient.getUserid().toLowerCase(), "图片","3");

        // The dialog stays up until one of the send callbacks dismisses it.
        final ProgressDialog pd = ProgressDialog.show(this, "", getString(R.string.ui_chat_send));
        final EMConversation conversation = EMChatManager.getInstance()
                .getConversation(patient.getUserid().toLowerCase());

        final EMMessage message = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
        ImageMessageBody body = new ImageMessageBody(
                new File(string));
        // 发送原图
        body.setSendOriginalImage(true);
        message.addBody(body);
        // Addressed to the lower-cased user id, the same key used for the conversation that
        // receives the message on success.
        message.setReceipt(patient.getUserid().toLowerCase());
        EMChatManager.getInstance().sendMessage(message,
                new EMCallBack() {

                    @Override
                    public void onSuccess() {

                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                pd.dismiss();
                                conversation.addMessage(message);
                                getChatList();
                            }
                        });
                    }

                    @Override
                    public void onError(int i, String s) {

                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                pd.dismiss();
                                ToastUtil.toastShortShow(ChatDetailActivity.this,
                                        getString(R.string.err_chat_timeout));
                            }
                        });
                    }

                    @Override
                    public void onProgress(int i, String s) {

                    }
                });
    }

    @Override
    public void onFooterRefresh(PullToRefreshReverseView view) {
        // Ends the footer pull at once and clears lastid.
        view.onFooterRefreshComplete();
        lastid = "";
    }

    @Override
    public void onHeaderRefresh(PullToRefreshReverseView view) {
        // Ends the header pull and records the oldest shown message id in lastid; getChatList
        // reloads the whole conversation.
        view.onHeaderRefreshComplete();
        if (list_talk.size() != 0) {
            lastid = list_talk.get(0).getMessageid();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A tap on the input closes the options panel and the emoji popup, as gaining focus
            // does.
            case R.id.et_text:
                isOption = false;
                ll_options.setVisibility(View.GONE);
                hideEmoticon();
                break;
            case R.id.ll_left:
                finish();
                break;
            case R.id.tv_right:
                //肠炎
                if (isEnteris){
                    startActivity(PatientDetailEnteritisActivity.class,patient);
                }else if (isAnemia){
                    startActivity(PatientDetailAnemiaActivity.class,patient);
                } else{
                    startActivity(PatientDetailActivity.class,patient);
                }

                break;
            // Text mode: closes the emoji popup, shows the text box and hides the hold-to-talk
            // button.
            case R.id.im_word://切换到文字输入
                if (isEmoticonKeyboard) {

                    hideEmoticon();
                }

                im_word.setVisibility(View.GONE);
                im_sound.setVisibility(View.VISIBLE);
                et_text.setVisibility(View.VISIBLE);
                tv_talk.setVisibility(View.GONE);
                break;
            case R.id.im_sound://切换到语音输入

                // Voice mode: closes the emoji popup and shows the hold-to-talk button in place of
                // the text box.
                if (isEmoticonKeyboard) {
                    hideEmoticon();
                }

                im_word.setVisibility(View.VISIBLE);
                im_sound.setVisibility(View.GONE);
                et_text.setVisibility(View.GONE);
                tv_talk.setVisibility(View.VISIBLE);
                break;
            case R.id.im_option://更多选项
                // The send button is hidden in both branches, even when the box still has text. A
                // second tap closes the panel and shows the keyboard; a first tap closes the emoji
                // popup, opens the panel and hides the keyboard.
                im_enter.setVisibility(View.GONE);
                if (isOption) {
                    isOption = false;
                    ll_options.setVisibility(View.GONE);
                    showKeyboard();
                } else {
                    if (isEmoticonKeyboard) {
                        hideEmoticon();
                    }
                    isOption = true;
                    ll_options.setVisibility(View.VISIBLE);

                    hideKeyboard();
                }

                break;
            case R.id.im_camera://相机按钮
                // Each capture gets a fresh timestamped name, read back under request 7. If no
                // camera app exists, a toast is shown instead.
                filename = DateUtil.getDateTodayYYYYMM() + "__"
                        + System.currentTimeMillis() + ".jpg";
                try {
                    Intent intent = ImageUtil.takePhoto(this, AppConfig.DIR_IMG + File.separator + filename);
                    startActivityForResult(intent, 7);
                }catch (ActivityNotFoundException noCameraFound) {
                    Toast.makeText(this, "摄像头尚未准备好",
                        Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.im_picture://照片按钮
                // Without storage permission a permission dialog is shown and the tap ends. The
                // picker opens only on a later tap after the permission is granted.
                if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    PermissionDialog.show(this,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            "【储存】", new PermissionDialog.PermissionComplete() {
                                @Override
                                public void onRequestComplete(boolean success) {
                                }
                            });
                 return;
                }

                String action;
                // ACTION_OPEN_DOCUMENT on KitKat and later, ACTION_PICK before that; the result
                // comes back as request 2.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    action = Intent.ACTION_OPEN_DOCUMENT;
                } else {
                    action = Intent.ACTION_PICK;
                }
                Intent intent = new Intent(action);
                intent.setType("image/*");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    intent.putExtra("return-data", true);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                }

                startActivityForResult(intent, 2);
                break;
            case R.id.im_expression://表情
                // A tap while the popup is already open does nothing.
                if (isEmoticonKeyboard) {
                    return;
                }

                isOption = false;
                ll_options.setVisibility(View.GONE);

                isEmoticonKeyboard = true;

                // Lifts ll_bottom by the popup height dim365, so the input row sits above the
                // popup shown at the bottom of ll_rooter.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        screenWidth,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen.dim365));
                ll_bottom.setLayoutParams(params);

                pop_emoji.showAtLocation(ll_rooter, Gravity.BOTTOM, 0, 0);

                hideKeyboard();

                break;
            case R.id.im_enter://发送
                // Unlike the keyboard send action, this clears the box at once, before the server
                // round trip.
                String content = et_text.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    showToast("输入文字不能为空");
                } else {
                    et_text.setText("");
                    hideKeyboard();
                    sendChatTXT(content);
                }
                break;

            case R.id.ll_teach_template:

                // Records an analytics event before opening the knowledge list, whose result
                // returns under request 2048.
                MobclickAgent.onEvent(this, "v1_PatientEducationBtn");

                startActivityForResult(HongHuiKnowledgeListActivity.class,"ChatDetailActivity",2048);

                break;
            case R.id.im_talkmodel:
                startActivityForResult(MessageModeActivity.class, null, 3);
                break;
            case R.id.ll_phoneteach:
                startActivityForResult(SelectPhoneTeachActivity.class, null, 4);
                break;
            case R.id.ll_video_teach:
                startActivityForResult(SelectVideoTeachActivity.class, null,4);
                break;
            case R.id.ll_set_frequency:

                Intent set_frequency_intent = new Intent(this, UrlRightBtnWebActivity.class);
                set_frequency_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Both pages get the doctor id, the patient id and the URL-encoded real name; the
                // second URL is for the page's right button. Request 2052 has no case in
                // onActivityResult.
                String url = AppConfig.HEAD_URL_8000 + "hmylv2/bloodsugarfrequency/bloodsugarfrequency.html?doctorid="
                        + getDoctorId()+"&patientid="+patient.getPatientid()+"&userrealname="+Uri.encode(getNowUser().getUserrealname());

                String right = AppConfig.HEAD_URL_8000 + "hmylv2/bloodsugarfrequency/bloodsugarfrequencylist.html?doctorid="
                        + getDoctorId()+"&patientid="+patient.getPatientid()+"&userrealname="+Uri.encode(getNowUser().getUserrealname());
                set_frequency_intent.putExtra("data", url);
                set_frequency_intent.putExtra("rightbtnurl", right);
                set_frequency_intent.putExtra("s", "ChatDetailActivity");

                startActivityForResult(set_frequency_intent, 2052);
                break;
            default:
                break;
        }
    }

    //表情处理
    private void initPopLayout() {

        // The popup is screen width wide and dim365 high, matching the margin the emoji button
        // adds to ll_bottom.
        view_emoji = getLayoutInflater().inflate(R.layout.view_emoji, null);

        pop_emoji = new PopupWindow(view_emoji);

        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        screenWidth = metric.widthPixels; // 屏幕宽度（像素）

        pop_emoji.setWidth(screenWidth);
        float height = getResources().getDimension(R.dimen.dim365);
        pop_emoji.setHeight((int) height);

        ArrayList<String> tempList = new ArrayList<String>();
        // Keys "1" to "90" as strings feed the pager adapter, which gets this activity as its
        // listener.
        for (int i = 1; i < 91; i++) {
            tempList.add(i + "");
        }

        pager_emoji = (ViewPager) view_emoji.findViewById(R.id.pager_emoji);
        VpAdapter adapter = new VpAdapter(this, tempList, pager_emoji, this);
        indi_page = (IconPageIndicator) view_emoji.findViewById(R.id.indi_page);

        pager_emoji.setAdapter(adapter);
        indi_page.setViewPager(pager_emoji);
        indi_page.notifyDataSetChanged();

        // Loads the bitmaps after the pager is set up.
        readEmoticons();

    }

    @Override
    public void keyClickedIndex(String index) {
        // Each emoji is sent at once as its own message: the key string is encoded by
        // EmoticonTransUtil, wrapped in square brackets and passed through the server step.
        // Clearing the box afterwards discards anything typed.
        sendChatTXT("[" + EmoticonTransUtil.getEncode(index) + "]");

        et_text.setText("");
        hideKeyboard();

    }

    @Override
    public void onPrepared(MediaPlayer mp) {

        // Called after prepareAsync in playMp3; it starts playback unless the player is already
        // playing.
        if (mPlayer.isPlaying() == false) {
            mPlayer.start();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    private boolean handleClick() {
        long cur_clickTime = System.currentTimeMillis();

        // Accepts a press only when more than 1000 ms have passed since the last accepted one. For
        // presses at T, T+600 and T+1001, the first passes, T+600 fails because 600 is not over
        // 1000, and T+1001 passes. A rejected press does not move last_click_time.
        if ((cur_clickTime - last_click_time) > 1000) {
            last_click_time = cur_clickTime;
            return true;
        }

        return false;
    }


    private void hideEmoticon() {

        // Resets the flag, dismisses the popup and puts back ll_bottom's initial params. Calling
        // it while the popup is closed only repeats these steps.
        isEmoticonKeyboard = false;
        pop_emoji.dismiss();
        ll_bottom.setLayoutParams(lp_tv_first);

    }

    private void hideKeyboard() {
        imm.hideSoftInputFromWindow(et_text.getWindowToken(), 0);
    }

    private void showKeyboard() {
        imm.showSoftInput(et_text, 0);
    }

    public void playMp3(String filePath) {
        // reset returns the shared player to idle so a new source can be set. If setDataSource
        // fails the error is only logged and nothing plays.
        mPlayer.reset();
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            mPlayer.setDataSource(filePath);

            mPlayer.setOnBufferingUpdateListener(this);
            mPlayer.setOnPreparedListener(this);
            mPlayer.prepareAsync();// 异步缓冲，当缓冲完毕将调用OnPrepared函数

        } catch (Exception e) {
            Log.e("test", e.toString());
        }
    }

    private void startRecording() {

        // Without external storage this only shows a toast. A press while already recording stops
        // the recording instead of starting a new one.
        if (!MemoryUtil.externalMemoryAvailable()) {
            showToast(getResources().getString(R.string.sdcardUnavailable));
            return;
        }
        try {
            if (mRecMicToMp3.isRecording()) {
                stopRecording();
            } else {

                // A new timestamped MP3 under DIR_AUDIO for each recording; the handler reads the
                // same fileName when it sends.
                fileName = DateUtil.getDateTodayYYYYMM() + "__mp3"
                        + System.currentTimeMillis() + ".mp3";
                mRecMicToMp3.setmFilePath(AppConfig.DIR_AUDIO + fileName);
                mRecMicToMp3.start();
                // A new timer for each start, cancelled by stopRecording. The first tick comes one
                // second after start and then every second.
                recordTimer = new Timer();
                recordCount = 0;
                recordTimer.schedule(new TimerTask() {

                    @Override
                    public void run() {
                        recordCount += 1;
                    }
                }, 1000, 1000);
            }
        } catch (Exception e) {
            Log.e("test", e.toString());
            showToast(getResources().getString(R.string.record_error));
        }
    }

    private void readEmoticons() {
        emoticons = new Bitmap[92];

        // Loads 1.png to 90.png from assets/emoticons into indices 0 to 89.
        for (short i = 0; i < 90; i++) {
            emoticons[i] = getImage((i + 1) + ".png");
        }
    }

    private Bitmap getImage(String ImageName) {
        Bitmap image = null;
        AssetManager am = getAssets();
        InputStream is = null;
        // An open failure is printed and the stream stays null when decoding.
        try {
            is = am.open("emoticons/" + ImageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        image = BitmapFactory.decodeStream(is, null, null);
        FileUtil.close(is);
        return image;
    }

    private void stopRecording() {
        try {
            // Stops the recorder and then sleeps 100 ms on the calling thread, which is the UI
            // thread when called from the touch listener.
            mRecMicToMp3.stop();
            Thread.sleep(100);//停顿0.1s
        } catch (Exception e) {
            Log.e("test", e.toString());
            showToast(getResources().getString(R.string.record_error));
        }
        if (recordTimer != null) {
            // Cancelling stops the count where it is. The length warnings below only inform the
            // user; handler message 1 rechecks the same range before sending.
            recordTimer.cancel();
            // The handler sends no voice message for a length refused here.
            if (recordCount < 1) {
                showToast("录音时间过短");

            } else if (recordCount > 60) {
                showToast("录音时间过长");

            }
        }
    }

    /**
     * 获取聊天记录
     */
    private void getChatList() {

        // Reads the conversation keyed by the patient's lower-cased acskey, clears its unread
        // count and turns every stored message into a ChatModel.
        EMConversation conversation = EMChatManager.getInstance()
                .getConversation(patient.getAcskey().toLowerCase());

        conversation.resetUnreadMsgCount();

        List<EMMessage> messages = conversation.getAllMessages();

        List<ChatModel> tempDate = new ArrayList<ChatModel>();

        for (EMMessage msg : messages) {

            ChatModel chat = new ChatModel(msg,patient,user);

            tempDate.add(chat);
        }

        // An empty conversation leaves the current rows as they are instead of clearing them.
        // Selecting the count scrolls to the last row.
        if (tempDate.size() > 0) {

            list_talk.clear();

            list_talk.addAll(tempDate);

            adapter.notifyDataSetChanged();
            lv_talk.setSelection(adapter.getCount());
        }

    }

    /**
     * 连接监听listener
     */
    private class MyConnectionListener implements EMConnectionListener {

        @Override
        public void onConnected() {
            // Both callbacks hand their work to the UI thread before touching fields or views.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    isNetConnect = true;
                }

            });
        }

        @Override
        public void onDisconnected(final int error) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // -1023 is ignored and -1014 logs the user out through showConflictDialog. Any
                    // other code marks the app offline only when NetUtils finds no network.
                    if (error == -1023) {
                        // 不处理
                    } else if (error == -1014) {
                        // 帐号在其他设备登陆
                        showConflictDialog();
                    } else {
                        Log.e(TAG + ",onDisconnected===", error + "");

                        if (!NetUtils.hasNetwork(ChatDetailActivity.this)) {
                            isNetConnect = false;
                            showToast(R.string.err_timeout);
                        }
                    }
                }

            });
        }
    }

    /**
     * 新消息广播接收者
     */
    private class NewMessageBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //获取环信传递的消息
            String msgid = intent.getStringExtra("msgid");
            // Only messages from this patient are handled here; other senders return before
            // abortBroadcast, so the broadcast goes on down the chain.
            String msgFrom = intent.getStringExtra("from");
            // Another chat's message goes on to the other receivers, such as the home list.
            if (!msgFrom.equalsIgnoreCase(patient.getUserid())) {
                return;
            }
            // Consumes the ordered broadcast so lower-priority receivers do not handle this
            // patient's message.
            abortBroadcast();
            // Looks up the full message by the id carried in the broadcast.
            EMMessage message = EMChatManager.getInstance().getMessage(msgid);
            EMConversation conversation = EMChatManager.getInstance().
                    getConversation(msgFrom.toLowerCase());

            // 判断消息的会话类型
            if (message.getChatType() == EMMessage.ChatType.GroupChat) {// 群聊消息
                // For both group and single chats, msgFrom becomes the message's recipient, and
                // that value is checked below.
                msgFrom = message.getTo();
            }
            if (message.getChatType() == EMMessage.ChatType.Chat) {// 单聊消息
                msgFrom = message.getTo();

                // For a single chat, the body of the conversation's last message is logged.
                Log.i(TAG,conversation.getLastMessage().getBody().toString());
            }
            // The check passes only when the target id is already all lower case.
            if (!msgFrom.equals(msgFrom.toLowerCase())) {
                return;
            }

            // The reload changes list_talk and the adapter, so it runs on the UI thread.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    getChatList();
                }

            });
        }


    }


}
