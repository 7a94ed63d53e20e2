/*
 * Renders a chat conversation of TalkModel messages as list rows, reusing inflated views through a
 * ViewHolder stored in each row's tag. getView first picks the row kind: type "10" shows only a
 * plain notice line, and a remark of "1" on any non-article message hides the row. Every other
 * message gets a chat bubble placed left or right by its direction, with one of six content panels
 * chosen by its message type. Taps on the bubble area, the left avatar and the article panel are
 * forwarded with the row position to the inherited listener, while red-packet taps show a toast
 * directly. Emoticon bitmaps come from the app assets through getImage.
 */
package com.zenrovio.doctor.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.manage.TalkDetailActivity;
import com.zenrovio.doctor.finals.AppConfig;
import com.zenrovio.doctor.model.PatientModel;
import com.zenrovio.doctor.model.TalkModel;
import com.zenrovio.doctor.utils.DialogUtil;
import com.zenrovio.doctor.utils.EmoticonTransUtil;
import com.zenrovio.doctor.utils.FileUtil;
import com.zenrovio.doctor.utils.StrParseUtil;
import com.zenrovio.doctor.utils.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.InputStream;
import java.util.ArrayList;

public class FriendTalkListAdapter extends BaseListAdapter<TalkModel> {

	private TalkDetailActivity mActivity;
	private PatientModel patient;
	private DisplayImageOptions option;
	private Context mContext;
	public FriendTalkListAdapter(Context context, ArrayList<TalkModel> list) {
		super(context, list, 0);
		// Rounded display options for avatars and article images, using default_patient for
		// loading, empty-URI and failure. The separate non-rounded option below is used only for
		// picture messages.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_patient)
				.resetViewBeforeLoading(true)
				.showImageForEmptyUri(R.drawable.default_patient)
				.showImageOnFail(R.drawable.default_patient).cacheInMemory(true)
				.cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(200))
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		option = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_list_default_icon)
				.resetViewBeforeLoading(true)
				.showImageForEmptyUri(R.drawable.ic_list_default_icon)
				.showImageOnFail(R.drawable.ic_list_default_icon).cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		this.mContext = context;
		// mActivity stays null unless the adapter was built with a TalkDetailActivity; the
		// red-packet click uses it to pick between that activity's showToast and a plain Toast.
		if (context instanceof TalkDetailActivity)
			mActivity = (TalkDetailActivity) context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A recycled row keeps every visibility, text and background from the message it showed
		// before, so the branches below set each view they depend on instead of relying on layout
		// defaults.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.lv_item_talk, null);
			holder.im_head_left = (ImageView) convertView
					.findViewById(R.id.im_head_left);
			holder.im_head_right = (ImageView) convertView
					.findViewById(R.id.im_head_right);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_name_left = (TextView) convertView
					.findViewById(R.id.tv_name_left);
			holder.tv_name_right = (TextView) convertView
					.findViewById(R.id.tv_name_right);
			holder.ll_middle = (LinearLayout) convertView
					.findViewById(R.id.ll_middle);

			// 以下为声音内容
			holder.ll_sound = (LinearLayout) convertView
					.findViewById(R.id.ll_sound);
			holder.tv_sound_time = (TextView) convertView
					.findViewById(R.id.tv_sound_time);
			holder.im_sound_left = (ImageView) convertView
					.findViewById(R.id.im_sound_left);
			holder.im_sound_right = (ImageView) convertView
					.findViewById(R.id.im_sound_right);

			// 以下为文字内容
			holder.ll_word = (LinearLayout) convertView
					.findViewById(R.id.ll_word);
			holder.tv_word = (TextView) convertView.findViewById(R.id.tv_word);
			holder.tv_word_left = (TextView) convertView
					.findViewById(R.id.tv_word_left);
			holder.tv_word_right = (TextView) convertView
					.findViewById(R.id.tv_word_right);

			// 以下为图片内容
			holder.ll_picture = (LinearLayout) convertView
					.findViewById(R.id.ll_picture);
			holder.im_picture = (ImageView) convertView
					.findViewById(R.id.im_picture);
			holder.tv_picture_left = (TextView) convertView
					.findViewById(R.id.tv_picture_left);
			holder.tv_picture_right = (TextView) convertView
					.findViewById(R.id.tv_picture_right);

			// 以下为文章消息
			holder.ll_article = (LinearLayout) convertView
					.findViewById(R.id.ll_article);
			holder.tv_article_title = (TextView) convertView
					.findViewById(R.id.tv_article_title);
			holder.tv_article_content = (TextView) convertView
					.findViewById(R.id.tv_article_content);
			holder.im_article = (ImageView) convertView
					.findViewById(R.id.im_article);

			// 以下为及时红包消息
			holder.rl_money = (RelativeLayout) convertView
					.findViewById(R.id.rl_money);
			holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
			holder.tv_text = (TextView) convertView.findViewById(R.id.tv_text);

			// 以下为表情信息
			holder.ll_emoticons = (LinearLayout) convertView
					.findViewById(R.id.ll_emoticons);
			holder.im_emoticons = (ImageView) convertView
					.findViewById(R.id.im_emoticons);
			holder.tv_emoticons_left = (TextView) convertView
					.findViewById(R.id.tv_emoticons_left);
			holder.tv_emoticons_right = (TextView) convertView
					.findViewById(R.id.tv_emoticons_right);
			holder. ll_chat_rooter = (LinearLayout) convertView.findViewById(R.id.ll_chat_rooter);

			// 以下是数据无改变的文字样式
			holder.tv_toinput = (TextView) convertView.findViewById(R.id.tv_toinput);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final TalkModel model = mList.get(position);
		// Listeners are replaced on every bind so that a recycled row reports its current
		// position, not the position it had when first created.
		holder.ll_middle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.onCustomerListener(v,position);
			}
		});

		// Only the left avatar is wired, and it reports through onCustomerListener1 so the caller
		// can tell avatar taps from bubble taps.
		holder.im_head_left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.onCustomerListener1(v,position);
			}
		});
		// Type "10" is a notice row: the whole chat block is hidden and the message content is
		// shown as plain text in tv_toinput.
		if ("10".equals(model.getMessagetype())) {
			convertView.setVisibility(View.VISIBLE);
			holder. ll_chat_rooter.setVisibility(View.GONE);
			holder.tv_toinput.setVisibility(View.VISIBLE);
			holder.tv_toinput.setText(model.getContent());
		}else if ("1".equals(model.getRemark()) && !"4".equals(model.getMessagetype())){
			convertView.setVisibility(View.GONE);
			holder. ll_chat_rooter.setVisibility(View.GONE);
			holder.tv_toinput.setVisibility(View.VISIBLE);
			holder.tv_toinput.setText(Html.fromHtml("系统提示：为了让医生更好地了解您的情况，请您先填写相关健康信息。信息填完后，您将享受一年免费的图文咨询服务。<font color='#00aeff'><u>点击填写&gt;&gt;&gt;</font></u>"));
		}else {
			// These visibilities are restored here because a recycled row may have been hidden or
			// reduced to a notice by the branches above.
			convertView.setVisibility(View.VISIBLE);
			holder. ll_chat_rooter.setVisibility(View.VISIBLE);
			holder.tv_toinput.setVisibility(View.GONE);
			// Direction "1" puts the sender on the left and "0" on the right. In both cases the
			// from-name and headimga go to the visible side, and the hidden side is still loaded
			// with the other party. Any other direction value leaves the avatar and name views as
			// the recycled row had them.
			if ("1".equals(model.getMessdirection())) {
				holder.im_head_left.setVisibility(View.VISIBLE);
				holder.tv_name_left.setVisibility(View.VISIBLE);
				holder.tv_name_left.setText(model.getFromusername());
				holder.tv_emoticons_left.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
						AppConfig.IMAGE_URL + model.getHeadimga(), holder.im_head_left, options);
				holder.tv_emoticons_right.setVisibility(View.GONE);
				holder.im_head_right.setVisibility(View.GONE);
				holder.tv_name_right.setVisibility(View.GONE);
				holder.tv_name_right.setText(model.getTousername());
				ImageLoader.getInstance().displayImage(
						AppConfig.IMAGE_URL + model.getHeadimgb(), holder.im_head_right, options);
				// Gravity on ll_middle pushes the bubble toward the visible avatar's side.
				holder.ll_middle.setGravity(Gravity.LEFT);
			} else if ("0".equals(model.getMessdirection())) {
				holder.im_head_left.setVisibility(View.GONE);
				holder.tv_emoticons_left.setVisibility(View.GONE);
				holder.tv_name_left.setVisibility(View.GONE);
				holder.tv_name_left.setText(model.getTousername());
				ImageLoader.getInstance().displayImage(
						AppConfig.IMAGE_URL + model.getHeadimgb(), holder.im_head_left, options);
				holder.tv_emoticons_right.setVisibility(View.VISIBLE);
				holder.im_head_right.setVisibility(View.VISIBLE);
				holder.tv_name_right.setVisibility(View.VISIBLE);
				holder.tv_name_right.setText(model.getFromusername());
				ImageLoader.getInstance().displayImage(
						AppConfig.IMAGE_URL + model.getHeadimga(), holder.im_head_right, options);
				holder.ll_middle.setGravity(Gravity.RIGHT);
			}
			holder.tv_time.setText(model.getAdddate());
			// Each type branch below makes exactly one of the six content panels visible and hides
			// the other five. A type not listed leaves the panels in their recycled state.
			if ("1".equals(model.getMessagetype())) {// 文字消息
				holder.ll_word.setVisibility(View.VISIBLE);
				holder.ll_picture.setVisibility(View.GONE);
				holder.ll_sound.setVisibility(View.GONE);
				holder.ll_article.setVisibility(View.GONE);
				holder.ll_emoticons.setVisibility(View.GONE);
				holder.rl_money.setVisibility(View.GONE);

				// Only "1" counts as received here. Any other value, including ones the header
				// branch skipped, gets the white right-hand bubble, and the avatar and name
				// visibilities are set again to match.
				if ("1".equals(model
						.getMessdirection())) {// 消息方向为接收
					holder.tv_word_left.setVisibility(View.VISIBLE);
					holder.tv_word_right.setVisibility(View.GONE);
					holder.ll_word
							.setBackgroundResource(R.drawable.im_talk_blue);
					holder.im_head_right.setVisibility(View.GONE);
					holder.tv_name_right.setVisibility(View.GONE);
					holder.im_head_left.setVisibility(View.VISIBLE);
					holder.tv_name_left.setVisibility(View.VISIBLE);
				} else {
					holder.tv_word_left.setVisibility(View.GONE);
					holder.tv_word_right.setVisibility(View.VISIBLE);
					holder.ll_word
							.setBackgroundResource(R.drawable.im_talk_white);
					holder.im_head_right.setVisibility(View.VISIBLE);
					holder.tv_name_right.setVisibility(View.VISIBLE);
					holder.im_head_left.setVisibility(View.GONE);
					holder.tv_name_left.setVisibility(View.GONE);
				}
				holder.tv_word.setText(StringUtil.repalceString(model.getContent()));
			} else if ("2".equals(model.getMessagetype())) {// 图片消息
				holder.ll_word.setVisibility(View.GONE);
				holder.ll_picture.setVisibility(View.VISIBLE);
				holder.ll_sound.setVisibility(View.GONE);
				holder.ll_article.setVisibility(View.GONE);
				holder.ll_emoticons.setVisibility(View.GONE);
				holder.rl_money.setVisibility(View.GONE);

				if ("1".equals(model
						.getMessdirection())) {// 消息方向为接收
					holder.tv_picture_left.setVisibility(View.VISIBLE);
					holder.tv_picture_right.setVisibility(View.GONE);
					holder.ll_picture
							.setBackgroundResource(R.drawable.im_talk_blue);
				} else {
					holder.tv_picture_left.setVisibility(View.GONE);
					holder.tv_picture_right.setVisibility(View.VISIBLE);
					holder.ll_picture
							.setBackgroundResource(R.drawable.im_talk_white);
				}
				// Picture messages use the non-rounded option with the list-icon placeholder, and
				// the URL is the configured image base plus bpicurl.
				ImageLoader.getInstance().displayImage(
						AppConfig.IMAGE_URL + model.getBpicurl(),
						holder.im_picture, option);
			} else if ("3".equals(model.getMessagetype())) {// 声音消息
				holder.ll_word.setVisibility(View.GONE);
				holder.ll_picture.setVisibility(View.GONE);
				holder.ll_sound.setVisibility(View.VISIBLE);
				holder.ll_article.setVisibility(View.GONE);
				holder.ll_emoticons.setVisibility(View.GONE);
				holder.rl_money.setVisibility(View.GONE);

				// The voice bubble width grows linearly with the clip length in bpicsize for clips
				// under 10, and is capped at maxWidth otherwise. For example, if maxWidth is 200
				// pixels above minWidth, a length of 3 gives minWidth + 200*3/10 = minWidth + 60.
				// Multiplying before dividing keeps integer precision.
				int maxWidth = (int) mContext.getResources().getDimension(R.dimen.dim400);// 获取最大宽度
				int minWidth = (int) mContext.getResources().getDimension(R.dimen.dim165);// 获取最小宽度
				int voiceSize = StrParseUtil.parseInt(model.getBpicsize());
				if (voiceSize < 10)
					maxWidth = (maxWidth - minWidth) * voiceSize / 10 + minWidth;

				if ("1".equals(model
						.getMessdirection())) {// 消息方向为接收
					holder.im_sound_left.setVisibility(View.VISIBLE);
					holder.im_sound_right.setVisibility(View.GONE);
					// Received clips get white time text aligned right on a blue sound bubble, and
					// sent clips get grey text aligned left on a white one. The width computed
					// above is applied to both.
					holder.tv_sound_time.setTextColor(mContext.getResources().getColor(R.color.white));
					holder.ll_sound.setLayoutParams(new LinearLayout.LayoutParams(maxWidth,LinearLayout.LayoutParams.WRAP_CONTENT));
					holder.tv_sound_time.setGravity(Gravity.RIGHT);
					holder.ll_sound.setBackgroundResource(R.drawable.im_talk_blue_sound);
				} else {
					holder.im_sound_left.setVisibility(View.GONE);
					holder.im_sound_right.setVisibility(View.VISIBLE);
					holder.tv_sound_time.setTextColor(Color.parseColor("#8a8b8d"));
					holder.ll_sound.setLayoutParams(new LinearLayout.LayoutParams(maxWidth,LinearLayout.LayoutParams.WRAP_CONTENT));
					holder.tv_sound_time.setGravity(Gravity.LEFT);
					holder.ll_sound.setBackgroundResource(R.drawable.im_talk_white_sound);
				}
				// The same bpicsize value that sets the width is shown as the duration, followed
				// by a double-quote mark.
				holder.tv_sound_time.setText(model.getBpicsize() + "\"");
			} else if ("4".equals(model.getMessagetype())) {//文章消息
				holder.ll_word.setVisibility(View.GONE);
				holder.ll_picture.setVisibility(View.GONE);
				holder.ll_sound.setVisibility(View.GONE);
				holder.ll_article.setVisibility(View.VISIBLE);
				holder.ll_emoticons.setVisibility(View.GONE);
				holder.rl_money.setVisibility(View.GONE);
				// When the content exactly equals this referral notice, trailing spaces are
				// appended to the title before conversion.
				if (model.getContent().equalsIgnoreCase("我向您转诊了患者")) {
					holder.tv_article_title.setText(StringUtil.repalceString(model.getContent()+"         "));
				}else{
					holder.tv_article_title.setText(StringUtil.repalceString(model.getContent()));
				}
				// For article messages the remark field carries the summary line shown under the
				// title.
				holder.tv_article_content.setText(StringUtil.repalceString(model.getRemark()+""));
				holder.tv_article_title.setTextColor(Color.parseColor("#242323"));
				holder.tv_article_content.setTextColor(Color.parseColor("#848484"));
				// The article thumbnail URL is used as given, without the IMAGE_URL prefix, and
				// only when bpicname is non-empty.
				if (!TextUtils.isEmpty(model.getBpicname()))
					ImageLoader.getInstance().displayImage(model.getBpicname(), holder.im_article, options);

				// Tapping the article panel reports the same callback as a tap on the bubble area.
				holder.ll_article.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null)
							listener.onCustomerListener(v,position);
					}
				});
			} else if ("5".equals(model.getMessagetype())){
				//显示表情的处理
				holder.ll_word.setVisibility(View.GONE);
				holder.ll_picture.setVisibility(View.GONE);
				holder.ll_sound.setVisibility(View.GONE);
				holder.ll_article.setVisibility(View.GONE);
				holder.ll_emoticons.setVisibility(View.VISIBLE);
				holder.rl_money.setVisibility(View.GONE);

				// The content is mapped to an asset name by EmoticonTransUtil, and the bitmap is
				// decoded from assets on every bind, with no caching.
				holder.im_emoticons.setImageBitmap(getImage(EmoticonTransUtil.getId(model.getContent())));
			} else if ("100".equals(model.getMessagetype())){//及时红包消息处理
				holder.ll_word.setVisibility(View.GONE);
				holder.ll_picture.setVisibility(View.GONE);
				holder.ll_sound.setVisibility(View.GONE);
				holder.ll_article.setVisibility(View.GONE);
				holder.ll_emoticons.setVisibility(View.GONE);
				holder.rl_money.setVisibility(View.VISIBLE);

				// Red-packet rows show the content as the amount text and the remark as the
				// caption.
				holder.tv_money.setText(model.getContent());
				holder.tv_text.setText(model.getRemark());
				holder.rl_money.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mActivity != null)
							mActivity.showToast("请在“我的收入”中查看红包，次月将与其它奖励统一结算。");
						else
							Toast.makeText(mContext, "请在“我的收入”中查看红包，次月将与其它奖励统一结算。", Toast.LENGTH_SHORT).show();
					}
				});
			}
		}
		return convertView;
	}

	/**
	 * Opens emoticons/<s>.png from the assets and decodes it. If opening fails, the exception is
	 * only printed and is stays null before it is decoded and closed.
	 */
	private Bitmap getImage(String s){
		AssetManager am = mContext.getAssets();
		InputStream is = null;
		try {
			is = am.open("emoticons/" + s+".png");
		} catch (Exception e) {
			e.printStackTrace();
		}
		Bitmap bitmap = BitmapFactory.decodeStream(is, null, null);
		FileUtil.close(is);
		return bitmap;
	}

	// 数据显示和状态的调整
	private class ViewHolder {
		public ImageView im_head_left;// 对方的头像
		public ImageView im_head_right;// 我的头像
		public TextView tv_time;// 消息发送时间
		public TextView tv_name_left;
		public TextView tv_name_right;

		/**
		 * Container whose gravity follows the message direction; it receives the row tap sent to
		 * onCustomerListener.
		 */
		public LinearLayout ll_middle;
		//以下为声音传输
		public LinearLayout ll_sound;
		/**
		 * Shows the voice length, and its colour and alignment switch with the direction.
		 */
		public TextView tv_sound_time;
		public ImageView im_sound_left;
		public ImageView im_sound_right;

		//以下为文字传输
		public LinearLayout ll_word;
		public TextView tv_word;
		public TextView tv_word_left;
		public TextView tv_word_right;

		//以下为图片传输
		public LinearLayout ll_picture;
		public ImageView im_picture;
		public TextView tv_picture_left;
		public TextView tv_picture_right;

		//以下为文章咨询
		public LinearLayout ll_article;
		public TextView tv_article_title;
		public TextView tv_article_content;
		public ImageView im_article;

		//以下为即时红包显示
		public RelativeLayout rl_money;
		public TextView tv_money;
		public TextView tv_text;

		//以下为表情显示
		public LinearLayout ll_emoticons;
		public ImageView im_emoticons;
		public TextView tv_emoticons_left;
		public TextView tv_emoticons_right;

		/**
		 * The chat block as a whole, hidden for notice rows and for rows hidden by their remark.
		 */
		public LinearLayout ll_chat_rooter;

		//以下是数据无改变的文字样式
		public TextView tv_toinput;
	}

	private void showInfo(String msg) {
		DialogUtil.getAlertDialog(mContext, msg, "aaaaaaaaa").show();
	}
}
