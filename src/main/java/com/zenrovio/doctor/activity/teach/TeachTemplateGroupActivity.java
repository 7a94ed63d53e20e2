/*
 * Runs a group chat screen that sends text, emoticons, gallery or camera images, voice clips and
 * teaching-template articles to the group whose id arrives in the intent extra "data". Each send
 * method posts through ProtocolBill.sendTeachTemplateGroupImage with a message-type code and at
 * once appends a matching TeachTemplateGroupModel to list_talk, so the row shows before any server
 * reply. Server replies come back to onTaskSuccess, keyed by request code: history replies rebuild
 * list_talk from list_temp, and group or target replies build a reminder text in the input box.
 * The bottom bar switches between keyboard, hold-to-talk button, options row and emoji popup,
 * tracked by isOption and isEmoticonKeyboard. initViews wires listeners onto views that findIds
 * looks up, so findIds must run first.
 */
package com.zenrovio.doctor.activity.teach;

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
import com.zenrovio.doctor.activity.manage.ImageViewChatActivity;
import com.zenrovio.doctor.activity.red.MessageModeActivity;
import com.zenrovio.doctor.adapter.OnCustomListener;
import com.zenrovio.doctor.adapter.TeachTemplateGroupAdapter;
import com.zenrovio.doctor.adapter.VpAdapter;
import com.zenrovio.doctor.finals.AppConfig;
import com.zenrovio.doctor.finals.RequestCodeSet;
import com.zenrovio.doctor.model.GroupModel;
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
 * The activity is itself the click, MediaPlayer and KeyListener callback, and it is passed to
 * VpAdapter, so emoticon taps end in keyClickedIndex here.
 */
public class TeachTemplateGroupActivity extends BaseProtocolActivity implements RequestCodeSet, View.OnClickListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnBufferingUpdateListener, KeyListener {
    private InputMethodManager imm;
    private ImageView iv_in_record;
    private EditText et_text;
    private TextView tv_talk;

    private ListView lv_talk;
    private TeachTemplateGroupAdapter adapter;
    /**
     * Holds fetched history in the order the server returned it; list_talk is rebuilt from it on
     * every history reply.
     */
    private ArrayList<TeachTemplateGroupModel> list_temp;
    /**
     * Backing list of the adapter, shown top to bottom; local sends are appended here only, so the
     * next history rebuild clears them.
     */
    private ArrayList<TeachTemplateGroupModel> list_talk;
    /**
     * While empty, a history reply replaces list_temp instead of extending it and scrolls the list
     * to its last row.
     */
    private String lastid = "";

    /**
     * Image file name shared between launching the camera or picker and onActivityResult, which
     * rebuilds the path from it.
     */
    private String filename;
    private Uri imageUri;
    private ImageView im_enter, im_word, im_sound, im_option, im_camera, im_picture, im_expression;
    private LinearLayout ll_options;
    /**
     * True while the options row (camera, picture, emoticon) is shown.
     */
    private boolean isOption = false;
    /**
     * True while the emoji popup is shown; every path that opens the keyboard, voice button or
     * options closes the popup first.
     */
    private boolean isEmoticonKeyboard = false;
    /**
     * Original layout params of ll_bottom, taken before any change, restored by hideEmoticon after
     * the emoticon button swaps in params with a bottom margin.
     */
    private ViewGroup.LayoutParams lp_tv_first;
    private LinearLayout ll_bottom;
    private PopupWindow pop_emoji;
    private ViewPager pager_emoji;

    private KeyboardLinearLayout ll_rooter;
    private View view_emoji;
    private IconPageIndicator indi_page;
    /**
     * Screen width in pixels, used for the popup width and for the replacement params of
     * ll_bottom.
     */
    private int screenWidth;

    private LinearLayout ll_talkmodel, ll_teach_reming, ll_teach_template;
    private RelativeLayout rl_right;

    private TeachTemplateModel teachTemplateModel;
    private UserModel user;

    private GroupModel group;
    private ArrayList<TargetModel> list_target;

    /**
     * Empty or null means no group, which makes the reminder use the plain target list instead of
     * the group's indicators.
     */
    private String groupId;

    public TeachTemplateGroupActivity() {
        super(R.layout.act_teach_template_group);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The single shared player is released here; it is never recreated, so nothing may play
        // after onDestroy.
        if (mPlayer != null) {
            mPlayer.release();
        }
    }

    /**
     * Returns true only on the first call ever, because that call stores "YES" under the key, and
     * later calls find a non-empty value and return false.
     */
    public boolean isHomeGuideFirst() {
        if (!TextUtils.isEmpty(SPUtil.getString("key_guide_teachtemplategroup"))) {
            return false;
        } else {
            SPUtil.saveString("key_guide_teachtemplategroup", "YES");
            return true;
        }
    }

    @Override
    public void findIds() {
        titleBar = new TitleBar(this, "群消息");
        titleBar.setIv_left(R.drawable.btn_title_left, this);

        et_text = (EditText) findViewById(R.id.et_text);
        et_text.setOnClickListener(this);
        et_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The IME send key posts the text through sendGroupText, like the send button.
                // Returning true consumes the action even when the text is empty.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    String text = et_text.getText().toString().trim();
                    if (TextUtils.isEmpty(text)) {
                        showToast("输入文字不能为空");
                    } else {
                        et_text.setText("");
                        hideKeyboard();
                        sendGroupText(text);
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
            public void afterTextChanged(Editable s) {
                // A non-empty box shows the send button in place of the options button, and
                // clearing it swaps them back.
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
                // Any change of scroll state, including the start of a drag, closes the soft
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

        ll_teach_reming = (LinearLayout) findViewById(R.id.ll_teach_reming);
        ll_options = (LinearLayout) findViewById(R.id.ll_options);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        ll_teach_template = (LinearLayout) findViewById(R.id.ll_teach_template);

        // Captured once at setup, before the emoticon button changes the params, so it holds the
        // layout's own params.
        lp_tv_first = ll_bottom.getLayoutParams();

        ll_rooter = (KeyboardLinearLayout) findViewById(R.id.ll_rooter);
        ll_rooter.setLtn(new KeyListener() {
            @Override
            public void keyClickedIndex(String index) {
                // The keyboard is judged open when the space below the bottom bar exceeds the
                // popup height dim365; for example, an app height of 1920 and a bar bottom of 900
                // leave 1020, which is open if dim365 is smaller.
                int p = ll_bottom.getBottom();

                boolean isKeyBoard = ThreeTiApplication.getInstance().getmHeight() - p > (int) getResources().getDimension(R.dimen.dim365);

                // Closes the emoji popup when the keyboard rises so the two panels never stack.
                if (isKeyBoard && isEmoticonKeyboard) {
                    hideEmoticon();
                }
            }
        });
        view_emoji = getLayoutInflater().inflate(R.layout.view_emoji, null);
        pop_emoji = new PopupWindow(view_emoji);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        this.screenWidth = screenWidth;
        pop_emoji.setWidth(screenWidth);
        // The popup height equals the bottom margin set on ll_bottom when the popup opens, so the
        // bar sits just above it.
        pop_emoji.setHeight((int) getResources().getDimension(R.dimen.dim365));

        ArrayList<String> list = new ArrayList<>();

        // Builds the emoticon keys "1" to "91", 91 entries in all, as strings for the pager.
        for (int i = 1; i < 92; i++) {
            list.add(i + "");
        }
        pager_emoji = (ViewPager) view_emoji.findViewById(R.id.pager_emoji);
        VpAdapter adapter = new VpAdapter(this, list, pager_emoji, this);
        indi_page = (IconPageIndicator) view_emoji.findViewById(R.id.indi_page);
        pager_emoji.setAdapter(adapter);

        indi_page.setViewPager(pager_emoji);
        indi_page.notifyDataSetChanged();
        readEmoticons();

        // One MediaPlayer is reused for all voice playback; playMp3 resets it before each clip.
        mPlayer = new MediaPlayer();
        mPlayer.setLooping(false);

        //录音功能
        rl_right = (RelativeLayout) findViewById(R.id.rl_right);
        rl_right.setOnClickListener(this);
        tv_talk.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A press starts recording only when handleClick accepts it, that is at least 1000
                // ms after the last accepted press; a rejected press is still consumed.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (!handleClick()) return true;
                    iv_in_record.setVisibility(View.VISIBLE);
                    tv_talk.setSelected(true);
                    startRecording();
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    iv_in_record.setVisibility(View.GONE);
                    tv_talk.setSelected(false);
                    stopRecording();
                }
                // Always consuming the event keeps the view receiving the rest of the gesture,
                // including the UP that stops recording.
                return true;
            }
        });
        // Created without a looper argument on the thread running findIds, so handleMessage runs
        // on that thread and may show dialogs and send messages.
        Handler mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Message 1 sends the current file with recordCount as the length in seconds,
                // unless recordCount is below 1 or above 60.
                // Message 10 asks the user to grant microphone permission.
                switch (msg.what) {
                    //录音结束，发送语音
                    case 1:
                        if (recordCount >= 1 && recordCount <= 60)
                            sendGroupRecord(AppConfig.DIR_AUDIO + fileName, recordCount + "");
                        break;
                    case 5:
                        Log.i("ChatDetailActivty", "MSG_ERROR_AUDIO_RECORD");
                        break;
                    //未录到声音，提示开启录音权限
                    case 10:
                        Log.i("ChatDetailActivty", "MSG_ERROR_NO_RECORD");
                        DialogUtil.getAlertDialogNoTitle(TeachTemplateGroupActivity.this, "请开启录音权限", "检测到录音失败，请开启录音权限", "我知道了").show();
                        break;
                }
            }
        };
        // The file path given here is replaced in startRecording before every start.
        mRecMicToMp3 = new RecMicToMp3("", 8000, this);
        mRecMicToMp3.setHandle(mHandler);
    }

    @Override
    public void initViews() {
        // Stays null when the extra is absent; TextUtils.isEmpty counts null as empty, so that
        // case takes the no-group branches.
        groupId = (String) getIntent().getSerializableExtra("data");
        // Every send method copies this user's head image, head site and area name into the local
        // row, so it must be set before any send.
        user = getNowUser();
        imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

        list_temp = new ArrayList<>();
        list_talk = new ArrayList<>();

        // The adapter holds list_talk itself, so changing that list and then calling
        // notifyDataSetChanged is how every refresh happens.
        adapter = new TeachTemplateGroupAdapter(this, list_talk, R.drawable.default_head_talk, 100);
        adapter.setOnCustomListener(new OnCustomListener() {
            @Override
            public void onCustomerListener(View v, int position) {
                // A tap on a voice row while a clip is playing does nothing; a new clip starts
                // only when the player is idle.
                if (!mPlayer.isPlaying()) {
                    playMp3(list_talk.get(position).getBpicurl());
                }
            }

            @Override
            public void onCustomerListener1(View v, int position) {

            }
        });
        adapter.setListener_image(new OnCustomListener() {
            @Override
            public void onCustomerListener(View v, int position) {
                // Only picture rows (type "2") open the viewer, passing the row's bpicurl with
                // direction "0".
                if ("2".equals(list_talk.get(position).getMsgtype())) {
                    ChatModel model = new ChatModel();
                    model.setMessdirection("0");
                    model.setBpicurl(list_talk.get(position).getBpicurl());
                    TeachTemplateGroupActivity.this.startActivity(ImageViewChatActivity.class, model);
                }
            }

            @Override
            public void onCustomerListener1(View v, int position) {

            }
        });
        adapter.setListener_article(new OnCustomListener() {
            @Override
            public void onCustomerListener(View v, int position) {
                // Article rows (type "4") keep the title in content and the link in bpicurl, so
                // both are copied into a TeachTemplateModel marked "NO" for sending.
                if ("4".equals(list_talk.get(position).getMsgtype())) {
                    list_talk.get(position).getBpicurl();
                    list_talk.get(position).getContent();
                    TeachTemplateModel teachTemplateModel = new TeachTemplateModel();
                    teachTemplateModel.setTitle(list_talk.get(position).getContent());
                    teachTemplateModel.setUrl(list_talk.get(position).getBpicurl());
                    teachTemplateModel.setIsSend("NO");
                    TeachTemplateGroupActivity.this.startActivity(TeachTemplateInfoActivity.class, teachTemplateModel);
                }
            }

            @Override
            public void onCustomerListener1(View v, int position) {

            }
        });
        lv_talk.setAdapter(adapter);
        lv_talk.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Only text rows (type "1") offer copying their content to the clipboard;
                // returning true for every row stops a long press from also counting as a click.
                if ("1".equals(list_talk.get(position).getMsgtype()))
                    DialogUtil.getAlertDialog(TeachTemplateGroupActivity.this, null, "是否复制", "确认", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData mClipData = ClipData.newPlainText(null, list_talk.get(position).getContent());
                            cmb.setPrimaryClip(mClipData);
                        }
                    }).show();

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

        ll_teach_reming.setOnClickListener(this);
        ll_talkmodel.setOnClickListener(this);

        ll_teach_template.setOnClickListener(this);
    }

    @Override
    public void onTaskSuccess(BaseModel response) {
        // This reply also replaces the local stored copy: the old rows are read before the list
        // changes, deleted after it is shown, and the new page is then saved, so only the latest
        // page stays stored.
        if (response.getRequest_code().equals("rq_getHisCustomerServiceList")) {
            //查找本地保存的消息
            List<TeachTemplateGroupModel> list = TeachTemplateGroupModel.listAll(TeachTemplateGroupModel.class);
            ArrayList<TeachTemplateGroupModel> modellist = (ArrayList<TeachTemplateGroupModel>) response.getResult();
            // Rebuild: clear the display list, reset list_temp on the first page, add the new
            // page, and show it in reverse; for example, list_temp [A, B, C] is shown as C, B, A.
            list_talk.clear();
            if (TextUtils.isEmpty(lastid))
                list_temp.clear();

            // A null or empty page leaves list_temp unchanged, so the rebuild shows the earlier
            // messages again.
            if (modellist == null || modellist.size() == 0)
                ;
            else
                list_temp.addAll(modellist);

            list_talk.addAll(list_temp);
            Collections.reverse(list_talk);

            adapter.notifyDataSetChanged();

            if (TextUtils.isEmpty(lastid)) {
                // Scrolls to the last row; a position equal to the size falls past the end, and
                // ListView clamps it to the last row.
                lv_talk.setSelection(list_talk.size());
            }
            //清除本地保存的消息
            for (TeachTemplateGroupModel model : list)
                model.delete();
            //存下最新获取的消息
            if (modellist != null)
                for (TeachTemplateGroupModel model : modellist)
                    model.save();
        } else if (response.getRequest_code().equals("rq_getPatientLetterList")) {
            // Same rebuild as the branch above, without touching local storage.
            ArrayList<TeachTemplateGroupModel> modellist = (ArrayList<TeachTemplateGroupModel>) response.getResult();
            list_talk.clear();
            if (TextUtils.isEmpty(lastid))
                list_temp.clear();

            if (modellist == null || modellist.size() == 0)
                ;
            else
                list_temp.addAll(modellist);

            list_talk.addAll(list_temp);
            Collections.reverse(list_talk);

            adapter.notifyDataSetChanged();

            if (TextUtils.isEmpty(lastid)) {
                lv_talk.setSelection(list_talk.size());
            }
        } else if (response.getRequest_code().equals("rq_commitCustomerService")) {
            // Clears the box and keyboard once the server has accepted a commit.
            et_text.setText("");
            hideKeyboard();
        } else if (response.getRequest_code().equals("rq_get_group_detail")) {
            group = (GroupModel) response.getResult();
            // The reminder needs the group's indicator list, so a group without one only shows a
            // toast.
            if (group == null || group.getIndicatorList() == null)
                showToast("获取分组信息失败");
            else
                remind();
        } else if (response.getRequest_code().equals("rq_target_list")) {
            list_target = (ArrayList<TargetModel>) response.getResult();
            // An empty but non-null list still builds a reminder, with the header and footer only.
            if (list_target == null)
                showToast("获取指标为空");
            else remind();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are dropped for every request code.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            //相册选图
            case 2:

                // Copies the picked image to the image folder under a new timestamp name, shrunk
                // by compressBySize with 150 and 200, and sends that copy; path lookup follows the
                // picker action used on this API level, and an exception only logs and sends
                // nothing.
                if (data.getData() != null) {
                    imageUri = data.getData();
                    filename = System.currentTimeMillis() + ".jpg";
                    Uri.parse("file://" + AppConfig.DIR_IMG + File.separator + filename);
                    try {
                        Bitmap bitmap;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            bitmap = ImageUtil.compressBySize(ImageUtil.getPath(getApplicationContext(), imageUri), 150, 200);
                        } else {
                            bitmap = ImageUtil.compressBySize(ImageUtil.getRealPathFromURI(imageUri, getApplicationContext()), 150, 200);
                        }

                        String str = AppConfig.DIR_IMG + filename;
                        ImageUtil.saveFile(bitmap, str);
                        sendGroupImage(str);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            //拍照
            case 7:
                try {
                    // The camera app wrote the photo to the path built from filename in the camera
                    // click; it is recompressed and overwrites that same file before sending.
                    String str = AppConfig.DIR_IMG + filename;
                    Bitmap bitmap = ImageUtil.compressBySize(str, 150, 200);
                    ImageUtil.saveFile(bitmap, str);
                    sendGroupImage(str);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            //患教模板
            case 2048:
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    // The chosen template comes back in the extras under "TeachTemplateModel" and
                    // is sent at once.
                    teachTemplateModel = (TeachTemplateModel) bundle.getSerializable("TeachTemplateModel");
                    sendGroupTeachTemplate(teachTemplateModel);
                }
                break;
            //把选中的消息模板插到输入框开头
            case 1024:
                // The chosen text goes in front of what is already typed; "Hi " with "there" typed
                // gives "Hi there".
                String lineshift = data.getStringExtra("mode");
                String text = et_text.getText().toString();
                et_text.setText(lineshift + text);
                break;
            case 8:
                // Sends the file at the current filename without recompressing it.
                sendGroupImage(AppConfig.DIR_IMG + filename);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                finish();
                break;
            case R.id.ll_teach_reming:
                // With no group, all targets are fetched; with a group, its details are; either
                // reply ends in remind filling the input box.
                if (TextUtils.isEmpty(groupId))
                    ProtocolBill.getInstance().getTargetList(this, this);
                else
                    ProtocolBill.getInstance().getGroupInfo(this, this, groupId);
                break;
            case R.id.ll_talkmodel:
                startActivityForResult(MessageModeActivity.class, null, 1024);
                break;
            case R.id.ll_teach_template:
                startActivityForResult(TeachTemplateActivity.class, null, 2048);
                break;
            case R.id.et_text:
                // Focusing the input closes the options row so it does not sit next to the
                // keyboard.
                isOption = false;
                ll_options.setVisibility(View.GONE);
                break;
            case R.id.im_sound:
                // Switching to voice closes the emoji popup first, then swaps the text box for the
                // hold-to-talk button.
                if (isEmoticonKeyboard) {
                    hideEmoticon();
                }
                im_word.setVisibility(View.VISIBLE);
                im_sound.setVisibility(View.GONE);
                et_text.setVisibility(View.GONE);
                tv_talk.setVisibility(View.VISIBLE);
                break;
            case R.id.im_word:
                if (isEmoticonKeyboard) {
                    hideEmoticon();
                }
                im_word.setVisibility(View.GONE);
                im_sound.setVisibility(View.VISIBLE);
                et_text.setVisibility(View.VISIBLE);
                tv_talk.setVisibility(View.GONE);
                break;
            case R.id.im_enter:
                // Same empty check and send as the keyboard's send action.
                String text = et_text.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    showToast("输入文字不能为空");
                } else {
                    et_text.setText("");
                    hideKeyboard();
                    sendGroupText(text);
                }
                break;

            case R.id.im_option:
                hideKeyboard();
                // The send button is hidden on both paths; typing brings it back through the text
                // watcher.
                im_enter.setVisibility(View.GONE);
                if (isOption) {
                    isOption = false;
                    ll_options.setVisibility(View.GONE);
                    // Closing the options row gives the keyboard back; opening it closes the emoji
                    // popup and keeps the keyboard down.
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

            case R.id.im_picture:
                int permissionCheck = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                // Without storage permission the dialog is shown and the click ends; its callback
                // does nothing, so the user taps again after granting.
                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    PermissionDialog.show(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, "【储存】", new PermissionDialog.PermissionComplete() {
                        @Override
                        public void onRequestComplete(final boolean ok) {

                        }
                    });
                    return;
                }
                Intent intent = null;

                // From KitKat the document picker with the openable category is used; before that,
                // the older pick action.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                } else {
                    intent = new Intent(Intent.ACTION_PICK);
                }
                intent.setType("image/*");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    intent.putExtra("return-data", true);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                }
                startActivityForResult(intent, 2);
                break;
            case R.id.im_camera:
                // A fresh name is set before launching the camera so the result for code 7 finds
                // the photo at that path; if no camera app exists a toast is shown instead.
                filename = System.currentTimeMillis() + ".jpg";
                try {
                    Intent intent_camera = ImageUtil.takePhoto(this, AppConfig.DIR_IMG + filename);
                    startActivityForResult(intent_camera, 7);
                } catch (ActivityNotFoundException anf) {
                    Toast.makeText(this, "摄像头尚未准备好", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.im_expression:
                // A second tap while the popup is open does nothing, which keeps lp_tv_first from
                // being overwritten.
                if (isEmoticonKeyboard) return;
                isOption = false;
                ll_options.setVisibility(View.GONE);
                isEmoticonKeyboard = true;
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The bottom margin equals the popup height, lifting the bar above the popup shown
                // at the bottom of the root layout.
                lp.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen.dim365));
                ll_bottom.setLayoutParams(lp);
                pop_emoji.showAtLocation(ll_rooter, Gravity.BOTTOM, 0, 0);
                //输入法收起
                hideKeyboard();

                break;
        }
    }

    @Override
    public void keyClickedIndex(String index) {
        // The tapped emoticon key is turned into its group code by EmoticonTransUtil and sent as a
        // type "5" message.
        sendGroupEmoticon(AppConfig.DIR_AUDIO + fileName, EmoticonTransUtil.getGroupEncode(index));
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Playback starts here because playMp3 prepares asynchronously and the player can start
        // only after it is prepared.
        if (!mPlayer.isPlaying())
            mPlayer.start();
    }

    private void hideEmoticon() {
        isEmoticonKeyboard = false;
        pop_emoji.dismiss();
        // Putting back the saved params removes the bottom margin added when the popup opened.
        ll_bottom.setLayoutParams(lp_tv_first);
    }

    private void hideKeyboard() {
        imm.hideSoftInputFromWindow(et_text.getWindowToken(), 0);
    }

    private void showKeyboard() {
        imm.showSoftInput(et_text, 0);
    }

    public void playMp3(String url) {
        // reset returns the player to idle from any state, so a new data source can be set even
        // after an earlier clip or error.
        mPlayer.reset();
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            mPlayer.setDataSource(url);
            mPlayer.setOnBufferingUpdateListener(this);
            mPlayer.setOnPreparedListener(this);
            // An exception from the source or the prepare call is only logged, so a bad url plays
            // nothing and shows nothing.
            mPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e("test", e.toString());
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    private MediaPlayer mPlayer;
    private RecMicToMp3 mRecMicToMp3;
    private String fileName = "recording.mp3";
    private Timer recordTimer;
    /**
     * Seconds counted by the timer thread; it is read on the main thread in stopRecording and in
     * the handler that sends.
     */
    private int recordCount = 0;

    private void startRecording() {
        // Recording needs external storage; without it a toast is shown and no timer starts.
        if (!MemoryUtil.externalMemoryAvailable()) {
            showToast(getResources().getString(R.string.sdcardUnavailable));
            return;
        }
        try {
            // A press while already recording acts as a stop.
            if (mRecMicToMp3.isRecording()) {
                stopRecording();
                return;
            }

            // Each recording gets a new timestamped file name, so earlier clips are not
            // overwritten.
            fileName = "mp3" + System.currentTimeMillis() + ".mp3";
            mRecMicToMp3.setmFilePath(AppConfig.DIR_AUDIO + fileName);
            mRecMicToMp3.start();
            recordTimer = new Timer();
            recordCount = 0;
            // The first tick comes after 1000 ms, so a press shorter than one second leaves the
            // count at 0; holding 3.5 s gives ticks at 1, 2 and 3 s, so 3.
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

    private Bitmap[] emoticons;

    private void readEmoticons() {
        emoticons = new Bitmap[92];
        // Loads assets "emoticons/1.png" to "emoticons/91.png" into slots 0 to 90.
        for (short i = 0; i < 91; i++) {
            emoticons[i] = getImage((i + 1) + ".png");
        }
    }

    private Bitmap getImage(String name) {

        AssetManager am = getAssets();
        InputStream is = null;
        try {
            is = am.open("emoticons/" + name);
        } catch (Exception e) {
            e.printStackTrace();
        }


        Bitmap bitmap = BitmapFactory.decodeStream(is, null, null);
        FileUtil.close(is);
        return bitmap;
    }

    private boolean handleClick() {
        // Debounce: with the last accepted press at 5000 ms, a press at 5600 is rejected and one
        // at 6100 is accepted, because only accepted presses move last_click_time.
        long record_click_time = System.currentTimeMillis();
        if ((record_click_time - last_click_time) > 1000) {
            last_click_time = record_click_time;
            return true;
        } else {
            return false;
        }
    }

    private long last_click_time = 0;

    private void stopRecording() {
        try {
            // 录音结束
            mRecMicToMp3.stop();
        } catch (Exception e) {
            Log.e("test", e.toString());
            showToast(getResources().getString(R.string.record_error));
        }
        // The length checks show a toast; the message-1 handler sends no refused length.
        if (recordTimer != null) {
            recordTimer.cancel();
            if (recordCount < 1) {
                showToast("录音时间过短");
            } else if (recordCount > 60) {
                showToast("录音时间过长");
            }
        }
    }

    public void sendGroupEmoticon(String fileName, String imgcode) {
        // Posts type "5" with the code as content and no file, then adds a row whose content is
        // the same code.
        ProtocolBill.getInstance().sendTeachTemplateGroupImage(this, this, imgcode, groupId, "", "5", "");
        TeachTemplateGroupModel model = new TeachTemplateGroupModel();
        model.setAcskey("");
        model.setAdddate(DateUtil.getDateTodayyyyyMMddHHmmss());
        model.setBpicname("");
        model.setBpicsite("");
        model.setBpicsize("");
        model.setBpicurl("");
        model.setContent(imgcode);
        model.setHeadimg(user.getHeadimg());
        model.setHeadname(user.getAreaname());
        model.setHeadsite(user.getHeadsite());
        model.setRemark("");
        model.setMsgid("");
        model.setMsgtype("5");
        model.setUserid("");
        model.setUserrealname("");
        model.setUsertype("");
        model.setKnowledgeid("");
        addToLocalList(model);
    }

    private void sendGroupImage(String path) {
        // Posts type "2" with the local file path; the local row keeps that path in bpicurl, which
        // the picture click opens.
        ProtocolBill.getInstance().sendTeachTemplateGroupImage(this, this, "", groupId, path, "2", "");
        TeachTemplateGroupModel model = new TeachTemplateGroupModel();
        model.setAcskey("");
        model.setAdddate(DateUtil.getDateTodayyyyyMMddHHmmss());
        model.setBpicname("");
        model.setBpicsite("");
        model.setBpicsize("");
        model.setBpicurl(path);
        model.setContent("");
        model.setHeadimg(user.getHeadimg());
        model.setHeadname(user.getAreaname());
        model.setHeadsite(user.getHeadsite());
        model.setRemark("");
        model.setMsgid("");
        model.setMsgtype("2");
        model.setUserid("");
        model.setUserrealname("");
        model.setUsertype("");
        model.setKnowledgeid("");
        addToLocalList(model);
    }

    private void sendGroupRecord(String fileName, String imgacc) {
        // Posts type "3" with the audio path and the length in seconds as the last argument; the
        // local row keeps the path in bpicurl, which the voice click plays.
        ProtocolBill.getInstance().sendTeachTemplateGroupImage(this, this, "", groupId, fileName, "3", imgacc);
        TeachTemplateGroupModel model = new TeachTemplateGroupModel();
        model.setAcskey("");
        model.setAdddate(DateUtil.getDateTodayyyyyMMddHHmmss());
        model.setBpicname("");
        model.setBpicsite("");
        model.setBpicsize("");
        model.setBpicurl(fileName);
        model.setContent("");
        model.setHeadimg(user.getHeadimg());
        model.setHeadname(user.getAreaname());
        model.setHeadsite(user.getHeadsite());
        model.setRemark("");
        model.setMsgid("");
        model.setMsgtype("3");
        model.setUserid("");
        model.setUserrealname("");
        model.setUsertype("");
        model.setKnowledgeid("");
        addToLocalList(model);
    }

    private void sendGroupText(String text) {
        // A non-empty code mapping stored under "rq_get_code_mapping" rewrites the text first, so
        // the server and the local row get the same rewritten text.
        ArrayList list = (ArrayList) SPUtil.getObjectFromShare("rq_get_code_mapping");
        if (list != null && list.size() > 0) {
            text = StringUtil.repalceString(text, list);
        }
        ProtocolBill.getInstance().sendTeachTemplateGroupImage(this, this, text, groupId, "", "1", "");
        TeachTemplateGroupModel model = new TeachTemplateGroupModel();
        model.setAcskey("");
        model.setAdddate(DateUtil.getDateTodayyyyyMMddHHmmss());
        model.setBpicname("");
        model.setBpicsite("");
        model.setBpicsize("");
        model.setBpicurl("");
        model.setContent(text);
        model.setHeadimg(user.getHeadimg());
        model.setHeadname(user.getAreaname());
        model.setHeadsite(user.getHeadsite());
        model.setRemark("");
        model.setMsgid("");
        model.setMsgtype("1");
        model.setUserid("");
        model.setUserrealname("");
        model.setUsertype("");
        model.setKnowledgeid("");
        addToLocalList(model);
    }

    private void sendGroupTeachTemplate(TeachTemplateModel model) {
        // The server gets a type "1" message built by getTeachTemplateModeString with a signature
        // line and the template's head image, while the local row is type "4" so the article click
        // can open it from its url and title.
        ProtocolBill.getInstance().sendTeachTemplateGroupImage(this, this, model.getTeachTemplateModeString(user.getUserrealname() + "医生发送的患教文章"), groupId, model.getHeadimg(), "1", "");
        TeachTemplateGroupModel model_send = new TeachTemplateGroupModel();
        model_send.setAcskey("");
        model_send.setAdddate(DateUtil.getDateTodayyyyyMMddHHmmss());
        model_send.setBpicname("");
        model_send.setBpicsite("");
        model_send.setBpicsize("");
        model_send.setBpicurl(model.getUrl());
        model_send.setContent(model.getTitle());
        model_send.setHeadimg(user.getHeadimg());
        model_send.setHeadname(user.getAreaname());
        model_send.setHeadsite(user.getHeadsite());
        model_send.setRemark(user.getUserrealname() + "医生发送的患教文章");
        model_send.setMsgid("");
        model_send.setMsgtype("4");
        model_send.setUserid("");
        model_send.setUserrealname("");
        model_send.setUsertype("");
        model_send.setKnowledgeid("");
        addToLocalList(model_send);
    }

    private void remind() {
        // Text already typed is kept, and the reminder is appended after it.
        String content = et_text.getText().toString();
        StringBuilder sb = new StringBuilder();
        sb.append("您好，为了让我更好地和您一起管理好您的血糖，在下次随访之前，建议您及时录入以下重要指标：\n");
        int i = 1;
        if (TextUtils.isEmpty(groupId)) {
            // With no group every target is listed; with a group only indicators whose isselect is
            // not "0" are listed; each entry is numbered and followed by a separator.
            for (TargetModel model : list_target) {
                sb.append(i + "." + model.getName() + "、");
                i++;
            }
        } else {
            for (TargetModel model : group.getIndicatorList()) {
                if (!"0".equals(model.getIsselect())) {
                    sb.append(i + "." + model.getName() + "、");
                    i++;
                }
            }
        }
        // Drops the trailing separator only when at least one name was added; two names A and B
        // give "1.A、2.B".
        if (i > 1)
            sb.deleteCharAt(sb.length() - 1);
        sb.append("\n提示：请在“完善资料”里完善上述指标。不在菜单内的指标，请填到“完善资料”的“备注”里。");
        et_text.setText(content + sb.toString());
    }

    private void addToLocalList(TeachTemplateGroupModel model) {
        // Adding to the adapter's own list and notifying shows the new message as the last row at
        // once.
        list_talk.add(model);
        adapter.notifyDataSetChanged();
    }
}
