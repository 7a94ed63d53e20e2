/*
 * Renders a chat-style list of TeachTemplateGroupModel messages, one row per message, using the
 * list and inflater held by the BaseListAdapter superclass. Each bind first places the row on the
 * left or right according to the sender type. It then shows one of five content panels chosen by
 * the message type: text, local picture, voice, article card or emoticon. Because rows are
 * recycled, each of those five branches sets the visibility of all five panels. Picture, voice and
 * article taps are passed with the row position to three separate listeners: listener_image, the
 * inherited listener, and listener_article.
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
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.finals.AppConfig;
import com.zenrovio.doctor.model.TeachTemplateGroupModel;
import com.zenrovio.doctor.utils.BitmapUtil;
import com.zenrovio.doctor.utils.EmoticonTransUtil;
import com.zenrovio.doctor.utils.FileUtil;
import com.zenrovio.doctor.utils.StrParseUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * 患教详情的聊天
 *
 */
public class TeachTemplateGroupAdapter extends BaseListAdapter<TeachTemplateGroupModel> {
    private Context mContext;
    /**
     * Placeholders for article thumbnails and for images. Both cache in memory and on disk and
     * decode as RGB_565. The sender's head image uses an options field that this class does not
     * declare.
     */
    protected DisplayImageOptions options_article, options_image;

    /**
     * The context is also kept here for resources and assets. The two int arguments are only
     * passed on to the superclass.
     */
    public TeachTemplateGroupAdapter(Context context, ArrayList<TeachTemplateGroupModel> list, int issaving, int instantaneously) {
        super(context, list, issaving, instantaneously);
        this.mContext = context;
        options_article = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_125).resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.default_125).showImageOnFail(R.drawable.default_125).cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        options_image = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_knowledge).resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.default_knowledge).showImageOnFail(R.drawable.default_knowledge).cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view = convertView;
        // A fresh row inflates the chat item layout and looks up every sub-view once, storing them
        // in the ViewHolder tag. Recycled rows reuse those references.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = mInflater.inflate(R.layout.lv_item_talk_tang, null);

            viewHolder.im_head_left = (ImageView) view.findViewById(R.id.im_head_left);
            viewHolder.im_head_right = (ImageView) view.findViewById(R.id.im_head_right);
            viewHolder.tv_time = (TextView) view.findViewById(R.id.tv_time);
            viewHolder.tv_name_left = (TextView) view.findViewById(R.id.tv_name_left);
            viewHolder.tv_name_right = (TextView) view.findViewById(R.id.tv_name_right);
            viewHolder.ll_middle = (LinearLayout) view.findViewById(R.id.ll_middle);


            viewHolder.ll_sound = (LinearLayout) view.findViewById(R.id.ll_sound);
            viewHolder.tv_sound_time = (TextView) view.findViewById(R.id.tv_sound_time);
            viewHolder.im_sound_left = (ImageView) view.findViewById(R.id.im_sound_left);
            viewHolder.im_sound_right = (ImageView) view.findViewById(R.id.im_sound_right);


            viewHolder.ll_word = (LinearLayout) view.findViewById(R.id.ll_word);
            viewHolder.tv_word = (TextView) view.findViewById(R.id.tv_word);
            viewHolder.tv_word_left = (TextView) view.findViewById(R.id.tv_word_left);
            viewHolder.tv_word_right = (TextView) view.findViewById(R.id.tv_word_right);


            viewHolder.ll_picture = (LinearLayout) view.findViewById(R.id.ll_picture);
            viewHolder.im_picture = (ImageView) view.findViewById(R.id.im_picture);
            viewHolder.tv_picture_left = (TextView) view.findViewById(R.id.tv_picture_left);
            viewHolder.tv_picture_right = (TextView) view.findViewById(R.id.tv_picture_right);


            viewHolder.ll_article = (LinearLayout) view.findViewById(R.id.ll_article);
            viewHolder.tv_article_title = (TextView) view.findViewById(R.id.tv_article_title);
            viewHolder.tv_article_content = (TextView) view.findViewById(R.id.tv_article_content);
            viewHolder.im_article = (ImageView) view.findViewById(R.id.im_article);

            viewHolder.ll_emoticons = (LinearLayout) view.findViewById(R.id.ll_emoticons);
            viewHolder.im_emoticons = (ImageView) view.findViewById(R.id.im_emoticons);
            viewHolder.tv_emoticons_left = (TextView) view.findViewById(R.id.tv_emoticons_left);
            viewHolder.tv_emoticons_right = (TextView) view.findViewById(R.id.tv_emoticons_right);

            viewHolder.ll_chat_rooter = (LinearLayout) view.findViewById(R.id.ll_chat_rooter);
            viewHolder.tv_toinput = (TextView) view.findViewById(R.id.tv_toinput);
            viewHolder.ll_article_content = (LinearLayout) view.findViewById(R.id.ll_article_content);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // position is final so the anonymous click listeners below can capture it.
        final TeachTemplateGroupModel chaModel = mList.get(position);

        viewHolder.ll_chat_rooter.setVisibility(View.VISIBLE);
        viewHolder.tv_toinput.setVisibility(View.GONE);

        // Sender type "1" lays the row out on the left, and every other value, including null,
        // lays it out on the right. The literal is compared first, so a null type does not throw.
        if (("1").equals(chaModel.getUsertype())) {
            viewHolder.im_head_left.setVisibility(View.VISIBLE);
            viewHolder.tv_name_left.setVisibility(View.VISIBLE);
            viewHolder.tv_name_left.setText(chaModel.getUserrealname());

            viewHolder.tv_emoticons_left.setVisibility(View.VISIBLE);
            viewHolder.tv_emoticons_right.setVisibility(View.GONE);


            // INVISIBLE rather than GONE keeps the unused side's head and name taking up their
            // space in the layout.
            viewHolder.im_head_right.setVisibility(View.INVISIBLE);
            viewHolder.tv_name_right.setVisibility(View.INVISIBLE);
            // Both name views get the real name whichever side is shown, so a recycled row never
            // shows a stale name after switching sides.
            viewHolder.tv_name_right.setText(chaModel.getUserrealname());

            viewHolder.ll_middle.setGravity(Gravity.LEFT);
        } else {
            viewHolder.im_head_left.setVisibility(View.INVISIBLE);
            viewHolder.tv_emoticons_left.setVisibility(View.GONE);
            viewHolder.tv_name_left.setVisibility(View.INVISIBLE);
            viewHolder.tv_name_left.setText(chaModel.getUserrealname());

            viewHolder.tv_emoticons_right.setVisibility(View.VISIBLE);
            viewHolder.im_head_right.setVisibility(View.VISIBLE);
            viewHolder.tv_name_right.setVisibility(View.VISIBLE);
            viewHolder.tv_name_right.setText(chaModel.getUserrealname());

            // Only the right-hand head image is loaded here. Its URL is the AppConfig.IMAGE_URL
            // prefix followed by the model's head image path.
            ImageLoader.getInstance().displayImage(AppConfig.IMAGE_URL + chaModel.getHeadimg(), viewHolder.im_head_right, options);

            viewHolder.ll_middle.setGravity(Gravity.RIGHT);
        }
        viewHolder.tv_time.setText(chaModel.getAdddate());

        // The message type picks one of five panels. A value outside "1" to "5" matches no branch,
        // so the panels keep whatever visibility the recycled row last had.
        if (("1").equals(chaModel.getMsgtype())) {
            // 文字
            viewHolder.ll_word.setVisibility(View.VISIBLE);
            viewHolder.ll_picture.setVisibility(View.GONE);
            viewHolder.ll_sound.setVisibility(View.GONE);
            viewHolder.ll_article.setVisibility(View.GONE);
            viewHolder.ll_emoticons.setVisibility(View.GONE);

            // Within each panel the side follows the same sender rule: type "1" uses the left
            // label and the blue bubble, and other types use the right label and the white bubble.
            if (("1").equals(chaModel.getUsertype())) {
                viewHolder.tv_word_left.setVisibility(View.VISIBLE);
                viewHolder.tv_word_right.setVisibility(View.GONE);

                viewHolder.ll_word.setBackgroundResource(R.drawable.im_talk_blue);
            } else {
                viewHolder.tv_word_left.setVisibility(View.GONE);
                viewHolder.tv_word_right.setVisibility(View.VISIBLE);

                viewHolder.ll_word.setBackgroundResource(R.drawable.im_talk_white);
            }

            // Content is parsed as HTML, so tags in the message render as formatting rather than
            // appearing as text.
            viewHolder.tv_word.setText(Html.fromHtml(chaModel.getContent()));
        } else if (("2").equals(chaModel.getMsgtype())) {
            // 照片
            viewHolder.ll_word.setVisibility(View.GONE);
            viewHolder.ll_picture.setVisibility(View.VISIBLE);
            viewHolder.ll_sound.setVisibility(View.GONE);
            viewHolder.ll_article.setVisibility(View.GONE);
            viewHolder.ll_emoticons.setVisibility(View.GONE);

            if (("1").equals(chaModel.getUsertype())) {
                viewHolder.tv_picture_left.setVisibility(View.VISIBLE);
                viewHolder.tv_picture_right.setVisibility(View.GONE);

                viewHolder.ll_picture.setBackgroundResource(R.drawable.im_talk_blue);
            } else {
                viewHolder.tv_picture_left.setVisibility(View.GONE);
                viewHolder.tv_picture_right.setVisibility(View.VISIBLE);

                viewHolder.ll_picture.setBackgroundResource(R.drawable.im_talk_white);
            }

            // The picture is read from a local file path. When it cannot be loaded, the image view
            // is cleared.
            Bitmap logo = BitmapUtil.getLoacalBitmap(chaModel.getBpicurl());
            if (logo != null) {
                viewHolder.im_picture.setImageBitmap(BitmapUtil.setScaleBitmap(logo, 5));
            } else {
                viewHolder.im_picture.setImageDrawable(null);
            }

            // The tap handler is set on every picture row and checks listener_image only at tap
            // time, so a listener set after binding still receives taps.
            viewHolder.ll_picture.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener_image != null) {
                        listener_image.onCustomerListener(v, position);
                    }
                }
            });
        } else if (("3").equals(chaModel.getMsgtype())) {
            // 语音
            viewHolder.ll_word.setVisibility(View.GONE);
            viewHolder.ll_picture.setVisibility(View.GONE);
            viewHolder.ll_sound.setVisibility(View.VISIBLE);
            viewHolder.ll_article.setVisibility(View.GONE);
            viewHolder.ll_emoticons.setVisibility(View.GONE);

            // Both bounds are read as pixel sizes from dimension resources and truncated to int.
            // The bubble width is interpolated between them from the voice length.
            int max = (int) mContext.getResources().getDimension(R.dimen.dim400);
            int min = (int) mContext.getResources().getDimension(R.dimen.dim165);

            // The length comes from the model's bpicsize field, parsed by StrParseUtil.
            int size = StrParseUtil.parseInt(chaModel.getBpicsize());

            int width;

            // If max were 400 px and min 165 px, size 4 gives 235 * 4 / 10 + 165 = 94 + 165 = 259.
            // Size 0 gives min, and any size of 10 or more is clamped to max. Multiplying before
            // dividing keeps integer division from dropping each step's fraction.
            if (size < 10) {
                width = (max - min) * size / 10 + min;
            } else {
                width = max;
            }

            if (("1").equals(chaModel.getUsertype())) {
                viewHolder.im_sound_left.setVisibility(View.VISIBLE);
                viewHolder.im_sound_right.setVisibility(View.GONE);

                viewHolder.tv_sound_time.setTextColor(mContext.getResources().getColor(R.color.white));
                // New LayoutParams are made on each bind, so the width matches the current message
                // even when the recycled view last held a longer or shorter one.
                viewHolder.ll_sound.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
                viewHolder.tv_sound_time.setGravity(Gravity.RIGHT);
                viewHolder.ll_sound.setBackgroundResource(R.drawable.im_talk_blue_sound);
            } else {
                viewHolder.im_sound_left.setVisibility(View.GONE);
                viewHolder.im_sound_right.setVisibility(View.VISIBLE);

                viewHolder.tv_sound_time.setTextColor(Color.parseColor("#8a8b8d"));
                viewHolder.ll_sound.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
                viewHolder.tv_sound_time.setGravity(Gravity.LEFT);
                viewHolder.ll_sound.setBackgroundResource(R.drawable.im_talk_white_sound);
            }

            // The raw bpicsize text is shown with a double-quote mark appended, so "4" is
            // displayed as 4".
            String soundsize = chaModel.getBpicsize() + "\"";

            viewHolder.tv_sound_time.setText(soundsize);

            // Voice taps go to the listener inherited from the superclass, which is checked for
            // null at tap time.
            viewHolder.ll_sound.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCustomerListener(v, position);
                    }
                }
            });
        } else if (("4").equals(chaModel.getMsgtype())) {
            // 文章
            viewHolder.ll_word.setVisibility(View.GONE);
            viewHolder.ll_picture.setVisibility(View.GONE);
            viewHolder.ll_sound.setVisibility(View.GONE);
            viewHolder.ll_article.setVisibility(View.VISIBLE);
            // The article panel sets its colours and white background on every bind. The subtitle
            // colour is set again below, depending on the remark.
            viewHolder.tv_article_title.setTextColor(Color.parseColor("#242323"));
            viewHolder.tv_article_content.setTextColor(Color.parseColor("#848484"));
            viewHolder.ll_article.setBackgroundColor(Color.WHITE);

            viewHolder.ll_article.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener_article != null) {
                        listener_article.onCustomerListener(v, position);
                    }
                }
            });

            // Hiding the emoticon panel here finishes hiding every panel except the article one.
            viewHolder.ll_emoticons.setVisibility(View.GONE);

            // The article title comes from the content field and the subtitle from remark. The ""
            // prefix turns null into the text "null".
            viewHolder.tv_article_title.setText("" + chaModel.getContent());
            viewHolder.tv_article_content.setText("" + chaModel.getRemark());


            // A non-empty bpicname is used directly as the thumbnail URL, and otherwise a fixed
            // fallback image is requested. In both cases options_article supplies the image shown
            // while loading or on failure.
            if (!TextUtils.isEmpty(chaModel.getBpicname())) {
                ImageLoader.getInstance().displayImage(chaModel.getBpicname(), viewHolder.im_article, options_article);
            } else {
                ImageLoader.getInstance().displayImage("https://cdn.example/img/applogo.png", viewHolder.im_article, options_article);
            }
            // The remark is trimmed and compared with three fixed action labels, so it must not be
            // null here. Any match centres the subtitle and colours it #00aeef.
            if (chaModel.getRemark().trim().equals("点击报名") || chaModel.getRemark().trim().equals("点击查看") || chaModel.getRemark().trim().equals("点击填写")) {
                viewHolder.ll_article_content.setGravity(Gravity.CENTER);
                viewHolder.tv_article_content.setGravity(Gravity.CENTER);
                viewHolder.tv_article_content.setTextColor(Color.parseColor("#00aeef"));
            } else {
                // This branch restores the default gravity and grey, so a recycled row that once
                // showed an action label does not keep the centred, coloured subtitle.
                viewHolder.ll_article_content.setGravity(Gravity.NO_GRAVITY);
                viewHolder.tv_article_content.setGravity(Gravity.NO_GRAVITY);
                viewHolder.tv_article_content.setTextColor(Color.parseColor("#848484"));
            }

        } else if (("5").equals(chaModel.getMsgtype())) {
            // 表情
            viewHolder.ll_word.setVisibility(View.GONE);
            viewHolder.ll_picture.setVisibility(View.GONE);
            viewHolder.ll_sound.setVisibility(View.GONE);
            viewHolder.ll_article.setVisibility(View.GONE);
            viewHolder.ll_emoticons.setVisibility(View.VISIBLE);
            // The content is expected in bracketed form such as [name]. The brackets are stripped,
            // EmoticonTransUtil.getId maps the rest to a string, and getImage loads the matching
            // asset as the bitmap.
            viewHolder.im_emoticons.setImageBitmap(getImage(EmoticonTransUtil.getId(chaModel.getContent().replace("[", "").replace("]", ""))));
        }

        return view;
    }

    /**
     * Holds every sub-view of the chat row, so getView looks them up only when a row is first
     * inflated.
     */
    private class ViewHolder {
        ImageView im_head_left, im_head_right;

        LinearLayout ll_middle, ll_picture, ll_word, ll_emoticons, ll_chat_rooter;
        TextView tv_name_left, tv_name_right, tv_time, tv_word, tv_picture_left, tv_picture_right, tv_word_left, tv_word_right, tv_emoticons_left,
                tv_emoticons_right, tv_toinput;

        ImageView im_sound_left, im_sound_right;
        TextView tv_sound_time;
        LinearLayout ll_sound;

        ImageView im_picture;

        LinearLayout ll_article;
        TextView tv_article_title;
        TextView tv_article_content;
        ImageView im_article;

        LinearLayout ll_article_content;
        ImageView im_emoticons;
    }

    public OnCustomListener getListener_article() {
        return listener_article;
    }

    public void setListener_article(OnCustomListener listener_article) {
        this.listener_article = listener_article;
    }

    /**
     * Set through the public setters and null until then. The click handlers skip the call while
     * they are null.
     */
    private OnCustomListener listener_article, listener_image;

    /**
     * Opens emoticons/<name>.png from the app's assets and decodes it. A failure to open is only
     * printed, which leaves the stream null before decoding. The stream is passed to
     * FileUtil.close once decoding is done.
     */
    private Bitmap getImage(String emoticonName) {
        InputStream is = null;
        AssetManager assetManager = mContext.getAssets();
        try {
            is = assetManager.open("emoticons/" + emoticonName + ".png");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, null);
        FileUtil.close(is);
        return bitmap;
    }

    public OnCustomListener getListener_image() {
        return listener_image;
    }

    public void setListener_image(OnCustomListener listener_image) {
        this.listener_image = listener_image;
    }
}
