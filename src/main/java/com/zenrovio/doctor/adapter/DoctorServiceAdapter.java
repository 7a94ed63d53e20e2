/*
 * Feeds an ExpandableListView with groups of doctor services. Each DoctorServiceModel is a group
 * whose header shows its active text, and its servicelist entries are child rows with an image,
 * name, time range, status and price. Each child row colors its status and price from the entry's
 * color string and draws a rounded outline of that color around the price. Header taps go to
 * listenerGroup and child-row taps go to listenerChild, each only when not null; the constructor
 * sets neither. Images load through the shared ImageLoader instance with one options object built
 * once.
 */
package com.zenrovio.doctor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.model.DoctorServiceModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class DoctorServiceAdapter extends BaseExpandableListAdapter {

    protected ArrayList<DoctorServiceModel> list;
    protected LayoutInflater mInflater;
    protected Context context;
    protected DisplayImageOptions options;
    protected OnCustomListener listenerGroup;
    protected OnCustom2Listener listenerChild;

    public DoctorServiceAdapter(Context context, ArrayList<DoctorServiceModel> list) {
        this.context = context;
        this.list = list;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Shows the default_patient image while loading, for an empty URI and on failure.
        // resetViewBeforeLoading clears a recycled ImageView so the previous row's picture does
        // not linger. Results are cached in memory and on disk. RoundedBitmapDisplayer(100) rounds
        // corners with a 100 pixel radius, and RGB_565 stores 2 bytes per pixel instead of 4,
        // dropping alpha.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_patient)
                .resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.default_patient)
                .showImageOnFail(R.drawable.default_patient)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(100))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getServicelist().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are just positions; because hasStableIds returns false, the list does not rely on
        // them surviving data changes.
        return childPosition;
    }

    @SuppressLint("NewApi")
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolderSon viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolderSon();
            convertView = mInflater.inflate(R.layout.elv_item_child, null);
            viewHolder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
            viewHolder.tv_product_name = (TextView) convertView.findViewById(R.id.tv_product_name);
            viewHolder.tv_product_timerange = (TextView) convertView.findViewById(R.id.tv_product_timerange);
            viewHolder.tv_product_status = (TextView) convertView.findViewById(R.id.tv_product_status);
            viewHolder.tv_product_price = (TextView) convertView.findViewById(R.id.tv_product_price);
            viewHolder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolderSon) convertView.getTag();
        }
        DoctorServiceModel.ServicelistBean IndexDoctorServiceModel = list.get(groupPosition).getServicelist().get(childPosition);
        String imageUrl = TextUtils.isEmpty(IndexDoctorServiceModel.getProductimg()) ? "drawable://" + R.drawable.default_patient : IndexDoctorServiceModel.getProductimg();
        ImageLoader.getInstance().displayImage(imageUrl, viewHolder.iv_head, options);
        viewHolder.tv_product_name.setText(IndexDoctorServiceModel.getProductname());
        viewHolder.tv_product_timerange.setText(IndexDoctorServiceModel.getTimerange());
        viewHolder.tv_product_status.setText(IndexDoctorServiceModel.getProductstatus());
        viewHolder.tv_product_price.setText("￥" + IndexDoctorServiceModel.getProductprice());
        // Expects a string Color.parseColor accepts, such as #RRGGBB or #AARRGGBB; any other text
        // makes it throw IllegalArgumentException while the row is being bound.
        int color = Color.parseColor(IndexDoctorServiceModel.getColor());
        viewHolder.tv_product_status.setTextColor(color);
        viewHolder.tv_product_price.setTextColor(color);
        //获取颜色对应的gradientDrawable
        GradientDrawable gradientDrawable = new GradientDrawable();
        // A 15 pixel corner radius with a 2 pixel stroke and no fill color gives an outlined badge
        // in the item's color.
        gradientDrawable.setCornerRadius(15);
        gradientDrawable.setStroke(2, color);
        // setBackground exists only from API 16 (JELLY_BEAN); older devices take the
        // setBackgroundDrawable branch, and the NewApi suppression silences lint about the guarded
        // call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            viewHolder.tv_product_price.setBackground(gradientDrawable);
        } else {
            viewHolder.tv_product_price.setBackgroundDrawable(gradientDrawable);
        }
        // Rebound on every call so recycled rows report their current group and child positions.
        viewHolder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listenerChild != null) {
                    listenerChild.onCustomer2Listener(v, groupPosition, childPosition);
                }
            }
        });
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return list.get(groupPosition).getServicelist().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.elv_item_group, null);
            viewHolder.tv_group_name = (TextView) convertView.findViewById(R.id.tv_group_name);
            viewHolder.ll_group = (LinearLayout) convertView.findViewById(R.id.ll_group);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        DoctorServiceModel model = list.get(groupPosition);
        // The header text is the group's active value.
        viewHolder.tv_group_name.setText(model.getActive());
        viewHolder.ll_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listenerGroup != null) {
                    listenerGroup.onCustomerListener(v, groupPosition);
                }
            }
        });
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report as not selectable to the list, so taps on them are handled by the
        // ll_item click listener above.
        return false;
    }

    /**
     * Caches the header's views for recycled group rows.
     */
    private class ViewHolder {
        TextView tv_group_name;
        LinearLayout ll_group;
    }

    /**
     * Caches the child row's views so recycled rows skip the lookups.
     */
    private class ViewHolderSon {
        ImageView iv_head;
        TextView tv_product_name;
        TextView tv_product_timerange;
        TextView tv_product_status;
        TextView tv_product_price;
        LinearLayout ll_item;
    }

    /**
     * Stores the header-tap listener, which gets the view and the group position.
     */
    public void setListenerGroup(OnCustomListener listener) {
        this.listenerGroup = listener;
    }
}
