/*
 * Binds each chat message in the list to one recycled row of lv_item_talk, and picks the row's
 * look from the message's type and direction strings. getView finds or creates a ViewHolder and
 * wires taps to the inherited listener. It then does one of three things: shows a single prompt
 * line for type "10", hides the row when remark is "1" on a non-article message, or shows the
 * bubble area with one content block. The blocks are text, picture, voice, article, emoticon and
 * red packet. Avatars, pictures and article images load through the ImageLoader singleton with the
 * two option sets built in the constructor, while getImage decodes emoticons from bundled assets.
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
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseActivity;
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

public class TalkListAdapter extends BaseListAdapter<TalkModel> {
	private Context mContext;
	private BaseActivity mActivity;
	/**
	 * Option set for chat pictures (type "2"), with a square list icon as placeholder; the rounded
	 * avatar set is assigned to the inherited options field instead.
	 */
	private DisplayImageOptions option;
	private PatientModel patient;
	
	public TalkListAdapter(Context mContext, ArrayList<TalkModel> mList,PatientModel patient) {
		// getView inflates lv_item_talk itself, so the layout id 0 passed up is not what builds
		// the rows.
		super(mContext, mList, 0);
		
		// Rounded set for avatars and article thumbnails, using a 200 corner radius; RGB_565
		// stores two bytes per pixel with no alpha, half of ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_patient) // 设置图片下载期间显示的图片
				.resetViewBeforeLoading(true)
				.showImageForEmptyUri(R.drawable.default_patient) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.default_patient) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.displayer(new RoundedBitmapDisplayer(200)) // 设置成圆角图片半径200
				.bitmapConfig(Bitmap.Config.RGB_565).build(); // 设置图片的解码类型

		// Same loading, caching and decoding as above but with no rounding displayer, so chat
		// photos keep their corners and fall back to the list icon.
		option = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_list_default_icon) // 设置图片下载期间显示的图片
				.resetViewBeforeLoading(true)
				.showImageForEmptyUri(R.drawable.ic_list_default_icon) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.ic_list_default_icon) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565).build(); // 设置图片的解码类型

		
		// Used during binding to read dimensions, colours and the emoticon assets.
		this.mContext = mContext;
		// The context is the chat screen (TalkDetailHistoryActivity or TalkDetailActivity); mActivity
		// is used only to show the red-packet toast.
		this.mActivity = (BaseActivity) mContext;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Rows are recycled: a new view has its children looked up once and stored as its tag, and
		// a reused one reads the tag back. Every branch below must therefore reset any visibility
		// it relies on.
		ViewHolder vh = null;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = mInflater.inflate(R.layout.lv_item_talk, null);
			vh.im_head_left = (ImageView) convertView.findViewById(R.id.im_head_left);
			vh.im_head_right = (ImageView) convertView.findViewById(R.id.im_head_right);
			vh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			vh.tv_name_left = (TextView) convertView.findViewById(R.id.tv_name_left);
			vh.tv_name_right = (TextView) convertView.findViewById(R.id.tv_name_right);
			vh.ll_middle = (LinearLayout) convertView.findViewById(R.id.ll_middle);
			vh.ll_sound = (LinearLayout) convertView.findViewById(R.id.ll_sound);
			vh.tv_sound_time = (TextView) convertView.findViewById(R.id.tv_sound_time);
			vh.im_sound_left = (ImageView) convertView.findViewById(R.id.im_sound_left);
			vh.im_sound_right = (ImageView) convertView.findViewById(R.id.im_sound_right);
			vh.ll_word = (LinearLayout) convertView.findViewById(R.id.ll_word);
			vh.tv_word = (TextView) convertView.findViewById(R.id.tv_word);
			vh.tv_word_left = (TextView) convertView.findViewById(R.id.tv_word_left);
			vh.tv_word_right = (TextView) convertView.findViewById(R.id.tv_word_right);
			vh.ll_picture = (LinearLayout) convertView.findViewById(R.id.ll_picture);
			vh.im_picture = (ImageView) convertView.findViewById(R.id.im_picture);
			vh.tv_picture_left = (TextView) convertView.findViewById(R.id.tv_picture_left);
			vh.tv_picture_right = (TextView) convertView.findViewById(R.id.tv_picture_right);

			vh.ll_article = (LinearLayout) convertView.findViewById(R.id.ll_article);
			vh.tv_article_title = (TextView) convertView.findViewById(R.id.tv_article_title);
			vh.tv_article_content = (TextView) convertView.findViewById(R.id.tv_article_content);
			vh.im_article = (ImageView) convertView.findViewById(R.id.im_article);

			vh.rl_money = (RelativeLayout) convertView.findViewById(R.id.rl_money);
			vh.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
			vh.tv_text = (TextView) convertView.findViewById(R.id.tv_text);

			vh.ll_emoticons = (LinearLayout) convertView.findViewById(R.id.ll_emoticons);
			vh.im_emoticons = (ImageView) convertView.findViewById(R.id.im_emoticons);
			vh.tv_emoticons_left = (TextView) convertView.findViewById(R.id.tv_emoticons_left);
			vh.tv_emoticons_right = (TextView) convertView.findViewById(R.id.tv_emoticons_right);
			
			vh.ll_chat_rooter = (LinearLayout) convertView.findViewById(R.id.ll_chat_rooter);
			vh.tv_toinput = (TextView) convertView.findViewById(R.id.tv_toinput);
			
			convertView.setTag(vh);
		}else {
			vh = (ViewHolder) convertView.getTag();
		}
		// The message model at this position, despite the variable name.
		final TalkModel dialog = mList.get(position);
		
		// Listeners are set again on every bind, so the captured position matches the message now
		// in the row, not the one the view was first made for.
		vh.ll_middle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCustomerListener(v, position);
				}
			}
		});
		
		// Only the left avatar forwards taps, through the second callback; the right avatar gets
		// no listener here.
		vh.im_head_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCustomerListener1(v, position);
				}
			}
		});
		
		
		
		// Type "10" becomes a plain prompt line: the bubble area is hidden and the message content
		// goes into tv_toinput.
		if ("10".equals(dialog.getMessagetype())) {
			convertView.setVisibility(View.VISIBLE);
			vh.ll_chat_rooter.setVisibility(View.GONE);
			vh.tv_toinput.setVisibility(View.VISIBLE);
			vh.tv_toinput.setText(dialog.getContent());
		}else if ("1".equals(dialog.getRemark()) && ! "4".equals(dialog.getMessagetype())){
				convertView.setVisibility(View.GONE);
				vh.ll_chat_rooter.setVisibility(View.GONE);
				vh.tv_toinput.setVisibility(View.VISIBLE);
				vh.tv_toinput.setText(Html.fromHtml("系统提示：为了让医生更好地了解您的情况，请您先填写相关健康信息。信息填完后，您将"
									+ "享受一年免费的图文咨询服务。<font color='#00aeff'><u>点击填写&gt;&gt;&gt;</font></u>"));
		}else {
			// Normal message: turn back on the row and bubble area that an earlier type "10" or
			// hidden binding may have switched off.
			convertView.setVisibility(View.VISIBLE);
			vh.ll_chat_rooter.setVisibility(View.VISIBLE);
			vh.tv_toinput.setVisibility(View.GONE);
			
			// Direction "1" puts the sender (fromusername, headimga) on the left and fills the
			// hidden right side with the recipient. Names are INVISIBLE, not GONE, so they keep
			// their space without showing text.
			if ("1".equals(dialog.getMessdirection())) {
				vh.im_head_left.setVisibility(View.VISIBLE);
				vh.tv_name_left.setVisibility(View.INVISIBLE);
				vh.tv_name_left.setText(dialog.getFromusername());
				vh.tv_emoticons_left.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(AppConfig.IMAGE_URL + dialog.getHeadimga(), vh.im_head_left, options);
				
				vh.tv_emoticons_right.setVisibility(View.GONE);
				vh.im_head_right.setVisibility(View.GONE);
				vh.tv_name_right.setVisibility(View.GONE);
				vh.tv_name_right.setText(dialog.getTousername());
				ImageLoader.getInstance().displayImage(AppConfig.IMAGE_URL + dialog.getHeadimgb(), vh.im_head_right, options);
				
				vh.ll_middle.setGravity(Gravity.LEFT);
			} else if("0".equals(dialog.getMessdirection())){
				vh.im_head_left.setVisibility(View.GONE);
				vh.tv_emoticons_left.setVisibility(View.GONE);
				vh.tv_name_left.setVisibility(View.GONE);
				vh.tv_name_left.setText(dialog.getTousername());
				ImageLoader.getInstance().displayImage(AppConfig.IMAGE_URL + dialog.getHeadimgb(), vh.im_head_left, options);
				
				vh.tv_emoticons_right.setVisibility(View.VISIBLE);
				vh.im_head_right.setVisibility(View.VISIBLE);
				vh.tv_name_right.setVisibility(View.INVISIBLE);
				vh.tv_name_right.setText(dialog.getFromusername());
				ImageLoader.getInstance().displayImage(AppConfig.IMAGE_URL + dialog.getHeadimga(), vh.im_head_right, options);
				
				vh.ll_middle.setGravity(Gravity.RIGHT);
			}
			
			vh.tv_time.setText(dialog.getAdddate());

			// Each type branch sets all six content blocks because the recycled row may have shown
			// a different type before.
			if ("1".equals(dialog.getMessagetype())) {
				// 转换文字心情
				vh.ll_word.setVisibility(View.VISIBLE);
				vh.ll_picture.setVisibility(View.GONE);
				vh.ll_sound.setVisibility(View.GONE);
				vh.ll_article.setVisibility(View.GONE);
				vh.ll_emoticons.setVisibility(View.GONE);
				vh.rl_money.setVisibility(View.GONE);
				// Text rows set head and name visibility again. Here any direction other than "1"
				// takes the right-side white bubble, including values the earlier check skipped.
				// The left name ends INVISIBLE after the two calls.
				if ("1".equals(dialog.getMessdirection())) {
					vh.tv_word_left.setVisibility(View.VISIBLE);
					vh.tv_word_right.setVisibility(View.GONE);
					vh.ll_word.setBackgroundResource(R.drawable.im_talk_blue);
					vh.im_head_right.setVisibility(View.GONE);
					vh.tv_name_right.setVisibility(View.GONE);
					
					vh.im_head_left.setVisibility(View.VISIBLE);
					vh.tv_name_left.setVisibility(View.VISIBLE);
					vh.tv_name_left.setVisibility(View.INVISIBLE);
				} else {
					vh.tv_word_left.setVisibility(View.GONE);
					vh.tv_word_right.setVisibility(View.VISIBLE);
					vh.ll_word.setBackgroundResource(R.drawable.im_talk_white);
					vh.im_head_right.setVisibility(View.VISIBLE);
					vh.tv_name_right.setVisibility(View.INVISIBLE);
					vh.im_head_left.setVisibility(View.GONE);
					vh.tv_name_left.setVisibility(View.GONE);
				}
	
				vh.tv_word.setText(StringUtil.repalceString(dialog.getContent()));
			} else if ("2".equals(dialog.getMessagetype())) {
				// 转换图片心情
				vh.ll_word.setVisibility(View.GONE);
				vh.ll_picture.setVisibility(View.VISIBLE);
				vh.ll_sound.setVisibility(View.GONE);
				vh.ll_article.setVisibility(View.GONE);
				vh.ll_emoticons.setVisibility(View.GONE);
				vh.rl_money.setVisibility(View.GONE);
				if ("1".equals(dialog.getMessdirection())) {
					vh.tv_picture_left.setVisibility(View.VISIBLE);
					vh.tv_picture_right.setVisibility(View.GONE);
					vh.ll_picture.setBackgroundResource(R.drawable.im_talk_blue);
				} else {
					vh.tv_picture_left.setVisibility(View.GONE);
					vh.tv_picture_right.setVisibility(View.VISIBLE);
					vh.ll_picture.setBackgroundResource(R.drawable.im_talk_white);
				}
	
				// Picture paths are relative and get the IMAGE_URL prefix, and they load with the
				// unrounded set.
				ImageLoader.getInstance().displayImage(AppConfig.IMAGE_URL + dialog.getBpicurl(), vh.im_picture, option);
				
			} else if ("3".equals(dialog.getMessagetype())) {
				// 转换语音心情
				vh.ll_word.setVisibility(View.GONE);
				vh.ll_picture.setVisibility(View.GONE);
				vh.ll_sound.setVisibility(View.VISIBLE);
				vh.ll_article.setVisibility(View.GONE);
				vh.ll_emoticons.setVisibility(View.GONE);
				vh.rl_money.setVisibility(View.GONE);
				// Bubble width grows with the clip length in bpicsize: below 10 it is
				// interpolated, and from 10 up it stays at dim400. If dim165 and dim400 come to
				// 165px and 400px, a length of 4 gives 235 * 4 / 10 = 94, plus 165 = 259px. The
				// multiply runs before the integer divide so short clips still differ.
				int maxWidth = (int) mContext.getResources().getDimension(R.dimen.dim400);
				int minWidth = (int) mContext.getResources().getDimension(R.dimen.dim165);
				if (StrParseUtil.parseInt(dialog.getBpicsize()) < 10) {
					maxWidth = ((maxWidth - minWidth) * StrParseUtil.parseInt(dialog.getBpicsize()) / 10 + minWidth);
				}
	
				if ("1".equals(dialog.getMessdirection())) {
					vh.im_sound_left.setVisibility(View.VISIBLE);
					vh.im_sound_right.setVisibility(View.GONE);
					// Incoming voice uses white duration text aligned right on the blue bubble;
					// outgoing uses grey text aligned left on the white bubble.
					vh.tv_sound_time.setTextColor(mContext.getResources().getColor(R.color.white));
					vh.ll_sound.setLayoutParams(new LinearLayout.LayoutParams(maxWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
					vh.tv_sound_time.setGravity(Gravity.RIGHT);
					vh.ll_sound.setBackgroundResource(R.drawable.im_talk_blue_sound);
				} else {
					vh.im_sound_left.setVisibility(View.GONE);
					vh.im_sound_right.setVisibility(View.VISIBLE);
					vh.tv_sound_time.setTextColor(Color.parseColor("#8a8b8d"));
					vh.ll_sound.setLayoutParams(new LinearLayout.LayoutParams(maxWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
					vh.tv_sound_time.setGravity(Gravity.LEFT);
					vh.ll_sound.setBackgroundResource(R.drawable.im_talk_white_sound);
				}
				// The same length field is shown as seconds, followed by a double quote mark.
				vh.tv_sound_time.setText(dialog.getBpicsize() + "\"");
			}else if ("4".equals(dialog.getMessagetype())) {
				// 文章推送
				vh.ll_word.setVisibility(View.GONE);
				vh.ll_picture.setVisibility(View.GONE);
				vh.ll_sound.setVisibility(View.GONE);
				vh.ll_article.setVisibility(View.VISIBLE);
				vh.ll_emoticons.setVisibility(View.GONE);
				vh.rl_money.setVisibility(View.GONE);
	
				// Title comes from content and summary from remark. Joining with an empty string
				// turns a null field into the text "null" instead of passing null.
				vh.tv_article_title.setText(StringUtil.repalceString(dialog.getContent()+""));
				vh.tv_article_content.setText(StringUtil.repalceString("" + dialog.getRemark()));
				vh.tv_article_title.setTextColor(Color.parseColor("#242323"));
				vh.tv_article_content.setTextColor(Color.parseColor("#848484"));
				// Unlike chat pictures, bpicname is used as a full URL without the IMAGE_URL
				// prefix, and it loads with the rounded set.
				if(!TextUtils.isEmpty(dialog.getBpicname())){
					ImageLoader.getInstance().displayImage(dialog.getBpicname(), vh.im_article, options);
				}
				
				// Article taps go to the same callback as taps on the middle area.
				vh.ll_article.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onCustomerListener(v, position);
						}
					}
				});
	
			}else if ("5".equals(dialog.getMessagetype())) {
				// 转换表情心情
				vh.ll_word.setVisibility(View.GONE);
				vh.ll_picture.setVisibility(View.GONE);
				vh.ll_sound.setVisibility(View.GONE);
				vh.ll_article.setVisibility(View.GONE);
				vh.ll_emoticons.setVisibility(View.VISIBLE);
				vh.rl_money.setVisibility(View.GONE);
				
				// Content holds an emoticon key that is mapped to an asset file name; the bitmap
				// is decoded on the calling thread at every bind.
				vh.im_emoticons.setImageBitmap(getImage(EmoticonTransUtil.getId(dialog.getContent())));
				
			}else if("100".equals(dialog.getMessagetype())){
				vh.ll_word.setVisibility(View.GONE);
				vh.ll_picture.setVisibility(View.GONE);
				vh.ll_sound.setVisibility(View.GONE);
				vh.ll_article.setVisibility(View.GONE);
				vh.ll_emoticons.setVisibility(View.GONE);
				vh.rl_money.setVisibility(View.VISIBLE);
				// Red packet: content is the amount and remark the caption. A tap only shows a
				// toast through the host activity.
				vh.tv_money.setText(dialog.getContent());
				vh.tv_text.setText(dialog.getRemark());
				vh.rl_money.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mActivity.showToast("请在“我的收入”中查看红包，次月将与其它奖励统一结算。");
					}
				});
			}
		}
		return convertView;

	}

	/**
	 * Holds the child views found once per inflated row, so rebinding skips findViewById.
	 */
	private class ViewHolder {
		TextView tv_time, tv_name_left, tv_name_right, tv_sound_time, tv_word, tv_word_left, tv_word_right;
		TextView tv_picture_left, tv_picture_right, tv_article_title, tv_article_content, tv_emoticons_left, tv_emoticons_right;
		ImageView im_head_left, im_head_right, im_sound_left, im_sound_right, im_picture, im_article, im_emoticons;
		LinearLayout ll_middle,ll_sound, ll_word, ll_picture, ll_article, ll_emoticons,ll_chat_rooter;
		RelativeLayout rl_money;
		TextView tv_money, tv_text,tv_toinput;
	}
	
	/**
	 * Reads emoticons/<name>.png from the app's assets. If opening fails, the exception is printed
	 * and decoding goes ahead on a null stream. The stream is passed to FileUtil.close before the
	 * bitmap is returned.
	 */
	private Bitmap getImage(String gif) {
		AssetManager am = mContext.getAssets();
		InputStream is = null;
		try {
			is = am.open("emoticons/" + gif + ".png");
		} catch (Exception e) {
			e.printStackTrace();
		}
		Bitmap bitmap = BitmapFactory.decodeStream(is, null, null);
		FileUtil.close(is);
		return bitmap;
	}
	
	
	private void showInfo(String info) {
		DialogUtil.getAlertDialog(mContext, info, "aaaaaaaaa").show();
	}

}
