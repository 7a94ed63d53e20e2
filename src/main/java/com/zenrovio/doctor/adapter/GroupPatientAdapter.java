/*
 * Binds patient groups to an expandable chooser list: each GroupPatientModel is a group row, and
 * the entries of its getPatientlist() are its child rows. Row views are recycled through holders
 * kept in their tags. Avatars load asynchronously through the ImageLoader singleton, using the one
 * option set built in the constructor. Check marks are drawn from flags on the models. Taps on a
 * group's select icon or on a patient row are passed, with their positions, to the listeners given
 * to setListenerGroup and setListenerPerson. The adapter never changes those flags itself, so a
 * new state shows only when rows are bound again.
 */
package com.zenrovio.doctor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.finals.AppConfig;
import com.zenrovio.doctor.model.GroupPatientModel;
import com.zenrovio.doctor.model.PatientlistEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class GroupPatientAdapter extends BaseExpandableListAdapter {
    protected LayoutInflater mInflater;
    protected ArrayList<GroupPatientModel> list;
    protected Context context;
    protected DisplayImageOptions options;
    public GroupPatientAdapter(Context context, ArrayList<GroupPatientModel> list)
    {
        this.context=context;
        this.list=list;
        mInflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Avatar options show the default patient drawable while loading, for an empty URI and on
        // failure. resetViewBeforeLoading clears a recycled ImageView so the previous row's
        // picture does not linger. Images are cached in memory and on disk, drawn with 100 px
        // rounded corners, and decoded as RGB_565, which uses 2 bytes per pixel instead of the 4
        // of ARGB_8888.
        options=new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_patient).resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.default_patient).showImageOnFail(R.drawable.default_patient)
                .cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(100))
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Indexes the group first, then its patient list. An out-of-range position throws from
        // ArrayList.get, so positions must stay within the counts reported by getGroupCount and
        // getChildrenCount.
        return list.get(groupPosition).getPatientlist().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which fits hasStableIds returning false: a patient's id shifts
        // whenever rows before it are added or removed.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        ViewHolderSon vhSon;
        // A null convertView means a new row is inflated, its child views are looked up once, and
        // the holder is stored as the tag. A recycled view reuses that holder, so every field
        // below must be set on each call or the previous patient's value stays visible.
        if (convertView == null) {
            vhSon = new ViewHolderSon();
            convertView = mInflater.inflate(R.layout.elv_item_lv_item_group_choose, null);
            vhSon.iv_portrait=(ImageView) convertView.findViewById(R.id.iv_portrait);
            vhSon.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
            vhSon.iv_lv_new_blood_patient=(ImageView) convertView.findViewById(R.id.iv_lv_new_blood_patient);
            vhSon.iv_lv_vip=(TextView) convertView.findViewById(R.id.iv_lv_vip);
            vhSon.iv_person_select=(ImageView) convertView.findViewById(R.id.iv_person_select);
            vhSon.ll_item=(RelativeLayout) convertView.findViewById(R.id.ll_item);
            convertView.setTag(vhSon);
        } else {
            vhSon = (ViewHolderSon) convertView.getTag();
        }
        PatientlistEntity mod=(PatientlistEntity) list.get(groupPosition).getPatientlist().get(childPosition);
        ImageLoader.getInstance().displayImage(AppConfig.IMAGE_URL+mod.getHeadimg(), vhSon.iv_portrait, options);
        vhSon.tv_name.setText(mod.getUserrealnameOrNickName()+"");
        vhSon.iv_lv_new_blood_patient.setVisibility(View.GONE);
        // The VIP label shows only when getVip() is the string "1"; null or any other value hides
        // it. The null test runs first, so equals is never called on null.
        if(mod.getVip()!=null&&mod.getVip().equals("1")) {
            vhSon.iv_lv_vip.setVisibility(View.VISIBLE);
        }else{
            vhSon.iv_lv_vip.setVisibility(View.GONE);
        }
        // Both branches are needed because a recycled row may still carry the selected state of
        // the patient it showed before.
        if(mod.isPatientCheck()){
            vhSon.iv_person_select.setSelected(true);
        }else{
            vhSon.iv_person_select.setSelected(false);
        }
        // A fresh listener is attached on every bind so that it captures this call's groupPosition
        // and childPosition. A recycled row therefore reports the patient it now shows. The tap is
        // forwarded only when a person listener has been set.
        vhSon.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listenerPerson!=null){
                    listenerPerson.onCustomerListener(v,groupPosition,childPosition);
                }
            }
        });
        return convertView;
    }
    @Override
    public int getChildrenCount(int groupPosition) {
        return list.get(groupPosition).getPatientlist().size();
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
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = mInflater.inflate(R.layout.elv_item_group_choose, null);
            vh.iv_indi = (ImageView) convertView.findViewById(R.id.iv_indi);
            vh.iv_lv_edit=(ImageView) convertView.findViewById(R.id.iv_lv_edit);
            vh.iv_send_msg=(ImageView) convertView.findViewById(R.id.iv_send_msg);
            vh.tv_group_name=(TextView) convertView.findViewById(R.id.tv_group_name);
            vh.iv_lv_new_blood=(ImageView) convertView.findViewById(R.id.iv_lv_new_blood);
            vh.iv_group_select=(ImageView) convertView.findViewById(R.id.iv_group_select);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        GroupPatientModel m = list.get(groupPosition);
        vh.iv_indi.setSelected(isExpanded);
        // The header shows the name followed by the patient count in brackets, e.g. a group named
        // Diabetes holding 3 patients reads "Diabetes(3)".
        vh.tv_group_name.setText(m.getGroupname()+"("+m.getPatientlist().size()+")");
        vh.iv_lv_new_blood.setVisibility(View.GONE);
        vh.iv_lv_edit.setVisibility(View.GONE);
        vh.iv_send_msg.setVisibility(View.GONE);
        if(m.isGroupChecked()){
            vh.iv_group_select.setSelected(true);
        }else{
            vh.iv_group_select.setSelected(false);
        }
        // As with child rows, the listener is replaced on each bind to capture the current
        // groupPosition. Only the select icon reacts, and only when a group listener is set.
        vh.iv_group_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listenerGroup!=null){
                    listenerGroup.onCustomerListener(v,groupPosition);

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
        // Children report as not selectable, so patient taps reach callers only through the
        // ll_item listener set in getChildView.
        return false;
    }
    private class ViewHolder {
        ImageView iv_indi,iv_lv_edit,iv_send_msg,iv_lv_new_blood,iv_group_select;
        TextView tv_group_name;
    }
    private class ViewHolderSon {
        ImageView iv_portrait, iv_person_select;
        TextView tv_name;
        ImageView iv_lv_new_blood_patient;
        TextView iv_lv_vip;
        RelativeLayout ll_item;
    }
    protected OnCustomListener listenerGroup;
    protected OnCustomListenerTwo listenerPerson;
    public void setListenerGroup(OnCustomListener   listener) {
        this.listenerGroup = listener;
    }
    public void setListenerPerson(OnCustomListenerTwo listener){
         this.listenerPerson=listener;
    }
}
