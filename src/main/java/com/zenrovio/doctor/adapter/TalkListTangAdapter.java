/*
 * Binds chat messages (TalkTangModel) into list rows inflated from one shared layout that holds a
 * section for every message kind. getView picks the side from usertype ("1" left, anything else
 * right) and the section from msgtype. For the five handled kinds it shows that one section and
 * hides the rest, so a recycled row shows only the current kind. Pictures and article thumbnails
 * load through Universal Image Loader, and emoticons are decoded from app assets by getImage. Taps
 * on picture, sound and article sections are passed with the row position to whichever callbacks
 * the owner set through the setters.
 */
package com.zenrovio.doctor.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.finals.AppConfig;
import com.zenrovio.doctor.model.TalkTangModel;
import com.zenrovio.doctor.utils.EmoticonTransUtil;
import com.zenrovio.doctor.utils.FileUtil;
import com.zenrovio.doctor.utils.StrParseUtil;
import com.zenrovio.doctor.utils.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * 对话列表
 */
public class TalkListTangAdapter extends BaseListAdapter<TalkTangModel> {
    /**
     * Kept for resource lookups (colours, dimensions, assets) during binding and for getImage.
     */
    private Context mContext;
    /**
     * Article thumbnails show default_125 while loading, on an empty URI and on failure.
     * resetViewBeforeLoading clears a recycled ImageView so the previous row's image is not shown
     * while the new one loads, and RGB_565 uses two bytes per pixel with no alpha.
     */
    protected DisplayImageOptions options_article;
    protected DisplayImageOptions options_image;

    /**
     * layoutId and type are handed to the base class, but getView below always inflates
     * lv_item_talk_tang itself.
     */
    public TalkListTangAdapter(Context context, ArrayList<TalkTangModel> list, int layoutId, int type) {
        super(context, list, layoutId, type);
        mContext = context;
        options_article = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_125) // 设置图片在下载期间显示的图片
                .resetViewBeforeLoading(true).showImageForEmptyUri(R.drawable.default_125)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.default_125)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        // Same settings as options_article but with the default_knowledge placeholder; used for
        // picture messages.
        options_image = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_knowledge) // 设置图片在下载期间显示的图片
                .resetViewBeforeLoading(true).showImageForEmptyUri(R.drawable.default_knowledge)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.default_knowledge)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // Sub-views are inflated and looked up only for a fresh row. Recycled rows reuse the
        // ViewHolder stored in the tag, so every view state set below may still hold the previous
        // message's values and must be set again on each bind.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflating with a null parent means the layout params of the XML root are not
            // applied; the list assigns its own.
            convertView = mInflater.inflate(R.layout.lv_item_talk_tang, null);
            viewHolder.im_head_left = (ImageView) convertView.findViewById(R.id.im_head_left);
            viewHolder.im_head_right = (ImageView) convertView.findViewById(R.id.im_head_right);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_name_left = (TextView) convertView.findViewById(R.id.tv_name_left);
            viewHolder.tv_name_right = (TextView) convertView.findViewById(R.id.tv_name_right);
            viewHolder.ll_middle = (LinearLayout) convertView.findViewById(R.id.ll_middle);
            viewHolder.ll_sound = (LinearLayout) convertView.findViewById(R.id.ll_sound);
            viewHolder.tv_sound_time = (TextView) convertView.findViewById(R.id.tv_sound_time);
            viewHolder.im_sound_left = (ImageView) convertView.findViewById(R.id.im_sound_left);
            viewHolder.im_sound_right = (ImageView) convertView.findViewById(R.id.im_sound_right);
            viewHolder.ll_word = (LinearLayout) convertView.findViewById(R.id.ll_word);
            viewHolder.tv_word = (TextView) convertView.findViewById(R.id.tv_word);
            viewHolder.tv_word_left = (TextView) convertView.findViewById(R.id.tv_word_left);
            viewHolder.tv_word_right = (TextView) convertView.findViewById(R.id.tv_word_right);
            viewHolder.ll_picture = (LinearLayout) convertView.findViewById(R.id.ll_picture);
            viewHolder.im_picture = (ImageView) convertView.findViewById(R.id.im_picture);
            viewHolder.tv_picture_left = (TextView) convertView.findViewById(R.id.tv_picture_left);
            viewHolder.tv_picture_right = (TextView) convertView.findViewById(R.id.tv_picture_right);
            viewHolder.ll_article = (LinearLayout) convertView.findViewById(R.id.ll_article);
            viewHolder.tv_article_title = (TextView) convertView.findViewById(R.id.tv_article_title);
            viewHolder.tv_article_content = (TextView) convertView.findViewById(R.id.tv_article_content);
            viewHolder.im_article = (ImageView) convertView.findViewById(R.id.im_article);
            viewHolder.ll_emoticons = (LinearLayout) convertView.findViewById(R.id.ll_emoticons);
            viewHolder.im_emoticons = (ImageView) convertView.findViewById(R.id.im_emoticons);
            viewHolder.tv_emoticons_left = (TextView) convertView.findViewById(R.id.tv_emoticons_left);
            viewHolder.tv_emoticons_right = (TextView) convertView.findViewById(R.id.tv_emoticons_right);
            viewHolder.ll_chat_rooter = (LinearLayout) convertView.findViewById(R.id.ll_chat_rooter);
            viewHolder.tv_toinput = (TextView) convertView.findViewById(R.id.tv_toinput);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        TalkTangModel model = mList.get(position);
        // Forced to the same state on every bind, whatever the message kind.
        viewHolder.ll_chat_rooter.setVisibility(View.VISIBLE);
        viewHolder.tv_toinput.setVisibility(View.GONE);
        // usertype "1" puts the message on the left; any other value, null included, goes to the
        // right. Here the unused head is made INVISIBLE, so it still keeps its space.
        if ("1".equals(model.getUsertype())) {
            //左边的对话
            viewHolder.im_head_left.setVisibility(View.VISIBLE);
            viewHolder.tv_name_left.setVisibility(View.GONE);
            // The name is filled on both sides, but both name views stay GONE.
            viewHolder.tv_name_left.setText(model.getUserrealname());
            viewHolder.tv_emoticons_left.setVisibility(View.VISIBLE);
            viewHolder.tv_emoticons_right.setVisibility(View.GONE);

            viewHolder.im_head_right.setVisibility(View.INVISIBLE);
            viewHolder.tv_name_right.setVisibility(View.GONE);
            viewHolder.tv_name_right.setText(model.getUserrealname());
            viewHolder.ll_middle.setGravity(Gravity.LEFT);
        } else {
            //右边的对话
            viewHolder.im_head_left.setVisibility(View.INVISIBLE);
            viewHolder.tv_name_left.setVisibility(View.GONE);
            viewHolder.tv_name_left.setText(model.getUserrealname());
            viewHolder.tv_emoticons_right.setVisibility(View.VISIBLE);
            viewHolder.tv_emoticons_left.setVisibility(View.GONE);

            viewHolder.im_head_right.setVisibility(View.VISIBLE);
            viewHolder.tv_name_right.setVisibility(View.GONE);
            viewHolder.tv_name_right.setText(model.getUserrealname());
            // Only the right-hand branch loads a head image, from AppConfig.IMAGE_URL plus the
            // head path, using the options field rather than the two options built in the
            // constructor.
            ImageLoader.getInstance().displayImage(AppConfig.IMAGE_URL + model.getHeadimg(), viewHolder.im_head_right, options);
            viewHolder.ll_middle.setGravity(Gravity.RIGHT);
        }
        viewHolder.tv_time.setText(model.getAdddate());
        // msgtype picks the section: "1" text, "3" picture, "2" sound, "4" article, "5" emoticon.
        // Each of these branches sets all five section visibilities. For any other value none are
        // set, so a recycled row keeps the sections of the message it last showed.
        if ("1".equals(model.getMsgtype())) {
            //文字聊天
            viewHolder.ll_word.setVisibility(View.VISIBLE);
            viewHolder.ll_picture.setVisibility(View.GONE);
            viewHolder.ll_sound.setVisibility(View.GONE);
            viewHolder.ll_article.setVisibility(View.GONE);
            viewHolder.ll_emoticons.setVisibility(View.GONE);

            // Text rows set head visibility again, this time with GONE instead of INVISIBLE, so
            // the unused head takes no layout space for this kind.
            if ("1".equals(model.getUsertype())) {
                //左边的对话
                viewHolder.tv_word_left.setVisibility(View.VISIBLE);
                viewHolder.tv_word_right.setVisibility(View.GONE);
                viewHolder.ll_word.setBackgroundResource(R.drawable.im_talk_blue);
                // The link colour is paired with the bubble: white on the blue left bubble,
                // titlebarblue on the white right one.
                viewHolder.tv_word.setLinkTextColor(mContext.getResources().getColor(R.color.white));

                viewHolder.im_head_right.setVisibility(View.GONE);
                viewHolder.tv_name_right.setVisibility(View.GONE);

                viewHolder.im_head_left.setVisibility(View.VISIBLE);
                viewHolder.tv_name_left.setVisibility(View.GONE);
            } else {
                //右边的对话
                viewHolder.tv_word_left.setVisibility(View.GONE);
                viewHolder.tv_word_right.setVisibility(View.VISIBLE);
                viewHolder.ll_word.setBackgroundResource(R.drawable.im_talk_white);
                viewHolder.tv_word.setLinkTextColor(mContext.getResources().getColor(R.color.titlebarblue));

                viewHolder.im_head_right.setVisibility(View.VISIBLE);
                viewHolder.tv_name_right.setVisibility(View.GONE);

                viewHolder.im_head_left.setVisibility(View.GONE);
                viewHolder.tv_name_left.setVisibility(View.GONE);
            }
            // Content is passed through StringUtil.repalceString and then parsed as HTML, so tags
            // in the message are rendered and links take the colour set above.
            viewHolder.tv_word.setText(Html.fromHtml(StringUtil.repalceString(model.getContent())));
        } else if ("3".equals(model.getMsgtype())) {
            //图片聊天
            viewHolder.ll_word.setVisibility(View.GONE);
            viewHolder.ll_picture.setVisibility(View.VISIBLE);
            viewHolder.ll_sound.setVisibility(View.GONE);
            viewHolder.ll_article.setVisibility(View.GONE);
            viewHolder.ll_emoticons.setVisibility(View.GONE);

            if ("1".equals(model.getUsertype())) {
                //左边的对话
                viewHolder.tv_picture_left.setVisibility(View.VISIBLE);
                viewHolder.tv_picture_right.setVisibility(View.GONE);
                viewHolder.ll_picture.setBackgroundResource(R.drawable.im_talk_blue);
            } else {
                //右边的对话
                viewHolder.tv_picture_left.setVisibility(View.GONE);
                viewHolder.tv_picture_right.setVisibility(View.VISIBLE);
                viewHolder.ll_picture.setBackgroundResource(R.drawable.im_talk_white);
            }
            // The picture URL is AppConfig.IMAGE_URL followed by bpicurl.
            ImageLoader.getInstance().displayImage(AppConfig.IMAGE_URL + model.getBpicurl(), viewHolder.im_picture, options_image);
            // A new listener carrying this row's final position is attached on each bind.
            // listener_image is read at tap time, so a callback set after binding still takes
            // effect, and taps do nothing while it is null.
            viewHolder.ll_picture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener_image != null) {
                        listener_image.onCustomerListener(view, position);
                    }
                }
            });

        } else if ("2".equals(model.getMsgtype())) {
            //语音聊天
            viewHolder.ll_word.setVisibility(View.GONE);
            viewHolder.ll_picture.setVisibility(View.GONE);
            viewHolder.ll_sound.setVisibility(View.VISIBLE);
            viewHolder.ll_article.setVisibility(View.GONE);
            viewHolder.ll_emoticons.setVisibility(View.GONE);
            // The bubble width grows with the clip length in bpicsize. Values under 10 scale
            // linearly between dim165 and dim400, and 10 or more take the full dim400. With
            // dimensions of 165 and 400 px, size 4 gives 165 + 235*4/10 = 259 px (integer
            // division), and size 0 gives the minimum.
            int maxSize = (int) mContext.getResources().getDimension(R.dimen.dim400);
            int minSize = (int) mContext.getResources().getDimension(R.dimen.dim165);
            int size = StrParseUtil.parseInt(model.getBpicsize());
            if (size < 10) {
                maxSize = minSize + (maxSize - minSize) * size / 10;
            }

            if ("1".equals(model.getUsertype())) {
                //左边的对话
                viewHolder.im_sound_left.setVisibility(View.VISIBLE);
                viewHolder.im_sound_right.setVisibility(View.GONE);
                viewHolder.tv_sound_time.setTextColor(mContext.getResources().getColor(R.color.white));
                // The computed width is applied with fresh layout params on each bind, with the
                // height wrapping content. The left bubble is blue, with white time text aligned
                // right.
                viewHolder.ll_sound.setLayoutParams(new LinearLayout.LayoutParams(maxSize, LinearLayout.LayoutParams.WRAP_CONTENT));
                viewHolder.tv_sound_time.setGravity(Gravity.RIGHT);
                viewHolder.ll_sound.setBackgroundResource(R.drawable.im_talk_blue_sound);
            } else {
                //右边的对话
                viewHolder.im_sound_left.setVisibility(View.GONE);
                viewHolder.im_sound_right.setVisibility(View.VISIBLE);
                // The right bubble is white, so the time text uses a fixed grey and sits on the
                // left.
                viewHolder.tv_sound_time.setTextColor(Color.parseColor("#8a8b8d"));
                viewHolder.ll_sound.setLayoutParams(new LinearLayout.LayoutParams(maxSize, LinearLayout.LayoutParams.WRAP_CONTENT));
                viewHolder.tv_sound_time.setGravity(Gravity.LEFT);
                viewHolder.ll_sound.setBackgroundResource(R.drawable.im_talk_white_sound);
            }
            // The same bpicsize string is shown as is with a trailing double quote, e.g. 4".
            viewHolder.tv_sound_time.setText(model.getBpicsize() + "\"");
            // Sound taps go to the listener field, which is checked for null when tapped.
            viewHolder.ll_sound.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onCustomerListener(view, position);
                    }
                }
            });
        } else if ("4".equals(model.getMsgtype())) {
            //图文分享
            viewHolder.ll_word.setVisibility(View.GONE);
            viewHolder.ll_picture.setVisibility(View.GONE);
            viewHolder.ll_sound.setVisibility(View.GONE);
            viewHolder.ll_article.setVisibility(View.VISIBLE);
            // Article cards get a white background on either side.
            viewHolder.ll_article.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            viewHolder.ll_article.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener_article != null) {
                        listener_article.onCustomerListener(view, position);
                    }
                }
            });
            // ll_emoticons is hidden after the listener is attached. The order does not matter,
            // because all five visibilities are set before the row is returned.
            viewHolder.ll_emoticons.setVisibility(View.GONE);

            // Prefixing "" hands repalceString a String even when content or remark is null; a
            // null field then reads as "null".
            viewHolder.tv_article_title.setText(StringUtil.repalceString("" + model.getContent()));
            viewHolder.tv_article_content.setText(StringUtil.repalceString("" + model.getRemark()));
            ImageLoader.getInstance().displayImage(AppConfig.IMAGE_URL + model.getBpicurl(), viewHolder.im_article, options_article);
        } else if ("5".equals(model.getMsgtype())) {
            //表情
            viewHolder.ll_word.setVisibility(View.GONE);
            viewHolder.ll_picture.setVisibility(View.GONE);
            viewHolder.ll_sound.setVisibility(View.GONE);
            viewHolder.ll_article.setVisibility(View.GONE);
            viewHolder.ll_emoticons.setVisibility(View.VISIBLE);

            // The emoticon id from EmoticonTransUtil names an asset PNG. If that file cannot be
            // opened, getImage returns null and the image view is cleared.
            viewHolder.im_emoticons.setImageBitmap(getImage(EmoticonTransUtil.getId(model.getContent())));
        }
        return convertView;
    }

    /**
     * Holds every sub-view found once at inflation, so binding a recycled row needs no
     * findViewById calls.
     */
    private class ViewHolder {
        public ImageView im_head_left, im_head_right;
        public TextView tv_name_left, tv_name_right;
        public TextView tv_time, tv_sound_time, tv_word, tv_word_left, tv_word_right, tv_picture_left, tv_picture_right;
        public TextView tv_emoticons_left, tv_emoticons_right;
        public LinearLayout ll_middle, ll_sound, ll_word, ll_picture;
        public LinearLayout ll_article;
        public ImageView im_sound_left, im_sound_right;
        public ImageView im_picture;
        public ImageView im_article, im_emoticons;
        public TextView tv_article_title, tv_article_content;
        public LinearLayout ll_emoticons;
        public LinearLayout ll_chat_rooter;
        public TextView tv_toinput;
    }

    /**
     * Receives taps on article cards with the row position; while it is null, those taps are
     * ignored.
     */
    private OnCustomListener listener_article;

    public OnCustomListener getListener_article() {
        return listener_article;
    }

    public void setListener_article(OnCustomListener listener_article) {
        this.listener_article = listener_article;
    }

    /**
     * Opens emoticons/<fileName>.png from assets and decodes it. An open failure is printed and
     * leaves the stream null; decodeStream then returns null, so the caller gets null instead of
     * an exception. The stream is passed to FileUtil.close after decoding.
     */
    private Bitmap getImage(String fileName) {
        Bitmap bitmap = null;
        InputStream is = null;
        AssetManager am = mContext.getAssets();
        try {
            is = am.open("emoticons/" + fileName + ".png");
        } catch (Exception e) {
            e.printStackTrace();
        }
        bitmap = BitmapFactory.decodeStream(is, null, null);
        FileUtil.close(is);
        return bitmap;
    }

    /**
     * Receives taps on picture messages with the row position; while it is null, those taps are
     * ignored.
     */
    private OnCustomListener listener_image;

    public OnCustomListener getListener_image() {
        return listener_image;
    }

    public void setListener_image(OnCustomListener listener_image) {
        this.listener_image = listener_image;
    }
}
