/*
 * Runs a customer-service chat screen that shows a conversation history, sends text, voice, image
 * and emoticon messages, and plays voice messages. findIds binds the views and input widgets, and
 * initViews builds the adapter and listeners and triggers the first load. getList shows the
 * locally cached records at once and requests the server list. onTaskSuccess merges each response
 * into list_temp, rebuilds the reversed list_talk for display, and refreshes the local cache. Each
 * send goes through ProtocolBill.commitCustomerService with a type string, and a successful commit
 * resets lastid and reloads the list so the new message appears.
 */
package com.zenrovio.doctor.activity.manage;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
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
import com.zenrovio.doctor.activity.TitleWebActivity;
import com.zenrovio.doctor.activity.knowledge.KnowledgeInfoActivity;
import com.zenrovio.doctor.adapter.OnCustomListener;
import com.zenrovio.doctor.adapter.TalkListTangAdapter;
import com.zenrovio.doctor.adapter.VpAdapter;
import com.zenrovio.doctor.finals.AppConfig;
import com.zenrovio.doctor.finals.RequestCodeSet;
import com.zenrovio.doctor.model.KnowledgeModel;
import com.zenrovio.doctor.model.TalkTangModel;
import com.zenrovio.doctor.model.UserModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.DialogUtil;
import com.zenrovio.doctor.utils.EmoticonTransUtil;
import com.zenrovio.doctor.utils.FileUtil;
import com.zenrovio.doctor.utils.ImageUtil;
import com.zenrovio.doctor.utils.MemoryUtil;
import com.zenrovio.doctor.utils.widget.IconPageIndicator;
import com.zenrovio.doctor.utils.widget.KeyListener;
import com.zenrovio.doctor.utils.widget.KeyboardLinearLayout;
import com.zenrovio.doctor.utils.widget.PullToRefreshReverseView;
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
 * 我的客服
 */
public class DoctorTangActivity extends BaseProtocolActivity implements RequestCodeSet,
        PullToRefreshReverseView.OnHeaderRefreshListener, PullToRefreshReverseView.OnInterceptViewListener,
        PullToRefreshReverseView.OnFooterRefreshListener, View.OnClickListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnBufferingUpdateListener , KeyListener{

    /**
     * Shares the list_talk reference, so changing list_talk and then calling notifyDataSetChanged
     * is how the list view is refreshed.
     */
    private TalkListTangAdapter adapter;
    private ListView lv_talk;
    private PullToRefreshReverseView pull;// 刷新控件
    private EditText et_text; // 输入文字框
    private TextView tv_talk; // 按住说话
    private UserModel user; //用户
    /**
     * An empty value means a fresh load from the newest records: the success handler then clears
     * list_temp and scrolls to the bottom. A non-empty value is sent as the paging key and makes
     * new results append to list_temp.
     */
    private String lastid = "";// 最后一条聊天记录时间
    private ArrayList<TalkTangModel> list_talk; // 聊天记录列表
    /**
     * Accumulates server records in response order across paged loads; list_talk is always rebuilt
     * as a reversed copy of this list.
     */
    private ArrayList<TalkTangModel> list_temp; // 聊天记录列表
    private InputMethodManager imm; // 输入法
    private ImageView im_enter; //回车
    private ImageView iv_in_record,im_word, im_sound, im_option, im_camera, im_picture, im_expression; //控制按钮
    private LinearLayout ll_options, ll_talkmodel;

    /*声音*/
    private MediaPlayer mPlayer;

    /*语音相关*/
    private Timer recordTimer; //录音计时器
    /**
     * Replaced with a timestamped name at the start of each recording, so stopRecording submits
     * the file that was just recorded.
     */
    private String fileName = "recording.mp3";    //录音文件名称
    private RecMicToMp3 mRecMicToMp3;

    /*拍照上传*/
    private String filename; //图片文件名
    private Uri imageUri; // 本地图片路径

    /*表情相关*/
    private Bitmap[] emoticons; // 表情库
    private View view_emoji; //表情主页面
    private ViewPager pager_emoji; //表情页卡
    private KeyboardLinearLayout ll_rooter; //监听键盘打开关闭
    private PopupWindow pop_emoji; //emoji表情键盘
    private IconPageIndicator indi_page; //小圆点

    /*屏幕相关*/
    private int screenWidth ;

    /**
     * Time of the last accepted press on the hold-to-talk button, used by handleClick to reject
     * presses that come within 1000 ms.
     */
    private long last_click_time; //上一次点击按住说话时间
    /**
     * True while the extra options row (camera, gallery, emoticons) is visible; onClick toggles it
     * and the other input modes clear it.
     */
    private boolean isOption = false; //是否显示了扩展按钮
    /**
     * True while the emoticon popup is shown; hideEmoticon is the only place that clears it.
     */
    private boolean isEmoticonKeyboard = false;//是否打开了emoji键盘
    private LinearLayout ll_bottom;
    /**
     * Original layout params of the bottom input bar, saved so hideEmoticon can undo the bottom
     * margin added when the emoticon popup opens.
     */
    private ViewGroup.LayoutParams lp_tv_first;

    private RelativeLayout rl_right;

    /**
     * Whole seconds elapsed during the current recording, increased by the timer task and checked
     * in stopRecording against the 1 to 60 second range.
     */
    private int recordCount = 0;

    /**
     * Passes the chat layout id to the base activity.
     */
    public DoctorTangActivity() {
        super(R.layout.act_talk_detail);
    }

    @Override
    public void findIds() {

        titleBar = new TitleBar(this, "我的客服");
        titleBar.setIv_left(R.drawable.btn_title_left, this);

        pull = (PullToRefreshReverseView) findViewById(R.id.pull_refresh_view);
        et_text = (EditText) findViewById(R.id.et_text);
        et_text.setOnClickListener(this);
        et_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME send action is handled. Empty or blank input shows a toast and
                // sends nothing, and the field is not cleared here: the commit success branch
                // clears it.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    String content = et_text.getText().toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        showToast("输入文字不能为空");
                    } else {
                        ProtocolBill.getInstance().commitCustomerService(DoctorTangActivity.this, DoctorTangActivity.this, user.getUserid(), "", content, "1", "");
                    }
                    return true;
                }
                return false;
            }
        });

        /*监听输入框的变化*/
        et_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Switches between the send button and the options button, so exactly one of them
                // is visible: the send button while text is present, the options button when the
                // field is empty.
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
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Any change in scroll state, including the start of a drag, closes the soft
                // keyboard.
                hideKeyboard();
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });

        ll_talkmodel = (LinearLayout) findViewById(R.id.ll_talkmodel);
        ll_talkmodel.setVisibility(View.GONE);

        im_enter = (ImageView) findViewById(R.id.im_enter); //输入框里的发送按钮
        iv_in_record = (ImageView) findViewById(R.id.iv_in_record); //按住说话时候的提示

        im_word = (ImageView) findViewById(R.id.im_word);
        im_sound = (ImageView) findViewById(R.id.im_sound);
        im_option = (ImageView) findViewById(R.id.im_option);

        //扩展选项
        im_camera = (ImageView) findViewById(R.id.im_camera); //拍照
        im_picture = (ImageView) findViewById(R.id.im_picture); //相册
        im_expression = (ImageView) findViewById(R.id.im_expression); //表情
        ll_options = (LinearLayout) findViewById(R.id.ll_options);

        /*表情部分*/
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        lp_tv_first = ll_bottom.getLayoutParams();
        ll_rooter = (KeyboardLinearLayout) findViewById(R.id.ll_rooter);
        ll_rooter.setLtn(new KeyListener() {
            @Override
            public void keyClickedIndex(String s) {
                // Hides the emoticon popup when the gap below the input bar exceeds the popup
                // height. For example, with a full height of 2000, a popup height of 900 and the
                // bar bottom at 900, the gap of 1100 is greater than 900, so the popup is
                // dismissed.
                int allHeight = ThreeTiApplication.getInstance().getmHeight();
                int tempHeight = (int)getResources().getDimension(R.dimen.dim365);
                int l = ll_bottom.getBottom();
                if(allHeight - l > tempHeight && isEmoticonKeyboard){//表情弹起
                    hideEmoticon();
                }
            }
        });

        /*初始化popupwindow*/
        view_emoji = getLayoutInflater().inflate(R.layout.view_emoji, null);
        pop_emoji = new PopupWindow(view_emoji);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        // The popup is as wide as the screen and as tall as dim365, the same dimension used for
        // the input bar margin and for the keyboard check above.
        pop_emoji.setWidth(screenWidth);
        pop_emoji.setHeight((int)getResources().getDimension(R.dimen.dim365));
        ArrayList<String> al = new ArrayList<String>();
        // Builds the ids "1" to "92" for the emoticon pager. The activity is passed as the
        // KeyListener, so a tap on an emoticon arrives at keyClickedIndex.
        for (int i = 1; i <= 92; i++) {
            al.add(i + "");
        }
        pager_emoji = (ViewPager) view_emoji.findViewById(R.id.pager_emoji);
        VpAdapter v = new VpAdapter(this, al, pager_emoji, this);
        indi_page = (IconPageIndicator) view_emoji.findViewById(R.id.indi_page);
        pager_emoji.setAdapter(v);
        indi_page.setViewPager(pager_emoji);
        indi_page.notifyDataSetChanged();
        readEmoticons();

        // One MediaPlayer is reused for every voice message. playMp3 resets it before each new
        // source, and onDestroy releases it.
        mPlayer = new MediaPlayer();
        mPlayer.setLooping(false);

        rl_right = (RelativeLayout)findViewById(R.id.rl_right);
        rl_right.setOnClickListener(this);

        tv_talk.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Press starts a recording and release or cancel stops it. A press within one
                // second of the last accepted one is swallowed, and returning true consumes every
                // touch event on the button.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    if (!handleClick()) {
                        return true;
                    }

                    iv_in_record.setVisibility(View.VISIBLE);
                    tv_talk.setSelected(true);
                    startRecording();

                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {

                    iv_in_record.setVisibility(View.GONE);
                    tv_talk.setSelected(false);

                    stopRecording();
                }
                return true;
            }
        });

        // The recorder gets an empty path here; startRecording sets the real file path before each
        // start.
        mRecMicToMp3 = new RecMicToMp3("", 8000,this);

    }

    @Override
    public void initViews() {
        user = getNowUser();
        imm = (InputMethodManager)this.getSystemService(INPUT_METHOD_SERVICE);
        list_temp = new ArrayList<>();
        list_talk = new ArrayList<>();
        adapter = new TalkListTangAdapter(this, list_talk, R.drawable.default_head_talk,100);
        adapter.setOnCustomListener(new OnCustomListener() {

            @Override
            public void onCustomerListener(View v, int pos) {
                // A voice item starts playback only when nothing is playing, so a tap during
                // playback is ignored instead of restarting it.
                if(!mPlayer.isPlaying()){
                    playMp3(AppConfig.IMAGE_URL+list_talk.get(pos).getBpicurl());
                }
            }

            @Override
            public void onCustomerListener1(View v, int pos) {
            }
        });

        adapter.setListener_image(new OnCustomListener() {

            @Override
            public void onCustomerListener(View v, int pos) {
                // Only type "3" items open the image viewer, with the full URL built from the
                // IMAGE_URL prefix and the item's picture path.
                if ("3".equals(list_talk.get(pos).getMsgtype())){
                    startActivity(ImageViewActivity.class, AppConfig.IMAGE_URL + list_talk.get(pos).getBpicurl());
                }
            }

            @Override
            public void onCustomerListener1(View v, int pos) {
            }
        });

        adapter.setListener_article(new OnCustomListener() {

            @Override
            public void onCustomerListener(View v, int pos) {
                if ("4".equals(list_talk.get(pos).getMsgtype())) {
                    String url = list_talk.get(pos).getBpicurl();
                    String title = list_talk.get(pos).getContent();
                    String content = list_talk.get(pos).getRemark();
                    // For type "4" items, the remarks "点击报名", "点击查看" and "点击填写" open the stored
                    // URL in a web page. Any other remark requests the knowledge detail, which
                    // opens in the rq_getKnowledgeInfo branch of onTaskSuccess.
                    if (content.trim().equals("点击报名")||content.trim().equals("点击查看")||content.trim().equals("点击填写")){
                        startActivity(TitleWebActivity.class, url);
                    } else {
                        ProtocolBill.getInstance().getKnowledgeInfo(DoctorTangActivity.this, DoctorTangActivity.this, list_talk.get(pos).getKnowledgeid(), user.getUserid());
                    }
                }
            }

            @Override
            public void onCustomerListener1(View v, int pos) {
            }
        });
        lv_talk.setAdapter(adapter);
        lv_talk.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long l) {
                // The copy dialog appears only for type "1" text items. The long press is consumed
                // in every case, so other item types get no further handling.
                if ("1".equals(list_talk.get(position).getMsgtype())) {
                    DialogUtil.getAlertDialog(DoctorTangActivity.this, null, "是否复制","确认","取消" , new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            ClipboardManager clip = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                            ClipData clipData = ClipData.newPlainText(null, list_talk.get(position).getContent());
                            clip.setPrimaryClip(clipData);
                        }
                    }).show();
                }
                return true;
            }
        });
        et_text.setOnClickListener(this);
        im_enter.setOnClickListener(this);
        pull.setOnHeaderRefreshListener(this);
        pull.setOnFooterRefreshListener(this);
        pull.setOnInterceptViewListener(this);
        im_word.setOnClickListener(this);
        im_sound.setOnClickListener(this);
        im_option.setOnClickListener(this);
        im_camera.setOnClickListener(this);
        im_picture.setOnClickListener(this);
        im_expression.setOnClickListener(this);
        getList();
    }

    @Override
    public void onTaskSuccess(BaseModel model) {
        // Takes a snapshot of the cached rows before clearing, then merges the response into
        // list_temp and rebuilds list_talk. After that it deletes the snapshot rows and saves the
        // new response, so the cache holds only the latest response and not the merged pages.
        if (model.getRequest_code().equals("rq_getHisCustomerServiceList")) {
            List<TalkTangModel> listDel = TalkTangModel.listAll(TalkTangModel.class);
            ArrayList<TalkTangModel> tempList = (ArrayList<TalkTangModel>) model.getResult();
            list_talk.clear();
            if (TextUtils.isEmpty(lastid)) {
                list_temp.clear();
            }
            if (tempList != null && tempList.size() != 0) {
                list_temp.addAll(tempList);
            }
            list_talk.addAll(list_temp);

            // Reversing turns list_temp's response order into display order. The last record
            // appended to list_temp becomes index 0, which onHeaderRefresh then uses as the next
            // paging key.
            Collections.reverse(list_talk);
            adapter.notifyDataSetChanged();
            if (TextUtils.isEmpty(lastid)) {
                // Jumps to the end of the list only on a fresh load; during paging the scroll
                // position is left alone.
                lv_talk.setSelection(list_talk.size());
            }
            for (TalkTangModel talk : listDel) {
                talk.delete();
            }

            if (tempList != null) {
                for (TalkTangModel talk : tempList) {
                    talk.save();
                }
            }
        } else  if (model.getRequest_code().equals("rq_getPatientLetterList")) {
            // Uses the same merge and reverse steps as the branch above but does not touch the
            // local cache.
            ArrayList<TalkTangModel> tempList = (ArrayList<TalkTangModel>) model.getResult();
            list_talk.clear();
            if (TextUtils.isEmpty(lastid)) {
                list_temp.clear();
            }
            if (tempList != null && tempList.size() != 0) {
                list_temp.addAll(tempList);
            }
            list_talk.addAll(list_temp);

            Collections.reverse(list_talk);
            adapter.notifyDataSetChanged();
            if (TextUtils.isEmpty(lastid)) {
                lv_talk.setSelection(list_talk.size());
            }
        } else if (model.getRequest_code().equals("rq_commitCustomerService")) {
            // After a successful send, lastid is cleared so getList reloads from the newest
            // records, and the input field is emptied.
            lastid = "";
            getList();
            et_text.setText("");
            hideKeyboard();
        /*获取知识详情*/
        } else if (model.getRequest_code().equals("rq_getKnowledgeInfo")) {
            // Opens the knowledge page only when a result is present, with the "noCollect" extra
            // passed along.
            if (model.getResult() != null) {
                startActivity(KnowledgeInfoActivity.class, (KnowledgeModel) model.getResult(), "noCollect");
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {

            /*拍照回调*/
            case 7:
                // Camera result (code 7): the photo already sits at DIR_IMG + filename, set when
                // the camera was opened. It is compressed with the arguments 150 and 200, written
                // back to the same path, and sent as a type "3" message. Any exception is only
                // printed.
                try {
                    String photo_address = AppConfig.DIR_IMG + filename;
                    Bitmap bitmap = ImageUtil.compressBySize(photo_address, 150, 200);
                    ImageUtil.saveFile(bitmap, photo_address);
                    ProtocolBill.getInstance().commitCustomerService(DoctorTangActivity.this, DoctorTangActivity.this, user.getUserid(), photo_address, "", "3", "");

                } catch (final Exception e) {
                    e.printStackTrace();
                }
                break;
            /*相册回调*/
            case 2:
                // Gallery result (code 2): the source path is resolved from the returned Uri, with
                // getRealPathFromURI below KitKat and getPath from KitKat on. The compressed copy
                // is saved under a new timestamped name and sent as type "3".
                if (data.getData() != null) {
                    imageUri = data.getData();
                    filename = System.currentTimeMillis() + ".jpg";
                    Uri.parse("file://" + AppConfig.DIR_IMG + File.separator + filename);
                    try {
                        String path;
                        int sdk = android.os.Build.VERSION.SDK_INT;
                        if (sdk < Build.VERSION_CODES.KITKAT) {
                            path = ImageUtil.getRealPathFromURI(imageUri,getApplicationContext());
                        } else {
                            path = ImageUtil.getPath(getApplicationContext(), imageUri);
                        }
                        Bitmap bitmap = ImageUtil.compressBySize(path, 150, 200);
                        String photo_address = AppConfig.DIR_IMG + filename;
                        ImageUtil.saveFile(bitmap, photo_address);
                        ProtocolBill.getInstance().commitCustomerService(DoctorTangActivity.this, DoctorTangActivity.this, user.getUserid(), photo_address, "", "3","");
                    } catch (final Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            /*直接发送图片*/
            case 8:
                // Code 8 sends the file already at DIR_IMG + filename as an image with no
                // compression step.
                ProtocolBill.getInstance().commitCustomerService(DoctorTangActivity.this, DoctorTangActivity.this, user.getUserid(), AppConfig.DIR_IMG + filename, "", "3", "");
                break;
        }

    }

    @Override
    public void onFooterRefresh(PullToRefreshReverseView view) {

        // Pull-up ends the refresh animation and reloads from the newest records by clearing
        // lastid.
        view.onFooterRefreshComplete();
        lastid = "";
        getList();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshReverseView view) {
        // Pull-down pages using the add date of list_talk's first item. With an empty list, lastid
        // keeps its previous value.
        view.onHeaderRefreshComplete();
        if (list_talk.size() != 0) {
            lastid = list_talk.get(0).getAdddate();
        }
        getList();
    }

    @Override
    public void OnInterceptViewListener(PullToRefreshReverseView view) {
        hideKeyboard();
    }

    /**
     * Dispatches clicks for the title bar, the input field and the bottom-bar buttons.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_right:
                // Reloads with the current lastid, so after paging it requests the same page again
                // instead of the newest one.
                getList();
                break;
            case R.id.ll_left :
                finish();
                break;

            /*显示键盘*/
            case R.id.et_text:
                isOption = false;
                ll_options.setVisibility(View.GONE);
                break;

            /*发送*/
            case R.id.im_enter:
                // Unlike the IME send path, the field is cleared and the keyboard hidden before
                // the request is made.
                String content = et_text.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    showToast("输入文字不能为空");
                } else {
                    et_text.setText("");
                    hideKeyboard();
                    ProtocolBill.getInstance().commitCustomerService(DoctorTangActivity.this, DoctorTangActivity.this, user.getUserid(), "", content, "1", "");
                }
                break;

            case R.id.im_word:
                // Switching back to text mode closes the emoticon popup and shows the text field
                // in place of the hold-to-talk button.
                if (isEmoticonKeyboard) {
                    hideEmoticon();
                }
                im_word.setVisibility(View.GONE);
                im_sound.setVisibility(View.VISIBLE);
                et_text.setVisibility(View.VISIBLE);
                tv_talk.setVisibility(View.GONE);
                break;

            case R.id.im_sound:
                // Switching to voice mode closes the emoticon popup and shows the hold-to-talk
                // button in place of the text field.
                if (isEmoticonKeyboard) {
                    hideEmoticon();
                }
                im_word.setVisibility(View.VISIBLE);
                im_sound.setVisibility(View.GONE);
                et_text.setVisibility(View.GONE);
                tv_talk.setVisibility(View.VISIBLE);
                break;

            /*显示扩展列表*/
            case R.id.im_option:
                hideKeyboard();
                im_enter.setVisibility(View.GONE);
                // Toggles the options row. Closing it brings the keyboard back, while opening it
                // closes the emoticon popup and keeps the keyboard hidden. The send button is
                // hidden either way.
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

            /*拍摄*/
            case R.id.im_camera:
                // The timestamped name is kept in the field so the code 7 result can find the
                // photo written by the camera app.
                filename = System.currentTimeMillis() + ".jpg";
                try {
                    Intent intent = ImageUtil.takePhoto(DoctorTangActivity.this, AppConfig.DIR_IMG + filename);
                    startActivityForResult(intent, 7);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(DoctorTangActivity.this, "摄像头尚未准备好", Toast.LENGTH_SHORT).show();
                }
                break;

            /*图片*/
            case R.id.im_picture:
                // A result other than 0 (PERMISSION_GRANTED) shows the permission dialog and
                // returns without opening the picker, so the user has to tap again once permission
                // is granted.
                if(ActivityCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)!=0){
                    PermissionDialog.show(this,Manifest.permission.WRITE_EXTERNAL_STORAGE, "【储存】",new PermissionDialog.PermissionComplete() {
                        @Override
                        public void onRequestComplete(boolean complete) {

                        }
                    });
                    return;
                }else{
                    String action = "";
                    // From KitKat on, the document picker is used with CATEGORY_OPENABLE; older
                    // versions use ACTION_PICK. Both request only images.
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
                }
                break;

            /*表情*/
            case R.id.im_expression:
                // Returns early when the popup is already showing, so it is never shown twice.
                if (isEmoticonKeyboard) {
                    return;
                }
                isOption = false;
                ll_options.setVisibility(View.GONE);

                isEmoticonKeyboard = true;
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        screenWidth,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

                // A bottom margin equal to the popup height lifts the input bar above the popup
                // shown at the bottom of the root layout.
                lp.setMargins(0,0,0,(int)getResources().getDimension(R.dimen.dim365));
                ll_bottom.setLayoutParams(lp);
                pop_emoji.showAtLocation(ll_rooter, Gravity.BOTTOM, 0, 0);

                hideKeyboard();
                break;

        }
    }

    @Override
    public void keyClickedIndex(String s) {
        ProtocolBill.getInstance().commitCustomerService(DoctorTangActivity.this, DoctorTangActivity.this,
                user.getUserid(), AppConfig.DIR_AUDIO+fileName, EmoticonTransUtil.getEncode(s), "5", "");
    }

    /*表情隐藏*/
    private void hideEmoticon() {
        // Clears the flag, closes the popup and restores the saved layout params, removing the
        // bottom margin added when it opened.
        isEmoticonKeyboard = false;
        pop_emoji.dismiss();
        ll_bottom.setLayoutParams(lp_tv_first);
    }

    /*隐藏键盘*/
    private void hideKeyboard() {
        imm.hideSoftInputFromWindow(et_text.getWindowToken(),0);
    }

    /*显示键盘*/
    private void showKeyboard() {
        imm.showSoftInput(et_text,0);
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {

    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {

    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        if(!mPlayer.isPlaying()){
            mPlayer.start();
        }

    }

    public void playMp3(String url) {
        // Resetting first lets the same player take a new source even if a previous clip is
        // prepared or has finished. Preparation runs asynchronously and onPrepared starts
        // playback, and a failure is only logged.
        mPlayer.reset();
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            mPlayer.setDataSource(url);
            mPlayer.setOnBufferingUpdateListener(this);
            mPlayer.setOnPreparedListener(this);
            mPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e("test", e.toString());
        }
    }

    /*开始录音*/
    private void startRecording() {
        // Recording requires external storage. Without it, a toast is shown and no timer is
        // created.
        if (!MemoryUtil.externalMemoryAvailable()) {
            showToast(getResources().getString(R.string.sdcardUnavailable));
            return;
        }
        try {
            // If a recording is already running, this press stops and submits it instead of
            // starting a new one.
            if (mRecMicToMp3.isRecording()) {
                stopRecording();
                return;
            }
            fileName = "mp3" + System.currentTimeMillis() + ".mp3";
            mRecMicToMp3.setmFilePath(AppConfig.DIR_AUDIO + fileName);
            mRecMicToMp3.start();
            recordTimer = new Timer();
            recordCount = 0;
            // The counter first ticks one second after the start and then every second, so it
            // holds whole seconds elapsed. For example, a 2.5 second hold gives 2.
            recordTimer.schedule(new TimerTask() { //计时
                @Override
                public void run() {
                    recordCount++;
                }
            }, 1000, 1000);
        } catch (Exception e) {
            Log.e("test", e.toString());
            showToast(getResources().getString(R.string.record_error));
        }
    }

    /*结束录音*/
    private void stopRecording() {
        try {
            // A failure to stop the recorder shows an error toast, but the timer is still
            // cancelled and the duration checks below still run.
            mRecMicToMp3.stop();
        } catch (Exception e) {
            Log.e("test", e.toString());
            showToast(getResources().getString(R.string.record_error));
        }
        if (recordTimer != null) {
            recordTimer.cancel();
            // Durations under 1 or over 60 seconds are rejected with a toast. For example, a 0.8
            // second hold gives 0 and is too short, a 61.5 second hold gives 61 and is too long,
            // and a 2.5 second hold sends "2" as a type "2" message.
            if (recordCount < 1) { //短时间录音
                showToast("录音时间过短");
            } else if (recordCount > 60) { //长时间录音
                showToast("录音时间过长");
            } else {
                ProtocolBill.getInstance().commitCustomerService(DoctorTangActivity.this, DoctorTangActivity.this, user.getUserid(), AppConfig.DIR_AUDIO+fileName, "", "2", recordCount + "");
            }
        }
    }

    /*读取表情*/
    private void readEmoticons() {
        // Loads the bundled emoticon images named "1.png" onward from assets into the emoticons
        // array.
        emoticons = new Bitmap[92];
        Bitmap bitmap = null;
        for (short i = 0; i < 91; i++) {
            bitmap = getImage((i + 1) + ".png");
            emoticons[i] = bitmap;
        }
    }

    /*辅助读取图片*/
    private Bitmap getImage(String fileName) {
        // Opens the file from the "emoticons/" assets folder. An open failure is only printed, and
        // the stream is closed through FileUtil after decoding.
        String path = "emoticons/";
        AssetManager am = this.getAssets();
        InputStream is = null;
        try {
            is = am.open(path + fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, null);
        FileUtil.close(is);
        return bitmap;
    }

    @Override
    protected void onDestroy() {
        // Releases screen resources before calling super: the popup is dismissed, the timer
        // cancelled, any running recording stopped and the player released.
        if (pop_emoji != null) {
            pop_emoji.dismiss();
        }
        if (recordTimer != null) {
            recordTimer.cancel();
        }
        try {
            if (mRecMicToMp3 != null && mRecMicToMp3.isRecording()) {
                mRecMicToMp3.stop();
            }
        } catch (Exception e) {
            Log.e("test", e.toString());
        }
        if (mPlayer != null) {
            mPlayer.release();
        }
        super.onDestroy();
    }

    /*处理快速多次点击*/
    private boolean handleClick() {
        // Accepts a press only if more than 1000 ms have passed since the last accepted one. For
        // example, presses at 5000 and 5600 ms: the second is rejected and the stored time stays
        // 5000, so a press at 6100 ms is accepted.
        long cur_time = System.currentTimeMillis();
        if (cur_time - last_click_time > 1000) {
            last_click_time = cur_time;
            return true;
        } else {
            return false;
        }
    }

    /*请求聊天记录，先显示本地缓存*/
    private void getList() {
        // Shows the cached records at once, reversed into display order, while the server request
        // runs. An empty cache leaves the current list unchanged until the response arrives.
        List<TalkTangModel> list = TalkTangModel.listAll(TalkTangModel.class);
        ProtocolBill.getInstance().getLatestCustomerServiceList(this, this, user.getUserid(), lastid);
        if (list != null && list.size() != 0) {
            list_talk.clear();
            list_talk.addAll(list);
            Collections.reverse(list_talk);
            adapter.notifyDataSetChanged();
        }
    }
}
