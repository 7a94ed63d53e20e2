/*
 * Binds chat messages from ChatModel items into recycled lv_item_talk rows, choosing what each row
 * shows from the message's type, remark and direction strings. getView inflates a row once and
 * caches its child views in a ViewHolder. On every bind it then resets the visibility of each
 * section it touches, because a recycled row keeps whatever the previous message set. Taps on the
 * bubble area, the incoming avatar and article cards are forwarded with the row position to the
 * listener inherited from BaseListAdapter, while red-packet taps show a toast instead. Two image
 * option sets are built once in the constructor: rounded options for avatars and the unrounded
 * option for pictures and article images. Emoticons are decoded from the app's assets by getImage.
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
import android.widget.Toast;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.chat.ChatDetailActivity;
import com.zenrovio.doctor.activity.chat.ChatModel;
import com.zenrovio.doctor.finals.AppConfig;
import com.zenrovio.doctor.model.FriendInfoModel;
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

public class FriendChatListAdapter extends BaseListAdapter<ChatModel> {
    /**
     * Used for resource dimensions and colors, for opening assets in getImage, and as the fallback
     * context for the red-packet toast.
     */
    private Context mContext;
    /**
     * Non-null only when the adapter was built with a ChatDetailActivity; the red-packet click
     * checks it to choose between the activity's showToast and a plain Toast.
     */
    private ChatDetailActivity mActivity;
    /**
     * Unrounded display settings for received pictures and article images, kept beside the
     * inherited rounded options used for avatars.
     */
    private DisplayImageOptions option;
    private FriendInfoModel friendInfoModel;
    /**
     * Held for callers through the getter and setter below; getView reports taps through the
     * inherited listener instead.
     */
    private OnCustomListener listener_article;

    public OnCustomListener getListener_article() {
        return listener_article;
    }

    public void setListener_article(OnCustomListener listener_article) {
        this.listener_article = listener_article;
    }

    public FriendChatListAdapter(Context context, ArrayList<ChatModel> list, FriendInfoModel friendInfoModel) {

        super(context, list, 0);
        // Avatar settings: RoundedBitmapDisplayer(200) rounds the corners with radius 200, and the
        // patient placeholder covers loading, an empty URI and failure. RGB_565 stores two bytes
        // per pixel instead of four, halving bitmap memory at the cost of transparency.
        // resetViewBeforeLoading clears a recycled ImageView so an old avatar is not shown while
        // the new one loads.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_patient)
                .resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.default_patient)
                .showImageOnFail(R.drawable.default_patient)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(200))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // Same caching and placeholder pattern with the generic list icon, but with no rounded
        // displayer, so message pictures keep square corners.
        option = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_list_default_icon)
                .resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.ic_list_default_icon)
                .showImageOnFail(R.drawable.ic_list_default_icon)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        this.mContext = context;
        // The cast is guarded by instanceof so the adapter can also be built from another Context;
        // in that case mActivity stays null.
        if (context instanceof ChatDetailActivity) {
            this.mActivity = (ChatDetailActivity) context;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means the ListView has no row to recycle, so the layout is inflated
        // and every child is looked up once. The holder is stored as the tag and reused on later
        // binds.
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
            holder.ll_chat_rooter= (LinearLayout) convertView.findViewById(R.id.ll_chat_rooter);
            holder.tv_toinput= (TextView) convertView.findViewById(R.id.tv_toinput);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Everything below runs on each bind, whether the row is new or recycled, so each branch
        // must set every view it depends on.
        final ChatModel model = mList.get(position);


        // Listeners are replaced on every bind so the captured final position matches the row's
        // current message, not the one the row showed before it was recycled. Bubble taps go to
        // onCustomerListener and left-avatar taps go to onCustomerListener1.
        holder.ll_middle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCustomerListener(v, position);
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
        // Type "10" rows collapse to one prompt line: the bubble container is hidden and the raw
        // content is shown in tv_toinput.
        if ("10".equals(model.getMessagetype())) {//提示消息，只显示内容文字
            convertView.setVisibility(View.VISIBLE);
            holder.ll_chat_rooter.setVisibility(View.GONE);
            holder.tv_toinput.setVisibility(View.VISIBLE);
            holder.tv_toinput.setText(model.getContent());
        } else if ("1".equals(model.getRemark()) && !"4".equals(model.getMessagetype())) {//不显示“免费一年图文咨询”的提示消息
            convertView.setVisibility(View.GONE);
            holder.ll_chat_rooter.setVisibility(View.GONE);
            holder.tv_toinput.setVisibility(View.VISIBLE);
            holder.tv_toinput.setText(Html.fromHtml("系统提示：为了让医生更好地了解您的情况，请您先填写相关健康信息。信息填完后，您将享受一年免费的图文咨询服务。<font color='#00aeff'><u>点击填写&gt;&gt;&gt;</font></u>"));
        } else {

            // Normal rows restore both the row and the bubble container, undoing a GONE left over
            // from a recycled prompt or hidden row.
            convertView.setVisibility(View.VISIBLE);
            holder.ll_chat_rooter.setVisibility(View.VISIBLE);
            holder.tv_toinput.setVisibility(View.GONE);
            // Direction "1" lays the message out on the left with the sender's avatar, and "0"
            // mirrors it to the right. Any other direction value sets neither side, so the
            // avatars, names and gravity stay as the recycled row left them.
            if ("1".equals(model.getMessdirection())) { //收到的信息

                holder.im_head_left.setVisibility(View.VISIBLE);
                holder.tv_name_left.setVisibility(View.VISIBLE);
                holder.tv_name_left.setText(model.getFromusername());
                holder.tv_emoticons_left.setVisibility(View.VISIBLE);
                // Incoming avatar URLs are used as given, while the outgoing branch prefixes
                // AppConfig.IMAGE_URL, so the two directions expect different forms of headimga.
                ImageLoader.getInstance().displayImage(model.getHeadimga(), holder.im_head_left, options);

                holder.tv_emoticons_right.setVisibility(View.GONE);
                holder.im_head_right.setVisibility(View.GONE);
                holder.tv_name_right.setVisibility(View.GONE);
                holder.tv_name_right.setText(model.getTousername());
                holder.ll_middle.setGravity(Gravity.LEFT);
            } else if ("0".equals(model.getMessdirection())) { //个人发送的信息
                holder.im_head_left.setVisibility(View.GONE);
                holder.tv_emoticons_left.setVisibility(View.GONE);
                holder.tv_name_left.setVisibility(View.GONE);
                holder.tv_name_left.setText(model.getTousername());
                holder.tv_emoticons_right.setVisibility(View.VISIBLE);
                holder.im_head_right.setVisibility(View.VISIBLE);
                holder.tv_name_right.setVisibility(View.VISIBLE);
                holder.tv_name_right.setText(model.getFromusername());
                ImageLoader.getInstance().displayImage(AppConfig.IMAGE_URL + model.getHeadimga(), holder.im_head_right, options);
                // The gravity of ll_middle moves the visible bubble to the sender's side of the
                // row.
                holder.ll_middle.setGravity(Gravity.RIGHT);
            }

            // The timestamp is written for every non-prompt row, whatever its message type.
            holder.tv_time.setText(model.getAdddate());
            // Each matched message type shows exactly one of the six body sections and hides the
            // other five. A type not matched below changes none of them and leaves the sections of
            // the recycled row in place.
            if ("1".equals(model.getMessagetype())) {//文字
                holder.ll_word.setVisibility(View.VISIBLE);
                holder.ll_picture.setVisibility(View.GONE);
                holder.ll_sound.setVisibility(View.GONE);
                holder.ll_article.setVisibility(View.GONE);
                holder.ll_emoticons.setVisibility(View.GONE);

                holder.rl_money.setVisibility(View.GONE);
                // Received text uses the blue bubble and the left marker; sent text uses the white
                // bubble and the right marker.
                if ("1".equals(model.getMessdirection())) { //收到的信息
                    holder.tv_word_left.setVisibility(View.VISIBLE);
                    holder.tv_word_right.setVisibility(View.GONE);
                    holder.ll_word.setBackgroundResource(R.drawable.im_talk_blue);
                } else { //个人发送的信息
                    holder.tv_word_left.setVisibility(View.GONE);
                    holder.tv_word_right.setVisibility(View.VISIBLE);
                    holder.ll_word.setBackgroundResource(R.drawable.im_talk_white);
                }

                // The content goes through StringUtil.repalceString before display.
                holder.tv_word.setText(StringUtil.repalceString(model.getContent()));
            } else if ("2".equals(model.getMessagetype())) {//图片
                holder.ll_word.setVisibility(View.GONE);
                holder.ll_picture.setVisibility(View.VISIBLE);
                holder.ll_sound.setVisibility(View.GONE);
                holder.ll_article.setVisibility(View.GONE);
                holder.ll_emoticons.setVisibility(View.GONE);
                holder.rl_money.setVisibility(View.GONE);
                // Received pictures are fetched by ImageLoader from the bpicurl URL with the
                // unrounded option set. Sent pictures are read from the local path held in the
                // same field.
                if ("1".equals(model.getMessdirection())) { //收到的信息
                    holder.tv_picture_left.setVisibility(View.VISIBLE);
                    holder.tv_picture_right.setVisibility(View.GONE);
                    holder.ll_picture.setBackgroundResource(R.drawable.im_talk_blue);
                    ImageLoader.getInstance().displayImage(model.getBpicurl(), holder.im_picture, option);
                } else { //个人发送的信息，图片从本地读取
                    holder.tv_picture_left.setVisibility(View.GONE);
                    holder.tv_picture_right.setVisibility(View.VISIBLE);
                    holder.ll_picture.setBackgroundResource(R.drawable.im_talk_white);
                    // Cancels any pending ImageLoader task on this recycled ImageView. Without it,
                    // a network load started for an earlier received picture could finish later
                    // and overwrite the local bitmap set below.
                    ImageLoader.getInstance().cancelDisplayTask(holder.im_picture);
                    // BitmapUtil.getLoacalBitmap is called synchronously inside getView on each
                    // bind, and its result is passed to setScaleBitmap with factor 5 before
                    // display.
                    Bitmap bitmap = BitmapUtil.getLoacalBitmap(model.getBpicurl());
                    if (bitmap != null) {
                        Bitmap bitmapnew = BitmapUtil.setScaleBitmap(bitmap, 5);
                        holder.im_picture.setImageBitmap(bitmapnew);

                    } else {
                        // When no bitmap comes back from the local path, the generic list icon is
                        // shown instead.
                        holder.im_picture.setImageResource(R.drawable.ic_list_default_icon);
                    }
                }
            } else if ("3".equals(model.getMessagetype())) {//声音
                holder.ll_word.setVisibility(View.GONE);
                holder.ll_picture.setVisibility(View.GONE);
                holder.ll_sound.setVisibility(View.VISIBLE);
                holder.ll_article.setVisibility(View.GONE);
                holder.ll_emoticons.setVisibility(View.GONE);
                holder.rl_money.setVisibility(View.GONE);
                // The bubble width lies between the dim165 and dim400 dimensions, converted to
                // whole pixels by the int cast.
                int max = (int) mContext.getResources().getDimension(R.dimen.dim400);
                int min = (int) mContext.getResources().getDimension(R.dimen.dim165);
                // For voice messages, bpicsize holds the clip length, and that length drives the
                // bubble width.
                int time = StrParseUtil.parseInt(model.getBpicsize());
                // 短于10秒的语音按时长缩放气泡宽度
                if (time < 10) {
                    // Linear interpolation: with max 400 and min 160 pixels, a 4-second clip gives
                    // (400 - 160) * 4 / 10 + 160 = 256. A 0-second clip gives min, and 10 or more
                    // seconds keeps the full max. Multiplying before dividing keeps integer
                    // precision.
                    max = (max - min) * time / 10 + min;
                }
                // Received clips show the left speaker icon, white duration text aligned right and
                // the blue sound bubble; sent clips mirror this with grey text on the white
                // bubble. The width is reapplied on every bind because a recycled row would
                // otherwise keep the width of its previous clip.
                if ("1".equals(model.getMessdirection())) { //收到的信息
                    holder.im_sound_left.setVisibility(View.VISIBLE);
                    holder.im_sound_right.setVisibility(View.GONE);
                    holder.tv_sound_time.setTextColor(mContext.getResources().getColor(R.color.white));
                    holder.ll_sound.setLayoutParams(new LinearLayout.LayoutParams(max, ViewGroup.LayoutParams.WRAP_CONTENT));
                    holder.tv_sound_time.setGravity(Gravity.RIGHT);
                    holder.ll_sound.setBackgroundResource(R.drawable.im_talk_blue_sound);
                } else { //个人发送的信息
                    holder.im_sound_left.setVisibility(View.GONE);
                    holder.im_sound_right.setVisibility(View.VISIBLE);
                    holder.tv_sound_time.setTextColor(Color.parseColor("#8a8b8d"));
                    holder.ll_sound.setLayoutParams(new LinearLayout.LayoutParams(max, ViewGroup.LayoutParams.WRAP_CONTENT));
                    holder.tv_sound_time.setGravity(Gravity.LEFT);
                    holder.ll_sound.setBackgroundResource(R.drawable.im_talk_white_sound);
                }
                // The duration is shown as the raw bpicsize string followed by a double-quote
                // mark.
                holder.tv_sound_time.setText(model.getBpicsize() + "\"");
            } else if ("4".equals(model.getMessagetype())) {//文章
                holder.ll_word.setVisibility(View.GONE);
                holder.ll_picture.setVisibility(View.GONE);
                holder.ll_sound.setVisibility(View.GONE);
                holder.ll_article.setVisibility(View.VISIBLE);
                holder.ll_emoticons.setVisibility(View.GONE);
                holder.rl_money.setVisibility(View.GONE);
                // Content matching this exact phrase, compared ignoring case, gets trailing spaces
                // appended to its title before repalceString. Any other title is shown as is.
                if (model.getContent().equalsIgnoreCase("我向您转诊了患者")) {
                    holder.tv_article_title.setText(StringUtil.repalceString(model.getContent() + "         "));
                } else {
                    holder.tv_article_title.setText(StringUtil.repalceString(model.getContent()));
                }

                // The article body comes from the remark field; the "" prefix turns it into a
                // String before repalceString.
                holder.tv_article_content.setText(StringUtil.repalceString("" + model.getRemark()));

                holder.tv_article_title.setTextColor(Color.parseColor("#242323"));
                holder.tv_article_content.setTextColor(Color.parseColor("#848484"));
                // A rounded load with options runs only when bpicname is non-empty. The
                // unconditional load at the end of this branch then requests the same URL for the
                // same view with the unrounded option set. ImageLoader ties one task to each
                // ImageView, so that later request replaces this one.
                if (!TextUtils.isEmpty(model.getBpicname())) {
                    ImageLoader.getInstance().displayImage(model.getBpicname(), holder.im_article, options);
                }

                // Article taps go to the same onCustomerListener callback as bubble taps, with the
                // row position.
                holder.ll_article.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onCustomerListener(v, position);
                        }
                    }
                });
                ImageLoader.getInstance().displayImage(model.getBpicname(), holder.im_article, option);

            } else if ("5".equals(model.getMessagetype())) {//表情
                holder.ll_word.setVisibility(View.GONE);
                holder.ll_picture.setVisibility(View.GONE);
                holder.ll_sound.setVisibility(View.GONE);
                holder.ll_article.setVisibility(View.GONE);
                holder.ll_emoticons.setVisibility(View.VISIBLE);
                holder.rl_money.setVisibility(View.GONE);
                // EmoticonTransUtil.getId maps the content to an asset name, and getImage decodes
                // that PNG synchronously on each bind.
                holder.im_emoticons.setImageBitmap(getImage(EmoticonTransUtil.getId(model.getContent())));
            } else if ("100".equals(model.getMessagetype())) {//红包
                holder.ll_word.setVisibility(View.GONE);
                holder.ll_picture.setVisibility(View.GONE);
                holder.ll_sound.setVisibility(View.GONE);
                holder.ll_article.setVisibility(View.GONE);
                holder.ll_emoticons.setVisibility(View.GONE);
                holder.rl_money.setVisibility(View.VISIBLE);
                holder.tv_money.setText(model.getContent());
                holder.tv_text.setText(model.getRemark());
                // A tap only shows a toast: through mActivity when the context is a
                // ChatDetailActivity, otherwise through mContext.
                holder.rl_money.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mActivity != null) {
                            mActivity.showToast("请在“我的收入”中查看红包，次月将与其它奖励统一结算。");
                        } else {
                            Toast.makeText(mContext, "请在“我的收入”中查看红包，次月将与其它奖励统一结算。", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }

        // Hidden rows are returned as well; their GONE visibility is what removes them from the
        // visible list.
        return convertView;
    }

    /**
     * 根据名字从assets中获取表情图片
     */
    private Bitmap getImage(String name) {
        // Opens "emoticons/<name>.png" from the app's assets. If open throws, the stack trace is
        // printed and is remains null for the steps that follow.
        AssetManager assetManager = mContext.getAssets();
        InputStream is = null;
        try {
            is = assetManager.open("emoticons/" + name + ".png");

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Decodes with default options, so the bitmap keeps the asset's full size. The stream is
        // handed to FileUtil.close only after decoding has read it.
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, null);
        FileUtil.close(is);
        return bitmap;
    }

    /**
     * Holds one row's child views so findViewById runs only when a row is first inflated; getView
     * stores it as the row's tag.
     */
    private class ViewHolder {
        ImageView im_head_left;
        ImageView im_head_right;
        TextView tv_time;
        TextView tv_name_left;
        TextView tv_name_right;

        /**
         * Bubble area whose gravity sets the sender's side and whose taps go to
         * onCustomerListener.
         */
        LinearLayout ll_middle;
        //声音
        LinearLayout ll_sound;
        TextView tv_sound_time;
        ImageView im_sound_left;
        ImageView im_sound_right;
        //文字
        LinearLayout ll_word;
        TextView tv_word;
        TextView tv_word_left;
        TextView tv_word_right;
        //图片
        LinearLayout ll_picture;
        ImageView im_picture;
        TextView tv_picture_left;
        TextView tv_picture_right;
        //文章
        LinearLayout ll_article;
        TextView tv_article_title;
        TextView tv_article_content;
        ImageView im_article;
        //红包
        RelativeLayout rl_money;
        TextView tv_money;
        TextView tv_text;
        //表情
        LinearLayout ll_emoticons;
        ImageView im_emoticons;
        TextView tv_emoticons_left;
        TextView tv_emoticons_right;
        /**
         * ll_chat_rooter wraps the whole bubble layout and tv_toinput is the single prompt line.
         * getView makes exactly one of the two visible on each bind.
         */
        LinearLayout ll_chat_rooter;
        TextView tv_toinput;
    }
}
