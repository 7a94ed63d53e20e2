/*
 * Binds reward entries from DashangModel into lv_item_dashang rows showing an avatar, name, time,
 * the reward message and a summary of the rewarded post. Clicks on the post area go to the single
 * listener set through setListenerComment, together with the row position. updateItemView reruns
 * getView on one row only when it is visible. With position 7 and first visible 5, the child at
 * index 2 is rebound from the current list; rows outside the visible window are left to rebind
 * when scrolled in.
 */
package com.zenrovio.doctor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.model.DashangModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

/**
 * 我 赞赏
 * 打赏列表
 */

public class DashangAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * Held by reference, so every position below indexes directly into the caller's list.
     */
    private final List<DashangModel> mList;
    /**
     * May stay null, in which case post-area clicks do nothing.
     */
    private OnCustomListener commentListener;
    private DisplayImageOptions options;
    private ImageLoader imageLoader;

    private DisplayImageOptions headOptions;

    public DashangAdapter(Context context, List<DashangModel> mList) {
        this.mContext = context;
        this.mList = mList;
        this.options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).resetViewBeforeLoading(false)
                .cacheOnDisk(true).cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.default_125)
                .displayer(new RoundedBitmapDisplayer(0)).build();

        // Avatar options fall back to the default head image for an empty or failed URI and round
        // the picture with a 200-pixel corner radius.
        this.headOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.bg_head_default) //设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.bg_head_default) //设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true) //设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) //设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565) //设置图片的解码类型//
                .displayer(new RoundedBitmapDisplayer(200)) // 设置成圆角图片//
                .build();

        // Process-wide singleton; it must be initialised with a configuration before displayImage
        // runs.
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {

        // A null list reports zero rows, so getView is never asked for one.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The row index doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Delegates to BaseAdapter, which reports one view type, so any row's view can be recycled
        // for any other.
        return super.getViewTypeCount();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        View view;
        // Only fresh rows are inflated and cached; recycled rows reuse the tagged holder and are
        // fully rebound below.
        if (convertView == null) {
            holder = new ViewHolder();
            view = View.inflate(mContext, R.layout.lv_item_dashang, null);
            holder.iv_head = (ImageView) view.findViewById(R.id.iv_head);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            holder.iv_official = (ImageView) view.findViewById(R.id.iv_official);
            holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
            holder.tv_commentcontent = (TextView) view.findViewById(R.id.tv_commentcontent);
            holder.ll_article = (LinearLayout) view.findViewById(R.id.ll_article);
            holder.tv_content = (TextView) view.findViewById(R.id.tv_content);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // trim needs a non-null username, otherwise it throws NullPointerException.
        holder.tv_name.setText(mList.get(position).username.trim());
        holder.tv_time.setText(mList.get(position).adddate);
        holder.tv_commentcontent.setText(mList.get(position).replycontent);
        // A null or empty post content falls back to fixed link text.
        if (!TextUtils.isEmpty(mList.get(position).content)) {
            holder.tv_content.setText(mList.get(position).content);
        } else {
            holder.tv_content.setText("查看我的帖子详情");
        }
        // Reattached on each bind so a recycled row reports its own position; the null check runs
        // at click time.
        holder.ll_article.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commentListener != null) {
                    commentListener.onCustomerListener(v, position);
                }
            }
        });
        // The avatar is requested on every bind, so a recycled image view is pointed at this row's
        // picture.
        imageLoader.displayImage(mList.get(position).headimg, holder.iv_head, headOptions);
        return view;
    }

    public void setListenerComment(OnCustomListener l) {
        this.commentListener = l;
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
        //只有当要更新的View在可见的位置时才更新，不可见时，跳过不更新
        if (visiblePosition >= 0 && visiblePosition < listView.getChildCount()) {
            //取出对应数据
            DashangModel model = mList.get(position);
            //通过getChildAt()得到对应的Item视图
            View view = listView.getChildAt(visiblePosition);
            //调用adapter更新界面
            getView(position, view, listView);
        }
    }
}
