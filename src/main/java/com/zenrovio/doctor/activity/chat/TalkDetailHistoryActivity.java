/*
 * Shows a doctor's message history with one patient and lets the doctor send text, voice, image,
 * emoticon and template messages to that patient. `getList()` first shows the messages cached for
 * the patient in the local TalkModel store, then asks the server for a page of letters.
 * `onTaskSuccess` merges each returned page into `list_temp`, replaces the patient's cache with
 * that page and redisplays the accumulated pages in reverse order. Text messages whose content is
 * a brace-wrapped, "|||"-separated record are unpacked in place into other message types before
 * display. `lastid` is the paging cursor shared by the refresh callbacks, `getList` and
 * `onTaskSuccess`; an empty value means "start again from the newest page".
 */
package com.zenrovio.doctor.activity.chat;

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
import com.zenrovio.doctor.activity.manage.PatientDetailActivity;
import com.zenrovio.doctor.activity.red.MessageModeActivity;
import com.zenrovio.doctor.activity.teach.TeachTemplateInfoActivity;
import com.zenrovio.doctor.adapter.OnCustomListener;
import com.zenrovio.doctor.adapter.TalkListAdapter;
import com.zenrovio.doctor.adapter.VpAdapter;
import com.zenrovio.doctor.finals.AppConfig;
import com.zenrovio.doctor.finals.RequestCodeSet;
import com.zenrovio.doctor.model.PatientModel;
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

/*
* 聊天详情
* */
public class TalkDetailHistoryActivity extends BaseProtocolActivity implements RequestCodeSet, PullToRefreshReverseView.OnHeaderRefreshListener, PullToRefreshReverseView.OnFooterRefreshListener, View.OnClickListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnBufferingUpdateListener, KeyListener {



    /**
     * Paging cursor sent with each letter-list request: empty requests the newest page and makes
     * `onTaskSuccess` discard earlier pages, otherwise it holds the message id that older pages
     * are fetched from.
     */
    private String lastid = "";

    private UserModel user;
    private PullToRefreshReverseView pull;

    private PatientModel patient;

    private EditText et_text;
    private ListView lv_talk;
    private TalkListAdapter adapter;
    private View view_emoji;
    private PopupWindow pop_emoji;
    private ViewPager pager_emoji;
    private IconPageIndicator indi_page;
    private RelativeLayout rl_right;
    private InputMethodManager imm;

    private LinearLayout ll_options;

    private LinearLayout ll_bottom;
    private ViewGroup.LayoutParams lp_tv_first;

    /**
     * `list_temp` accumulates server pages in arrival order; `list_talk` is the adapter's list and
     * is always rebuilt as a reversed copy, so index 0 is the last element of `list_temp`.
     */
    private ArrayList<TalkModel> list_talk, list_temp;

    private int screenWidth;
    private KeyboardLinearLayout ll_rooter;

    private TextView tv_talk;

    private RecMicToMp3 mRecMicToMp3;


    //播放器

    private MediaPlayer mPlayer;
    /**
     * Name of the current voice recording; `startRecording` replaces it with a timestamped name
     * and `stopRecording` sends the file under `AppConfig.DIR_AUDIO` with this name.
     */
    private String fileName = "recording.mp3";// 录音文件名称

    private ImageView iv_in_record, im_word, im_sound,
            im_option, im_camera, im_picture, im_expression, im_talkmodel, im_enter;

    /**
     * True while the extra options panel (camera, album, templates) is shown.
     */
    private boolean isOption = false;
    /**
     * True while the emoticon popup is shown and the input bar is lifted above it by a bottom
     * margin.
     */
    private boolean isEmoticonKeyboard = false;

    private Bitmap emoticons[];


    private Uri imageUri;

    /**
     * Image file name chosen before the camera is launched and read again when the camera result
     * (request 7 or 8) arrives, so it must not change in between.
     */
    private String filename;

    public TalkDetailHistoryActivity() {
        super(R.layout.act_talk_history_detail);
    }

    @Override
    public void findIds() {

        // The patient passed in the "data" extra is required: the title, every send and every
        // cache query read it.
        patient = (PatientModel) getIntent().getSerializableExtra("data");

        im_enter = (ImageView) findViewById(R.id.im_enter);

        titleBar = new TitleBar(this, patient.getUserrealnameOrNickName());
        titleBar.setIv_left(R.drawable.btn_title_left, this);
        TextView tv_right = titleBar.getRight();
        tv_right.setText("患者资料");
        tv_right.setOnClickListener(this);

        // Three tabs in the header; the center and right tabs are routed through `onClick` to the
        // other chat screens.
        initHeadCommonThree("聊天记录","医生消息","服务情况","case_left");
        headCommonThree.getTv_common_head_center().setOnClickListener(this);
        headCommonThree.getTv_common_head_right().setOnClickListener(this);

        pull = (PullToRefreshReverseView) findViewById(R.id.pull_refresh_view);
        et_text = (EditText) findViewById(R.id.et_text);
        et_text.setOnClickListener(this);
        et_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Lets the keyboard's Send key post a plain text message (type "1"); the field is
                // cleared only when the send succeeds, in the "rq_sendMsg" branch of
                // `onTaskSuccess`.
                if (actionId == EditorInfo.IME_ACTION_SEND) {// 软键盘"发送"关联到软件行为

                    String text = et_text.getText().toString().trim();
                    if (TextUtils.isEmpty(text)) {
                        showToast("输入文字不能为空");
                    } else {
                        ProtocolBill.getInstance().sendLetter(TalkDetailHistoryActivity.this, TalkDetailHistoryActivity.this, "", patient.getPatientid(), text, "1", "");
                    }

                    return true;
                }
                return false;
            }
        });

        et_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable edt) {

                // Swaps the options button for the send button while the field has any text, e.g.
                // typing "a" shows `im_enter` and deleting it shows `im_option` again.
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

        //scroll listener
        lv_talk.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any scroll state change, including the start of a drag, closes the soft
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

        // Keeps the input bar's original layout params so `hideEmoticon` can restore them after
        // `im_expression` replaced them with a margin version.
        lp_tv_first = ll_bottom.getLayoutParams();

        ll_rooter = (KeyboardLinearLayout) findViewById(R.id.ll_rooter);

        ll_rooter.setLtn(new KeyListener() {
            @Override
            public void keyClickedIndex(String str) {

                // If the gap under the input bar is larger than the emoticon popup height
                // (dim365), something else is pushing the bar up, and the emoticon popup is closed
                // so the two panels don't stack.
                int bottomY = ll_bottom.getBottom();
                if (ThreeTiApplication.getInstance().getmHeight() - bottomY > (int) (getResources().getDimension(R.dimen.dim365))) {
                    if (isEmoticonKeyboard)
                        hideEmoticon();
                }
            }
        });

        view_emoji = (View) getLayoutInflater().inflate(R.layout.view_emoji, null);
        // The emoticon popup spans the full screen width and is exactly dim365 tall; the same
        // dimension is used as the bar's bottom margin in `im_expression`.
        pop_emoji = new PopupWindow(view_emoji);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        pop_emoji.setWidth(screenWidth);
        pop_emoji.setHeight((int) getResources().getDimension(R.dimen.dim365));
        //创建数据源
        ArrayList<String> list = new ArrayList<>();
        // Emoticon keys "1" through "52" are handed to the pager adapter, which reports taps back
        // through this activity's `keyClickedIndex`.
        for (int i = 1; i <= 52; i++) {
            list.add(i + "");
        }
        pager_emoji = (ViewPager) view_emoji.findViewById(R.id.pager_emoji);
        VpAdapter vp_adapter = new VpAdapter(TalkDetailHistoryActivity.this, list, pager_emoji, TalkDetailHistoryActivity.this);
        indi_page = (IconPageIndicator) view_emoji.findViewById(R.id.indi_page);
        pager_emoji.setAdapter(vp_adapter);
        indi_page.setViewPager(pager_emoji);
        indi_page.notifyDataSetChanged();
        readEmoticons();
        //播放器
        mPlayer = new MediaPlayer();
        mPlayer.setLooping(false);

        //按住说话的点击事件
        tv_talk.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Press starts recording and release or cancel stops it; the handler always
                // returns true so the button keeps receiving the rest of the gesture.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // A press within one second of the last accepted one is swallowed, so no
                    // recording starts; the matching release still calls `stopRecording`, which
                    // does nothing further because `recordTimer` is null.
                    if (!handleClick())
                        return true;
                    iv_in_record.setVisibility(View.VISIBLE);
                    tv_talk.setSelected(true);
                    Log.e("test", "start recording");
                    startRecording();

                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    Log.e("test", "end recording");
                    iv_in_record.setVisibility(View.GONE);
                    tv_talk.setSelected(false);
                    stopRecording();
                }
                return true;
            }
        });

        mRecMicToMp3 = new RecMicToMp3("", 8000, this);


    }

    @Override
    public void initViews() {
        user = getNowUser();
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without a logged-in user with an id, every activity is closed and the registration
        // screen is opened; the return skips list setup, so `list_talk` and the adapter stay null.
        if (user == null || TextUtils.isEmpty(user.getUserid())) {
            finishAll();
            startActivity(Register1Activity.class);
            return;
        }
        list_temp = new ArrayList<>();
        list_talk = new ArrayList<>();
        adapter = new TalkListAdapter(this, list_talk, patient);
        adapter.setOnCustomListener(new OnCustomListener() {
            @Override
            public void onCustomerListener(View v, int index) {

                // Dispatches on the message type: "3" plays the voice file, "2" opens the image,
                // "1" offers to copy the text, and "4" (an unpacked type 8 template) opens the
                // template page.
                final TalkModel talkModel = list_talk.get(index);

                if ("3".equals(talkModel.getMessagetype())) {
                    // A voice message tapped while another is playing is ignored rather than
                    // interrupting it.
                    if (!mPlayer.isPlaying()) {
                        playMp3(AppConfig.IMAGE_URL + talkModel.getBpicurl());
                    }
                } else if ("2".equals(talkModel.getMessagetype())) {
                    startActivity(ImageViewActivity.class, AppConfig.IMAGE_URL + talkModel.getBpicurl());
                } else if ("1".equals(talkModel.getMessagetype())) {
                    Log.i("TalkDetailActivity", talkModel.getContent());

                    DialogUtil.getAlertDialog(TalkDetailHistoryActivity.this, null, "是否复制", "确认", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            ClipboardManager cmb = (ClipboardManager) TalkDetailHistoryActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                            cmb.setPrimaryClip(ClipData.newPlainText(null, talkModel.getContent()));
                        }
                    }).show();
                } else if("4".equals(talkModel.getMessagetype())){
                    String url = list_talk.get(index).getBpicurl();
                    String content = list_talk.get(index).getContent();
                    TeachTemplateModel templateModel = new TeachTemplateModel();
                    templateModel.setTitle(list_talk.get(index).getContent());
                    // Links on one particular portal host get "&usertype=1" appended; any other
                    // URL is opened unchanged.
                    if (url.contains("clinic-portal.example")) {
                        templateModel.setUrl(url + "&usertype=1");
                    } else {
                        templateModel.setUrl(url);
                    }
                    // "NO" marks the template as opened for viewing rather than for sending.
                    templateModel.setIsSend("NO");
                    startActivity(TeachTemplateInfoActivity.class, templateModel);
                }
            }


            @Override
            public void onCustomerListener1(View v, int index) {
                TalkModel talkModel = list_talk.get(index);
                // Only avatar taps on messages whose direction is "1" open the patient detail
                // page; taps on other messages do nothing.
                if ("1".equals(talkModel.getMessdirection())) {
                    // 点击前往患者详情设置
                    Intent intent = new Intent(TalkDetailHistoryActivity.this, PatientDetailActivity.class);
                    intent.putExtra("data", patient);
                    intent.putExtra("OldUI", "TalkDetailActivity");
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            }
        });
        lv_talk.setAdapter(adapter);

        //event listener init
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

        // Shows cached messages immediately and starts the first page request.
        getList(); // 从数据库中加载数据
    }


    /**
     * 处理快速点击的问题
     */
    private long last_click_time = -1;

    /**
     * Accepts a click only if more than 1000 ms passed since the last accepted one, e.g.
     * last=4500, now=5200 gives 700 and returns false; the first call always passes because the
     * field starts at -1.
     */
    private boolean handleClick() {
        long time = System.currentTimeMillis();
        if (time - last_click_time > 1000) {
            last_click_time = time;
            return true;
        } else {
            return false;
        }
    }


    /**
     * Whole seconds recorded so far, counted by `recordTimer`; read by `stopRecording` to validate
     * the length and sent as the duration.
     */
    private int recordCount = 0;
    private Timer recordTimer;

    //开始录音
    private void startRecording() {
        // Recording needs external storage because the mp3 is written under `AppConfig.DIR_AUDIO`.
        if (!MemoryUtil.externalMemoryAvailable()) {
            showToast(getResources().getString(R.string.sdcardUnavailable));
            return;
        }
        try {
            // A second start while a recording is running ends that recording instead of starting
            // a new one.
            if (mRecMicToMp3.isRecording()) {
                stopRecording();
            } else {
                // A timestamped name keeps each recording in its own file, so a pending upload's
                // file is never overwritten.
                fileName = "mp3" + System.currentTimeMillis() + ".mp3";
                mRecMicToMp3.setmFilePath(AppConfig.DIR_AUDIO + fileName);
                mRecMicToMp3.start();
                recordTimer = new Timer();
                recordCount = 0;
                // First tick after 1 s, then every second, so holding for 0.8 s leaves 0 and
                // holding for 3.5 s leaves 3.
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

    private void stopRecording() {
        try {
            mRecMicToMp3.stop();
            Thread.sleep(100);
        } catch (Exception e) {
            Log.e("test", e.toString());
            showToast(getResources().getString(R.string.record_error));
        }
        // The timer only exists if a recording actually started, so a stop without a start sends
        // nothing; it is nulled so a repeated stop can't send the same file twice.
        if (recordTimer != null) {
            recordTimer.cancel();
            recordTimer = null;
            // Under one tick is rejected as too short and over 60 ticks as too long; e.g. a count
            // of 3 sends the file as a type "3" message with duration "3".
            if (recordCount < 1) {
                showToast("录音时间过短");
            } else if (recordCount > 60) {
                showToast("录音时间过长");
            } else {
                ProtocolBill.getInstance().sendLetter(TalkDetailHistoryActivity.this, TalkDetailHistoryActivity.this, AppConfig.DIR_AUDIO + fileName, patient.getPatientid(), "", "3", recordCount + "");
            }
        }
    }



    /**
     * Clears the flag before dismissing and restores the saved layout params, which removes the
     * dim365 bottom margin added when the popup opened.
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

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Called once `prepareAsync` in `playMp3` completes; starts playback if nothing is playing
        // yet.
        if (!mPlayer.isPlaying()) {
            mPlayer.start();
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    @Override
    public void onCompletion(MediaPlayer mp) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released and nulled when the activity is destroyed, so no callback can
        // reach it after that.
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * 播放音乐方法
     *
     * @param address
     */
    public void playMp3(String address) {
        // Reset returns the shared player to its idle state, which `setDataSource` needs when the
        // player has already played a file.
        mPlayer.reset();
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            mPlayer.setDataSource(address);
            mPlayer.setOnBufferingUpdateListener(this);
            mPlayer.setOnPreparedListener(this);
            // Preparation runs asynchronously, so streaming the remote file doesn't block the UI;
            // playback starts in `onPrepared`.
            mPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e("test", e.toString());
        }
    }

    @Override
    public void onTaskSuccess(BaseModel result) {

        // Result of a page request made by `getList()`.
        if (result.getRequest_code().equals("rq_getPatientLetterList")) {

            // Snapshot of the patient's cached rows, deleted below once the new page has been
            // saved.
            List<TalkModel> listCache = TalkModel.find(TalkModel.class, " patientid =? ", patient.getPatientid());

            ArrayList<TalkModel> listInternet = (ArrayList<TalkModel>) result.getResult();

            list_talk.clear();

            // 刷新时清空已加载的记录
            if (TextUtils.isEmpty(lastid)) {
                list_temp.clear();
            }

            if (listInternet != null && listInternet.size() != 0)
                list_temp.addAll(listInternet);

            list_talk.addAll(list_temp);
            // The list is shown reversed, so the last element appended to `list_temp` appears at
            // the top of the list view.
            Collections.reverse(list_talk);
            adapter.notifyDataSetChanged();

            // Only a fresh load jumps to the bottom; loading an older page keeps the current
            // scroll position.
            if (TextUtils.isEmpty(lastid))
                lv_talk.setSelection(list_talk.size());

            // 将内容保存到数据库
            TalkModel.deleteInTx(listCache);
            if (listInternet != null) {
                for (int i = 0; i < listInternet.size(); i++) {
                    // Each row is stamped with the patient id, because the cache is read back with
                    // a "patientid = ?" query.
                    listInternet.get(i).setPatientid(patient.getPatientid());
                }
                TalkModel.saveInTx(listInternet);

                // When the page is non-empty, this unpacks its messages, shows the accumulated
                // pages reversed, and refreshes the adapter.
                getList(listInternet);
            }

        } else if (result.getRequest_code().equals("rq_sendMsg")) {

            // A successful send clears the field and reloads from the newest page so the new
            // message appears.
            et_text.setText("");
            hideKeyboard();

            lastid = "";
            getList();


        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK results are handled; cancelled or user-defined results fall through
        // unchanged.
        switch (resultCode) {
            case RESULT_FIRST_USER:
                break;
            case RESULT_OK:

                switch (requestCode) {
                    case 1:
                        break;
                    // Album pick: the chosen image is resolved to a file path, scaled with
                    // `ImageUtil.compressBySize`, saved under `AppConfig.DIR_IMG` with a new
                    // timestamped name and sent as a type "2" message.
                    case 2:
                        //数据是使用Intent返回
                        if (data.getData() != null) {
                            //得到图片的路径
                            imageUri = data.getData();
                            filename = System.currentTimeMillis() + ".jpg";
                            Uri parse = Uri.parse("file://" + AppConfig.DIR_IMG + File.separator + filename);

                            try {

                                String path;
                                // KitKat and later resolve the returned URI through
                                // `ImageUtil.getPath`; older versions use the media-store lookup
                                // in `getRealPathFromURI`.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                                    path = ImageUtil.getPath(getApplicationContext(), imageUri);
                                else
                                    path = ImageUtil.getRealPathFromURI(imageUri, getApplicationContext());
                                final Bitmap bitmap = ImageUtil.compressBySize(path, 150, 200);

                                String s = AppConfig.DIR_IMG + filename;

                                ImageUtil.saveFile(bitmap, s);

                                // 发送图片
                                ProtocolBill.getInstance().sendLetter(TalkDetailHistoryActivity.this, TalkDetailHistoryActivity.this, s, patient.getPatientid(), "", "2", "");

                            } catch (Exception e) {
                                e.printStackTrace();
                                showToast("图片发送失败");
                            }
                        }
                        break;
                    // A chosen template text is put in front of what was already typed, e.g. mode
                    // "Hello " and field "abc" give "Hello abc", and the cursor moves to the end.
                    case 3:
                        String context = data.getStringExtra("mode");
                        String textContent = et_text.getText().toString();

                        et_text.setText(context + textContent);
                        et_text.setSelection(et_text.length());
                        break;
                    // Camera result: the photo was written to the path built from `filename`
                    // before `takePhoto`, and is scaled, saved over that same file and sent.
                    case 7:
                        try {
                            String s = AppConfig.DIR_IMG + filename;

                            Bitmap bitmap1 = ImageUtil.compressBySize(s, 150, 200);

                            ImageUtil.saveFile(bitmap1, s);

                            ProtocolBill.getInstance().sendLetter(TalkDetailHistoryActivity.this, TalkDetailHistoryActivity.this, s, patient.getPatientid(), "", "2", "");

                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast("图片发送失败");
                        }
                        break;
                    case 8:
                        // Uses the returned URI's path when one is given; otherwise falls back to
                        // the camera file named by `filename`.
                        String temp;
                        if (data != null && data.getData() != null) {
                            Uri tempUri = data.getData();
                            temp = ImageUtil.getRealPathFromURI(tempUri, getApplicationContext());
                        } else {
                            temp = AppConfig.DIR_IMG + filename;
                        }
                        ProtocolBill.getInstance().sendLetter(TalkDetailHistoryActivity.this, TalkDetailHistoryActivity.this, temp, patient.getPatientid(), "", "2", "");
                        break;

                }
                break;
        }


    }

    /**
     * 下接刷新
     *
     * @param refresh
     */
    @Override
    public void onFooterRefresh(PullToRefreshReverseView refresh) {

        // Pulling at the footer reloads from the newest page and discards older pages already
        // loaded.
        refresh.onFooterRefreshComplete();

        lastid = "";
        getList();
    }

    /**
     * 上划刷新
     *
     * @param refresh
     */

    @Override
    public void onHeaderRefresh(PullToRefreshReverseView refresh) {

        refresh.onHeaderRefreshComplete();
        // Pulling at the header asks for older messages, using the id of the top row, which is the
        // last message of the most recent page appended; with an empty list the cursor keeps its
        // value.
        if (list_talk.size() != 0)
            lastid = list_talk.get(0).getMessageid();

        getList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                finish();
                break;
            case R.id.tv_right:

                // 跳转到患者详情页面
                startActivity(PatientDetailActivity.class, patient);
                finish();
                break;
            case R.id.et_text:
                // Tapping the input field closes the options panel so it doesn't sit under the
                // soft keyboard.
                isOption = false;
                ll_options.setVisibility(View.GONE);
                break;
            case R.id.im_word:
                // Switches from voice to text input, closing the emoticon popup first.
                if (isEmoticonKeyboard)
                    hideEmoticon();
                im_word.setVisibility(View.GONE);
                im_sound.setVisibility(View.VISIBLE);
                et_text.setVisibility(View.VISIBLE);
                tv_talk.setVisibility(View.GONE);
                break;
            case R.id.im_sound:
                // Switches from text to voice input, closing the emoticon popup first.
                if (isEmoticonKeyboard)
                    hideEmoticon();
                im_word.setVisibility(View.VISIBLE);
                im_sound.setVisibility(View.GONE);
                et_text.setVisibility(View.GONE);
                tv_talk.setVisibility(View.VISIBLE);

                break;

            case R.id.im_expression:
                // Ignores repeat taps while the popup is already open, so the layout params are
                // not replaced a second time.
                if (isEmoticonKeyboard)
                    return;

                isOption = false;
                ll_options.setVisibility(View.GONE);

                isEmoticonKeyboard = true;

                // Gives the input bar a bottom margin equal to the popup height so the bar stays
                // visible above the popup anchored at the screen bottom.
                LinearLayout.LayoutParams lp_tv_second = new LinearLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp_tv_second.setMargins(0, 0, 0, (int) (getResources().getDimension(R.dimen.dim365)));
                ll_bottom.setLayoutParams(lp_tv_second);
                pop_emoji.showAtLocation(ll_rooter, Gravity.BOTTOM, 0, 0);

                hideKeyboard();
                break;
            case R.id.im_option:
                // Toggles the options panel: closing it brings the keyboard back, opening it
                // closes the emoticon popup and the keyboard.
                im_enter.setVisibility(View.GONE);
                if (isOption) {
                    isOption = false;
                    ll_options.setVisibility(View.GONE);

                    //打开键盘
                    showKeyboard();
                } else {
                    if (isEmoticonKeyboard)
                        hideEmoticon();

                    isOption = true;
                    ll_options.setVisibility(View.VISIBLE);

                    //隐藏键盘
                    hideKeyboard();
                }
                break;
            case R.id.im_camera:
                // A fresh name is stored before launching the camera because the result handler
                // for request 7 builds the same path from this field.
                filename = System.currentTimeMillis() + ".jpg";
                try {
                    // 调用相机
                    Intent s = ImageUtil.takePhoto(TalkDetailHistoryActivity.this, AppConfig.DIR_IMG + filename);
                    startActivityForResult(s, 7);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "摄像头尚未准备好", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.im_picture:


                //判断权限
                if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {

                    PermissionDialog.show(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, "【储存】", new PermissionDialog.PermissionComplete() {
                        @Override
                        public void onRequestComplete(boolean b) {
                            return;
                        }
                    });

                    return;
                }

                // 打开相册
                int version = Build.VERSION.SDK_INT;
                String action;
                // API 19 and later use the document picker with openable content; older versions
                // use the plain picker. Both return to request code 2.
                if (version >= 19)
                    action = Intent.ACTION_OPEN_DOCUMENT;
                else
                    action = Intent.ACTION_PICK;

                Intent intent1 = new Intent(action);
                intent1.setType("image/*");//相片类型
                if (version >= 19) {
                    intent1.putExtra("return-data", true);
                    intent1.addCategory(Intent.CATEGORY_OPENABLE);
                }
                startActivityForResult(intent1, 2);
                break;
            case R.id.im_talkmodel:
                startActivityForResult(MessageModeActivity.class, null, 3);
                break;
            case R.id.im_enter:
                //1. 验证是否含有输入
                String text = et_text.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    showToast("输入文字不能为空");
                } else {
                    // 可以直接发送消息
                    et_text.setText("");
                    hideKeyboard();

                    ProtocolBill.getInstance().sendLetter(TalkDetailHistoryActivity.this, TalkDetailHistoryActivity.this, "", patient.getPatientid(), text, "1", "");
                }
                break;

            // 跳转到服务情况
            case R.id.tv_common_head_right3:
                startActivity(DoctorServiceListActivity.class, patient);
                finish();
                break;
            case R.id.tv_common_head_center3:
                startActivity(ChatDetailActivity.class, patient);
                finish();
                break;

        }
    }

    /**
     * @param index 当前点击的表情的位置
     */
    @Override
    public void keyClickedIndex(String index) {
        // A tapped emoticon is sent immediately as a type "5" message whose text is the encoded
        // emoticon index.
        ProtocolBill.getInstance().sendLetter(TalkDetailHistoryActivity.this, TalkDetailHistoryActivity.this, AppConfig.DIR_AUDIO + fileName, patient.getPatientid(), EmoticonTransUtil.getEncode(index), "5", "");
    }

    /**
     * 读取表情
     */
    private void readEmoticons() {
        // Loads 53 bitmaps from assets "emoticons/1.png" through "emoticons/53.png".
        emoticons = new Bitmap[53];
        for (short i = 0; i < 53; i++) {
            emoticons[i] = getImage(i + 1 + ".png");
        }
    }

    /**
     * 根据表情代号，获取表情图片
     *
     * @param name
     * @return
     */
    private Bitmap getImage(String name) {
        AssetManager assetManager = getAssets();
        InputStream inputStream = null;
        try {
            // A missing asset is only logged, and decoding then proceeds with no stream.
            inputStream = assetManager.open("emoticons/" + name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, null);
        FileUtil.close(inputStream);
        return bitmap;

    }

    /**
     * Unpacks structured text messages in a server page in place; `list_temp` already holds these
     * same objects, so the rebuilt list shows the unpacked values.
     */
    private void getList(List<TalkModel> listInternet) {
        ArrayList<TalkModel> temp = new ArrayList<>();
        for (TalkModel content : listInternet) {
            if (content.getMessagetype().equalsIgnoreCase("1")) {

                // Template links look like "{type:8|||title:A|||content:B|||url:C|||headimg:D}":
                // the first and last characters are removed, the rest is split on the literal
                // "|||", and title, content, url and headimg go into content, remark, bpicurl and
                // bpicname.
                if (content.getContent().trim().startsWith("{type:8|||title:") && content.getContent().trim().endsWith("}")) {
                    String s = content.getContent();
                    if (s.length() > 1) {
                        // 去掉两边的括号
                        s = s.substring(1, s.length() - 1);
                        // 根据|||分割
                        String[] datas = s.split("\\|\\|\\|");
                        for (String string : datas) {
                            if (string.startsWith("title:")) {
                                //标题和内容
                                content.setContent(string.replace("title:", "").replace("", ""));
                            } else if (string.startsWith("content:")) {
                                //简介
                                content.setRemark(string.replace("content:", "").replace("}", ""));

                            } else if (string.startsWith("url:")) {
                                content.setBpicurl(string.replace("url:", ""));
                            } else if (string.startsWith("headimg:")) {
                                content.setBpicname(string.replace("headimg:", ""));

                            }
                        }
                        // After unpacking, the message is retyped as "4", which the item click
                        // handler opens as a template page.
                        content.setMessagetype("4");

                    }
                } else if (content.getContent().trim().startsWith("{type:10|||") && content.getContent().trim().endsWith("}")) {
                    String s = content.getContent().trim();
                    if (s.length() > 1) {
                        s = s.substring(1, s.length() - 1);
                        String[] datas = s.split("\\|\\|\\|");
                        for (String string : datas) {
                            if (string.startsWith("content:")) {
                                //去掉标记
                                content.setContent(string.replace("content:", "").replace("", ""));

                            }
                        }
                        // Type 10 keeps only its content field as the message text.
                        content.setMessagetype("10");

                    }
                } else if (content.getContent().trim().startsWith("{type:20|||") && content.getContent().trim().endsWith("}")) {
                    String s = content.getContent().trim();
                    if (s.length() > 1) {
                        s = s.substring(1, s.length() - 1);
                        String[] datas = s.split("\\|\\|\\|");
                        for (String string : datas) {
                            if (string.startsWith("content:")) {
                                //去掉标记
                                content.setContent(string.replace("content:", "").replace("", ""));
                            } else if (string.startsWith("title:")) {
                                //去掉标记
                                content.setContent(string.replace("title:", "").replace("", ""));
                            } else if (string.startsWith("url:")) {
                                //去掉标记
                                content.setContent(string.replace("url:", "").replace("", ""));
                            }
                        }
                        // For type 20, each content, title or url field overwrites the message
                        // text in turn, so the last of these fields in the record is what remains.
                        content.setMessagetype("20");

                    }
                } else if (content.getContent().trim().startsWith("{type:100|||") && content.getContent().trim().endsWith("}")) {
                    String s = content.getContent().trim();
                    if (s.length() > 1) {
                        s = s.substring(1, s.length() - 1);
                        String[] datas = s.split("\\|\\|\\|");
                        for (String string : datas) {
                            if (string.startsWith("content:")) {
                                //去掉标记
                                content.setRemark(string.replace("content:", "").replace("", ""));
                            } else if (string.startsWith("title:")) {
                                //去掉标记
                                content.setContent(string.replace("title:", "").replace("", ""));
                            }
                        }
                        // Type 100 puts its title in the text and its content in the remark.
                        content.setMessagetype("100");

                    }
                }
            }
            temp.add(content);
        }
        // A non-empty page rebuilds the displayed list from all accumulated pages, reversed.
        if (temp.size() != 0) {
            //表示有数据
            list_talk.clear();
            list_talk.addAll(list_temp);
            Collections.reverse(list_talk);
            if (TextUtils.isEmpty(lastid))
                lv_talk.setSelection(list_talk.size());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads the cache for the patient, sends the page request for the current cursor, unpacks the
     * cached structured messages and, when the cache has rows, shows them before the server
     * answers.
     */
    private void getList() {

        List<TalkModel> listCache = TalkModel.find(TalkModel.class, " patientid =? ", patient.getPatientid());
        // The request is asynchronous; its page arrives later in `onTaskSuccess`, which replaces
        // what is shown here.
        ProtocolBill.getInstance().getPatientLetterList(TalkDetailHistoryActivity.this, TalkDetailHistoryActivity.this, user.getUserid(), patient.getPatientid(), lastid);

        // 解析特殊格式的消息
        ArrayList<TalkModel> temp = new ArrayList<>();
        for (TalkModel content : listCache) {
            if (content.getMessagetype().equalsIgnoreCase("1")) {

                if (content.getContent().trim().startsWith("{type:8|||title:") && content.getContent().trim().endsWith("}")) {
                    String s = content.getContent();
                    if (s.length() > 1) {
                        // 去掉两边的括号
                        s = s.substring(1, s.length() - 1);
                        // 根据|||分割
                        String[] datas = s.split("\\|\\|\\|");
                        for (String string : datas) {
                            if (string.startsWith("title:")) {
                                //标题和内容
                                content.setContent(string.replace("title:", "").replace("", ""));
                            } else if (string.startsWith("content:")) {
                                //简介
                                content.setRemark(string.replace("content:", "").replace("}", ""));

                            } else if (string.startsWith("url:")) {
                                content.setBpicurl(string.replace("url:", ""));
                            } else if (string.startsWith("headimg:")) {
                                content.setBpicname(string.replace("headimg:", ""));

                            }
                        }
                        content.setMessagetype("4");

                    }
                } else if (content.getContent().trim().startsWith("{type:10|||") && content.getContent().trim().endsWith("}")) {
                    String s = content.getContent().trim();
                    if (s.length() > 1) {
                        s = s.substring(1, s.length() - 1);
                        String[] datas = s.split("\\|\\|\\|");
                        for (String string : datas) {
                            if (string.startsWith("content:")) {
                                //去掉标记
                                content.setContent(string.replace("content:", "").replace("", ""));

                            }
                        }
                        content.setMessagetype("10");

                    }
                } else if (content.getContent().trim().startsWith("{type:20|||") && content.getContent().trim().endsWith("}")) {
                    String s = content.getContent().trim();
                    if (s.length() > 1) {
                        s = s.substring(1, s.length() - 1);
                        String[] datas = s.split("\\|\\|\\|");
                        for (String string : datas) {
                            if (string.startsWith("content:")) {
                                //去掉标记
                                content.setContent(string.replace("content:", "").replace("", ""));
                            } else if (string.startsWith("title:")) {
                                //去掉标记
                                content.setContent(string.replace("title:", "").replace("", ""));
                            } else if (string.startsWith("url:")) {
                                //去掉标记
                                content.setContent(string.replace("url:", "").replace("", ""));
                            }
                        }
                        content.setMessagetype("20");

                    }
                } else if (content.getContent().trim().startsWith("{type:100|||") && content.getContent().trim().endsWith("}")) {
                    String s = content.getContent().trim();
                    if (s.length() > 1) {
                        s = s.substring(1, s.length() - 1);
                        String[] datas = s.split("\\|\\|\\|");
                        for (String string : datas) {
                            if (string.startsWith("content:")) {
                                //去掉标记
                                content.setRemark(string.replace("content:", "").replace("", ""));
                            } else if (string.startsWith("title:")) {
                                //去掉标记
                                content.setContent(string.replace("title:", "").replace("", ""));
                            }
                        }
                        content.setMessagetype("100");

                    }
                }
            }

            temp.add(content);
        }
        if (temp.size() != 0) {
            //表示有数据
            list_talk.clear();
            // The cached objects were unpacked in place above, so adding them directly shows the
            // unpacked values; the list always jumps to the bottom here, whatever the cursor is.
            list_talk.addAll(listCache);
            Collections.reverse(list_talk);
            lv_talk.setSelection(list_talk.size());
            adapter.notifyDataSetChanged();
        }
    }


}
