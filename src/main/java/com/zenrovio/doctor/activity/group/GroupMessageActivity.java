/*
 * Runs the screen where a doctor sends one message to many selected patients at once: text,
 * emoticons, photos, voice clips, article templates, and phone or video teaching notices. The
 * patient list arrives in the launch intent and is flattened into a comma-joined id string. Every
 * send path then calls the same bulk-send request with that string and a numeric message-type
 * code, and immediately appends a local echo row to the list. Voice recording is driven by press
 * and release on a hold-to-talk view, timed by a background Timer, and finished through a Handler
 * that the recorder posts to. Server replies come back through onTaskSuccess, keyed by request
 * code.
 */
package com.zenrovio.doctor.activity.group;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hms21cn.library.ui.PermissionDialog;
import com.zenrovio.doctor.R;
import com.zenrovio.doctor.ThreeTiApplication;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.activity.chat.ChatModel;
import com.zenrovio.doctor.activity.chat.SelectPhoneTeachActivity;
import com.zenrovio.doctor.activity.chat.SelectVideoTeachActivity;
import com.zenrovio.doctor.activity.manage.ImageViewChatActivity;
import com.zenrovio.doctor.activity.red.MessageModeActivity;
import com.zenrovio.doctor.activity.teach.TeachTemplateActivity;
import com.zenrovio.doctor.activity.teach.TeachTemplateInfoActivity;
import com.zenrovio.doctor.adapter.OnCustomListener;
import com.zenrovio.doctor.adapter.TeachTemplateGroupAdapter;
import com.zenrovio.doctor.adapter.VpAdapter;
import com.zenrovio.doctor.finals.AppConfig;
import com.zenrovio.doctor.finals.RequestCodeSet;
import com.zenrovio.doctor.model.GroupModel;
import com.zenrovio.doctor.model.GroupPatientModel;
import com.zenrovio.doctor.model.PatientlistEntity;
import com.zenrovio.doctor.model.TargetModel;
import com.zenrovio.doctor.model.TeachTemplateGroupModel;
import com.zenrovio.doctor.model.TeachTemplateModel;
import com.zenrovio.doctor.model.UserModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.DateUtil;
import com.zenrovio.doctor.utils.DialogUtil;
import com.zenrovio.doctor.utils.EmoticonTransUtil;
import com.zenrovio.doctor.utils.FileUtil;
import com.zenrovio.doctor.utils.ImageUtil;
import com.zenrovio.doctor.utils.MemoryUtil;
import com.zenrovio.doctor.utils.SPUtil;
import com.zenrovio.doctor.utils.StringUtil;
import com.zenrovio.doctor.utils.widget.IconPageIndicator;
import com.zenrovio.doctor.utils.widget.KeyListener;
import com.zenrovio.doctor.utils.widget.KeyboardLinearLayout;
import com.zenrovio.doctor.utils.widget.TitleBar;
import com.uraroji.garage.android.mp3recvoice.RecMicToMp3;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 群发消息
 */
public class GroupMessageActivity extends BaseProtocolActivity implements RequestCodeSet, View.OnClickListener, KeyListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnBufferingUpdateListener {


    //控件
    private TextView tv_tip_number,//科普对象
            tv_talk;//语音录制
    private TeachTemplateGroupAdapter adapter;
    private EditText et_text;
    private ListView lv_talk;
    private LinearLayout ll_talkmodel, ll_options, ll_bottom, ll_teachphone, ll_videoteach, ll_teach_template, ll_teach_reming;//聊天模式选择，更多选项，底部输入栏，电话科普，视频科普，科普模板
    private View view_emoji;//表情界面
    private PopupWindow pop_emoji;//表情pop
    private ViewPager pager_emoji;//表情viewpager
    private IconPageIndicator indi_page;//表情点
    private ImageView im_enter,//发送消息按钮
            iv_in_record,
            im_word,//切换到文字输入
            im_sound, im_option, im_camera,//拍照
            im_picture,//相册
            im_expression;//切换到表情输入
    private RelativeLayout rl_right;

    //操作
    private InputMethodManager imm;//输入键盘操作类
    /**
     * list_talk is what the adapter shows; list_temp collects fetched history pages, and list_talk
     * is rebuilt from it (reversed) on each history reply.
     */
    private ArrayList<TeachTemplateGroupModel> list_talk, list_temp;
    /**
     * Empty means "first page" in onTaskSuccess: list_temp is reset and the list scrolls to the
     * bottom.
     */
    private String lastid = "";//最后的消息id
    private Timer recordTimer;//计时器
    private UserModel user;
    /**
     * Original layout params of the bottom input bar, saved in findIds so hideEmoticon can undo
     * the bottom margin that opening the emoji popup adds.
     */
    private ViewGroup.LayoutParams lp_tv_first;
    /**
     * Filled by readEmoticons: index i holds asset (i+1).png for i = 0..89, so the last two of the
     * 92 slots stay null.
     */
    private Bitmap[] emoticons;
    private boolean isOption = false;//是否正在显示更多选项
    private boolean isEmoticonKeyboard = false;//是否正在显示表情键盘
    private int screenWidth;

    /**
     * Replaced with a timestamped name on each recording start; the uiHandler reads this field
     * when the recorder reports completion, so it must still name the file just recorded.
     */
    private String fileName = "recording.mp3";
    private RecMicToMp3 mRecMicToMp3;

    private KeyboardLinearLayout ll_rooter;//重写监听键盘
    private TeachTemplateModel teachTemplateModel;//科普模板model

    //图片
    private String filename;
    private Uri imageUri;

    private int recordCount = 0;//录音时长

    private String fromWho = "";//谁打开的聊天详情
    private GroupModel group;
    private ArrayList<TargetModel> list_target;
    private String patientids;//选中患者ID，以逗号拼接

    /**
     * Count of checked patients, computed in getIntentData and shown in the tip text built in
     * findIds.
     */
    private int patientNum;
    private ArrayList<GroupPatientModel> groupPatientModelLists;

    /**
     * Hands the layout resource to the base activity, which inflates it.
     */
    public GroupMessageActivity() {
        super(R.layout.act_teach_template_group);
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        // The "data" extra holds the patient groups with per-patient check flags; a missing extra
        // closes the screen without building any ids.
        ArrayList<GroupPatientModel> groupPatientModelLists = (ArrayList<GroupPatientModel>) getIntent().getSerializableExtra("data");
        this.groupPatientModelLists = groupPatientModelLists;
        if (groupPatientModelLists == null) {
            finish();
        } else {
            patientNum = 0;
            patientids = "";
            // Walks every group and every patient in it; each group's patient list must be
            // non-null. Checked patients are joined with commas, e.g. checked ids a and b give
            // patientids "a,b" and patientNum 2; with none checked, patientids stays "" and
            // patientNum 0.
            for (GroupPatientModel groupPatientModel : groupPatientModelLists) {
                List<PatientlistEntity> patientlistEntityList = groupPatientModel.getPatientlist();
                for (PatientlistEntity patientlistEntity : patientlistEntityList) {
                    if (patientlistEntity.isPatientCheck()) {
                        // The first id is stored without a leading comma, and each later id is
                        // prefixed with one, so the string never starts or ends with a separator.
                        if (TextUtils.isEmpty(patientids)) {
                            patientids = patientlistEntity.getPatientid();
                        } else {
                            patientids = patientids + "," + patientlistEntity.getPatientid();
                        }
                        patientNum++;
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Releases the player created in findIds; setting it to null keeps this block from
        // releasing twice.
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Returns true only the first time it is called on a device, because the first call stores
     * "YES" under the key and every later call then finds it non-empty.
     */
    public boolean isHomeGuideFirst() {
        String yes = SPUtil.getString("key_guide_teachtemplategroup");
        if (TextUtils.isEmpty(yes)) {
            SPUtil.saveString("key_guide_teachtemplategroup", "YES");
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void findIds() {
        // The "s" extra is kept and passed on to the template picker in onClick.
        fromWho = getIntent().getStringExtra("s");
        titleBar = new TitleBar(this, "群发消息");
        titleBar.setIv_left(R.drawable.btn_title_left, this);
        tv_tip_number = (TextView) findViewById(R.id.tv_tip_number);
        // Uses patientNum, so getIntentData must have run before this line for the count to be
        // right.
        tv_tip_number.setText("系统提示：你将群发消息给" + patientNum + "位患者");

        et_text = (EditText) findViewById(R.id.et_text);
        et_text.setOnClickListener(this);
        et_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's send action only warns on empty input and never sends; returning
                // true consumes the action either way, so the IME does not handle it further.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (TextUtils.isEmpty(et_text.getText().toString().trim())) {
                        showToast("输入文字不能为空");
                    }
                    return true;
                }
                return false;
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
                // Swaps the trailing button: any text shows the send button, and an empty box
                // shows the more-options button instead.
                if (et_text.getText().toString().length() > 0) {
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
                // Any scroll-state change, including the start of a drag, closes the soft
                // keyboard.
                hideKeyboard();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        ll_talkmodel = (LinearLayout) findViewById(R.id.ll_talkmodel);

        im_enter = (ImageView) findViewById(R.id.im_enter);
        iv_in_record = (ImageView) findViewById(R.id.iv_in_record);
        im_word = (ImageView) findViewById(R.id.im_word);
        im_sound = (ImageView) findViewById(R.id.im_sound);
        im_option = (ImageView) findViewById(R.id.im_option);
        im_camera = (ImageView) findViewById(R.id.im_camera);
        im_picture = (ImageView) findViewById(R.id.im_picture);
        im_expression = (ImageView) findViewById(R.id.im_expression);
        ll_teachphone = (LinearLayout) findViewById(R.id.ll_teachphone);
        ll_videoteach = (LinearLayout) findViewById(R.id.ll_videoteach);
        ll_options = (LinearLayout) findViewById(R.id.ll_options);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        ll_teach_template = (LinearLayout) findViewById(R.id.ll_teach_template);
        ll_teach_reming = (LinearLayout) findViewById(R.id.ll_teach_reming);
        lp_tv_first = ll_bottom.getLayoutParams();

        ll_rooter = (KeyboardLinearLayout) findViewById(R.id.ll_rooter);
        ll_rooter.setLtn(new KeyListener() {
            @Override
            public void keyClickedIndex(String index) {

                // Called by the root layout when the keyboard changes. The gap between the app's
                // stored height and the input bar's bottom is compared with the emoji panel
                // height, e.g. 1920 - 1000 = 920 px, against a 600 px panel, means something
                // taller than the panel (the soft keyboard) is below the bar, so an open emoji
                // popup is closed to avoid stacking both.
                int bottom = ll_bottom.getBottom();

                ThreeTiApplication app = (ThreeTiApplication) ThreeTiApplication.getInstance();
                int nowBottom = app.getmHeight() - bottom;
                int bfb_365 = (int) getResources().getDimension(R.dimen.dim365);
                if (nowBottom > bfb_365) {
                    if (isEmoticonKeyboard) {
                        hideEmoticon();
                    }
                }
            }
        });

        //表情
        view_emoji = getLayoutInflater().inflate(R.layout.view_emoji, null);
        // The emoji popup spans the full screen width and has the same dim365 height that onClick
        // reserves as bottom margin under the input bar.
        pop_emoji = new PopupWindow(view_emoji);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        pop_emoji.setWidth(screenWidth);
        pop_emoji.setHeight((int) getResources().getDimension(R.dimen.dim365));


        //表情列表
        ArrayList<String> list_emoji = new ArrayList<>();
        // Builds the labels "1" through "90", one per emoticon, matching the 90 images loaded by
        // readEmoticons.
        for (int i = 1; i < 91; i++) {
            list_emoji.add(i + "");
        }
        pager_emoji = (ViewPager) view_emoji.findViewById(R.id.pager_emoji);
        // The adapter receives this activity as its listener, so a tapped emoticon arrives in
        // keyClickedIndex.
        VpAdapter vpAdapter = new VpAdapter(this, list_emoji, pager_emoji, this);
        indi_page = (IconPageIndicator) view_emoji.findViewById(R.id.indi_page);
        pager_emoji.setAdapter(vpAdapter);
        indi_page.setViewPager(pager_emoji);
        indi_page.notifyDataSetChanged();

        readEmoticons();

        // A single player instance is reused for every voice clip; playMp3 resets it before each
        // new source.
        mPlayer = new MediaPlayer();
        mPlayer.setLooping(false);

        rl_right = (RelativeLayout) findViewById(R.id.rl_right);
        rl_right.setOnClickListener(this);

        // Hold-to-talk: press starts recording and release or cancel stops it. The method returns
        // true for all events, so this view receives the whole gesture.
        tv_talk.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // A press within one second of the last accepted one is ignored, but the
                    // matching release below still calls stopRecording.
                    if (!handleClick()) {
                        return true;
                    }
                    iv_in_record.setVisibility(View.VISIBLE);
                    tv_talk.setSelected(true);
                    startRecording();
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    iv_in_record.setVisibility(View.GONE);
                    tv_talk.setSelected(false);
                    stopRecording();
                }
                return true;
            }

        });
        // Created on the UI thread, so the recorder's messages are handled on the main thread
        // where views and toasts can be touched.
        Handler uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int what = msg.what;
                switch (what) {
                    case 1://录音结束
                        // Code 1 means recording finished; the clip is sent only when the timer
                        // counted 1 to 60 whole seconds, e.g. recordCount 0 or 61 sends nothing.
                        // The count is passed as the duration string.
                        if (recordCount >= 1 && recordCount <= 60) {
                            sendGroupRecord(AppConfig.DIR_AUDIO + fileName, recordCount + "");
                        }
                        break;
                    case 5://录音出错
                        Log.i("ChatDetailActivty", "MSG_ERROR_AUDIO_RECORD");
                        break;
                    case 10://没有录到声音
                        Log.i("ChatDetailActivty", "MSG_ERROR_NO_RECORD");
                        // Code 10 means nothing was captured, which is reported to the user as a
                        // missing recording permission.
                        DialogUtil
                                .getAlertDialogNoTitle(GroupMessageActivity.this,
                                        "请开启录音权限", "检测到录音失败，请开启录音权限",
                                        "我知道了").show();
                        break;
                    default:
                        break;
                }
            }
        };
        // The file path is left empty here and set in startRecording just before each start.
        mRecMicToMp3 = new RecMicToMp3("", 8000, this);
        mRecMicToMp3.setHandle(uiHandler);


    }

    @Override
    public void initViews() {
        // The current user supplies the avatar fields on every local echo row and the doctor flag
        // checked at the end of this method.
        user = getNowUser();
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        list_temp = new ArrayList<>();
        list_talk = new ArrayList<>();
        // The adapter is bound to list_talk itself, so any change to that list must be followed by
        // notifyDataSetChanged, as addToLocalList and onTaskSuccess do.
        adapter = new TeachTemplateGroupAdapter(this, list_talk, R.drawable.default_head_talk, 100);
        adapter.setOnCustomListener(new OnCustomListener() {
            @Override
            public void onCustomerListener(View view, int position) {
                // A voice row's bpicurl holds the audio path; a tap while a clip is already
                // playing is ignored instead of restarting it.
                if (!mPlayer.isPlaying()) {
                    playMp3(list_talk.get(position).getBpicurl());
                }
            }

            @Override
            public void onCustomerListener1(View view, int position) {

            }
        });
        adapter.setListener_image(new OnCustomListener() {
            @Override
            public void onCustomerListener(View view, int position) {
                // Only image rows (type "2") open the viewer; the ChatModel carries direction "0"
                // and the image path.
                if ("2".equals(list_talk.get(position).getMsgtype())) {
                    ChatModel chatModel = new ChatModel();
                    chatModel.setMessdirection("0");
                    chatModel.setBpicurl(list_talk.get(position).getBpicurl());
                    startActivity(ImageViewChatActivity.class, chatModel);
                }
            }

            @Override
            public void onCustomerListener1(View view, int position) {

            }
        });
        adapter.setListener_article(new OnCustomListener() {
            @Override
            public void onCustomerListener(View view, int position) {
                // Article rows (type "4") keep the title in content and the link in bpicurl; they
                // open the article page marked "NO" for sending.
                if ("4".equals(list_talk.get(position).getMsgtype())) {
                    String imgUrl = list_talk.get(position).getBpicurl();
                    String title = list_talk.get(position).getContent();
                    TeachTemplateModel teachTemplateModel = new TeachTemplateModel();
                    teachTemplateModel.setTitle(list_talk.get(position).getContent());
                    teachTemplateModel.setUrl(list_talk.get(position).getBpicurl());
                    teachTemplateModel.setIsSend("NO");
                    startActivity(TeachTemplateInfoActivity.class, teachTemplateModel);
                }
            }

            @Override
            public void onCustomerListener1(View view, int position) {

            }
        });
        lv_talk.setAdapter(adapter);

        lv_talk.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Only text rows (type "1") offer copying; the long press is consumed for every
                // row so no click follows it.
                if ("1".equals(list_talk.get(position).getMsgtype())) {
                    DialogUtil
                            .getAlertDialog(GroupMessageActivity.this, null,
                                    "是否复制", "确认", "取消",
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            // Copies the row's content as plain text with no label
                                            // to the system clipboard.
                                            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                            ClipData clip = ClipData.newPlainText(null, list_talk.get(position).getContent());
                                            cm.setPrimaryClip(clip);
                                        }
                                    }).show();
                }


                return true;
            }
        });
        et_text.setOnClickListener(this);
        im_enter.setOnClickListener(this);
        im_word.setOnClickListener(this);
        im_sound.setOnClickListener(this);
        im_option.setOnClickListener(this);
        im_camera.setOnClickListener(this);
        im_picture.setOnClickListener(this);
        im_expression.setOnClickListener(this);
        ll_teachphone.setOnClickListener(this);
        ll_videoteach.setOnClickListener(this);
        ll_talkmodel.setOnClickListener(this);
        ll_teach_template.setOnClickListener(this);
        ll_teach_reming.setVisibility(View.GONE);
        ll_teachphone.setVisibility(View.VISIBLE);

        // The video teaching entry is shown only when the flag equals "1"; otherwise it is
        // INVISIBLE, so it keeps its space in the options row. The flag must be non-null.
        if (user.getSmartcaredoctor().equals("1")) {
            ll_videoteach.setVisibility(View.VISIBLE);
        } else {
            ll_videoteach.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public void onTaskSuccess(BaseModel baseModel) {
        if (baseModel.getRequest_code().equals("rq_getHisCustomerServiceList")) {
            // The old local rows are read before the new page is saved, so the delete loop below
            // removes only previous rows and the table ends up holding just this reply.
            List<TeachTemplateGroupModel> list_delete = TeachTemplateGroupModel
                    .listAll(TeachTemplateGroupModel.class);
            ArrayList<TeachTemplateGroupModel> list_get = (ArrayList<TeachTemplateGroupModel>) baseModel
                    .getResult();
            list_talk.clear();
            // On a first load (empty lastid), earlier pages are dropped; otherwise the new page is
            // appended to the ones already held.
            if (TextUtils.isEmpty(lastid)) {
                list_temp.clear();
            }
            if (list_get != null && list_get.size() != 0) {
                list_temp.addAll(list_get);
            }
            // list_talk is cleared and rebuilt from the whole of list_temp, then reversed, e.g.
            // list_temp [m3, m2, m1] shows as m1, m2, m3.
            list_talk.addAll(list_temp);
            Collections.reverse(list_talk);
            adapter.notifyDataSetChanged();
            if (TextUtils.isEmpty(lastid)) {
                // On a first load the list jumps to the last row so the newest messages are
                // visible.
                lv_talk.setSelection(list_talk.size());
            }

            //删除表中原有的数据
            for (TeachTemplateGroupModel model : list_delete) {
                model.delete();
            }
            //保存新数据
            if (list_get != null) {
                for (TeachTemplateGroupModel model : list_get) {
                    model.save();
                }
            }
        } else if (baseModel.getRequest_code().equals("rq_getPatientLetterList")) {
            ArrayList<TeachTemplateGroupModel> list_get = (ArrayList<TeachTemplateGroupModel>) baseModel
                    .getResult();
            list_talk.clear();
            if (TextUtils.isEmpty(lastid)) {
                list_temp.clear();
            }
            if (list_get != null && list_get.size() != 0) {
                list_temp.addAll(list_get);
            }
            list_talk.addAll(list_temp);
            Collections.reverse(list_talk);
            adapter.notifyDataSetChanged();
            if (TextUtils.isEmpty(lastid)) {
                lv_talk.setSelection(list_talk.size());
            }
        } else if (baseModel.getRequest_code().equals("rq_commitCustomerService")) {//发送图片或语言或文字成功
            // A successful bulk send clears the input box; the echo row was already added when the
            // send started.
            et_text.setText("");
            hideKeyboard();

        } else if (baseModel.getRequest_code().equals("rq_get_group_detail")) {
            group = (GroupModel) baseModel.getResult();
            // Only a toast is shown on failure; group may stay null afterwards.
            if (group == null || group.getIndicatorList() == null) {
                showToast("获取分组信息失败");
            }
        } else if (baseModel.getRequest_code().equals("rq_target_list")) {
            list_target = (ArrayList<TargetModel>) baseModel.getResult();
            if (list_target == null) {
                showToast("获取指标为空");
            }
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any cancelled or failed child result is ignored, which also skips a null data intent in
        // that case.
        if (resultCode != RESULT_OK) {
            return;//异常返回
        }
        switch (requestCode) {
            case 2://从相册图片
                // Gallery pick: the chosen image is compressed and saved under a new timestamped
                // name in the app image folder, and that copy is sent, not the original.
                if (data.getData() != null) {
                    imageUri = data.getData();

                    Uri newUri = null;

                    // This filename is chosen here, separately from the one used by the camera, so
                    // a gallery pick replaces any earlier camera name.
                    filename = System.currentTimeMillis() + ".jpg";
                    newUri = Uri.parse("file://" + AppConfig.DIR_IMG
                            + File.separator + filename);

                    try {
                        String realPathFromURI;

                        // From KitKat on, picked documents need ImageUtil.getPath to resolve a
                        // file path; older pickers are resolved through getRealPathFromURI.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            realPathFromURI = ImageUtil.getPath(getApplicationContext(), imageUri);
                        } else {
                            realPathFromURI = ImageUtil.getRealPathFromURI(imageUri, getApplicationContext());
                        }

                        // Any failure in resolving, compressing or saving is printed and the image
                        // is not sent.
                        Bitmap bmp = ImageUtil.compressBySize(
                                realPathFromURI,
                                150, 200);

                        String path2save = AppConfig.DIR_IMG
                                + filename;
                        ImageUtil.saveFile(bmp, path2save);


                        sendGroupImage(path2save);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 7://拍照图片
                // Camera result: the photo was written to the path built from filename in onClick,
                // and it is compressed and saved back over that same file before sending.
                try {
                    Bitmap bmp = ImageUtil
                            .compressBySize(
                                    AppConfig.DIR_IMG + filename,
                                    150, 200);

                    String path2save = AppConfig.DIR_IMG
                            + filename;
                    ImageUtil.saveFile(bmp, path2save);

                    sendGroupImage(path2save);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 8://直接发送图片
                // Sends the file named by filename without compressing it.
                sendGroupImage(AppConfig.DIR_IMG + filename);
                break;
            case 1024://聊天模式

                // The chosen mode text is put in front of whatever is already typed, e.g. mode "A"
                // and text "B" give "AB".
                String mode = data.getStringExtra("mode");
                String text = et_text.getText().toString();
                et_text.setText(mode + text);

                break;
            case 2048://科普模板
                Bundle extras = data.getExtras();
                if (extras != null) {
                    // The picked template arrives in the extras and is sent to every selected
                    // patient right away.
                    teachTemplateModel = ((TeachTemplateModel) extras.getSerializable("TeachTemplateModel"));
                    sendGroupTeachTemplate(teachTemplateModel);
                }
                break;
            case 100://电话或视频科普

                // The phone or video teaching screen returns one formatted string that
                // sendGroupText1 splits into title and link.
                String strMessage = data.getStringExtra("educationmessage");

                sendGroupText1(strMessage);
                showToast("发送成功");

                break;
            default:
                break;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                finish();
                break;
            case R.id.et_text://输入框点击

                // Tapping the input box closes the options panel so it and the keyboard are not
                // shown together.
                isOption = false;
                ll_options.setVisibility(View.GONE);
                break;
            //发送文字
            case R.id.im_enter:

                // Whitespace-only text counts as empty; otherwise the box is cleared and the
                // keyboard hidden before sending.
                String message = et_text.getText().toString().trim();
                if (TextUtils.isEmpty(message)) {
                    showToast("输入文字不能为空");
                } else {
                    et_text.setText("");
                    hideKeyboard();
                    sendGroupText(message);
                }
                break;
            case R.id.im_word://切换到文字输入，点击
                if (isEmoticonKeyboard) {
                    hideEmoticon();
                }
                im_word.setVisibility(View.GONE);
                im_sound.setVisibility(View.VISIBLE);
                et_text.setVisibility(View.VISIBLE);
                tv_talk.setVisibility(View.GONE);
                break;
            case R.id.im_sound://切换到语音输入
                if (isEmoticonKeyboard) {
                    hideEmoticon();
                }
                im_word.setVisibility(View.VISIBLE);
                im_sound.setVisibility(View.GONE);
                et_text.setVisibility(View.GONE);
                tv_talk.setVisibility(View.VISIBLE);


                break;
            case R.id.im_option://更多分享

                hideKeyboard();

                im_enter.setVisibility(View.GONE);

                // Toggles the options panel: closing it brings the keyboard back, and opening it
                // first closes the emoji popup so only one panel shows.
                if (isOption) {
                    isOption = false;
                    ll_options.setVisibility(View.GONE);
                    // The send button was already hidden above, so after this the trailing button
                    // is decided again only by the text watcher.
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
            case R.id.im_expression://表情
                // Opening the emoji popup a second time does nothing; it is closed by
                // hideEmoticon.
                if (isEmoticonKeyboard) {
                    return;
                }
                isOption = false;
                ll_options.setVisibility(View.GONE);
                isEmoticonKeyboard = true;
                // A bottom margin equal to the popup height lifts the input bar above the popup
                // shown at the bottom of the root; hideEmoticon restores the saved params.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

                int bfb_365 = (int) getResources().getDimension(R.dimen.dim365);
                params.setMargins(0, 0, 0, bfb_365);
                ll_bottom.setLayoutParams(params);
                pop_emoji.showAtLocation(ll_rooter, Gravity.BOTTOM, 0, 0);

                hideKeyboard();
                break;
            case R.id.im_camera:

                // Each photo gets a timestamped name that case 7 of onActivityResult reads back,
                // so the name must survive until the result arrives.
                filename = System.currentTimeMillis() + ".jpg";
                try {
                    startActivityForResult(ImageUtil
                            .takePhoto(
                                    this,
                                    AppConfig.DIR_IMG + File.separator
                                            + filename), 7);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "摄像头尚未准备好", Toast.LENGTH_SHORT).show();
                }


                break;
            case R.id.im_picture:

                Intent intent = null;
                // Without storage permission a dialog is shown and the tap ends; the picker opens
                // only on a later tap once permission is granted.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                        PackageManager.PERMISSION_GRANTED) {
                    PermissionDialog.show(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, "【储存】", new PermissionDialog.PermissionComplete() {
                        @Override
                        public void onRequestComplete(boolean isAllow) {

                        }
                    });
                    return;
                }
                //调用android内置相册
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    // Pre-KitKat uses ACTION_PICK; newer versions use ACTION_OPEN_DOCUMENT, which
                    // also needs the openable category added below.
                    intent = new Intent(Intent.ACTION_PICK);
                } else {
                    intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                }


                intent.setType("image/*");

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    intent.putExtra("return-data", true);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                }
                startActivityForResult(intent, 2);
                break;
            case R.id.ll_talkmodel:
                // Request codes here match the cases in onActivityResult: 1024 mode text, 2048
                // template, 100 phone or video teaching.
                startActivityForResult(MessageModeActivity.class, null, 1024);
                break;
            case R.id.ll_teach_template:

                // The "s" extra from the launch intent is forwarded to the template picker.
                startActivityForResult(TeachTemplateActivity.class, fromWho, 2048);
                break;
            case R.id.ll_teachphone:
                startActivityForResult(SelectPhoneTeachActivity.class, null, 100);
                break;
            case R.id.ll_videoteach:
                startActivityForResult(SelectVideoTeachActivity.class, null, 100);
                break;
            default:
                break;
        }
    }


    /**
     * 发送表情消息
     *
     * @param path
     * @param text
     */
    public void sendGroupEmoticon(String path, String text) {

        // Emoticon messages go out as type "5" with the encoded text and no file; the path
        // argument plays no part in the request or the row.
        ProtocolBill.getInstance().sendPatientMessageByIds(this, this, text, patientids, "", "5", "");
        TeachTemplateGroupModel teachModel = new TeachTemplateGroupModel();
        teachModel.setAcskey("");
        teachModel.setAdddate(DateUtil.getDateTodayyyyyMMddHHmmss());
        teachModel.setBpicname("");
        teachModel.setBpicsite("");
        teachModel.setBpicsize("");
        teachModel.setBpicurl("");
        teachModel.setContent(text);
        teachModel.setHeadimg(user.getHeadimg());
        teachModel.setHeadname(user.getAreaname());
        teachModel.setHeadsite(user.getHeadsite());
        teachModel.setRemark("");
        teachModel.setMsgid("");
        teachModel.setMsgtype("5");
        teachModel.setUserid("");
        teachModel.setUserrealname("");
        teachModel.setUsertype("");
        teachModel.setKnowledgeid("");

        addToLocalList(teachModel);
    }

    /**
     * 发送图片信息
     *
     * @param url
     */
    private void sendGroupImage(String url) {

        // Image messages go out as type "2" with the local file path as the url and empty text;
        // the echo row shows that same path.
        ProtocolBill.getInstance().sendPatientMessageByIds(this, this, "", patientids, url, "2", "");
        TeachTemplateGroupModel teachModel = new TeachTemplateGroupModel();
        teachModel.setAcskey("");
        teachModel.setAdddate(DateUtil.getDateTodayyyyyMMddHHmmss());
        teachModel.setBpicname("");
        teachModel.setBpicsite("");
        teachModel.setBpicsize("");
        teachModel.setBpicurl(url);
        teachModel.setContent("");
        teachModel.setHeadimg(user.getHeadimg());
        teachModel.setHeadname(user.getAreaname());
        teachModel.setHeadsite(user.getHeadsite());
        teachModel.setRemark("");
        teachModel.setMsgid("");
        teachModel.setMsgtype("2");
        teachModel.setUserid("");
        teachModel.setUserrealname("");
        teachModel.setUsertype("");
        teachModel.setKnowledgeid("");

        addToLocalList(teachModel);
    }

    /**
     * 发送语音信息
     *
     * @param url
     */
    private void sendGroupRecord(String url, String tims) {


        // Voice messages go out as type "3", with the audio path as the url and the duration in
        // seconds as the last argument.
        ProtocolBill.getInstance().sendPatientMessageByIds(this, this, "", patientids, url, "3", tims);
        TeachTemplateGroupModel teachModel = new TeachTemplateGroupModel();
        teachModel.setAcskey("");
        teachModel.setAdddate(DateUtil.getDateTodayyyyyMMddHHmmss());
        teachModel.setBpicname("");
        teachModel.setBpicsite("");
        teachModel.setBpicsize("");
        teachModel.setBpicurl(url);
        teachModel.setContent("");
        teachModel.setHeadimg(user.getHeadimg());
        teachModel.setHeadname(user.getAreaname());
        teachModel.setHeadsite(user.getHeadsite());
        teachModel.setRemark("");
        teachModel.setMsgid("");
        teachModel.setMsgtype("3");
        teachModel.setUserid("");
        teachModel.setUserrealname("");
        teachModel.setUsertype("");
        teachModel.setKnowledgeid("");

        addToLocalList(teachModel);
    }

    /**
     * 发送文字或者科普信息
     *
     * @param text
     */
    private void sendGroupText(String text) {

        // Codes found in the stored mapping list are replaced before sending, and the echo row
        // shows the replaced text, so both sides match.
        ArrayList targetArrayList = (ArrayList) SPUtil.getObjectFromShare("rq_get_code_mapping");

        if (targetArrayList != null && targetArrayList.size() > 0) {
            text = StringUtil.repalceString(text, targetArrayList);
        }

        String type = "1";

        // Plain text goes out as type "1" with no file.
        ProtocolBill.getInstance().sendPatientMessageByIds(this, this, text, patientids, "", type, "");
        TeachTemplateGroupModel teachModel = new TeachTemplateGroupModel();
        teachModel.setAcskey("");
        teachModel.setAdddate(DateUtil.getDateTodayyyyyMMddHHmmss());
        teachModel.setBpicname("");
        teachModel.setBpicsite("");
        teachModel.setBpicsize("");
        teachModel.setBpicurl("");
        teachModel.setContent(text);
        teachModel.setHeadimg(user.getHeadimg());
        teachModel.setHeadname(user.getAreaname());
        teachModel.setHeadsite(user.getHeadsite());
        teachModel.setRemark("");
        teachModel.setMsgid("");
        teachModel.setMsgtype(type);
        teachModel.setUserid("");
        teachModel.setUserrealname("");
        teachModel.setUsertype("");
        teachModel.setKnowledgeid("");

        addToLocalList(teachModel);
    }

    /**
     * 发送科普模板消息
     *
     * @param teachTemplateModel
     */
    private void sendGroupTeachTemplate(TeachTemplateModel teachTemplateModel) {

        // The server receives the template as a type "1" text built by the model with a
        // doctor-name suffix, and the image field is the template's headimg. The local row is type
        // "4", so it renders as a clickable article.
        ProtocolBill.getInstance().sendPatientMessageByIds(this, this, teachTemplateModel.getTeachTemplateModeString(user.getUserrealname() + "医生发送的患教文章"), patientids, teachTemplateModel.getHeadimg(), "1", "");
        TeachTemplateGroupModel teachModel = new TeachTemplateGroupModel();
        teachModel.setAcskey("");
        teachModel.setAdddate(DateUtil.getDateTodayyyyyMMddHHmmss());
        teachModel.setBpicname("");
        teachModel.setBpicsite("");
        teachModel.setBpicsize("");
        teachModel.setBpicurl(teachTemplateModel.getUrl());
        teachModel.setContent(teachTemplateModel.getTitle());
        teachModel.setHeadimg(user.getHeadimg());
        teachModel.setHeadname(user.getAreaname());
        teachModel.setHeadsite(user.getHeadsite());
        teachModel.setRemark(user.getUserrealname() + "医生发送的患教文章");
        teachModel.setMsgid("");
        teachModel.setMsgtype("4");
        teachModel.setUserid("");
        teachModel.setUserrealname("");
        teachModel.setUsertype("");
        teachModel.setKnowledgeid("");

        addToLocalList(teachModel);
    }

    /**
     * Builds a type "4" echo row from an empty template model, so its link and title come from the
     * model's defaults, and sends nothing to the server.
     */
    private void sendGroupTeachTemplate1(String text) {

        TeachTemplateModel teachTemplateModel = new TeachTemplateModel();
        TeachTemplateGroupModel teachModel = new TeachTemplateGroupModel();
        teachModel.setAcskey("");
        teachModel.setAdddate(DateUtil.getDateTodayyyyyMMddHHmmss());
        teachModel.setBpicname("");
        teachModel.setBpicsite("");
        teachModel.setBpicsize("");
        teachModel.setBpicurl(teachTemplateModel.getUrl());
        teachModel.setContent(teachTemplateModel.getTitle());
        teachModel.setHeadimg(user.getHeadimg());
        teachModel.setHeadname(user.getAreaname());
        teachModel.setHeadsite(user.getHeadsite());
        teachModel.setRemark(user.getUserrealname() + "医生发送的患教文章");
        teachModel.setMsgid("");
        teachModel.setMsgtype("4");
        teachModel.setUserid("");
        teachModel.setUserrealname("");
        teachModel.setUsertype("");
        teachModel.setKnowledgeid("");

        addToLocalList(teachModel);
    }

    /**
     * 发送文字或者科普信息
     *
     * @param text
     */
    private void sendGroupText1(String text) {
        // The input must contain "title:", "|||url", "url:" and "|||content:" in that order, e.g.
        // "title:Diet|||url:x|||content:y" gives title "Diet" (indexes 6 to 10) and url "x" (17 to
        // 18).
        String title = text.substring(text.indexOf("title:") + 6, text.indexOf("|||url"));
        String url = text.substring(text.indexOf("url:") + 4, text.indexOf("|||content:"));
        String type = "4";

        ArrayList targetArrayList = (ArrayList) SPUtil.getObjectFromShare("rq_get_code_mapping");

        String newText = text;
        if (targetArrayList != null && targetArrayList.size() > 0) {
            newText = StringUtil.repalceString(text, targetArrayList);
        }

        // The full formatted string goes out as text type "1", while the echo row below is an
        // article row built from the parsed title and url.
        ProtocolBill.getInstance().sendPatientMessageByIds(this, this, newText, patientids, "", "1", "");

        TeachTemplateGroupModel teachModel = new TeachTemplateGroupModel();
        teachModel.setAcskey("");
        teachModel.setAdddate(DateUtil.getDateTodayyyyyMMddHHmmss());
        teachModel.setBpicname("");
        teachModel.setBpicsite("");
        teachModel.setBpicsize("");
        teachModel.setBpicurl(url);
        teachModel.setContent(title);
        teachModel.setHeadimg(user.getHeadimg());
        teachModel.setHeadname(user.getAreaname());
        teachModel.setHeadsite(user.getHeadsite());
        teachModel.setRemark("点击查看");
        teachModel.setMsgid("");
        teachModel.setMsgtype(type);
        teachModel.setUserid("");
        teachModel.setUserrealname("");
        teachModel.setUsertype("");
        teachModel.setKnowledgeid("");

        addToLocalList(teachModel);
    }

    /**
     * Appends an echo row at the bottom and refreshes the list; the row carries an empty msgid
     * because the server has not assigned one.
     */
    private void addToLocalList(TeachTemplateGroupModel teachModel) {
        list_talk.add(teachModel);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void keyClickedIndex(String index) {
        // Encodes the tapped emoticon's label into message text and sends it to all selected
        // patients.
        String string = EmoticonTransUtil.getGroupEncode(index);
        sendGroupEmoticon(AppConfig.DIR_AUDIO + fileName, string);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Called after prepareAsync finishes; playback starts only if the player is not already
        // running.
        if (!mPlayer.isPlaying()) {
            mPlayer.start();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

    }

    /**
     * 隐藏表情布局
     */
    private void hideEmoticon() {
        // Clears the flag, closes the popup and restores the input bar's saved layout.
        isEmoticonKeyboard = false;
        pop_emoji.dismiss();
        ll_bottom.setLayoutParams(lp_tv_first);
    }

    /**
     * 隐藏输入键盘
     */
    private void hideKeyboard() {
        imm.hideSoftInputFromWindow(et_text.getWindowToken(), 0); // 隐藏键盘
    }

    /**
     * 显示输入键盘
     */
    private void showKeyboard() {
        imm.showSoftInput(et_text, 0); // 显示键盘
    }

    /**
     * 播放mp3文件
     *
     * @param filePositioin
     */
    public void playMp3(String filePositioin) {

        // Reset is needed before setDataSource on a player that has played before. Preparation is
        // asynchronous, so playback starts later in onPrepared; a bad path is only logged.
        mPlayer.reset();
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            mPlayer.setDataSource(filePositioin);
            mPlayer.setOnBufferingUpdateListener(this);
            mPlayer.setOnPreparedListener(this);
            mPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e("test", e.toString());
        }
    }

    /**
     * Created in findIds and released in onDestroy; shared by playMp3, onPrepared and the
     * adapter's voice click.
     */
    private MediaPlayer mPlayer;

    private void startRecording() {
        // Recording needs external storage because the clip is written under the app audio folder.
        if (!MemoryUtil.externalMemoryAvailable()) {
            showToast(getResources().getString(R.string.sdcardUnavailable));
            return;
        }
        try {
            // A start request while already recording stops the current clip instead of starting a
            // second one.
            if (mRecMicToMp3.isRecording()) {
                stopRecording();
                return;
            } else {
                // A fresh timestamped name per clip keeps earlier clips from being overwritten.
                fileName = "mp3" + System.currentTimeMillis() + ".mp3";
                mRecMicToMp3.setmFilePath(AppConfig.DIR_AUDIO + fileName);
                mRecMicToMp3.start();
                // The Timer adds one to recordCount each second after a one-second delay, on its
                // own thread, e.g. a 2.5 s hold gives 2 and a 0.8 s hold gives 0.
                recordTimer = new Timer();
                recordCount = 0;
                recordTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        recordCount++;
                    }
                }, 1000, 1000);
            }
        } catch (Exception e) {

            Log.e("test", e.toString());
            showToast(getResources().getString(R.string.record_error));
        }
    }

    /**
     * 处理过快的点击
     *
     * @return 距上次点击超过1秒时返回true
     */

    private long last_click_time = 0;

    /**
     * Compares with the last accepted time only, and rejected calls do not move it, e.g. calls at
     * 5000, 5500 and 6100 ms after a first call at 5000 pass, fail, pass.
     */
    private boolean handleClick() {
        long time = System.currentTimeMillis();
        if ((time - last_click_time) > 1000) {
            last_click_time = time;
            return true;
        } else {

            return false;
        }
    }

    private void stopRecording() {
        try {
            // Stopping the recorder is what leads it to post its result to the uiHandler; a
            // failure here is logged and reported with a toast.
            mRecMicToMp3.stop();
        } catch (Exception e) {
            Log.e("test", e.toString());

            showToast(getResources().getString(R.string.record_error));
        }
        // The timer is cancelled so the count is frozen at the value the handler will read; the
        // toasts only explain why the handler will skip sending.
        if (recordTimer != null) {
            recordTimer.cancel();
            // Under one whole second and over 60 seconds are rejected with a toast; the handler
            // sends neither.
            if (recordCount < 1) {
                showToast("录音时间过短");
                return;
            } else if (recordCount > 60) {
                showToast("录音时间过长");
            }
        }

    }

    /**
     * 读表情
     */
    private void readEmoticons() {
        // Loads the 90 emoticon images from assets once, when the screen is set up.
        emoticons = new Bitmap[92];
        int num = 90;
        for (short i = 0; i < num; i++) {
            // The short counter is widened for the name, so i = 0 loads "1.png" and i = 89 loads
            // "90.png".
            emoticons[i] = getImage((i + 1) + ".png");
        }
    }

    /**
     * 获取对应的表情
     *
     * @param path
     * @return
     */
    private Bitmap getImage(String path) {

        // Reads from the "emoticons" asset folder; a failed open is printed and the stream stays
        // null before decoding.
        AssetManager am = getAssets();
        InputStream stream = null;
        try {
            stream = am.open("emoticons/" + path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The stream is closed through FileUtil right after decoding, whether or not an image was
        // produced.
        Bitmap bitmap = BitmapFactory.decodeStream(stream, null, null);
        FileUtil.close(stream);
        return bitmap;
    }
}
