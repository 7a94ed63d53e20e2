/*
 * Binds a list of ReplyInfoModel replies into lv_item_comment rows for a ListView. Each row shows
 * an avatar, name, time, a badge, the reply text collapsed to five lines with an expand link, a
 * reply-status label and a summary of the linked post. Two listeners set from outside receive
 * clicks on the reply label and on the post area, along with the row position. The list is held by
 * reference. updateItemView writes the new replystatus into the model and, only if that row is on
 * screen, rebinds it in place: position 12 with first visible 10 gives child index 2.
 */
package com.zenrovio.doctor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.model.ReplyInfoModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class CommentAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * Held by reference, not copied, so every position used below indexes straight into the
     * caller's list.
     */
    private final List<ReplyInfoModel> mList;
    /**
     * Either listener may stay null, in which case its clicks are ignored.
     */
    private OnCustomListener commentListener;
    private OnCustomListener articleListener;
    private DisplayImageOptions options;
    /**
     * Avatar options: the talk placeholder stands in for an empty or failed URI, and a 200-pixel
     * corner radius rounds the picture.
     */
    private DisplayImageOptions headOptions;
    private ImageLoader imageLoader;
    private boolean isReply;

    public CommentAdapter(Context context, List<ReplyInfoModel> mList) {
        this.mContext = context;
        this.mList = mList;
        this.options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).resetViewBeforeLoading(false)
                .cacheOnDisk(true).cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.default_125)
                .displayer(new RoundedBitmapDisplayer(0)).build();

        this.headOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_head_talk) //设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.default_head_talk) //设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true) //设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) //设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565) //设置图片的解码类型//
                .displayer(new RoundedBitmapDisplayer(200)) // 设置成圆角图片//
                .build();

        // getInstance returns the process-wide singleton, which must be initialised with a
        // configuration before displayImage is first called.
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {

        // A null list counts as empty, so the ListView asks for no rows and getView is never
        // reached.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The id is just the row index, so ids shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        View view;
        // Only fresh rows are inflated and have their child views cached; recycled rows reuse the
        // holder stored in the tag, so every field below must be reset on each bind.
        if (convertView == null) {
            holder = new ViewHolder();
            view = View.inflate(mContext, R.layout.lv_item_comment, null);
            holder.iv_head = (ImageView) view.findViewById(R.id.iv_head);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            holder.iv_official = (ImageView) view.findViewById(R.id.iv_official);
            holder.tv_reply = (TextView) view.findViewById(R.id.tv_reply);
            holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
            holder.tv_commentcontent = (TextView) view.findViewById(R.id.tv_commentcontent);
            holder.tv_lookall = (TextView) view.findViewById(R.id.tv_lookall);
            holder.ll_article = (LinearLayout) view.findViewById(R.id.ll_article);
            holder.tv_content = (TextView) view.findViewById(R.id.tv_content);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        //加入防闪图判断
        holder.iv_head.setTag(mList.get(position).headimg);

        //异步更新头像
        if (holder.iv_head.getTag() == null || holder.iv_head.getTag().equals(mList.get(position).headimg)) {
            // Starts an asynchronous load of the avatar URL into this row's image view.
            imageLoader.displayImage(mList.get(position).headimg, holder.iv_head, headOptions);
        }
        // trim needs a non-null username; a null name throws NullPointerException.
        holder.tv_name.setText(mList.get(position).username.trim());
        holder.tv_time.setText(mList.get(position).adddate);
        // Calling equals on the literal keeps a null posttype or usertype from throwing; post type
        // "1" wins, so a row flagged on both shows only the official badge.
        if ("1".equals(mList.get(position).posttype)) {
            holder.iv_official.setBackgroundResource(R.drawable.ic_official);
            holder.iv_official.setVisibility(View.VISIBLE);
        } else if (!"1".equals(mList.get(position).posttype) && "1".equals(mList.get(position).usertype)) {
            holder.iv_official.setBackgroundResource(R.drawable.ic_doctortype);
            holder.iv_official.setVisibility(View.VISIBLE);
        } else {
            holder.iv_official.setVisibility(View.GONE);
        }
        // A null or empty replycontent hides both the text and the expand link.
        if (!TextUtils.isEmpty(mList.get(position).replycontent)) {
            holder.tv_commentcontent.setText(mList.get(position).replycontent);
            holder.tv_commentcontent.setVisibility(View.VISIBLE);
            // The line count is only known after layout, so the check is posted to run once the
            // text view has been measured.
            holder.tv_commentcontent.post(new Runnable() {
                @Override
                public void run() {
                    final int lineCount = holder.tv_commentcontent.getLineCount();
                    Log.e(position + "", "---" + lineCount);
                    // Example: an 8-line reply is capped at 5 and shows the expand link, whose
                    // click restores all 8 lines and hides the link; a 3-line reply gets max 3 and
                    // no link.
                    if (lineCount > 5) {
                        holder.tv_commentcontent.setMaxLines(5);
                        holder.tv_lookall.setVisibility(View.VISIBLE);
                        holder.tv_lookall.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                holder.tv_commentcontent.setMaxLines(lineCount);
                                holder.tv_lookall.setVisibility(View.GONE);
                            }
                        });
                    } else {
                        // Resetting the cap matters on recycled rows, which may still carry the
                        // 5-line limit from an earlier long reply.
                        holder.tv_commentcontent.setMaxLines(lineCount);
                        holder.tv_lookall.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            holder.tv_commentcontent.setVisibility(View.GONE);
            holder.tv_lookall.setVisibility(View.GONE);
        }

        // Only replystatus "1" counts as replied; any other value, null included, shows the reply
        // action in blue.
        if ("1".equals(mList.get(position).replystatus)) {
            holder.tv_reply.setText("已回");
            holder.tv_reply.setTextColor(mContext.getResources().getColor(R.color.te72246));
        } else {
            holder.tv_reply.setText("回复");
            holder.tv_reply.setTextColor(mContext.getResources().getColor(R.color.t00aeef));
        }
        // A post with no content gets a fixed link text instead.
        if (!TextUtils.isEmpty(mList.get(position).content)) {
            holder.tv_content.setText(mList.get(position).content);
        } else {
            holder.tv_content.setText("查看我的帖子详情");
        }
        // Listeners are reattached on each bind so a recycled row reports its current position;
        // the null check runs at click time, so a listener set after binding still fires.
        holder.tv_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commentListener != null) {
                    commentListener.onCustomerListener(v, position);
                }
            }
        });
        holder.ll_article.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (articleListener != null) {
                    articleListener.onCustomerListener(v, position);
                }
            }
        });
        return view;
    }

    /**
     * Replaces the reply-label listener; passing null turns those clicks off.
     */
    public void setListenerComment(OnCustomListener l) {
        this.commentListener = l;
    }

    public void setListenerArticle(OnCustomListener l) {
        this.articleListener = l;
    }

    /**
     * Keeps one row's child views so recycled rows skip findViewById.
     */
    public static class ViewHolder {
        public ImageView iv_head;
        public TextView tv_name;
        public ImageView iv_official;
        public TextView tv_reply;
        public TextView tv_time;
        public TextView tv_commentcontent;
        public TextView tv_lookall;
        public LinearLayout ll_article;
        public TextView tv_content;
    }

    /**
     * 数据变化后，获得View并更新ListView的一个Item
     *
     * @param listView 要更新的ListView对象
     * @param position 跟新的Item的序号
     */
    public void updateItemView(ListView listView, int position, String boo) {
        //得到第一个可显示控件的位置，
        int visiblePosition = position - listView.getFirstVisiblePosition();
        //更新回复状态
        mList.get(position).replystatus = boo;
        //只有当要更新的View在可见的位置时才更新，不可见时，跳过不更新
        if (visiblePosition >= 0 && visiblePosition < listView.getChildCount()) {
            //通过getChildAt()得到对应的Item视图
            View view = listView.getChildAt(visiblePosition);
            //调用adapter更新界面
            getView(position, view, listView);
        }
    }
}
