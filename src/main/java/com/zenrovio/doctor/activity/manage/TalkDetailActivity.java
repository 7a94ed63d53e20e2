/*
 * Runs a chat screen between the signed-in user and one patient, who is passed in the intent extra
 * "data". Messages are requested from the server through ProtocolBill using the lastid paging
 * cursor. The current page is shown at once from a per-patient local table, and the server page
 * replaces it when it arrives. Outgoing text, photos, MP3 voice clips and emoticons all go through
 * ProtocolBill.sendLetter with a message type code, and a successful send clears lastid and
 * reloads the newest page. initViews relies on the views and patient that findIds sets up.
 */
package com.zenrovio.doctor.activity.manage;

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
import com.zenrovio.doctor.activity.red.MessageModeActivity;
import com.zenrovio.doctor.adapter.OnCustomListener;
import com.zenrovio.doctor.adapter.TalkListAdapter;
import com.zenrovio.doctor.adapter.VpAdapter;
import com.zenrovio.doctor.finals.AppConfig;
import com.zenrovio.doctor.finals.RequestCodeSet;
import com.zenrovio.doctor.model.PatientModel;
import com.zenrovio.doctor.model.TalkModel;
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
 * 与患者的聊天详情页（文字、语音、图片、表情）
 */
public class TalkDetailActivity extends BaseProtocolActivity implements
        RequestCodeSet, PullToRefreshReverseView.OnHeaderRefreshListener,
        PullToRefreshReverseView.OnFooterRefreshListener, View.OnClickListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnBufferingUpdateListener ,KeyListener{

    /**
     * Reverse pull-to-refresh container: a header pull loads the page before the oldest shown
     * message, and a footer pull reloads the newest page.
     */
    private PullToRefreshReverseView pull;
    private ListView lv_talk;
    /**
     * Backing list shared with TalkListAdapter, holding list_temp in reverse order; it is cleared
     * and refilled in place so the adapter keeps pointing at the same instance.
     */
    private ArrayList<TalkModel> list_talk;
    /**
     * Accumulates server pages in the order they arrive; it is emptied only when lastid is empty,
     * so older pages are appended after earlier ones.
     */
    private ArrayList<TalkModel> list_temp;
    private TalkListAdapter adapter;
    private InputMethodManager imm;
    private UserModel user;// 用户
    private PatientModel patient;
    private EditText et_text;
    /**
     * Paging cursor sent with getPatientLetterList; empty asks for the newest page, and a header
     * refresh sets it to the message id at list_talk index 0.
     */
    private String lastid = "";
    private TextView tv_talk;
    /**
     * Replaced by a timestamped name each time a recording starts; stopRecording sends the file
     * built from DIR_AUDIO plus this name.
     */
    private String fileName = "recording.mp3";// 本地录音文件
    private ImageView im_word, im_sound, im_option, im_camera, im_picture,
            im_expression, im_enter, im_talkmodel;
    private IconPageIndicator indi_page;// 页码指示器
    private ViewPager pager_emoji;
    private View view_emoji;
    private PopupWindow pop_emoji;
    private ImageView iv_in_record;
    private KeyboardLinearLayout ll_rooter;
    private LinearLayout ll_options;
    private RelativeLayout rl_right;
    /**
     * Toggle flags the click handlers check to decide whether the options panel and the emoji
     * popup should open or close.
     */
    private boolean isOption = false, isEmoticonKeyboard = false;
    private RecMicToMp3 mRecMicToMp3;
    /**
     * Whole seconds recorded, incremented by recordTimer; stopRecording sends the clip only when
     * it is between 1 and 60.
     */
    private int recordCount = 0;// 录音时长（秒）
    /**
     * Non-null only between startRecording and stopRecording, so stopRecording uses null to tell
     * that no recording is pending.
     */
    private Timer recordTimer;// 录音计时器
    private LinearLayout ll_bottom;
    private int screenWidth;// 屏幕宽度
    private ViewGroup.LayoutParams lp_tv_first;
    private MediaPlayer mPlayer;
    /**
     * Filled by readEmoticons with 53 bitmaps read from the assets folder.
     */
    private Bitmap[] emoticons;
    private Uri imageUri;// 选取图片的Uri
    /**
     * Photo file name kept across the camera round trip so result codes 7 and 8 can rebuild the
     * image path.
     */
    private String filename;// 照片名称
    /**
     * Starting at -1 means the first press always passes handleClick, because any current time
     * minus -1 is above 1000.
     */
    private long last_click_time = -1; // 上次点击时间，重复点击小于1秒不响应

    /**
     * Hands the layout to the base activity, which inflates it before findIds looks up views.
     */
    public TalkDetailActivity() {
        super(R.layout.act_talk_detail);
    }

    @Override
    public void findIds() {
        // The patient must be present in the extra, because the title and every request below read
        // from it.
        patient = (PatientModel) getIntent().getSerializableExtra("data");
        im_enter = (ImageView) findViewById(R.id.im_enter);
        titleBar = new TitleBar(this,patient.getUserrealnameOrNickName());
        titleBar.setIv_left(R.drawable.btn_title_left, this);

        pull = (PullToRefreshReverseView) findViewById(R.id.pull_refresh_view);
        et_text = (EditText) findViewById(R.id.et_text);
        et_text.setOnClickListener(this);
        // Pressing the IME send action sends the trimmed text as type "1". Empty text shows a
        // toast and still consumes the action. The field is cleared later, when the rq_sendMsg
        // response arrives.
        et_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                    KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    String content = et_text.getText().toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        showToast("\u8f93\u5165\u6587\u5b57\u4e0d\u80fd\u4e3a\u7a7a");
                        return true;
                    }
                    ProtocolBill.getInstance().sendLetter(TalkDetailActivity.this, TalkDetailActivity.this, "",
                            patient.getPatientid(), content, "1", "");
                    return true;
                } else {
                    return false;
                }
            }
        });
        et_text.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            // Swaps the options button for the send button while there is any text, and swaps back
            // when the field is empty.
            @Override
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

            // Any change of scroll state hides the soft keyboard, so starting to scroll the list
            // closes it.
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                hideKeyboard();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {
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
        // When the gap below ll_bottom is larger than the emoji popup height while the popup is
        // open, the bar sits higher than the popup alone would put it, so the popup is closed. For
        // example, with a height of 1920, a bottom of 1000 and a popup of 600, the gap is 920,
        // which is more than 600, so the popup is hidden.
        ll_rooter.setLtn(new KeyListener() {

            @Override
            public void keyClickedIndex(String index) {
                int i = ll_bottom.getBottom();
                if (ThreeTiApplication.getInstance().getmHeight() - i > (int) getResources().getDimension(R.dimen.dim365) && isEmoticonKeyboard) {
                    hideEmoticon();
                }
            }
        });
        // The emoji popup is screen-wide and dim365 tall; the same dimension becomes ll_bottom's
        // bottom margin in the im_expression case, so the input bar sits just above the popup.
        view_emoji = getLayoutInflater().inflate(R.layout.view_emoji, null);
        pop_emoji = new PopupWindow(view_emoji);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        pop_emoji.setWidth(screenWidth);
        pop_emoji.setHeight((int) getResources().getDimension(R.dimen.dim365));
        ArrayList<String> list = new ArrayList<String>();

        // Builds the names "1" through "52" for the emoji pages; passing this activity as the
        // KeyListener routes each selection to keyClickedIndex.
        for (int i = 1; i <= 52; i += 1) {
            list.add(i + "");
        }
        pager_emoji = (ViewPager) view_emoji.findViewById(R.id.pager_emoji);
        VpAdapter vp_adapter = new VpAdapter(this, list, pager_emoji, this);
        indi_page = (IconPageIndicator) view_emoji.findViewById(R.id.indi_page);
        pager_emoji.setAdapter(vp_adapter);
        indi_page.setViewPager(pager_emoji);
        indi_page.notifyDataSetChanged();
        readEmoticons();
        // One player is reused for every voice message: playMp3 resets it, and onDestroy releases
        // it.
        mPlayer = new MediaPlayer();
        mPlayer.setLooping(false);
        rl_right = (RelativeLayout) findViewById(R.id.rl_right);
        rl_right.setOnClickListener(this);
        // Press and hold to record. ACTION_DOWN starts recording unless handleClick rejects it,
        // and UP or CANCEL stops it. Returning true keeps the gesture coming to this view. If a
        // DOWN is rejected, the later UP still calls stopRecording, but recordTimer is already
        // null, so nothing is sent.
        tv_talk.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (!handleClick()) {
                        return true;
                    }
                    // 开始录音
                    iv_in_record.setVisibility(View.VISIBLE);
                    tv_talk.setSelected(true);
                    Log.e("test", "start recording");
                    startRecording();
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // 结束录音
                    Log.e("test", "end recording");
                    iv_in_record.setVisibility(View.GONE);
                    tv_talk.setSelected(false);
                    stopRecording();
                }
                return true;
            }
        });
        // Created with an empty path at 8000 Hz; startRecording sets the real file path before
        // each start.
        mRecMicToMp3 = new RecMicToMp3("", 8000, this);
    }

    @Override
    public void initViews() {
        // Without a user id, every activity is finished and registration is opened. The early
        // return leaves the list, adapter and listeners unset.
        user = getNowUser();
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (user == null || TextUtils.isEmpty(user.getUserid())) {
            finishAll();
            startActivity(Register1Activity.class);
            return;
        }

        list_temp = new ArrayList<TalkModel>();
        list_talk = new ArrayList<TalkModel>();
        adapter = new TalkListAdapter(this, list_talk, patient);
        // Item callback chosen by message type: voice plays only if nothing is playing, an image
        // opens ImageViewActivity with the full URL, and text offers to copy its content to the
        // clipboard.
        adapter.setOnCustomListener(new OnCustomListener() {

            @Override
            public void onCustomerListener(final View v, int position) {
                final TalkModel obj = list_talk.get(position);
                if ("3".equals(obj.getMessagetype())) {// 语音的处理
                    if (!mPlayer.isPlaying()) {
                        playMp3(AppConfig.IMAGE_URL + obj.getBpicurl());
                    }
                } else if ("2".equals(obj.getMessagetype())) {// 图片的处理
                    startActivity(ImageViewActivity.class, AppConfig.IMAGE_URL
                            + obj.getBpicurl());
                } else if ("1".equals(obj.getMessagetype())) {// 文字的处理
                    Log.i("TalkDetailActivity", obj.getContent());
                    DialogUtil.getAlertDialog(TalkDetailActivity.this, null,
                            "\u662f\u5426\u590d\u5236", "\u786e\u8ba4", "\u53d6\u6d88", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                    ClipboardManager cbm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                    ClipData clip = ClipData.newPlainText(null,
                                            obj.getContent());
                                    cbm.setPrimaryClip(clip);
                                }
                            }).show();
                }
            }

            // Second item callback: only messages whose messdirection is "1" open the patient
            // detail screen, marked with OldUI so that screen knows its caller.
            @Override
            public void onCustomerListener1(View v, int position) {
                TalkModel obj = list_talk.get(position);
                if ("1".equals(obj.getMessdirection())) {
                    Intent intent = new Intent(TalkDetailActivity.this, PatientDetailActivity.class);
                    intent.putExtra("data", patient);
                    intent.putExtra("OldUI", "TalkDetailActivity");
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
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
        // First load runs with lastid empty, so it fetches the newest page and shows any cached
        // copy meanwhile.
        getList();
    }

    @Override
    public void onTaskSuccess(BaseModel baseModel) {
        // With lastid empty, list_temp restarts from the new page and the list scrolls to the
        // bottom. With lastid set, the older page is appended and the position is kept. For
        // example, if list_temp is [A,B] and page [C,D] arrives, list_temp becomes [A,B,C,D] and
        // list_talk becomes [D,C,B,A], which puts the older page on top.
        if (baseModel.getRequest_code().equals("rq_getPatientLetterList")) {
            List<TalkModel> listold = TalkModel.find(TalkModel.class,
                    " patientid =? ", patient.getPatientid());
            ArrayList<TalkModel> list = (ArrayList<TalkModel>) baseModel
                    .getResult();

            list_talk.clear();
            if (TextUtils.isEmpty(lastid)) {
                list_temp.clear();
            }
            if (list == null || list.size() == 0) {
            } else {
                list_temp.addAll(list);
            }
            list_talk.addAll(list_temp);
            Collections.reverse(list_talk);
            if (TextUtils.isEmpty(lastid)) {
                lv_talk.setSelection(list_talk.size());
            }
            // The local cache for this patient is replaced by only the page just received: every
            // old row is deleted, then each new row is tagged with patientid and saved.
            for (TalkModel tm : listold) {
                tm.delete();
            }
            if (list != null) {
                for (TalkModel tm : list) {
                    tm.setPatientid(patient.getPatientid());
                    tm.save();
                }
            }
            adapter.notifyDataSetChanged();
        } else if (baseModel.getRequest_code().equals("rq_sendMsg")) {
            et_text.setText("");
            hideKeyboard();
            lastid = "";
            getList();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; a cancelled picker or camera does nothing.
        if (resultCode == RESULT_OK) {
            String path = "";
            switch (requestCode) {
                // Uses the real path of the returned Uri when there is one; otherwise it falls
                // back to the file named by filename in DIR_IMG.
                case 8:// 图片
                    if (data != null && data.getData() != null) {
                        path = ImageUtil.getRealPathFromURI(data.getData(),getApplicationContext());
                    }else {
                        path = AppConfig.DIR_IMG + filename;
                    }
                    ProtocolBill.getInstance().sendLetter(this, TalkDetailActivity.this,
                            path, patient.getPatientid(), "", "2", "");
                    break;
                case 3:// 标准消息
                    // Template text chosen in MessageModeActivity is put in front of what is
                    // already typed, and the cursor is moved to the end.
                    String content = data.getStringExtra("mode");
                    String str = et_text.getText().toString();
                    et_text.setText(content + str);
                    et_text.setSelection(et_text.length());
                    break;
                // The picked image is decoded with compressBySize(150, 200) and saved as a new
                // timestamped JPEG in DIR_IMG, and that file is sent. On KitKat and later, getPath
                // resolves the document Uri. Any failure shows a toast instead of sending.
                case 2:// 相册选图
                    if (data.getData() != null) {
                        imageUri = data.getData();
                        filename = System.currentTimeMillis() + ".jpg";
                        Uri.parse("file://"+AppConfig.DIR_IMG + File.separator + filename);
                        try{
                            path = AppConfig.DIR_IMG + filename;
                            Bitmap bitmap;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                bitmap = ImageUtil.compressBySize(ImageUtil.getPath(getApplicationContext(), imageUri), 150, 200);
                            } else {
                                bitmap = ImageUtil.compressBySize(ImageUtil.getRealPathFromURI(imageUri,getApplicationContext()),
                                        150, 200);
                            }
                            ImageUtil.saveFile(bitmap, path);
                            ProtocolBill.getInstance().sendLetter(this, TalkDetailActivity.this,
                                    path, patient.getPatientid(), "", "2", "");// 手机端压缩
                        }catch (Exception e) {
                            e.printStackTrace();
                            showToast("\u56fe\u7247\u53d1\u9001\u5931\u8d25");
                        }
                    }
                    break;

                // The camera photo named by filename is compressed with the same limits, saved to
                // the path built here and sent as type "2". Errors show a toast.
                case 7:// 拍照
                    try {
                        path = AppConfig.DIR_IMG + filename;
                        Bitmap bitmap = ImageUtil.compressBySize(path, 150, 200);
                        ImageUtil.saveFile(bitmap, path);
                        ProtocolBill.getInstance().sendLetter(this, TalkDetailActivity.this,
                                path, patient.getPatientid(), "", "2", "");// 手机端压缩
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("\u56fe\u7247\u53d1\u9001\u5931\u8d25");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshReverseView view) {
        // The footer completes at once and reloads from the newest page.
        view.onFooterRefreshComplete();
        lastid = "";
        getList();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshReverseView view) {
        // If the list is empty, lastid keeps its old value, so the request repeats the previous
        // page.
        view.onHeaderRefreshComplete();
        if (list_talk.size() != 0) {
            lastid = list_talk.get(0).getMessageid();
        }
        getList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_right:
                // Reloads with the current lastid without resetting it.
                getList();
                break;
            case R.id.ll_left:
                finish();
                break;
            case R.id.im_enter:
                // Unlike the IME path, this clears the field and hides the keyboard before the
                // request, rather than waiting for rq_sendMsg.
                String content = et_text.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    showToast("\u8f93\u5165\u6587\u5b57\u4e0d\u80fd\u4e3a\u7a7a");
                    return;
                }
                et_text.setText("");
                hideKeyboard();
                ProtocolBill.getInstance().sendLetter(this, this, "", patient.getPatientid(), content, "1", "");
                break;
            case R.id.im_talkmodel:
                // Request code 3 sends the template result to the matching case in
                // onActivityResult.
                startActivityForResult(MessageModeActivity.class, null, 3);
                break;
            case R.id.im_word:
                // Closes the emoji popup first so the bar's margin is restored before switching to
                // text input.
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
            case R.id.im_option:
                // The send button is hidden either way. Opening the panel closes the emoji popup
                // and the keyboard, and closing it brings the keyboard back.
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
            case R.id.im_expression:
                // This button only opens the popup; it is closed by hideEmoticon from other
                // buttons or the layout callback. The options panel is closed so only one panel
                // shows.
                if (isEmoticonKeyboard) {
                } else {
                    isOption = false;
                    ll_options.setVisibility(View.GONE);
                    isEmoticonKeyboard = true;
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen.dim365));
                    ll_bottom.setLayoutParams(lp);
                    pop_emoji.showAtLocation(ll_rooter, Gravity.BOTTOM, 0, 0);
                    hideKeyboard();
                }
                break;
            case R.id.et_text:
                // Tapping the text field closes the options panel but leaves the emoji popup as it
                // is.
                isOption = false;
                ll_options.setVisibility(View.GONE);
                break;
            case R.id.im_camera:
                // The timestamped name is stored in the field before launch because the result for
                // code 7 rebuilds the path from it. If no camera activity exists, a toast is
                // shown.
                filename = System.currentTimeMillis() + ".jpg";
                try{
                    Intent intent = ImageUtil.takePhoto(this, AppConfig.DIR_IMG + File.separator + filename);
                    startActivityForResult(intent, 7);
                }catch(ActivityNotFoundException e){
                    Toast.makeText(TalkDetailActivity.this, "\u6444\u50cf\u5934\u5c1a\u672a\u51c6\u5907\u597d",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.im_picture:
                // Without storage permission, a PermissionDialog is shown and the method returns.
                // Its callback does nothing, so the user must tap again after granting.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    PermissionDialog.show(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, "\u3010\u50a8\u5b58\u3011", new PermissionDialog.PermissionComplete() {
                        @Override
                        public void onRequestComplete(boolean statue) {
                        }
                    });
                    return;
                }
                // KitKat and later use ACTION_OPEN_DOCUMENT with the openable category; older
                // versions use ACTION_PICK. Either way the result comes back as code 2.
                String action = Intent.ACTION_PICK;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    action = Intent.ACTION_OPEN_DOCUMENT;
                }
                Intent intent = new Intent(action);
                intent.setType("image/*");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    intent.putExtra("return-data", true);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                }
                startActivityForResult(intent, 2);
                break;
            default:
                break;
        }
    }

    /**
     * Called by VpAdapter with the chosen emoticon's index, which EmoticonTransUtil encodes as the
     * content of a type "5" message.
     */
    @Override
    public void keyClickedIndex(String index) {
        ProtocolBill.getInstance().sendLetter(this, TalkDetailActivity.this,
                AppConfig.DIR_AUDIO + fileName, patient.getPatientid(), EmoticonTransUtil.getEncode(index), "5", "");
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
    }

    /**
     * Called once prepareAsync in playMp3 finishes; playback starts only if the player is not
     * already running.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        if (!mPlayer.isPlaying()) {
            mPlayer.start();
        }
    }

    /**
     * Accepts a press only if more than 1000 ms have passed since the last accepted one. For
     * example, presses at 5000 and 5600 give true then false, and a press at 6100 is accepted
     * because 1100 is greater than 1000. Rejected presses do not move the time forward.
     */
    private boolean handleClick() {
        long currentMillis = System.currentTimeMillis();
        if (currentMillis - last_click_time > 1000) {//如果间隔大于1秒，处理点击事件
            last_click_time = currentMillis;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Clears the flag, closes the popup and restores the layout params saved in findIds, which
     * removes the bottom margin.
     */
    private void hideEmoticon() {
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

    /**
     * The player is reset before each new source so the single instance can be reused. Preparation
     * is asynchronous and onPrepared starts playback. Any error is only logged.
     */
    public void playMp3(String inFilename) {
        mPlayer.reset();
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            mPlayer.setDataSource(inFilename);
            mPlayer.setOnBufferingUpdateListener(this);
            mPlayer.setOnPreparedListener(this);
            mPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e("test", e.toString());
        }
    }

    /**
     * Nothing starts when external storage is unavailable. A second start while already recording
     * stops the recording instead. The timer first fires after one second, so a hold of 0.9 s
     * leaves recordCount at 0.
     */
    private void startRecording() {
        if (!MemoryUtil.externalMemoryAvailable()) {
            // 外部存储不可用
            showToast(getResources().getString(R.string.sdcardUnavailable));
            return;
        }
        try {
            if (mRecMicToMp3.isRecording()) {
                stopRecording();
                return;
            }
            // Each clip gets a new timestamped file so an earlier recording is not overwritten
            // before it is uploaded.
            fileName = "mp3" + System.currentTimeMillis() + ".mp3";
            mRecMicToMp3.setmFilePath(AppConfig.DIR_AUDIO + fileName);
            mRecMicToMp3.start();
            recordTimer = new Timer();
            recordCount = 0;
            recordTimer.schedule(new TimerTask() {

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

    /**
     * Slot i holds asset (i + 1).png, so the 53 slots map to files 1.png through 53.png.
     */
    private void readEmoticons() {
        emoticons = new Bitmap[53];
        for (short i = 0; i < 53; i++) {
            emoticons[i] = getImage(i + 1 + ".png");
        }
    }

    /**
     * Opens emoticons/ plus the name from the assets folder, decodes it, and closes the stream
     * through FileUtil.
     */
    private Bitmap getImage(String fileName) {
        AssetManager am = getAssets();
        InputStream is = null;
        try {
            is = am.open("emoticons/" + fileName);
        } catch (Exception E) {
            E.printStackTrace();
        }
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, null);
        FileUtil.close(is);
        return bitmap;
    }

    /**
     * The recorder is stopped, then the thread sleeps 100 ms before the duration check. A
     * recording of 1 to 60 seconds is sent as type "3" with the seconds as text; for example,
     * recordCount 5 sends "5". Shorter or longer clips only show a toast.
     */
    private void stopRecording() {
        try {
            mRecMicToMp3.stop();
            Thread.sleep(100);
        } catch (Exception e) {
            Log.e("test", e.toString());
            showToast(getResources().getString(R.string.record_error));
        }
        if (recordTimer != null) {
            recordTimer.cancel();
            recordTimer = null;
            if (recordCount < 1) {
                showToast("\u5f55\u97f3\u65f6\u95f4\u8fc7\u77ed");
            } else if (recordCount > 60) {
                showToast("\u5f55\u97f3\u65f6\u95f4\u8fc7\u957f");
            } else {
                ProtocolBill.getInstance().sendLetter(this, TalkDetailActivity.this,
                        AppConfig.DIR_AUDIO + fileName, patient.getPatientid(), "", "3", recordCount + "");
            }

        }
    }

    /**
     * The request is issued first, then any cached rows for this patient replace list_talk at
     * once, reversed and scrolled to the bottom. During a header refresh, the screen therefore
     * shows the cached page until onTaskSuccess rebuilds the list from list_temp.
     */
    private void getList() {
        List<TalkModel> listold = TalkModel.find(TalkModel.class,
                " patientid =? ", patient.getPatientid());
        ProtocolBill.getInstance().getPatientLetterList(TalkDetailActivity.this,
                TalkDetailActivity.this, user.getUserid(), patient.getPatientid(), lastid);
        if (listold == null || listold.size() == 0) {
        } else {// 存在本地缓存
            list_talk.clear();
            list_talk.addAll(listold);
            Collections.reverse(list_talk);
            lv_talk.setSelection(list_talk.size());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

    @Override
    protected void onDestroy() {
        // Releases the player's native resources and nulls the field before the base class tears
        // down.
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        super.onDestroy();
    }

}
