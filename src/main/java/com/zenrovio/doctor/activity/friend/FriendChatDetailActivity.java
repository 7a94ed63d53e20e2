/*
 * Runs a one-to-one chat screen between the signed-in doctor and a single friend, who is passed in
 * as a FriendInfoModel and whose lowercased user id keys the EMChatManager conversation. findIds
 * binds the views, the emoji popup and the voice recorder with its Handler. initViews then loads
 * the current user and the adapter, draws the stored messages and registers the new-message
 * receiver and the connection listener, so it must run after findIds. Text, image and voice sends
 * all follow one path: ProtocolBill.adddoctormessage records the message, then
 * EMChatManager.sendMessage delivers it. On success the message is added to the conversation and
 * getChatList rebuilds list_talk from it. onDestroy unregisters the receiver and the listener that
 * initViews registered.
 */
package com.zenrovio.doctor.activity.friend;

import android.Manifest;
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
import com.zenrovio.doctor.activity.chat.ChatModel;
import com.zenrovio.doctor.activity.login.Register1Activity;
import com.zenrovio.doctor.activity.login.SplashActivity;
import com.zenrovio.doctor.activity.manage.ChangeBloodSugerActivity;
import com.zenrovio.doctor.activity.manage.ImageViewChatActivity;
import com.zenrovio.doctor.activity.manage.PatientDetailActivity;
import com.zenrovio.doctor.activity.red.MessageModeActivity;
import com.zenrovio.doctor.activity.teach.TeachTemplateActivity;
import com.zenrovio.doctor.activity.teach.TeachTemplateInfoActivity;
import com.zenrovio.doctor.adapter.FriendChatListAdapter;
import com.zenrovio.doctor.adapter.OnCustomListener;
import com.zenrovio.doctor.adapter.VpAdapter;
import com.zenrovio.doctor.finals.AppConfig;
import com.zenrovio.doctor.finals.RequestCodeSet;
import com.zenrovio.doctor.model.FriendInfoModel;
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
import com.uraroji.garage.android.mp3recvoice.RecMicToMp3;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 该类用于获取聊天记录
 */
public class FriendChatDetailActivity extends BaseProtocolActivity implements
		RequestCodeSet,
		PullToRefreshReverseView.OnHeaderRefreshListener,
		PullToRefreshReverseView.OnFooterRefreshListener, View.OnClickListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnBufferingUpdateListener,
		KeyListener {
	private static final String TAG = "ChatDetailActivity";
	private ImageView im_word;// 键盘
	private ImageView im_sound;// 录音
	private ImageView im_option;// 选项

	private EditText et_text;

	private ImageView im_picture;// 图片
	private ImageView im_camera;// 照片

	private ListView lv_talk;

	private UserModel user;// 用户
	/**
	 * The adapter holds this same list, so getChatList clears and refills it in place rather than
	 * replacing the reference.
	 */
	private ArrayList<ChatModel> list_talk;// 文字聊天列表

	private LinearLayout ll_options;// 二级选项
	private RelativeLayout rl_right;

	/**
	 * True while the ll_options panel is shown. im_option toggles between this panel and the soft
	 * keyboard, and tapping et_text or opening the emoji panel resets it to false.
	 */
	private boolean isOption = false;// 是否显示二级选项

	private int screenWidth;

	private View headview;
	private LinearLayout ll_chat_history;// 聊天历史记录

	private InputMethodManager imm;

	private ArrayList<ChatModel> list_temp;// 临时列表
	private ImageView im_expression;// 表情
	/**
	 * Set to the first item's message id on header refresh and reset to empty on footer refresh.
	 */
	private String lastid = "";// 聊天记录最后一条ID
	private LinearLayout ll_bottom;// 表情选择框 菜单
	private LinearLayout ll_bottom_tip;

	private LinearLayout ll_talk;// layout 用于写hideKeyboard
	private ImageView iv_in_record;// 录音动画

	private ImageView im_talkmodel;// 快捷回复模版
	private ImageView im_enter;// 发送按钮

	private ViewPager pager_emoji;
	private IconPageIndicator indi_page;

	private TextView tv_talk;// 录音按钮

	private KeyboardLinearLayout ll_rooter;// 整个布局
	private Bitmap[] emoticons;// 本地表情
	/**
	 * Saved before the emoji panel swaps in new layout params, so hideEmoticon can restore the
	 * bar's original layout.
	 */
	private ViewGroup.LayoutParams lp_tv_first;// 默认布局参数
	private MyConnectionListener connectionListener = null;// 网络改变监听
	private NewMessageBroadcastReceiver msgReceiver;

	private MediaPlayer mPlayer;

	private TeachTemplateModel teachTemplateModel;// 教育模版

	private FriendChatListAdapter adapter;

	private FriendInfoModel friendInfoModel;

	private PopupWindow pop_emoji;
	private View view_emoji;
	/**
	 * Replaced by a timestamped name at each new recording. Handler case 1 reads it to build the
	 * file path of the voice message, so it must still name the last recording when that message
	 * arrives.
	 */
	private String fileName = "recording.mp3";// 获取到的文件的名字
	private LinearLayout ll_teach_template;
	private LinearLayout ll_chang_blood_suger;
	private ImageView im_chang_blood_suger;
	private RecMicToMp3 mRecMicToMp3;
	/**
	 * One timer per recording: created in startRecording, cancelled in stopRecording, and left
	 * non-null afterwards.
	 */
	private Timer T;
	/**
	 * Whole seconds counted by T. It is 0 until the first tick at 1000 ms, so a 0.8 s press gives
	 * 0 and a 61.5 s press gives 61. Both fall outside the accepted 1..60 range.
	 */
	private int recordCount = 0;
	/**
	 * Starts at -1, so the first press is always far more than 1000 ms after it and is accepted.
	 */
	private long last_click_time = -1;
	private String sendMessage;
	/**
	 * Written on the UI thread by MyConnectionListener. The send methods read it only to show a
	 * warning toast; they go on to hand the message to the SDK either way.
	 */
	private Boolean isNetConnect = true;//表示网络是否连接

	/**
	 * Passes the screen layout to the base activity.
	 */
	public FriendChatDetailActivity() {
		super(R.layout.act_friend_chat_detail);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(msgReceiver);
		EMChatManager.getInstance().removeConnectionListener(connectionListener);
	}

	/**
	 * 是否首次进入提示
	 * 
	 * @return
	 */
	public boolean isHomeGuideFirst() {
		// Returns true only the first time it is ever called, because that call stores "YES" under
		// the key and every later call finds a non-empty value.
		String res = SPUtil.getString("key_guide_chatdetial");
		if (TextUtils.isEmpty(res)) {
			SPUtil.saveString("key_guide_chatdetial", "YES");
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 收到消息后，新消息回调， 消息广播接收者
	 */
	protected void initNewMessageListener() {
		msgReceiver = new NewMessageBroadcastReceiver();
		// 创建intentFilter对象
		IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
		// Priority 3 puts this receiver ahead of lower-priority receivers of the ordered
		// broadcast, which lets onReceive abort it for this friend's messages.
		intentFilter.setPriority(3);
		// 注册广播
		registerReceiver(msgReceiver, intentFilter);
	}

	@Override
	public void findIds() {
		// Precondition: the caller passes the friend under "data". Every conversation lookup and
		// send in this class dereferences it.
		friendInfoModel = (FriendInfoModel) getIntent().getSerializableExtra("data");
		// Optional text under "s". When it is non-empty, initViews sends it as a message once the
		// list has been loaded.
		sendMessage = getIntent().getStringExtra("s");

		// The conversation may not exist yet for a new friend, hence the null check. getChatList
		// repeats the reset later without the check.
		EMConversation conversation = EMChatManager.getInstance()
				.getConversation(friendInfoModel.getUserid().toLowerCase());
		// 置为已阅读
		if (conversation != null) {
			// 把此会话的未读数置为0
			conversation.resetUnreadMsgCount();
		}
		im_enter = (ImageView) findViewById(R.id.im_enter);
		titleBar = new TitleBar(this, friendInfoModel.getUserrealname());
		titleBar.setIv_left(R.drawable.btn_title_left, this);

		initHeadCommonTwo("聊天记录", "好友对话", "case_right");
		headCommonTwo.getTv_common_head_left().setOnClickListener(this);

		et_text = (EditText) findViewById(R.id.et_text);
		et_text.setOnClickListener(this);
		// The IME send action consumes the event even when the text is empty and only a toast is
		// shown. Any other action returns false and keeps its default handling.
		et_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					String msg = et_text.getText().toString().trim();
					if (TextUtils.isEmpty(msg))
						showToast("输入文字不能为空");
					else
						sendChatTXT(msg);
					return true;
				}
				return false;
			}
		});

		ll_teach_template = (LinearLayout) findViewById(R.id.ll_teach_template);
		ll_teach_template.setOnClickListener(this);

		ll_chang_blood_suger = (LinearLayout) findViewById(R.id.ll_chang_blood_suger);
		ll_chang_blood_suger.setOnClickListener(this);

		// 键盘监听
		et_text.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			// Shows the send button whenever the field holds any character and the plus button
			// otherwise, so exactly one of the two is visible.
			public void afterTextChanged(Editable s) {
				if (et_text.getText().toString().length() > 0) {
					// 输入框肯定选中 已经开启键盘了 所以隐藏其他选项
					im_option.setVisibility(View.GONE);
					im_enter.setVisibility(View.VISIBLE);
				} else {
					im_enter.setVisibility(View.GONE);
					im_option.setVisibility(View.VISIBLE);
				}
			}
		});
		// 语音输入框
		tv_talk = (TextView) findViewById(R.id.tv_talk);

		// ListView
		lv_talk = (ListView) findViewById(R.id.lv_talk);
		// Any change in scroll state, including the start of a drag, closes the soft keyboard.
		lv_talk.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				hideKeyboard();
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});

		ll_talk = (LinearLayout) findViewById(R.id.ll_talk);
		ll_talk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				hideKeyboard();
			}
		});

		iv_in_record = (ImageView) findViewById(R.id.iv_in_record);// 录音
		im_word = (ImageView) findViewById(R.id.im_word);// 文字
		im_sound = (ImageView) findViewById(R.id.im_sound);// 语音
		im_option = (ImageView) findViewById(R.id.im_option);// 选项
		im_camera = (ImageView) findViewById(R.id.im_camera);// 照相
		im_picture = (ImageView) findViewById(R.id.im_picture);// 图片
		im_expression = (ImageView) findViewById(R.id.im_expression);// 表情
		im_talkmodel = (ImageView) findViewById(R.id.im_talkmodel);// 快捷回复
		ll_options = (LinearLayout) findViewById(R.id.ll_options);// 二级选项菜单
		ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);

		ll_bottom_tip = (LinearLayout) findViewById(R.id.ll_bottom_tip);
		// 屏蔽点击事件
		ll_bottom_tip.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

			}
		});
		ll_bottom_tip.setVisibility(View.GONE);
		ll_bottom.setVisibility(View.VISIBLE);
		lp_tv_first = ll_bottom.getLayoutParams();// 默认菜单框参数
		ll_rooter = (KeyboardLinearLayout) findViewById(R.id.ll_rooter);
		ll_rooter.setLtn(new KeyListener() {
			@Override
			public void keyClickedIndex(String name) {
				// Closes an open emoji panel when the gap between the stored window height and the
				// bottom of ll_bottom exceeds the panel height dim365. For example, a height of
				// 1920 and a bottom at 1200 leave a gap of 720, so the panel closes whenever
				// dim365 resolves to fewer than 720 px.
				if (ThreeTiApplication.getInstance().getmHeight() - ll_bottom.getBottom() > (int) getResources()
						.getDimension(R.dimen.dim365)) {
					if (isEmoticonKeyboard) {
						hideEmoticon();
					}
				}
			}
		});

		view_emoji = getLayoutInflater().inflate(R.layout.view_emoji, null);// 表情盒子
		// The popup is as wide as the screen and dim365 tall. The im_expression case uses the same
		// dimension as ll_bottom's bottom margin, so the input bar sits just above the popup.
		pop_emoji = new PopupWindow(view_emoji);// 表情框
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		pop_emoji.setWidth(screenWidth);
		pop_emoji.setHeight((int) getResources().getDimension(R.dimen.dim365));

		ArrayList<String> imageNamesList = new ArrayList<String>();// eg:["1","2","3","4","5",...]
		// Builds the names "1" through "90", the same 90 names whose asset images readEmoticons
		// loads.
		for (int i = 1; i < 91; i++) {
			imageNamesList.add(i + "");
		}
		pager_emoji = (ViewPager) view_emoji.findViewById(R.id.pager_emoji);
		VpAdapter adapter = new VpAdapter(FriendChatDetailActivity.this, imageNamesList, pager_emoji, this);
		indi_page = (IconPageIndicator) view_emoji.findViewById(R.id.indi_page);
		// 引入表情
		pager_emoji.setAdapter(adapter);
		indi_page.setViewPager(pager_emoji);
		indi_page.notifyDataSetChanged();

		readEmoticons();

		// A single player is reused for every voice bubble; playMp3 resets it before each new
		// source.
		mPlayer = new MediaPlayer();
		mPlayer.setLooping(false);

		rl_right = (RelativeLayout) findViewById(R.id.rl_right);

		rl_right.setOnClickListener(this);

		// sound
		tv_talk.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// A press within 1000 ms of the last accepted press starts no recording, but
					// the touch is still consumed.
					if (!handleClick()) {
						return true;
					}
					iv_in_record.setVisibility(View.VISIBLE);
					tv_talk.setSelected(true);
					Log.e("test", "start recording");
					startRecording();
				} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
					// Release or cancel only stops the recorder and checks the length. The voice
					// message itself is sent from mHandler's case 1.
					Log.e("test", "end recording");
					iv_in_record.setVisibility(View.GONE);
					tv_talk.setSelected(false);
					stopRecording();
				}
				// Always returns true so that this view keeps receiving the rest of the gesture,
				// including the UP event.
				return true;
			}
		});

		// Bound to the looper of the thread that runs findIds. The recorder is given this handler
		// and reports through its what codes.
		Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					// 录音结束
					Log.i("ChatDetailActivty", "MSG_REC_STOPPED");
					// A length refused in stopRecording is not sent.
					if (recordCount < 1 || recordCount > 60) {
						break;
					}

					// When offline, a toast is shown but the steps below still run.
					if (!isNetConnect) {// 网络不通
						showToast(R.string.err_chat_timeout);
					}
					// The server record uses the content "语音" and the type code "2". It is
					// requested before the SDK send and does not depend on the send's result.
					ProtocolBill.getInstance().adddoctormessage(FriendChatDetailActivity.this,
							FriendChatDetailActivity.this, getNowUser().getUserid(),
							friendInfoModel.getUserid().toLowerCase(), "语音", "2");

					// The dialog blocks the screen until one of the two callbacks below dismisses
					// it.
					final ProgressDialog pd = ProgressDialog.show(FriendChatDetailActivity.this, "",
							FriendChatDetailActivity.this.getString(R.string.ui_chat_send));

					final EMConversation conversation = EMChatManager.getInstance()
							.getConversation(friendInfoModel.getUserid().toLowerCase());
					// create a voice message
					final EMMessage message = EMMessage.createSendMessage(EMMessage.Type.VOICE);

					// The length given is recordCount, the whole seconds counted by the timer,
					// which mHandler has already checked to be 1..60.
					message.addBody(
							new VoiceMessageBody(new File(AppConfig.DIR_AUDIO + fileName), FriendChatDetailActivity.this.recordCount));
					message.setReceipt(friendInfoModel.getUserid().toLowerCase());
					// send
					EMChatManager.getInstance().sendMessage(message, new EMCallBack() {

						@Override
						public void onSuccess() {
							// runOnUiThread moves the dialog and list updates onto the UI thread,
							// which these views require.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									pd.dismiss();
									// The message is added to the local conversation first,
									// because getChatList rebuilds the list from the conversation
									// alone.
									conversation.addMessage(message);
									getChatList();
								}
							});
						}

						@Override
						public void onProgress(int arg0, String str) {
						}

						@Override
						public void onError(final int i, final String s) {

							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									pd.dismiss();
									// Error code -1011 gets the record-permission dialog. Any
									// other code shows a toast that includes the raw code and
									// message.
									if (i == -1011) {
										DialogUtil.getAlertDialogNoTitle(FriendChatDetailActivity.this, "请开启录音权限",
												"检测到录音失败，请开启录音权限", "我知道了").show();
									} else {
										ToastUtil.toastShortShow(FriendChatDetailActivity.this,
												FriendChatDetailActivity.this.getString(R.string.err_chat_timeout) + "  s = "
														+ s.toString() + " i = " + i);
									}
								}
							});
						}
					});

					break;
				// What code 5 is only logged, while code 10 shows the same permission dialog as
				// send error -1011.
				case 5:
					Log.i("ChatDetailActivty", "MSG_ERROR_AUDIO_RECORD");
					break;
				case 10:
					Log.i("ChatDetailActivty", "MSG_ERROR_NO_RECORD");
					DialogUtil.getAlertDialogNoTitle(FriendChatDetailActivity.this, "请开启录音权限", "检测到录音失败，请开启录音权限", "我知道了").show();
					break;
				default:
					break;
				}
			}
		};
		// Created with an empty path; startRecording sets the real path before every start.
		mRecMicToMp3 = new RecMicToMp3("", 8000, this);
		mRecMicToMp3.setHandle(mHandler);

	}

	@Override
	public void initViews() {
		user = getNowUser();
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// With no signed-in user, all screens are finished and registration opens. The rest of
		// this method still runs.
		if (user == null || TextUtils.isEmpty(user.getUserid())) {
			finishAll();
			startActivity(Register1Activity.class);
		}

		// Tapping ll_chat_history inside this header opens the history screen through onClick.
		headview = LayoutInflater.from(this).inflate(R.layout.act_head_chat, null);
		ll_chat_history = (LinearLayout) headview.findViewById(R.id.ll_chat_history);// 聊天记录
		ll_chat_history.setOnClickListener(this);

		list_talk = new ArrayList<ChatModel>();
		adapter = new FriendChatListAdapter(this, list_talk, friendInfoModel);
		adapter.setOnCustomListener(new OnCustomListener() {

			@Override
			public void onCustomerListener1(View v, int position) {
				// Only items whose direction is "1" respond to this gesture, by opening the
				// friend's detail screen.
				if ("1".equals(list_talk.get(position).getMessdirection())) {// fileciton == 1时
																				// 接收方向是
																				// 医生
					Intent mIntent = new Intent(FriendChatDetailActivity.this, PatientDetailActivity.class);
					mIntent.putExtra("data", friendInfoModel);
					mIntent.putExtra("OldUI", "TalkDetailActivity");
					startActivity(mIntent);
					FriendChatDetailActivity.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				}

			}

			@Override
			public void onCustomerListener(View v, int position) {
				// Dispatches on the message type: "3" plays the URL in bpicurl, "2" opens the
				// image viewer, "1" offers to copy the text, and "4" opens a teaching article.
				// Other types do nothing.
				final ChatModel obj = list_talk.get(position);
				if ("3".equals(obj.getMessagetype())) {// 语音
					// A tap while audio is already playing is ignored; it neither stops nor
					// restarts playback.
					if (!mPlayer.isPlaying()) {
						playMp3(obj.getBpicurl());
					}
				} else if ("2".equals(obj.getMessagetype())) {// 图片
					startActivity(ImageViewChatActivity.class, obj);
				} else if ("1".equals(obj.getMessagetype())) {// 文字
					Log.i(TAG, obj.getContent());
					DialogUtil.getAlertDialog(FriendChatDetailActivity.this, null, "是否复制", "确认", "取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
									// 将文本内容放到系统剪贴板里。
									ClipData clip = ClipData.newPlainText(null, obj.getContent());
									clipboard.setPrimaryClip(clip);
								}
							}).show();
				} else if ("4".equals(obj.getMessagetype())) {// 教学记录
					String url = list_talk.get(position).getBpicurl();
					String title = list_talk.get(position).getContent();
					// The article is rebuilt from the chat item: content becomes the title,
					// bpicurl the URL, and isSend "NO" marks it as one being viewed.
					TeachTemplateModel model = new TeachTemplateModel();
					model.setTitle(list_talk.get(position).getContent());
					model.setUrl(list_talk.get(position).getBpicurl());
					model.setIsSend("NO");
					startActivity(TeachTemplateInfoActivity.class, model);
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

		// The stored messages are drawn before the receiver is registered, so a message broadcast
		// in between is shown only at the next refresh.
		getChatList();

		// register message listener
		initNewMessageListener();
		connectionListener = new MyConnectionListener();
		EMChatManager.getInstance().addConnectionListener(connectionListener);

		if (!TextUtils.isEmpty(sendMessage)) {// 说明需要发送自动消息
			sendChatTXT(sendMessage);
		}
	}

	/**
	 * 显示帐号在别处登录dialog
	 */
	private void showConflictDialog() {
		// Signs the user out locally without asking. It clears the push alias, stops push, deletes
		// and recreates the database, removes the QR image, logs out of chat, clears the saved
		// user and returns to the splash screen. The isFinishing guard keeps a repeated disconnect
		// from running this twice.
		if (!isFinishing()) {
			JPushInterface.setAlias(FriendChatDetailActivity.this, "", new TagAliasCallback() {
				@Override
				public void gotResult(int i, String s, Set<String> set) {

				}
			});

			JPushInterface.stopPush(getApplicationContext());// 停止推送

			// db清空
			ThreeTiApplication three = (ThreeTiApplication) getApplication();
			// The database file is deleted first and SugarContext is initialised again afterwards,
			// so the ORM starts on a fresh database.
			three.deleteDatabase(ManifestHelper.getDatabaseName(three));

			SugarContext.init(three);// 初始化db

			BitmapUtil.deleteQR(getDoctorId());
			EMChatManager.getInstance().logout();
			SPUtil.saveObjectToShare("key_userinfo", null);// 清空用户
			showToast(R.string.ui_logout_conflict);

			startActivity(SplashActivity.class);
			// 把所有页面finish掉
			finishAll();
		}
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		// Both service-status replies switch the bottom area the same way: status "0" shows the
		// tip bar and hides the input bar, "1" does the reverse, and any other value leaves both
		// unchanged.
		if (result.getRequest_code().equals("rq_getPatientLetterList")) {

		} else if (result.getRequest_code().equals("rq_sendMsg")) {// 发消息
			et_text.setText("");
			hideKeyboard();
		} else if (result.getRequest_code().equals("rq_get_patient_service_status")) {// 还 在服务时间
			ServiceStatusModel ssm = (ServiceStatusModel) result.getResult();
			if (ssm.getStatus().equalsIgnoreCase("0")) {
				ll_bottom_tip.setVisibility(View.VISIBLE);
				ll_bottom.setVisibility(View.GONE);
			} else if (ssm.getStatus().equalsIgnoreCase("1")) {
				ll_bottom_tip.setVisibility(View.GONE);
				ll_bottom.setVisibility(View.VISIBLE);
			}
		} else if (result.getRequest_code().equals("rq_get_provide_mfsf")) {// 咨询续费
			showToast(result.getError_msg());// 提示续费信息
			ServiceStatusModel ssm = (ServiceStatusModel) result.getResult();
			if (ssm.getStatus().equalsIgnoreCase("0")) {
				ll_bottom_tip.setVisibility(View.VISIBLE);
				ll_bottom.setVisibility(View.GONE);
			} else if (ssm.getStatus().equalsIgnoreCase("1")) {
				ll_bottom_tip.setVisibility(View.GONE);
				ll_bottom.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 发送文字消息
	 */
	private void sendChatTXT(String text) {
		if (!isNetConnect) {// 网络不通
			showToast(R.string.err_chat_timeout);
		}
		ProtocolBill.getInstance().adddoctormessage(FriendChatDetailActivity.this,
				FriendChatDetailActivity.this, getNowUser().getUserid(),
				friendInfoModel.getUserid().toLowerCase(), text, "1");
		// Code mappings saved under "rq_get_code_mapping" rewrite the text before the SDK send.
		// The server record above was already made with the unconverted text.
		ArrayList list_code = (ArrayList) SPUtil.getObjectFromShare("rq_get_code_mapping");

		String temp = text;
		if (list_code != null && list_code.size() > 0) {
			// 非空，表示有代码需要转换
			temp = StringUtil.repalceString(temp, list_code);
		}
		// 创建的会话对象是对应某个用户的，在创建会话时会首先加载数据库中的会话，然后加载以前的聊天消息到内存
		final EMConversation conversation = EMChatManager.getInstance()
				.getConversation(friendInfoModel.getUserid().toLowerCase());
		// create a txt message
		final EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);

		// The receipt is always the lowercased friend id, matching the conversation key.
		message.addBody(new TextMessageBody(temp));
		message.setReceipt(friendInfoModel.getUserid().toLowerCase());
		// send
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {

			@Override
			public void onSuccess() {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// Only a successful send is added to the conversation. On error just a
						// toast is shown, so a failed text never appears in the list.
						conversation.addMessage(message);
						getChatList();
					}
				});
			}

			@Override
			public void onProgress(int arg0, String str) {

			}

			@Override
			public void onError(int arg0, String s) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						ToastUtil.toastShortShow(FriendChatDetailActivity.this, FriendChatDetailActivity.this.getString(R.string.err_chat_timeout));

					}
				});
			}
		});

	}

	/**
	 * 发送图片消息
	 */
	private void sendChatIMAGE(String imgPath) {
		if (!isNetConnect) {// 网络不通
			showToast(R.string.err_chat_timeout);
		}
		// Image sends are recorded with the content "图片" and the type code "3".
		ProtocolBill.getInstance().adddoctormessage(FriendChatDetailActivity.this,
				FriendChatDetailActivity.this, getNowUser().getUserid(),
				friendInfoModel.getUserid().toLowerCase(), "图片", "3");

		final ProgressDialog pd = ProgressDialog.show(FriendChatDetailActivity.this, "", FriendChatDetailActivity.this.getString(R.string.ui_chat_send));

		// 创建的会话对象是对应某个用户的，在创建会话时会首先加载数据库中的会话，然后加载以前的聊天消息到内存
		final EMConversation conversation = EMChatManager.getInstance()
				.getConversation(friendInfoModel.getUserid().toLowerCase());
		// create an image message
		final EMMessage message = EMMessage.createSendMessage(EMMessage.Type.IMAGE);

		ImageMessageBody body = new ImageMessageBody(new File(imgPath));
		// Asks the SDK to send the full image file instead of a reduced copy.
		body.setSendOriginalImage(true);

		message.addBody(body);
		message.setReceipt(friendInfoModel.getUserid().toLowerCase());
		// send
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
			public void onProgress(int arg0, String str) {

			}

			@Override
			public void onError(int arg0, String s) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						pd.dismiss();
						ToastUtil.toastShortShow(FriendChatDetailActivity.this, FriendChatDetailActivity.this.getString(R.string.err_chat_timeout));
					}
				});
			}
		});

	}

	// 图片文件名及选中图片的Uri
	private String filename;
	/**
	 * Together with filename above, which names the file under AppConfig.DIR_IMG, this holds the
	 * picked image. filename must keep its value until request 7 returns, because that case finds
	 * the camera file by it.
	 */
	private Uri imageUri;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than OK, cancel included, ends here, so no case below sends anything
		// for it.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case 2048:// 从选择模版界面返回
			Bundle bundle_template = data.getExtras();
			if (bundle_template != null) {
				teachTemplateModel = (TeachTemplateModel) bundle_template
						.getSerializable("TeachTemplateModel");
				// The chosen template is turned into text, with the doctor's real name in the
				// suffix, and sent as an ordinary text message.
				String str = teachTemplateModel
						.getTeachTemplateModeString(user.getUserrealname() + "医生发送的患教文章");
				sendChatTXT(str);// 发送留言
			} else {
			}
			break;
		case 7:// 拍照
            try // 将图片按指定宽高压缩。
            {
            	String localPath=AppConfig.DIR_IMG + filename;
                // The camera wrote to DIR_IMG + filename. That file is compressed with the
                // arguments 150 and 200, saved back over itself and then sent. An exception is
                // only printed, and nothing is sent.
                Bitmap bitmap = ImageUtil.compressBySize(localPath, 150, 200);
                localPath=AppConfig.DIR_IMG + filename;
                ImageUtil.saveFile(bitmap,localPath);
            	sendChatIMAGE(localPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
			break;
		case 2: // 照片从相册返回
			if (data.getData() != null) {
				imageUri = data.getData();
				filename = DateUtil.getDateTodayYYYYMM() + "__"
						+ System.currentTimeMillis() + ".jpg";
				Uri.parse("file://" + AppConfig.DIR_IMG
						+ File.separator + filename);

				try // 将图片按指定宽高压缩。
				{
					// 从相册返回的照片 储存在公共目录下
					String result_camera = null;
					// From KITKAT (API 19) on, the picker returns document Uris, so a different
					// resolver turns the Uri into a path. This matches the API 19 split in the
					// im_picture case.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// for building version 4.4 or
														// later
						result_camera = ImageUtil.getPath(getApplicationContext(), imageUri);
					} else {// for building version earlier than 4.4
						result_camera = ImageUtil.getRealPathFromURI(imageUri, getApplicationContext());
					}
					Bitmap bitmap = ImageUtil.compressBySize(result_camera, 150,
							200);
					// The compressed image is saved under a new name in DIR_IMG, and that copy is
					// the file that gets sent.
					String localPath = AppConfig.DIR_IMG + filename;
					ImageUtil.saveFile(bitmap, localPath);
					sendChatIMAGE(localPath);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
			}
			break;
		case 3:// 快捷回复
			String strmode = data.getStringExtra("mode");
			String ori = et_text.getText().toString();
			// The chosen reply is prepended to the current text and the cursor is moved to the
			// end. For example, "see you" with the mode "Hi " becomes "Hi see you".
			et_text.setText(strmode + ori);
			et_text.setSelection(et_text.length());
			break;
		default:
			break;
		}

	}

	@Override
	public void onFooterRefresh(PullToRefreshReverseView view) {
		// The footer refresh completes at once, with no loading.
		view.onFooterRefreshComplete();
		lastid = "";

	}

	// ListView 拉到顶部时 查询聊天记录分页项
	@Override
	public void onHeaderRefresh(PullToRefreshReverseView view) {
		// The header refresh also completes at once; it only records the id of the oldest message
		// shown.
		view.onHeaderRefreshComplete();
		if (list_talk.size() != 0)
			lastid = list_talk.get(0).getMessageid();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_option:// 相加号
			// Both branches hide the send button; afterTextChanged shows it again on the next
			// edit.
			im_enter.setVisibility(View.GONE);
			if (isOption) {// 选中 要显示键盘
				isOption = false;
				ll_options.setVisibility(View.GONE);
				showKeyboard();
			} else {
				if (isEmoticonKeyboard)
					hideEmoticon();
				isOption = true;
				ll_options.setVisibility(View.VISIBLE);
				hideKeyboard();
			}
			break;
		case R.id.im_word:// 文字
			if (isEmoticonKeyboard)
				hideEmoticon();
			im_word.setVisibility(View.GONE);
			// Shows the text field and hides the hold-to-talk view; im_sound below does the exact
			// reverse.
			im_sound.setVisibility(View.VISIBLE);
			et_text.setVisibility(View.VISIBLE);
			tv_talk.setVisibility(View.GONE);
			break;
		case R.id.im_sound:// 语音
			if (isEmoticonKeyboard)
				hideEmoticon();
			im_word.setVisibility(View.VISIBLE);
			im_sound.setVisibility(View.GONE);
			et_text.setVisibility(View.GONE);
			tv_talk.setVisibility(View.VISIBLE);

			break;
		case R.id.et_text:
			isOption = false;
			ll_options.setVisibility(View.GONE);
			if (isEmoticonKeyboard)
				hideEmoticon();
			break;
		case R.id.im_picture:// 选择相册图片
			// Without storage permission, only the permission dialog is shown. Its callback is
			// empty, so the user has to tap again after granting.
			if (ActivityCompat.checkSelfPermission(FriendChatDetailActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				PermissionDialog.show(FriendChatDetailActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, "【储存】", new PermissionDialog.PermissionComplete() {
					@Override
					public void onRequestComplete(boolean success) {

					}
				});
				return;
			}
			Intent intent = null;
			// Below API 19 the image is picked with ACTION_PICK, otherwise with an openable
			// ACTION_OPEN_DOCUMENT. Both answer request 2.
			if (Build.VERSION.SDK_INT < 19) {
				intent = new Intent(Intent.ACTION_PICK);
				intent.setType("image/*");
			} else {
				intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
				intent.setType("image/*");
				intent.putExtra("return-data", true);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
			}
			startActivityForResult(intent, 2);
			break;
		case R.id.im_camera:// 选择相机图片
			// The name is fixed before the camera launches, because request 7 looks the photo up
			// by this same name.
			filename = DateUtil.getDateTodayYYYYMM() + "__" + System.currentTimeMillis() + ".jpg";
			try {
				startActivityForResult(ImageUtil.takePhoto(FriendChatDetailActivity.this, AppConfig.DIR_IMG + filename), 7);
			} catch (ActivityNotFoundException ae) {
				Toast.makeText(FriendChatDetailActivity.this, "摄像头尚未准备好", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.im_talkmodel:// 快捷回复
			startActivityForResult(MessageModeActivity.class, null, 3);
			break;
		case R.id.im_expression:// 表情
			// While the panel is open, a second tap does nothing; it is closed through
			// hideEmoticon.
			if (isEmoticonKeyboard)
				return;
			isOption = false;
			ll_options.setVisibility(View.GONE);
			isEmoticonKeyboard = true;

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
			// A bottom margin of dim365 lifts the input bar above the popup, which is shown at the
			// bottom of ll_rooter.
			lp.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen.dim365));
			ll_bottom.setLayoutParams(lp);

			pop_emoji.showAtLocation(ll_rooter, Gravity.BOTTOM, 0, 0);
			hideKeyboard();
			break;
		case R.id.tv_common_head_left:
		case R.id.ll_chat_history:
			// The back arrow and the history header both open the history screen and close this
			// one.
			startActivity(FriendTalkDetailHistoryActivity.class, friendInfoModel);
			finish();
			break;
		case R.id.im_enter:
			String text_enter = et_text.getText().toString().trim();

			if (TextUtils.isEmpty(text_enter)) {
				showToast("输入文字不能为空");
			} else {
				// The field is cleared before sending, unlike the IME send action, which leaves
				// the text in place.
				et_text.setText("");// 初始化消息内容
				hideKeyboard();
				sendChatTXT(text_enter);
			}
			break;
		case R.id.ll_teach_template:
			startActivityForResult(TeachTemplateActivity.class, null, 2048);

			break;
		case R.id.ll_chang_blood_suger:
			startActivity(ChangeBloodSugerActivity.class, friendInfoModel.getUserid());
			break;
		case R.id.ll_left:

			finish();
			break;
		default:
			break;
		}

	}

	@Override
	public void keyClickedIndex(String name) {
		// An emoji tap is sent at once as its own message: the encoded name is wrapped in square
		// brackets and the field is cleared.
		String encode = EmoticonTransUtil.getEncode(name);
		String text = "[" + encode + "]";
		sendChatTXT(text);
		et_text.setText("");// 初始化消息内容
		hideKeyboard();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {

	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Playback starts here, after prepareAsync in playMp3 finishes.
		if (!mPlayer.isPlaying())
			mPlayer.start();
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {

	}

	/**
	 * 防止快速重复点击
	 * 
	 * @return
	 */
	private boolean handleClick() {
		// Accepts a press only when more than 1000 ms have passed since the last accepted one. For
		// example, after an accepted press at 4500, a press at 5000 (500 ms later) is rejected and
		// 5600 (1100 ms later) is accepted. Rejected presses do not move the reference time.
		long currentTime = System.currentTimeMillis();
		long distanceTime = currentTime - last_click_time;
		if (distanceTime > 1000) {
			last_click_time = currentTime;
			return true;
		}
		return false;
	}

	/**
	 * 隐藏 表情布局
	 */
	private void hideEmoticon() {
		// Clears the flag, closes the popup and puts back the bar layout saved in lp_tv_first.
		isEmoticonKeyboard = false;

		pop_emoji.dismiss();

		ll_bottom.setLayoutParams(lp_tv_first);

	}

	/**
	 * 隐藏 键盘
	 */
	private void hideKeyboard() {
		imm.hideSoftInputFromWindow(et_text.getWindowToken(), 0);
	}

	/**
	 * 显示键盘
	 */
	private void showKeyboard() {
		imm.showSoftInput(et_text, 0);
	}

	/********** 录音 *******/

	public void playMp3(String str) {
		// reset puts the player back in its idle state so a new source can be set whatever it did
		// before. Any failure is only logged.
		mPlayer.reset();
		mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		try {
			mPlayer.setDataSource(str);
			mPlayer.setOnBufferingUpdateListener(this);
			mPlayer.setOnPreparedListener(this);
			mPlayer.prepareAsync();
		} catch (Exception e) {
			Log.e("test", e.toString());
		}
	}

	private Boolean isAllRecordSize = true;

	private void startRecording() {
		// Without external storage, nothing starts and T and recordCount keep their previous
		// values.
		if (!MemoryUtil.externalMemoryAvailable()) {
			showToast(getResources().getString(R.string.sdcardUnavailable));
			return;
		}
		try {

			// 停止录音 或者 第一次开始录音
			if (mRecMicToMp3.isRecording()) {
				stopRecording();
			} else {
				fileName = DateUtil.getDateTodayYYYYMM() + "__mp3" + System.currentTimeMillis() + ".mp3";
				mRecMicToMp3.setmFilePath(AppConfig.DIR_AUDIO + fileName);
				mRecMicToMp3.start();

				T = new Timer();
				// Reset before the timer is scheduled, so each recording counts from zero. The
				// first tick comes after 1000 ms, and then one follows every 1000 ms.
				recordCount = 0;
				// 每秒累加录音时长
				T.schedule(new TimerTask() {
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

	private boolean isEmoticonKeyboard = false;// 是否属于表情键盘

	// 读取图片
	private void readEmoticons() {
		// Slots 0..89 hold the assets 1.png..90.png; for example, i = 0 loads "1.png". The last
		// two slots stay null.
		emoticons = new Bitmap[92];
		for (short i = 0; i < 90; i++) {
			emoticons[i] = getImage((i + 1) + ".png");
		}
	}

	private Bitmap getImage(String name) {
		InputStream is = null;
		AssetManager am = getAssets();
		try {
			is = am.open("emoticons" + "/" + name);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Bitmap bitmap = BitmapFactory.decodeStream(is, null, null);
		FileUtil.close(is);
		return bitmap;
	}

	private void stopRecording() {

		try {
			// stop is followed by a 100 ms sleep on the calling thread, which is the UI thread
			// when called from the touch handler.
			mRecMicToMp3.stop();
			Thread.sleep(100);
		} catch (Exception e) {
			Log.e("test", e.toString());
			showToast(getResources().getString(R.string.record_error));
		}
		if (T != null) {
			T.cancel();
			// These checks only show toasts. mHandler's case 1 applies the same 1..60 range again
			// before sending.
			if (recordCount < 1) {
				showToast("录音时间过短");
				return;
			}
			if (recordCount > 60) {
				showToast("录音时间过长");
				return;
			}
		}
	}

	// 获取当前病友聊天记录
	private void getChatList() {
		// Rebuilds the whole list from the conversation's messages and resets its unread count. An
		// empty conversation leaves the current list untouched. setSelection(getCount()) scrolls
		// to the newest message.
		EMConversation conversation = EMChatManager.getInstance()
				.getConversation(friendInfoModel.getUserid().toLowerCase());
		// 置为已阅读
		// 把此会话的未读数置为0
		conversation.resetUnreadMsgCount();
		List<EMMessage> listEMMessage = conversation.getAllMessages();
		List<ChatModel> chatList = new ArrayList<ChatModel>();
		for (EMMessage message : listEMMessage) {
			ChatModel chatModel = new ChatModel(message, friendInfoModel, user);
			chatList.add(chatModel);
		}
		if (chatList.size() > 0) {
			list_talk.clear();
			list_talk.addAll(chatList);
			adapter.notifyDataSetChanged();
			lv_talk.setSelection(adapter.getCount());
		}
	}

	private class MyConnectionListener implements EMConnectionListener {

		@Override
		public void onConnected() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Only the flag is restored; nothing that failed while disconnected is sent
					// again.
					isNetConnect = true;
				}
			});

		}

		@Override
		public void onDisconnected(final int error) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Code -1023 is ignored and -1014 signs the user out through
					// showConflictDialog. For any other code, the connection toast is shown while
					// the device has a network, and without one isNetConnect is set to false.
					switch (error) {
					case -1023:

						break;
					case -1014:
						showConflictDialog();
						break;
					default:
						boolean network = NetUtils.hasNetwork(FriendChatDetailActivity.this);
						if (network) {
							showToast(R.string.can_not_connect_chat_server_connection);
						} else {
							isNetConnect = false;// 没有网络
							showToast(R.string.err_timeout);// 连接超时
						}
						break;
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
			// msgid and from are read from the extras of the ordered broadcast the receiver was
			// registered for.
			String msgid = intent.getStringExtra("msgid");
			String outname = intent.getStringExtra("from");
			// Another chat's message goes on to the other receivers, such as the home list.
			if (!outname.equalsIgnoreCase(friendInfoModel.getUserid())) {
				return;
			}
			// 记得把广播给终止掉
			abortBroadcast();

			// The message is fetched by id and the conversation by the lowercased sender, the same
			// key used for sending.
			EMMessage message = EMChatManager.getInstance().getMessage(msgid);
			EMConversation conversation = EMChatManager.getInstance().getConversation(outname.toLowerCase());
			String username = outname;
			// 群组消息
			if (message.getChatType() == EMMessage.ChatType.GroupChat) {
				// For both group and single chats the name becomes the message's recipient.
				username = message.getTo();
			}
			// 单聊消息
			else if (message.getChatType() == EMMessage.ChatType.Chat) {
				username = message.getTo();
				Log.i(TAG, conversation.getLastMessage().getBody().toString());
			}

			// 用户名为小写时刷新聊天页面
			if (username.equals(username.toLowerCase())) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						getChatList();
					}
				});

			}

		}

	}

}
