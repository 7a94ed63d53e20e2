/*
 * Shows the message history between the logged-in user and one friend passed in the launching
 * Intent, and lets the user send text, emoticons, camera photos, gallery images, template text and
 * press-and-hold voice clips. Every send goes through ProtocolBill.sendLetter with a message-type
 * code, and each successful send clears the paging cursor and reloads the newest page. Page
 * responses arrive in onTaskSuccess, which gathers pages in list_temp, shows them reversed in
 * list_talk, and rewrites specially formatted text items before the adapter is notified. initViews
 * relies on the views and the friend model that findIds sets up. The input bar switches between
 * the keyboard, an options panel and an emoticon popup, tracked by isOption and
 * isEmoticonKeyboard.
 */
package com.zenrovio.doctor.activity.friend;

import android.annotation.SuppressLint;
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
import com.zenrovio.doctor.activity.login.Register1Activity;
import com.zenrovio.doctor.activity.manage.ImageViewActivity;
import com.zenrovio.doctor.activity.red.MessageModeActivity;
import com.zenrovio.doctor.activity.teach.TeachTemplateInfoActivity;
import com.zenrovio.doctor.adapter.FriendTalkListAdapter;
import com.zenrovio.doctor.adapter.OnCustomListener;
import com.zenrovio.doctor.adapter.VpAdapter;
import com.zenrovio.doctor.finals.AppConfig;
import com.zenrovio.doctor.finals.RequestCodeSet;
import com.zenrovio.doctor.model.FriendInfoModel;
import com.zenrovio.doctor.model.TalkModel;
import com.zenrovio.doctor.model.TeachTemplateModel;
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
 * 好友历史记录
 */
public class FriendTalkDetailHistoryActivity extends BaseProtocolActivity implements RequestCodeSet,
        PullToRefreshReverseView.OnHeaderRefreshListener, PullToRefreshReverseView.OnFooterRefreshListener,
        View.OnClickListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnBufferingUpdateListener, KeyListener {

    /**
     * Set from the gallery result (request 2) and read only there to resolve the chosen image's
     * path.
     */
    private Uri imageUri;
    private FriendInfoModel friendInfoModel;
    private InputMethodManager imm;
    private ImageView im_enter;
    private PullToRefreshReverseView pull;
    private EditText et_text;
    private TextView tv_talk;
    private ListView lv_talk;
    private ImageView iv_in_record;
    private ImageView im_word;
    private ImageView im_sound;
    private ImageView im_option;
    private ImageView im_camera;
    private ImageView im_picture;
    private ImageView im_expression;
    private ImageView im_talkmodel;
    private LinearLayout ll_options;
    /**
     * Displayed list handed to the adapter; onTaskSuccess and getList(List) rebuild it as the
     * reverse of list_temp, so the order in which pages arrive is flipped for display.
     */
    private ArrayList<TalkModel> list_talk;
    /**
     * Gathers every page received since the last fresh load, in arrival order; it is cleared only
     * when a response comes back while lastid is empty.
     */
    private ArrayList<TalkModel> list_temp;
    private FriendTalkListAdapter adapter;
    private UserModel user;
    /**
     * Paging cursor sent with each list request: empty asks for the newest page, otherwise it
     * holds the id of the message at the top of the display, set by a header pull.
     */
    private String lastid = "";
    private RelativeLayout rl_right;
    private LinearLayout ll_bottom;
    private KeyboardLinearLayout ll_rooter;
    /**
     * Original layout params of the input bar, saved so hideEmoticon can undo the bottom margin
     * added when the emoticon popup opens.
     */
    private ViewGroup.LayoutParams lp_tv_first;
    /** 音频相关 */
    private RecMicToMp3 mRecMicToMp3;

    /**
     * Name of the current voice file under AppConfig.DIR_AUDIO; startRecording replaces it with a
     * timestamped name and stopRecording reads it when sending.
     */
    private String fileName = "recording.mp3";
    /** 语音模块 */
    private MediaPlayer mPlayer;
    /** 录音计时 */
    private Timer T;
    /** 表情 */
    private PopupWindow pop_emoji;
    private View view_emoji;
    private ViewPager pager_emoji;
    /**
     * Bitmaps read from assets at startup; slots 0 to 89 hold 1.png to 90.png.
     */
    private Bitmap[] emoticons;
    private IconPageIndicator indi_page;
    /**
     * Display width in pixels, used for the popup width and for the input bar's params while the
     * popup is open.
     */
    private int screenWidth;
    /**
     * True while the options panel is shown; isEmoticonKeyboard tracks the emoticon popup the same
     * way, and opening either one closes the other.
     */
    private boolean isOption = false;
    private boolean isEmoticonKeyboard = false;
    /**
     * Whole seconds counted by the timer during a recording; the first tick comes one second after
     * the start, so a press shorter than a second leaves 0.
     */
    private int recordCount = 0;
    // 双击控制
    private long last_click_time = -1;
    /**
     * Image file name under AppConfig.DIR_IMG, shared between the code that launches a capture and
     * onActivityResult, which rebuilds the same path from it.
     */
    private String filename;

    public FriendTalkDetailHistoryActivity() {
        super(R.layout.act_friend_talk_history_detail);
    }

    @Override
    public void findIds() {

        // The friend arrives as a Serializable under "data" and is dereferenced right away for the
        // title, so the extra must be present.
        friendInfoModel = (FriendInfoModel) getIntent().getSerializableExtra("data");

        im_enter = (ImageView) findViewById(R.id.im_enter);

        titleBar = new TitleBar(this, friendInfoModel.getUserrealname());
        titleBar.setIv_left(R.drawable.btn_title_left, this);

        // The right head button switches to the live chat screen; see the tv_common_head_right
        // case in onClick.
        initHeadCommonTwo("聊天记录", "好友对话", "case_left");
        headCommonTwo.getTv_common_head_right().setOnClickListener(this);

        pull = (PullToRefreshReverseView) findViewById(R.id.pull_refresh_view);
        et_text = (EditText) findViewById(R.id.et_text);
        et_text.setOnClickListener(this);
        // The keyboard's send action posts the trimmed text as type "1". The field is cleared only
        // later, when the rq_sendMsg response reaches onTaskSuccess. Any other editor action
        // returns false, so default handling continues.
        et_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    String text = et_text.getText().toString().trim();
                    if (TextUtils.isEmpty(text)) {
                        showToast("输入文字不能为空");
                    } else {
                        ProtocolBill.getInstance().sendLetter(FriendTalkDetailHistoryActivity.this,
                                FriendTalkDetailHistoryActivity.this, "", friendInfoModel.getUserid(), text, "1", "");
                    }
                    return true;
                }
                return false;
            }
        });

        et_text.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Shows the send button while the field holds any character, spaces included, and the
            // options button otherwise.
            public void afterTextChanged(Editable s) {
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
                // Any change of scroll state, including the start of a drag, dismisses the soft
                // keyboard.
                hideKeyboard();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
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
        lp_tv_first = ll_bottom.getLayoutParams();

        ll_rooter = (KeyboardLinearLayout) findViewById(R.id.ll_rooter);
        // If the gap between the application's stored height and the input bar's bottom exceeds
        // the dim365 panel height, the keyboard is taken to be open and any open emoticon popup is
        // closed.
        ll_rooter.setLtn(new KeyListener() {

            @Override
            public void keyClickedIndex(String index) {
                int bottomY = ll_bottom.getBottom();
                if (ThreeTiApplication.getInstance().getmHeight() - bottomY > (int)
                        getResources().getDimension(R.dimen.dim365)) { //键盘弹出
                    if (isEmoticonKeyboard) {
                        hideEmoticon();
                    }
                }
            }
        });
        // 表情
        view_emoji = this.getLayoutInflater().inflate(R.layout.view_emoji, null);
        // The popup spans the screen width and is as tall as dim365, the same value used for the
        // input bar's margin and for the keyboard test above.
        pop_emoji = new PopupWindow(view_emoji);
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        pop_emoji.setWidth(screenWidth);
        pop_emoji.setHeight((int) getResources().getDimension(R.dimen.dim365));
        // Page keys "1" to "90" go to VpAdapter; this activity is passed as its KeyListener, and
        // keyClickedIndex sends the chosen emoticon.
        ArrayList<String> pageViews = new ArrayList<String>();
        for (int i = 1; i < 91; i++) {
            pageViews.add("" + i);
        }
        pager_emoji = (ViewPager) view_emoji.findViewById(R.id.pager_emoji);
        VpAdapter vpAdapter = new VpAdapter(this, pageViews, pager_emoji, this);
        indi_page = (IconPageIndicator) view_emoji.findViewById(R.id.indi_page);
        pager_emoji.setAdapter(vpAdapter);
        indi_page.setViewPager(pager_emoji);
        indi_page.notifyDataSetChanged();

        readEmoticons();

        // MP3音乐
        mPlayer = new MediaPlayer();
        mPlayer.setLooping(false);

        rl_right = (RelativeLayout) findViewById(R.id.rl_right);
        rl_right.setOnClickListener(this);

        // Press-and-hold recording: ACTION_DOWN starts and ACTION_UP or ACTION_CANCEL stops and
        // sends. Returning true keeps the gesture, so the release events arrive here. A press
        // within a second of the last accepted one is swallowed without recording, and its release
        // reaches stopRecording, which returns early because no timer exists.
        tv_talk.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {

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
                return true;// 这里一定要返回true
            }

        });
        // The recorder is created with an empty path; startRecording sets the real file path
        // before every start.
        mRecMicToMp3 = new RecMicToMp3("", 8000, this);
    }

    @Override
    public void initViews() {
        // Without a logged-in user the activity stack is closed and the registration screen opens.
        // The early return leaves the lists, the adapter and the listeners unset.
        user = getNowUser();

        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        if (user == null || TextUtils.isEmpty(user.getUserid())) {
            finishAll();
            startActivity(Register1Activity.class);
            return;
        }

        list_temp = new ArrayList<>();
        list_talk = new ArrayList<>();

        adapter = new FriendTalkListAdapter(this, list_talk);
        // Item taps are dispatched on the message type: "3" plays the voice clip unless the player
        // is already playing, "2" opens the full image, "1" offers to copy the text to the
        // clipboard, and "4" opens the article screen.
        adapter.setOnCustomListener(new OnCustomListener() {

            @Override
            public void onCustomerListener(View v, final int position) {

                final TalkModel obj = list_talk.get(position);

                if ("3".equals(obj.getMessagetype())) {// 语音
                    if (!mPlayer.isPlaying()) {
                        playMp3(AppConfig.IMAGE_URL + obj.getBpicurl());
                    }

                } else if ("2".equals(obj.getMessagetype())) {// 图片
                    // bpicurl is prefixed with AppConfig.IMAGE_URL for both image and voice items.
                    startActivity(ImageViewActivity.class, AppConfig.IMAGE_URL + obj.getBpicurl());
                } else if ("1".equals(obj.getMessagetype())) {// 文字

                    Log.i("TalkDetailActivity", obj.getContent());
                    DialogUtil.getAlertDialog(FriendTalkDetailHistoryActivity.this, null, "是否复制", "确认", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ClipboardManager cmb = (ClipboardManager) FriendTalkDetailHistoryActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                            cmb.setPrimaryClip(ClipData.newPlainText(null, obj.getContent()));
                        }
                    }).show();
                } else if ("4".equals(obj.getMessagetype())) {// 文章推送消息

                    // For type "4" items, bpicurl holds the article link and content holds the
                    // title, both filled in by getList(List); the model is passed with isSend set
                    // to "NO".
                    String picUrl = list_talk.get(position).getBpicurl(); // bpicurl->url
                    String title = list_talk.get(position).getContent();
                    TeachTemplateModel model = new TeachTemplateModel();
                    model.setTitle(list_talk.get(position).getContent());
                    // When the link contains this host, a usertype query parameter is appended
                    // before the link is opened.
                    if (picUrl.contains("hms21cn.com")) {
                        picUrl = picUrl + "&usertype=1";
                    }
                    model.setUrl(picUrl);
                    model.setIsSend("NO");
                    startActivity(TeachTemplateInfoActivity.class, model);
                }
            }

            @Override
            public void onCustomerListener1(View v, final int position) {
                if ("1".equals(list_talk.get(position).getMessdirection())) {
                } else {
                }
            }
        });

        lv_talk.setAdapter(adapter);

        pull.setOnHeaderRefreshListener(this);
        pull.setOnFooterRefreshListener(this);

        im_word.setOnClickListener(this);
        im_sound.setOnClickListener(this);

        im_option.setOnClickListener(this);

        im_camera.setOnClickListener(this);
        im_picture.setOnClickListener(this);
        im_expression.setOnClickListener(this);
        im_talkmodel.setOnClickListener(this);

        im_enter.setOnClickListener(this);

        // The first request goes out with lastid empty, so its response is handled as a fresh
        // newest page.
        getList();
    }

    @Override
    public void onTaskSuccess(BaseModel model) {
        // Responses are told apart by request code. A page that arrives while lastid is empty
        // replaces everything gathered so far; with a cursor it is appended after earlier pages.
        // For example, pages [c,b] then [a] give list_temp [c,b,a] and a displayed list [a,b,c].
        if (model.getRequest_code().equals("rq_getPatientLetterList")) {

            ArrayList<TalkModel> list = (ArrayList<TalkModel>) model.getResult();

            list_talk.clear();
            if (TextUtils.isEmpty(lastid)) {
                list_temp.clear();
            }

            if (list != null && list.size() != 0) {
                list_temp.addAll(list);
            }

            list_talk.addAll(list_temp);
            Collections.reverse(list_talk);

            if (TextUtils.isEmpty(lastid)) {
                // Only fresh loads jump to the bottom of the list; pages loaded with a cursor skip
                // this jump.
                lv_talk.setSelection(list_talk.size());
            }

            // The new items get the friend's id as patientid and are then rewritten by
            // getList(List). Because they are the same objects already added to list_temp, the
            // rewrite shows up when the displayed list is rebuilt there.
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setPatientid(friendInfoModel.getUserid());
                }

                getList(list);
            }
        } else if (model.getRequest_code().equals("rq_sendMsg")) {
            // After a send, lastid is cleared and the list is reloaded from the newest.
            et_text.setText("");
            hideKeyboard();
            lastid = "";
            getList();
        }

    }

    // 解析特殊格式的消息并刷新列表
    private void getList(List<TalkModel> list) {
        // Encoded card texts are rewritten in place. A type-8 text such as
        // {type:8|||title:A|||content:B|||url:U} loses its outer braces, is split on |||, and
        // becomes content A, remark B and bpicurl U, with type "4"; a headimg field goes to
        // bpicname.
        ArrayList<TalkModel> list_temp = new ArrayList<TalkModel>();
        for (TalkModel obj : list) {
            // Only type "1" items are examined; all others pass through unchanged.
            if (obj.getMessagetype().equalsIgnoreCase("1")) {
                if (obj.getContent().trim().startsWith("{type:8|||title:") && obj.getContent().trim().endsWith("}")) {
                    String content = obj.getContent();
                    if (content.length() > 1) {
                        content = content.substring(1, content.length() - 1);
                    }
                    String[] values = content.split("\\|\\|\\|");
                    for (String item : values) {
                        if (item.startsWith("title:")) {
                            obj.setContent(item.replace("title:", "").replace("", ""));
                        } else if (item.startsWith("content:")) {
                            obj.setRemark(item.replace("content:", "").replace("}", ""));
                        } else if (item.startsWith("url:")) {
                            obj.setBpicurl(item.replace("url:", ""));
                        } else if (item.startsWith("headimg:")) {
                            obj.setBpicname(item.replace("headimg:", ""));
                        }
                    }
                    obj.setMessagetype("4");
                } else if (obj.getContent().trim().startsWith("{type:10|||") && obj.getContent().trim().endsWith("}")) { // 推送医生消息1
                    String content = obj.getContent().trim();
                    if (content.length() > 1) {
                        content = content.substring(1, content.length() - 1);
                    }
                    String[] values = content.split("\\|\\|\\|");
                    for (String item : values) {
                        if (item.startsWith("content:")) {
                            obj.setContent(item.replace("content:", "").replace("", ""));
                        }
                    }
                    obj.setMessagetype("10");
                }
            }

            // Every item, changed or not, is collected here. This local list only decides whether
            // the display is rebuilt and the adapter notified, and the rebuild reads the field
            // list_temp.
            list_temp.add(obj);
        }
        if (list_temp.size() != 0) {
            list_talk.clear();
            list_talk.addAll(this.list_temp);
            Collections.reverse(list_talk);
            if (TextUtils.isEmpty(lastid)) {
                lv_talk.setSelection(list_talk.size());
            }
            adapter.notifyDataSetChanged();
        }
    }

    // 请求接口获取数据
    private void getList() {
        // Requests one page of letters between the current user and the friend, positioned by
        // lastid; the response is handled in onTaskSuccess under rq_getPatientLetterList.
        ProtocolBill.getInstance().getPatientLetterList(this, this, user.getUserid(), friendInfoModel.getUserid(), lastid);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so a cancelled camera capture sends nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Uses the returned URI when one exists, otherwise the file named by filename under
            // DIR_IMG, and sends it as an image letter of type "2".
            case 8:
                String imagePath;
                if (data == null || data.getData() == null) {
                    imagePath = AppConfig.DIR_IMG + filename;
                } else {
                    imagePath = ImageUtil.getRealPathFromURI(data.getData(), getApplicationContext());
                }
                ProtocolBill.getInstance().sendLetter(FriendTalkDetailHistoryActivity.this, FriendTalkDetailHistoryActivity.this, imagePath, friendInfoModel.getUserid(), "", "2", "");
                break;
            // Gallery pick started from im_picture. The image is shrunk by compressBySize with
            // arguments 150 and 200, saved as a new timestamped JPEG under DIR_IMG, and that copy
            // is sent. KitKat and later resolve the URI with getPath, older versions with
            // getRealPathFromURI. Any failure shows a toast.
            case 2:
                if (data.getData() != null) {
                    imageUri = data.getData();
                    filename = System.currentTimeMillis() + ".jpg";
                    Uri cutUri = Uri.parse("file://" + AppConfig.DIR_IMG + File.separator + filename);
                    try {
                        Bitmap bitmap;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            bitmap = ImageUtil.compressBySize(ImageUtil.getPath(getApplicationContext(), imageUri), 150, 200);
                        } else {
                            bitmap = ImageUtil.compressBySize(ImageUtil.getRealPathFromURI(imageUri, getApplicationContext()), 150, 200);
                        }
                        String pic_path = AppConfig.DIR_IMG + filename;
                        ImageUtil.saveFile(bitmap, pic_path);

                        ProtocolBill.getInstance().sendLetter(FriendTalkDetailHistoryActivity.this, FriendTalkDetailHistoryActivity.this, pic_path, friendInfoModel.getUserid(), "", "2", "");
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("图片发送失败");
                    }
                }
                break;
            // Template text from MessageModeActivity is placed before whatever is already typed,
            // and the cursor moves to the end; for example, template "Hi" and typed "there" give
            // "Hithere".
            case 3:
                String mode = data.getStringExtra("mode");
                String old = et_text.getText().toString();
                et_text.setText(mode + old);
                et_text.setSelection(et_text.length());
                break;
            // Camera result: the photo at DIR_IMG + filename, named when the camera was launched,
            // is compressed, saved over the same path and sent as an image.
            case 7:
                try {
                    String img = AppConfig.DIR_IMG + filename;
                    Bitmap bitmap = ImageUtil.compressBySize(img, 150, 200);

                    ImageUtil.saveFile(bitmap, img);

                    ProtocolBill.getInstance().sendLetter(FriendTalkDetailHistoryActivity.this, FriendTalkDetailHistoryActivity.this, img, friendInfoModel.getUserid(), "", "2", "");
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("图片发送失败");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshReverseView view) {
        // A footer pull returns to the newest page by clearing the cursor, which also makes the
        // response discard older pages already loaded.
        view.onFooterRefreshComplete();
        lastid = "";
        getList();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshReverseView view) {
        // A header pull asks for the page before the top message, using its id as the cursor; with
        // nothing shown, the previous cursor value is reused.
        view.onHeaderRefreshComplete();
        if (list_talk.size() != 0) {
            lastid = list_talk.get(0).getMessageid();
        }
        getList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_enter:// 发送消息
                // Unlike the keyboard send action, this path clears the field and hides the
                // keyboard before the request; the field is cleared again when the response
                // arrives.
                String content = et_text.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    showToast("输入文字不能为空");
                    return;
                }
                et_text.setText("");
                hideKeyboard();
                ProtocolBill.getInstance().sendLetter(FriendTalkDetailHistoryActivity.this, FriendTalkDetailHistoryActivity.this,
                        "", friendInfoModel.getUserid(), content, "1", "");
                break;
            case R.id.et_text:
                // Tapping the text field closes the options panel.
                isOption = false;
                ll_options.setVisibility(View.GONE);
                break;
            // im_word and im_sound swap the input between the text field and the hold-to-talk bar,
            // closing the emoticon popup first.
            case R.id.im_word:
                if (isEmoticonKeyboard) {
                    hideEmoticon();
                }
                im_word.setVisibility(View.GONE);
                im_sound.setVisibility(View.VISIBLE);
                et_text.setVisibility(View.VISIBLE);
                tv_talk.setVisibility(View.GONE);
                break;
            case R.id.im_sound:
                if (isEmoticonKeyboard) {
                    hideEmoticon();
                }
                im_word.setVisibility(View.VISIBLE);
                im_sound.setVisibility(View.GONE);
                et_text.setVisibility(View.GONE);
                tv_talk.setVisibility(View.VISIBLE);
                break;
            // Toggles between the options panel and the keyboard: closing the panel brings up the
            // keyboard, while opening it closes the emoticon popup and the keyboard. The send
            // button is hidden either way.
            case R.id.im_option:// 展示选中的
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
            case R.id.im_camera:// 拍照
                // A new timestamped name is chosen before the camera starts; case 7 in
                // onActivityResult rebuilds the same path from filename, so it must not change in
                // between.
                filename = System.currentTimeMillis() + ".jpg";
                try {
                    Intent intent = ImageUtil.takePhoto(this, AppConfig.DIR_IMG + filename);
                    startActivityForResult(intent, 7);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(FriendTalkDetailHistoryActivity.this, "摄像头尚未准备好", Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            case R.id.im_picture:// 系统图片
                // Without storage permission a permission dialog is shown and the picker is not
                // opened; the completion callback does nothing, so the user has to tap again after
                // granting.
                if (ActivityCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                    PermissionDialog.show(this, "android.permission.WRITE_EXTERNAL_STORAGE", "【储存】", new PermissionDialog.PermissionComplete() {
                        @Override
                        public void onRequestComplete(boolean isSuccess) {
                        }
                    });
                    return;
                }
                String action;
                // KitKat and later use ACTION_OPEN_DOCUMENT with CATEGORY_OPENABLE, older versions
                // ACTION_PICK; either result arrives as request 2.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    action = Intent.ACTION_OPEN_DOCUMENT;
                } else {
                    action = Intent.ACTION_PICK;
                }

                Intent i = new Intent(action);
                i.setType("image/*");

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    i.putExtra("return-data", true);
                    i.addCategory(Intent.CATEGORY_OPENABLE);
                }
                startActivityForResult(i, 2);
                break;
            case R.id.im_expression:// 表情
                // Opening the popup gives the input bar a bottom margin equal to the popup height,
                // so the bar sits just above the popup shown at the bottom of the root.
                // hideEmoticon restores the saved params. A tap while the popup is already open
                // does nothing.
                if (!isEmoticonKeyboard) {
                    isOption = false;
                    ll_options.setVisibility(View.GONE);
                    isEmoticonKeyboard = true;
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen.dim365));
                    ll_bottom.setLayoutParams(lp);
                    pop_emoji.showAtLocation(ll_rooter, Gravity.BOTTOM, 0, 0);
                    hideKeyboard();
                }
                break;
            case R.id.im_talkmodel:
                // The chosen template comes back as request 3.
                startActivityForResult(MessageModeActivity.class, null, 3);
                break;
            case R.id.rl_right:
                finish();
                break;
            case R.id.tv_common_head_right:
                // Opens the chat screen for the same friend and closes this one.
                startActivity(FriendChatDetailActivity.class, friendInfoModel);
                finish();
                break;
            case R.id.ll_left:

                finish();
                break;
            default:
                break;
        }

    }

    @Override
    public void keyClickedIndex(String index) {
        // The emoticon index from the pager is encoded by EmoticonTransUtil and sent as a type "5"
        // letter whose content is that code.
        String voice = EmoticonTransUtil.getEncode(index);
        ProtocolBill.getInstance().sendLetter(FriendTalkDetailHistoryActivity.this, FriendTalkDetailHistoryActivity.this,
                AppConfig.DIR_AUDIO + fileName, friendInfoModel.getUserid(), voice, "5", "");
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A released player cannot be used again, so the field is cleared and the null check skips
        // a second release.
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Starts playback once the prepareAsync call in playMp3 has finished preparing.
        if (!mPlayer.isPlaying()) {
            mPlayer.start();
        }
    }

    /**
     * 判断是否快速点击
     */
    private boolean handleClick() {
        // Accepts a press only if more than 1000 ms have passed since the last accepted one. With
        // an accepted press at t=5000, a press at 5600 is refused and one at 6100 is accepted;
        // refused presses do not move the reference time.
        long current_click_time = System.currentTimeMillis();
        if (current_click_time - last_click_time > 1000) {
            last_click_time = current_click_time;
            return true;
        }
        return false;
    }

    /**
     * 隐藏表情
     */
    private void hideEmoticon() {
        // Clears the flag, closes the popup and puts back the input bar's original params, undoing
        // the margin set in the im_expression case.
        isEmoticonKeyboard = false;
        pop_emoji.dismiss();
        ll_bottom.setLayoutParams(lp_tv_first);
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        imm.hideSoftInputFromWindow(et_text.getWindowToken(), 0);
    }


    /**
     * 展示键盘
     */
    private void showKeyboard() {
        imm.showSoftInput(et_text, 0);
    }

    /**
     * 播放音乐
     */
    public void playMp3(String mp3) {

        // reset() returns the shared player to idle so a new source can be set after an earlier
        // clip. Preparation is asynchronous and onPrepared starts playback. Errors such as an
        // unreachable URL are only logged.
        mPlayer.reset();
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            mPlayer.setDataSource(mp3);
            mPlayer.setOnBufferingUpdateListener(this);
            mPlayer.setOnPreparedListener(this);
            mPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e("test", e.toString());
        }
    }

    /**
     * 录音
     */
    private void startRecording() {

        // Without available external memory a toast is shown and nothing starts.
        if (!MemoryUtil.externalMemoryAvailable()) {
            showToast(getResources().getString(R.string.sdcardUnavailable));
            return;
        }

        try {
            // 如果正在录音，则停止录音。
            if (mRecMicToMp3.isRecording()) {
                stopRecording();
            } else {
                // Each recording gets its own timestamped file, so an earlier clip's file is not
                // written over.
                fileName = "mp3" + System.currentTimeMillis() + ".mp3";
                mRecMicToMp3.setmFilePath(AppConfig.DIR_AUDIO + fileName);
                mRecMicToMp3.start();

                // The timer ticks every second after a one-second delay, so recordCount equals the
                // whole seconds held; for example, a 2.5 s press ends with 2.
                T = new Timer();
                recordCount = 0;
                T.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        recordCount++;
                    }
                }, 1000, 1000);// 1s

            }
        } catch (Exception e) {
            Log.e("test", e.toString());
            showToast(getResources().getString(R.string.record_error));
        }
    }

    // 初始化表情
    private void readEmoticons() {
        // Indices 0 to 89 are filled from assets; the remaining slots stay null.
        emoticons = new Bitmap[92];
        for (short i = 0; i < 90; i++) {
            emoticons[i] = getImage((i + 1) + ".png");
        }

    }

    // 读取表情
    private Bitmap getImage(String name) {
        // A failed asset open is only printed, which leaves the stream null when it reaches
        // decoding.
        AssetManager assetMgr = this.getAssets();
        InputStream is = null;
        try {
            is = assetMgr.open("emoticons/" + name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, null);
        FileUtil.close(is);
        return bitmap;
    }

    private void stopRecording() {
        try {
            // Stops the recorder and waits 100 ms on the calling thread before the length check.
            // Errors show the record-error toast, but the timer is still handled below.
            mRecMicToMp3.stop();
            Thread.sleep(100);
        } catch (Exception e) {
            Log.e("test", e.toString());
            showToast(getResources().getString(R.string.record_error));
        }
        // With no Timer, no recording is in progress, so nothing is checked or sent.
        if (T != null) {
            T.cancel();// 关闭计时器
            T = null;
        } else {
            return;
        }
        // Recordings of 1 to 60 ticks are sent as a voice letter of type "3", with the tick count
        // as the last argument. A count of 0 shows the too-short toast and 61 or more the too-long
        // toast, and in those cases the file is not sent.
        int c = recordCount;
        if (c < 1) {
            showToast("录音时间过短");
        } else if (c > 60) {
            showToast("录音时间过长");
        } else {
            ProtocolBill.getInstance().sendLetter(FriendTalkDetailHistoryActivity.this, FriendTalkDetailHistoryActivity.this,
                    AppConfig.DIR_AUDIO + fileName, friendInfoModel.getUserid(), "", "3", recordCount + "");
        }

    }
}
