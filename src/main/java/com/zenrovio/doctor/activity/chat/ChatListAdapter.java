/*
 * Binds ChatModel items to chat list rows, reusing one row layout whose sub-layouts are shown or
 * hidden per message. getView caches child views in a ViewHolder, then picks a branch from the
 * messagetype string: a template prompt, a card, a system note or ll_rose image, a hidden fill-in
 * hint, or an ordinary bubble. A bubble's side comes from messdirection and its content from types
 * 1 to 5 or 100. Clicks go to the adapter's listener with the row position. Avatars load through
 * ImageLoader with rounded options, content images with plain ones, and local pictures and
 * emoticon assets are decoded directly.
 */
package com.zenrovio.doctor.activity.chat;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.adapter.BaseListAdapter;
import com.zenrovio.doctor.adapter.OnCustomListener;
import com.zenrovio.doctor.finals.AppConfig;
import com.zenrovio.doctor.model.PatientModel;
import com.zenrovio.doctor.utils.BitmapUtil;
import com.zenrovio.doctor.utils.EmoticonTransUtil;
import com.zenrovio.doctor.utils.FileUtil;
import com.zenrovio.doctor.utils.StrParseUtil;
import com.zenrovio.doctor.utils.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.InputStream;
import java.util.ArrayList;

public class ChatListAdapter extends BaseListAdapter<ChatModel> {

	/**
	 * Used for dimension, colour and asset lookups while binding.
	 */
	private Context mContext;
	private DisplayImageOptions option;
	private PatientModel patient;
	private OnCustomListener listener_article;
	private ChatDetailActivity mActivity;

	public ChatListAdapter(Context ctx, ArrayList<ChatModel> list, PatientModel patient) {
		super(ctx, list, 0);
		// Avatar options, kept in the options field. The default patient drawable shows while
		// loading, for an empty URI and on failure, and RoundedBitmapDisplayer(200) rounds the
		// corners with a 200-pixel radius. resetViewBeforeLoading clears a recycled view so an old
		// avatar does not show during the load.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_patient) // 加载图片时的图片
				.resetViewBeforeLoading(true).showImageForEmptyUri(R.drawable.default_patient).showImageOnFail(// 加载失败图片
						R.drawable.default_patient).cacheInMemory(true).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(200)).bitmapConfig(Bitmap.Config.RGB_565).build();

		// Options for article and picture images: one placeholder for loading, empty URI and
		// failure, cached in memory and on disk, and with no rounding, unlike the avatar options.
		option = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_list_default_icon) // 加载图片时的图片
				.resetViewBeforeLoading(true).showImageForEmptyUri(R.drawable.ic_list_default_icon).showImageOnFail(// 加载失败图片
						R.drawable.ic_list_default_icon).cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		this.mContext = ctx;
		// Throws ClassCastException unless ctx is a ChatDetailActivity; the red-packet click needs
		// that activity's showToast.
		mActivity = (ChatDetailActivity) ctx;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated and each child is looked up once; a recycled row takes the cached
		// holder from its tag, so the branches below must reset anything an earlier message made
		// visible.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.lv_item_talk, null);
			holder.im_head_left = (ImageView) convertView.findViewById(R.id.im_head_left);
			holder.im_head_right = (ImageView) convertView.findViewById(R.id.im_head_right);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_name_left = (TextView) convertView.findViewById(R.id.tv_name_left);
			holder.tv_name_right = (TextView) convertView.findViewById(R.id.tv_name_right);
			holder.ll_middle = (LinearLayout) convertView.findViewById(R.id.ll_middle);

			holder.ll_sound = (LinearLayout) convertView.findViewById(R.id.ll_sound);
			holder.tv_sound_time = (TextView) convertView.findViewById(R.id.tv_sound_time);
			holder.im_sound_left = (ImageView) convertView.findViewById(R.id.im_sound_left);
			holder.im_sound_right = (ImageView) convertView.findViewById(R.id.im_sound_right);
			holder.ll_word = (LinearLayout) convertView.findViewById(R.id.ll_word);
			holder.tv_word = (TextView) convertView.findViewById(R.id.tv_word);
			holder.tv_word_left = (TextView) convertView.findViewById(R.id.tv_word_left);
			holder.tv_word_right = (TextView) convertView.findViewById(R.id.tv_word_right);

			holder.ll_picture = (LinearLayout) convertView.findViewById(R.id.ll_picture);
			holder.im_picture = (ImageView) convertView.findViewById(R.id.im_picture);
			holder.tv_picture_left = (TextView) convertView.findViewById(R.id.tv_picture_left);
			holder.tv_picture_right = (TextView) convertView.findViewById(R.id.tv_picture_right);

			holder.ll_article = (LinearLayout) convertView.findViewById(R.id.ll_article);
			holder.tv_article_title = (TextView) convertView.findViewById(R.id.tv_article_title);
			holder.tv_article_content = (TextView) convertView.findViewById(R.id.tv_article_content);
			holder.im_article = (ImageView) convertView.findViewById(R.id.im_article);
			holder.rl_money = (RelativeLayout) convertView.findViewById(R.id.rl_money);
			holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
			holder.tv_text = (TextView) convertView.findViewById(R.id.tv_text);
			holder.ll_emoticons = (LinearLayout) convertView.findViewById(R.id.ll_emoticons);
			holder.im_emoticons = (ImageView) convertView.findViewById(R.id.im_emoticons);
			holder.tv_emoticons_left = (TextView) convertView.findViewById(R.id.tv_emoticons_left);
			holder.tv_emoticons_right = (TextView) convertView.findViewById(R.id.tv_emoticons_right);
			holder.ll_chat_rooter = (LinearLayout) convertView.findViewById(R.id.ll_chat_rooter);
			holder.tv_toinput = (TextView) convertView.findViewById(R.id.tv_toinput);
			holder.ll_bloodmessage = (LinearLayout) convertView.findViewById(R.id.ll_bloodmessage);
			holder.tv_bloodmessage_title = (TextView) convertView.findViewById(R.id.tv_bloodmessage_title);
			holder.tv_bloodmessage_tip = (TextView) convertView.findViewById(R.id.tv_bloodmessage_tip);
			holder.ll_article_content = (LinearLayout) convertView.findViewById(R.id.ll_article_content);

			holder.ll_msg_template = (LinearLayout) convertView.findViewById(R.id.ll_msg_template);
			holder.tv_msg_template = (TextView) convertView.findViewById(R.id.tv_msg_template);
			holder.ll_rose = (LinearLayout) convertView.findViewById(R.id.ll_rose);
			holder.tv_rose = (TextView) convertView.findViewById(R.id.tv_rose);
			holder.iv_rose = (ImageView) convertView.findViewById(R.id.iv_rose);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ChatModel model = mList.get(position);
		// Listeners are set on every bind because the captured position changes when a row is
		// recycled. The body area reports onCustomerListener, the left avatar onCustomerListener1,
		// and nothing happens while listener is null.
		holder.ll_middle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (listener != null) {
					listener.onCustomerListener(view, position);
				}
			}
		});
		holder.im_head_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCustomerListener1(v, position);
				}
			}
		});

		// 初始化模板消息
		holder.ll_msg_template.setVisibility(View.GONE);
		// Hidden up front because only the type-10 branch turns it back on, and a recycled row may
		// still show it.
		holder.ll_rose.setVisibility(View.GONE);
		// Type 11 shows only the template prompt. The coloured phrase is HTML styling only; the
		// click listener sits on the whole ll_msg_template box.
		if ("11".equals(model.getMessagetype())) {
			// Each branch but the fill-in hint sets the row visible again, since that hint case
			// hides the whole row and the view may be recycled.
			convertView.setVisibility(View.VISIBLE);
			holder.ll_chat_rooter.setVisibility(View.GONE);
			holder.tv_toinput.setVisibility(View.GONE);
			holder.ll_bloodmessage.setVisibility(View.GONE);
			holder.ll_msg_template.setVisibility(View.VISIBLE);
			holder.tv_msg_template.setText(Html.fromHtml("您可以选择模板消息进行发送，<font color='#00aeff'>点击这里</font>"));
			holder.ll_msg_template.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					if (listener != null) {
						listener.onCustomerListener(view, position);
					}
				}
			});
		} else if ("20".equals(model.getMessagetype())) {
			// Type 20 is a card with content as its title and remark as its tip.
			convertView.setVisibility(View.VISIBLE);
			holder.ll_chat_rooter.setVisibility(View.GONE);
			holder.tv_toinput.setVisibility(View.GONE);
			holder.ll_bloodmessage.setVisibility(View.VISIBLE);
			holder.tv_bloodmessage_title.setText(model.getContent());
			holder.tv_bloodmessage_tip.setText(model.getRemark());
			holder.ll_bloodmessage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (listener != null) {
						listener.onCustomerListener(view, position);
					}
				}
			});
			return convertView;
		}else if ("10".equals(model.getMessagetype())) {
			// Type 10 is a system item: with a non-empty bpicurl, the content and a locally
			// decoded image go in ll_rose; otherwise the content is shown as plain text in
			// tv_toinput.
			convertView.setVisibility(View.VISIBLE);
			holder.ll_chat_rooter.setVisibility(View.GONE);
			holder.ll_bloodmessage.setVisibility(View.GONE);
			if(!TextUtils.isEmpty(model.getBpicurl())){
				holder.tv_toinput.setVisibility(View.GONE);
				holder.tv_rose.setText(model.getContent());
				Bitmap bitmap= BitmapUtil.getLoacalBitmap(model.getBpicurl());
				// If the file cannot be decoded, iv_rose is cleared so it shows no image.
				if(bitmap!=null){
					holder.iv_rose.setImageBitmap(BitmapUtil.setScaleBitmap(bitmap,5));
				}else{
					holder.iv_rose.setImageBitmap(null);
				}
				holder.ll_rose.setVisibility(View.VISIBLE);
			}else{
				holder.tv_toinput.setVisibility(View.VISIBLE);
				holder.tv_toinput.setText(model.getContent());
			}
		} else if ("1".equals(model.getRemark()) && !"4".equals(model.getMessagetype())) {
			convertView.setVisibility(View.GONE);
			holder.ll_chat_rooter.setVisibility(View.GONE);
			holder.tv_toinput.setVisibility(View.VISIBLE);
			holder.tv_toinput.setText(Html.fromHtml("系统提示：为了让医生更好地了解您的情况，请您先填写相关健康信息。信息填完后，您将享受一年免费的图文咨询服务。<font color='#00aeff'><u>点击填写&gt;&gt;&gt;</font></u>"));
		} else {
			// Ordinary message: direction "1" (doctor) puts the avatar and content on the left,
			// "0" (patient) on the right. Any other direction leaves the side views as the
			// recycled row had them.
			convertView.setVisibility(View.VISIBLE);
			holder.ll_chat_rooter.setVisibility(View.VISIBLE);
			holder.ll_bloodmessage.setVisibility(View.GONE);
			holder.tv_toinput.setVisibility(View.GONE);
			if ("1".equals(model.getMessdirection())) {
				// 医生发出
				holder.im_head_left.setVisibility(View.VISIBLE);
				// INVISIBLE keeps the name's space in the layout, while GONE on the other side
				// removes it; both name texts and both avatars are still filled in, though one
				// side is hidden.
				holder.tv_name_left.setVisibility(View.INVISIBLE);
				holder.tv_name_left.setText(model.getFromusername());
				holder.tv_emoticons_left.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(AppConfig.IMAGE_URL + model.getHeadimga(), holder.im_head_left, options);
				holder.tv_emoticons_right.setVisibility(View.GONE);
				holder.im_head_right.setVisibility(View.GONE);
				holder.tv_name_right.setVisibility(View.GONE);
				holder.tv_name_right.setText(model.getTousername());
				ImageLoader.getInstance().displayImage(AppConfig.IMAGE_URL + model.getHeadimgb(), holder.im_head_right, options);
				holder.ll_middle.setGravity(Gravity.LEFT);
			} else if ("0".equals(model.getMessdirection())) {
				// 患者发出
				holder.im_head_left.setVisibility(View.GONE);
				holder.tv_emoticons_left.setVisibility(View.GONE);
				holder.tv_name_left.setVisibility(View.GONE);
				holder.tv_name_left.setText(model.getTousername());
				ImageLoader.getInstance().displayImage(AppConfig.IMAGE_URL + model.getHeadimgb(), holder.im_head_left, options);
				holder.tv_emoticons_right.setVisibility(View.VISIBLE);
				holder.im_head_right.setVisibility(View.VISIBLE);
				holder.tv_name_right.setVisibility(View.INVISIBLE);
				holder.tv_name_right.setText(model.getFromusername());
				ImageLoader.getInstance().displayImage(AppConfig.IMAGE_URL + model.getHeadimga(), holder.im_head_right, options);
				holder.ll_middle.setGravity(Gravity.RIGHT);
			}
			holder.tv_time.setText(model.getAdddate());
	
			// Each content type shows one of the six sub-layouts and hides the other five, so a
			// recycled row never keeps an earlier type's content. A type outside 1 to 5 and 100
			// changes none of them.
			if ("1".equals(model.getMessagetype())) {
				holder.ll_word.setVisibility(View.VISIBLE);
				holder.ll_picture.setVisibility(View.GONE);
				holder.ll_sound.setVisibility(View.GONE);
				holder.ll_article.setVisibility(View.GONE);
				holder.ll_emoticons.setVisibility(View.GONE);
				holder.rl_money.setVisibility(View.GONE);
				// Doctor messages get the blue bubble and the left label; any direction other than
				// "1" gets the white bubble and the right label.
				if ("1".equals(model.getMessdirection())) {
					holder.tv_word_left.setVisibility(View.VISIBLE);
					holder.tv_word_right.setVisibility(View.GONE);
					holder.ll_word.setBackgroundResource(R.drawable.im_talk_blue);
				} else {
					holder.tv_word_left.setVisibility(View.GONE);
					holder.tv_word_right.setVisibility(View.VISIBLE);
					holder.ll_word.setBackgroundResource(R.drawable.im_talk_white);
				}
				holder.tv_word.setText(StringUtil.repalceString(model.getContent()));
			} else if ("2".equals(model.getMessagetype())) {
				holder.ll_word.setVisibility(View.GONE);
				holder.ll_picture.setVisibility(View.VISIBLE);
				holder.ll_sound.setVisibility(View.GONE);
				holder.ll_article.setVisibility(View.GONE);
				holder.ll_emoticons.setVisibility(View.GONE);
				holder.rl_money.setVisibility(View.GONE);
				if ("1".equals(model.getMessdirection())) {
					holder.tv_picture_left.setVisibility(View.VISIBLE);
					holder.tv_picture_right.setVisibility(View.GONE);
					holder.ll_picture.setBackgroundResource(R.drawable.im_talk_blue);
					// Doctor pictures load from bpicurl as a URL; patient pictures are decoded
					// from bpicurl as a local path.
					ImageLoader.getInstance().displayImage(model.getBpicurl(), holder.im_picture, option);
				} else {
					holder.tv_picture_left.setVisibility(View.GONE);
					holder.tv_picture_right.setVisibility(View.VISIBLE);
					holder.ll_picture.setBackgroundResource(R.drawable.im_talk_white);
					// Cancelling first stops a pending URL load, started when this recycled view
					// showed a doctor picture, from later replacing the local bitmap.
					ImageLoader.getInstance().cancelDisplayTask(holder.im_picture);
					Bitmap mBitmap=BitmapUtil.getLoacalBitmap(model.getBpicurl());
					// On a failed decode im_picture is cleared.
					if (mBitmap != null){
						holder.im_picture.setImageBitmap(BitmapUtil.setScaleBitmap(mBitmap,5));
					} else {
						holder.im_picture.setImageBitmap(null);
					}
				}
			} else if ("3".equals(model.getMessagetype())) {
				holder.ll_word.setVisibility(View.GONE);
				holder.ll_picture.setVisibility(View.GONE);
				holder.ll_sound.setVisibility(View.VISIBLE);
				holder.ll_article.setVisibility(View.GONE);
				holder.ll_emoticons.setVisibility(View.GONE);
				holder.rl_money.setVisibility(View.GONE);
	
				// 语音条宽度随时长（秒）在最小和最大宽度之间增长
				int maxWidth = (int) mContext.getResources().getDimension(R.dimen.dim400);
				int minWidth = (int) mContext.getResources().getDimension(R.dimen.dim165);
				int charNo = StrParseUtil.parseInt(model.getBpicsize());
				// Below 10 seconds the width grows linearly from minWidth. If the dimensions
				// resolve to 165 and 400 pixels, a 4-second clip gives 165 + 235 * 4 / 10 = 259
				// with integer division; 10 seconds or more uses maxWidth.
				if (charNo < 10) {
					maxWidth = minWidth + (maxWidth - minWidth) * charNo / 10;
				}
	
				if ("1".equals(model.getMessdirection())) {
					holder.im_sound_left.setVisibility(View.VISIBLE);
					holder.im_sound_right.setVisibility(View.GONE);
					holder.tv_sound_time.setTextColor(mContext.getResources().getColor(R.color.white));
					// -2 is LayoutParams.WRAP_CONTENT, so only the width is fixed and the height
					// follows the content.
					holder.ll_sound.setLayoutParams(new LinearLayout.LayoutParams(maxWidth, -2));
					holder.tv_sound_time.setGravity(Gravity.RIGHT);
					holder.ll_sound.setBackgroundResource(R.drawable.im_talk_blue_sound);
				} else {
					holder.im_sound_left.setVisibility(View.GONE);
					holder.im_sound_right.setVisibility(View.VISIBLE);
					holder.tv_sound_time.setTextColor(Color.parseColor("#8a8b8d"));
					holder.ll_sound.setLayoutParams(new LinearLayout.LayoutParams(maxWidth, -2));
					holder.tv_sound_time.setGravity(Gravity.LEFT);
					holder.ll_sound.setBackgroundResource(R.drawable.im_talk_white_sound);
				}
				// Shows the duration followed by a double-quote mark, for example 4" for a value
				// of 4.
				holder.tv_sound_time.setText(model.getBpicsize() + "\"");
	
			} else if ("4".equals(model.getMessagetype())) {
				holder.ll_word.setVisibility(View.GONE);
				holder.ll_picture.setVisibility(View.GONE);
				holder.ll_sound.setVisibility(View.GONE);
				holder.ll_article.setVisibility(View.VISIBLE);
				holder.ll_emoticons.setVisibility(View.GONE);
				holder.rl_money.setVisibility(View.GONE);
				// Concatenating with "" turns a null content or remark into the text null instead
				// of passing null to setText.
				holder.tv_article_title.setText("" + model.getContent());
				holder.tv_article_content.setText("" + model.getRemark());
				holder.tv_article_title.setTextColor(Color.parseColor("#242323"));
				holder.tv_article_content.setTextColor(Color.parseColor("#848484"));
				// A null or empty bpicname falls back to a fixed logo image URL.
				if (!TextUtils.isEmpty(model.getBpicname())) {
					ImageLoader.getInstance().displayImage(model.getBpicname(), holder.im_article, option);
				} else {
					ImageLoader.getInstance().displayImage("https://cdn.example/img/app_logo.png", holder.im_article, option);
				}
				// A null remark is treated as an ordinary remark. These three action
				// labels are centred in blue. Any other remark resets gravity and colour, since a
				// recycled row may still have them centred.
				if(model.getRemark()!=null&&(model.getRemark().trim().equals("点击报名")||model.getRemark().trim().equals("点击查看")||model.getRemark().trim().equals("点击填写"))){
					holder.ll_article_content.setGravity(Gravity.CENTER);
					holder.tv_article_content.setGravity(Gravity.CENTER);
					holder.tv_article_content.setTextColor(Color.parseColor("#00aeef"));
				}else{
					holder.ll_article_content.setGravity(Gravity.NO_GRAVITY);
					holder.tv_article_content.setGravity(Gravity.NO_GRAVITY);
					holder.tv_article_content.setTextColor(Color.parseColor("#848484"));
				}
				// Article taps go to onCustomerListener, like taps on the message body.
				holder.ll_article.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						if (listener != null) {
							listener.onCustomerListener(view, position);
						}

					}
				});
			} else if ("5".equals(model.getMessagetype())) {
				holder.ll_word.setVisibility(View.GONE);
				holder.ll_picture.setVisibility(View.GONE);
				holder.ll_sound.setVisibility(View.GONE);
				holder.ll_article.setVisibility(View.GONE);
				holder.ll_emoticons.setVisibility(View.VISIBLE);
				holder.rl_money.setVisibility(View.GONE);
				// content holds an emoticon key; EmoticonTransUtil.getId turns it into the asset
				// name that getImage loads.
				holder.im_emoticons.setImageBitmap(getImage(EmoticonTransUtil.getId(model.getContent())));
			} else if("100".equals(model.getMessagetype())){
				holder.ll_word.setVisibility(View.GONE);
				holder.ll_picture.setVisibility(View.GONE);
				holder.ll_sound.setVisibility(View.GONE);
				holder.ll_article.setVisibility(View.GONE);
				holder.ll_emoticons.setVisibility(View.GONE);
				holder.rl_money.setVisibility(View.VISIBLE);
				holder.tv_money.setText(model.getContent());
				holder.tv_text.setText(model.getRemark());
				// Red-packet rows show content as the amount and remark as the note; a tap shows a
				// toast through the activity rather than calling listener.
				holder.rl_money.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mActivity.showToast("请在“我的收入”中查看红包，次月将与其它奖励统一结算。");
					}
				});
			}
		}
		return convertView;
	}

	public OnCustomListener getListener_article() {
		return listener_article;
	}

	public void setListener_article(OnCustomListener listener_article) {
		this.listener_article = listener_article;
	}

	/**
	 * Holds each child view of lv_item_talk so findViewById runs only when a row is inflated; it
	 * is stored as the row's tag.
	 */
	private class ViewHolder {

		/** 左边头部头像 */
		private ImageView im_head_left;
		/** 右边头部头像 */
		private ImageView im_head_right;
		/** 时间 */
		private TextView tv_time;
		/** 左边头部名字 */
		private TextView tv_name_left;
		/** 右边头部名字 */
		private TextView tv_name_right;
		private TextView tv_word_left;
		private TextView tv_word_right;
		/** 中间内容的父布局 */
		private LinearLayout ll_middle;
		/** 语音的TextView */
		private TextView tv_sound_time;
		/** 语音左喇叭 */
		private ImageView im_sound_left;
		/** 语音右喇叭 */
		private ImageView im_sound_right;
		/** 文字内容 */
		private TextView tv_word;
		/** 图片 */
		private ImageView im_picture;
		/** 图片旁边的TextView */
		private TextView tv_picture_left, tv_picture_right;
		/** 文字布局 */
		private LinearLayout ll_word;
		/** 图片布局 */
		private LinearLayout ll_picture;
		/** 语音布局 */
		private LinearLayout ll_sound;
		/** 表情布局 */
		private LinearLayout ll_emoticons;
		/** 文章题目 */
		private TextView tv_article_title;
		/** 文章内容 */
		private TextView tv_article_content;
		/** 文章图片 */
		private ImageView im_article;
		/** 表情的图片 */
		private ImageView im_emoticons;
		/** 文章布局 */
		private LinearLayout ll_article;
		/** 表情下方的名字的左边 */
		private TextView tv_emoticons_left;
		/** 表情下方的名字的人右边 */
		private TextView tv_emoticons_right;
		/** 聊天内容布局 */
		private LinearLayout ll_chat_rooter;
		/** 系统下方发出的提示框 */
		private TextView tv_toinput;
		/**
		 * Card views filled by the type-20 branch.
		 */
		private LinearLayout ll_bloodmessage;
		private TextView tv_bloodmessage_title;
		private TextView tv_bloodmessage_tip;
		/**
		 * Wrapper whose gravity switches together with the article subtitle's gravity.
		 */
		private LinearLayout ll_article_content;
		/**
		 * Red-packet views for type 100: the amount in tv_money and the note in tv_text.
		 */
		private RelativeLayout rl_money;
		private TextView tv_money;
		private TextView tv_text;
		/**
		 * Template prompt shown for type 11.
		 */
		private LinearLayout ll_msg_template;
		private TextView tv_msg_template;
		/**
		 * Image row for type 10 when a picture path is present.
		 */
		private LinearLayout ll_rose;
		private TextView tv_rose;
		private ImageView iv_rose;
	}

	/**
	 * Opens emoticons/<path>.png from the app assets and decodes it. If opening fails, the
	 * exception is printed and decoding is tried with a null stream. The stream goes to
	 * FileUtil.close after decoding in both cases.
	 */
	private Bitmap getImage(String path) {
		AssetManager mAssetManager = mContext.getAssets();
		InputStream is = null;
		try {
			is = mAssetManager.open("emoticons/" + path + ".png");
		} catch (Exception e) {
			e.printStackTrace();
		}
		Bitmap mBitmap = BitmapFactory.decodeStream(is, null, null);
		FileUtil.close(is);
		return mBitmap;
	}
}
