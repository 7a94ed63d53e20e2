/*
 * Binds each SocialInfoModel into one of two row layouts, chosen by whether bpicname1 is empty,
 * with a ViewHolder caching the row's views. Each bind fills the head, name, badge, tags and
 * folded text (bindContent), up to three thumbnails, the article block and the counts. It also
 * re-registers click handlers that report the row's position to the listeners given through the
 * setters. updateItemView and updateItemView1 write new counts into the model and rebind the row
 * in place if it is visible.
 */
package com.zenrovio.doctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.model.SocialInfoModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

/**
 * 社区帖子列表: one post per row (lv_item_social with pictures, lv_item_social1 without). The
 * praise, comment, reward, poster and article areas report the row position to their own
 * listener; a tapped picture opens the picture pager.
 */
public class SocialAdapter extends BaseListAdapter<SocialInfoModel> {
    /**
     * These double as view-type ids, so they must stay below getViewTypeCount (2).
     */
    private static final int TYPE_NO_PIC = 0;
    private static final int TYPE_PIC = 1;

    /**
     * Each listener is captured when a row binds, so a setter takes effect on rows drawn after it
     * is called.
     */
    private OnCustomListener listenerPraise, listenerComment, listenerRewards, listenerDoctorInfo, listenerArticle;
    /**
     * Separate options for the head image: a rounded displayer of radius 200 and a default head
     * for an empty or failed URL.
     */
    private DisplayImageOptions headOptions;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /** Five lines' width of post text; longer content is cut with a "查看全文" link. */
    private final int fiveLines;

    public SocialAdapter(Context context, ArrayList<SocialInfoModel> list) {
        // default_125 as "time" builds the shared options with that drawable as placeholder. These
        // options serve the thumbnails and the article image.
        super(context, list, R.drawable.default_125);
        float density = mContext.getResources().getDisplayMetrics().density;
        // Example: a screen 1080 px wide at density 3 gives (1080 − 66) × 5 = 5070 px of
        // single-line text width.
        fiveLines = (int) ((mContext.getResources().getDisplayMetrics().widthPixels - 22 * density) * 5);
        headOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_head_talk).showImageOnFail(R.drawable.default_head_talk)
                .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(200)).build();
    }

    public void setListenerPraise(OnCustomListener l) {
        listenerPraise = l;
    }

    public void setListenerComment(OnCustomListener l) {
        listenerComment = l;
    }

    public void setListenerRewards(OnCustomListener l) {
        listenerRewards = l;
    }

    public void setListenerDoctorInfo(OnCustomListener l) {
        listenerDoctorInfo = l;
    }

    public void setListenerArticle(OnCustomListener l) {
        listenerArticle = l;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // A post with an empty bpicname1 gets the layout without the picture strip, and its
        // holder.images stays null.
        return TextUtils.isEmpty(mList.get(position).bpicname1) ? TYPE_NO_PIC : TYPE_PIC;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        final SocialInfoModel model = mList.get(position);
        // The ListView recycles only views of the same type, so a reused holder's images field
        // always matches the layout of this row.
        if (convertView == null) {
            holder = new ViewHolder();
            boolean pic = getItemViewType(position) == TYPE_PIC;
            convertView = mInflater.inflate(pic ? R.layout.lv_item_social : R.layout.lv_item_social1, null);
            if (pic) {
                holder.ll_imgs = (LinearLayout) convertView.findViewById(R.id.ll_imgs);
                holder.images = new ImageView[]{(ImageView) convertView.findViewById(R.id.iv_image1),
                        (ImageView) convertView.findViewById(R.id.iv_image2), (ImageView) convertView.findViewById(R.id.iv_image3)};
            }
            holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.iv_official = (ImageView) convertView.findViewById(R.id.iv_official);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            holder.tv_location = (TextView) convertView.findViewById(R.id.tv_location);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_tuijian = (TextView) convertView.findViewById(R.id.tv_tuijian);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tv_lookall = (TextView) convertView.findViewById(R.id.tv_lookall);
            holder.ll_article = (LinearLayout) convertView.findViewById(R.id.ll_article);
            holder.iv_articleimg = (ImageView) convertView.findViewById(R.id.iv_articleimg);
            holder.tv_articlecontent = (TextView) convertView.findViewById(R.id.tv_articlecontent);
            holder.ll_good = (LinearLayout) convertView.findViewById(R.id.ll_good);
            holder.iv_good = (ImageView) convertView.findViewById(R.id.iv_good);
            holder.tv_goodnum = (TextView) convertView.findViewById(R.id.tv_goodnum);
            holder.ll_comment = (LinearLayout) convertView.findViewById(R.id.ll_comment);
            holder.tv_commentnum = (TextView) convertView.findViewById(R.id.tv_commentnum);
            holder.ll_rewards = (LinearLayout) convertView.findViewById(R.id.ll_rewards);
            holder.tv_rewardstxt = (TextView) convertView.findViewById(R.id.tv_rewardstxt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        imageLoader.displayImage(model.headimg, holder.iv_head, headOptions);
        // A null name shows as empty text rather than "null".
        holder.tv_name.setText(model.username == null ? "" : model.username.trim());
        // An official post takes precedence over a doctor poster, as in the post view.
        if ("1".equals(model.posttype)) {
            holder.iv_official.setBackgroundResource(R.drawable.ic_official);
            holder.iv_official.setVisibility(View.VISIBLE);
        } else if ("1".equals(model.usertype)) {
            holder.iv_official.setBackgroundResource(R.drawable.ic_doctortype);
            holder.iv_official.setVisibility(View.VISIBLE);
        } else {
            holder.iv_official.setVisibility(View.GONE);
        }
        showText(holder.tv_type, model.bloodtype);
        showText(holder.tv_tuijian, model.postlevel);
        holder.tv_location.setText(model.address);
        holder.tv_time.setText(model.adddate);
        bindContent(holder, model);

        if (holder.images != null) {
            final ArrayList<String> bigUrls = new ArrayList<String>();
            final ArrayList<String> smallUrls = new ArrayList<String>();
            // Small and big URLs are paired by slot. Only slots with a small URL are kept, and
            // they are packed to the front.
            String[] small = {model.spicurl1, model.spicurl2, model.spicurl3};
            String[] big = {model.bpicurl1, model.bpicurl2, model.bpicurl3};
            // Example: if slot 1 is empty and slots 2 and 3 are set, bigUrls holds big2 and big3,
            // thumbnails 0 and 1 show, and slot 2 is invisible.
            for (int i = 0; i < 3; i++) {
                if (!TextUtils.isEmpty(small[i])) {
                    bigUrls.add(big[i]);
                    smallUrls.add(small[i]);
                }
            }
            holder.ll_imgs.setVisibility(bigUrls.isEmpty() ? View.GONE : View.VISIBLE);
            for (int i = 0; i < 3; i++) {
                final int index = i;
                // INVISIBLE keeps the empty slots' space, so the shown pictures keep their size.
                holder.images[i].setVisibility(i < bigUrls.size() ? View.VISIBLE : View.INVISIBLE);
                if (i < bigUrls.size()) {
                    imageLoader.displayImage(smallUrls.get(i), holder.images[i], options);
                }
                holder.images[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        // The pager is named by a string, so this must match ImagePagerActivity's
                        // package and class name. The ArrayList goes in as a Serializable, which
                        // the pager reads back with getSerializableExtra.
                        intent.setClassName(mContext, "com.zenrovio.doctor.activity.social.ImagePagerActivity");
                        intent.putExtra("image_urls", bigUrls);
                        // The index is the thumbnail's place among the shown pictures, so it
                        // points at the same picture in bigUrls.
                        intent.putExtra("image_index", index);
                        mContext.startActivity(intent);
                    }
                });
            }
        }

        // Either an article URL or a knowledge id is enough to show the article block.
        if (!TextUtils.isEmpty(model.adurl) || !TextUtils.isEmpty(model.adknowledgeid)) {
            holder.ll_article.setVisibility(View.VISIBLE);
            imageLoader.displayImage(model.adimg, holder.iv_articleimg, options);
            holder.tv_articlecontent.setText(model.adtitle);
        } else {
            holder.ll_article.setVisibility(View.GONE);
        }

        // A zero count shows the action's name instead of a number.
        holder.tv_goodnum.setText(model.praisecount == 0 ? "点赞" : model.praisecount + "");
        holder.tv_commentnum.setText(model.replycount == 0 ? "评论" : model.replycount + "");
        holder.tv_rewardstxt.setText(model.rewardcount == 0 ? "打赏" : model.rewardcount + "");
        // Only "0" shows the not-praised icon. Any other value, null included, shows the praised
        // one.
        holder.iv_good.setBackgroundResource("0".equals(model.praisestatus) ? R.drawable.bt_good_no : R.drawable.bt_good_been);

        // These are re-registered on every bind, so a recycled view reports this row's position
        // rather than the one it last showed.
        report(holder.ll_good, listenerPraise, position);
        report(holder.ll_comment, listenerComment, position);
        report(holder.ll_rewards, listenerRewards, position);
        report(holder.iv_head, listenerDoctorInfo, position);
        report(holder.tv_name, listenerDoctorInfo, position);
        report(holder.ll_article, listenerArticle, position);
        return convertView;
    }

    private void showText(TextView tv, String text) {
        tv.setText(text);
        tv.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * Long content is cut to 5 lines with a "查看全文" link; the open state is kept on the model.
     */
    private void bindContent(final ViewHolder holder, final SocialInfoModel model) {
        if (TextUtils.isEmpty(model.content)) {
            holder.tv_content.setVisibility(View.GONE);
            holder.tv_lookall.setVisibility(View.GONE);
            return;
        }
        holder.tv_content.setVisibility(View.VISIBLE);
        holder.tv_content.setText(model.content.trim());
        // Fit is judged by the one-line pixel width of the untrimmed text against five row widths.
        // Text within that limit shows in full, with no link.
        if (holder.tv_content.getPaint().measureText(model.content) <= fiveLines) {
            // Resets the line limit, which a recycled view may still hold from a longer post.
            holder.tv_content.setMaxLines(Integer.MAX_VALUE);
            holder.tv_lookall.setVisibility(View.GONE);
            return;
        }
        holder.tv_lookall.setVisibility(View.VISIBLE);
        // The open state lives on the model, so it survives scrolling and view recycling.
        holder.tv_content.setMaxLines(model.isShow ? Integer.MAX_VALUE : 5);
        holder.tv_content.setEllipsize(model.isShow ? null : TextUtils.TruncateAt.END);
        holder.tv_lookall.setText(model.isShow ? "收起" : "查看全文");
        holder.tv_lookall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                model.isShow = !model.isShow;
                // Rebinds only this holder instead of notifying the whole adapter.
                bindContent(holder, model);
            }
        });
    }

    private void report(View view, final OnCustomListener l, final int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (l != null) {
                    l.onCustomerListener(v, position);
                }
            }
        });
    }

    /**
     * Writes the new praise count and state into the post and redraws its row if it is on screen.
     */
    public void updateItemView(ListView listView, int position, int praisecount, String praisestatus) {
        // Positions outside the list are ignored, with no change to any model.
        if (position < 0 || position >= mList.size()) {
            return;
        }
        mList.get(position).praisecount = praisecount;
        mList.get(position).praisestatus = praisestatus;
        redraw(listView, position);
    }

    /**
     * Writes the fresh comment, praise and reward counts into the post and redraws its row.
     */
    public void updateItemView1(ListView listView, int position, int replycount, int praisecount, String praisestatus,
                                int rewardcount) {
        if (position < 0 || position >= mList.size()) {
            return;
        }
        SocialInfoModel model = mList.get(position);
        model.replycount = replycount;
        model.praisecount = praisecount;
        model.praisestatus = praisestatus;
        model.rewardcount = rewardcount;
        redraw(listView, position);
    }

    private void redraw(ListView listView, int position) {
        // Converts the adapter position to a child index. Example: position 5, one header and
        // first visible position 3 give child 3.
        int visiblePosition = position + listView.getHeaderViewsCount() - listView.getFirstVisiblePosition();
        if (visiblePosition >= 0 && visiblePosition < listView.getChildCount()) {
            // The on-screen child is passed as convertView, so getView reuses its holder and
            // rebinds it in place.
            getView(position, listView.getChildAt(visiblePosition), listView);
        }
    }

    /**
     * Fields filled once per inflated row. images and ll_imgs exist only for the picture layout.
     */
    private static class ViewHolder {
        ImageView iv_head, iv_official, iv_articleimg, iv_good;
        ImageView[] images;
        TextView tv_name, tv_type, tv_location, tv_time, tv_tuijian, tv_content, tv_lookall, tv_articlecontent,
                tv_goodnum, tv_commentnum, tv_rewardstxt;
        LinearLayout ll_imgs, ll_article, ll_good, ll_comment, ll_rewards;
    }
}
