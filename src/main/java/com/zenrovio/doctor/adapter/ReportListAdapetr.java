/*
 * Renders one row per BloodDayModel: the day's add date and up to eight readings from its data
 * list, shown in eight fixed text views. Slot i (0 to 7) takes its text from the i-th BloodModel's
 * value, left blank when that value is empty or "0". Its color comes from the model's type: "0" is
 * black, "1" is te60012, and anything else is t00aeef. A day with a null data list clears all
 * eight texts. Rows are recycled through a ViewHolder kept in the view tag, so each bind must
 * overwrite whatever a recycled row last showed.
 */
package com.zenrovio.doctor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.model.BloodDayModel;
import com.zenrovio.doctor.model.BloodModel;

import java.util.ArrayList;

public class ReportListAdapetr extends BaseListAdapter<BloodDayModel> {

    /**
     * Kept only to resolve color resources while binding rows in getView.
     */
    private Context mContext;

    public ReportListAdapetr(Context context, ArrayList<BloodDayModel> list) {
        super(context, list, 0);
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflating and running findViewById happen only for a brand-new row; the holder is stored
        // as the tag so recycled rows skip the lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.lv_item_blood_record, null);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tv_record_1 = (TextView) convertView.findViewById(R.id.tv_record_1);
            holder.tv_record_2 = (TextView) convertView.findViewById(R.id.tv_record_2);
            holder.tv_record_3 = (TextView) convertView.findViewById(R.id.tv_record_3);
            holder.tv_record_4 = (TextView) convertView.findViewById(R.id.tv_record_4);
            holder.tv_record_5 = (TextView) convertView.findViewById(R.id.tv_record_5);
            holder.tv_record_6 = (TextView) convertView.findViewById(R.id.tv_record_6);
            holder.tv_record_7 = (TextView) convertView.findViewById(R.id.tv_record_7);
            holder.tv_record_8 = (TextView) convertView.findViewById(R.id.tv_record_8);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // substring(5) drops the first five characters of the add date: a five-character value
        // becomes empty, and a shorter or null value throws.
        holder.tv_date.setText(mList.get(position).getAdddate().substring(5));
        // A non-null data list must hold at least eight entries, each castable to BloodModel;
        // indexes 0 to 7 are read unconditionally, so a shorter list throws
        // IndexOutOfBoundsException.
        if(this.mList.get(position).getDataList() != null){
            // An empty or "0" value shows as blank rather than a zero; for example "0" gives ""
            // and "6.1" gives "6.1".
            if (TextUtils.isEmpty(((BloodModel) mList.get(position).getDataList().get(0)).getValue()) || "0".equals(((BloodModel) mList.get(position).getDataList().get(0)).getValue())){
                holder.tv_record_1.setText("");
            }else{
                holder.tv_record_1.setText(((BloodModel) mList.get(position).getDataList().get(0)).getValue());
            }
            // Type decides the color. A null type fails both equals checks and falls to t00aeef,
            // as does any string other than "0" or "1".
            if ("0".equals(((BloodModel) mList.get(position).getDataList().get(0)).getType())){
                holder.tv_record_1.setTextColor(mContext.getResources().getColor(R.color.black));
            }else if ("1".equals(((BloodModel) mList.get(position).getDataList().get(0)).getType())){
                holder.tv_record_1.setTextColor(mContext.getResources().getColor(R.color.te60012));
            }else{
                holder.tv_record_1.setTextColor(mContext.getResources().getColor(R.color.t00aeef));
            }
            // Slot 2 applies the same blank-and-color rules to entry index 1; the slots below
            // repeat this for indexes 2 to 7.
            if (TextUtils.isEmpty(((BloodModel) mList.get(position).getDataList().get(1)).getValue()) || "0".equals(((BloodModel) mList.get(position).getDataList().get(1)).getValue())){
                holder.tv_record_2.setText("");
            }else{
                holder.tv_record_2.setText(((BloodModel) mList.get(position).getDataList().get(1)).getValue());
            }
            if ("0".equals(((BloodModel) mList.get(position).getDataList().get(1)).getType())){
                holder.tv_record_2.setTextColor(mContext.getResources().getColor(R.color.black));
            }else if ("1".equals(((BloodModel) mList.get(position).getDataList().get(1)).getType())){
                holder.tv_record_2.setTextColor(mContext.getResources().getColor(R.color.te60012));
            }else{
                holder.tv_record_2.setTextColor(mContext.getResources().getColor(R.color.t00aeef));
            }
            if (TextUtils.isEmpty(((BloodModel) mList.get(position).getDataList().get(2)).getValue()) || "0".equals(((BloodModel) mList.get(position).getDataList().get(2)).getValue())){
                holder.tv_record_3.setText("");
            }else{
                holder.tv_record_3.setText(((BloodModel) mList.get(position).getDataList().get(2)).getValue());
            }
            if ("0".equals(((BloodModel) mList.get(position).getDataList().get(2)).getType())){
                holder.tv_record_3.setTextColor(mContext.getResources().getColor(R.color.black));
            }else if ("1".equals(((BloodModel) mList.get(position).getDataList().get(2)).getType())){
                holder.tv_record_3.setTextColor(mContext.getResources().getColor(R.color.te60012));
            }else{
                holder.tv_record_3.setTextColor(mContext.getResources().getColor(R.color.t00aeef));
            }
            if (TextUtils.isEmpty(((BloodModel) mList.get(position).getDataList().get(3)).getValue()) || "0".equals(((BloodModel) mList.get(position).getDataList().get(3)).getValue())){
                holder.tv_record_4.setText("");
            }else{
                holder.tv_record_4.setText(((BloodModel) mList.get(position).getDataList().get(3)).getValue());
            }
            if ("0".equals(((BloodModel) mList.get(position).getDataList().get(3)).getType())){
                holder.tv_record_4.setTextColor(mContext.getResources().getColor(R.color.black));
            }else if ("1".equals(((BloodModel) mList.get(position).getDataList().get(3)).getType())){
                holder.tv_record_4.setTextColor(mContext.getResources().getColor(R.color.te60012));
            }else{
                holder.tv_record_4.setTextColor(mContext.getResources().getColor(R.color.t00aeef));
            }
            if (TextUtils.isEmpty(((BloodModel) mList.get(position).getDataList().get(4)).getValue()) || "0".equals(((BloodModel) mList.get(position).getDataList().get(4)).getValue())){
                holder.tv_record_5.setText("");
            }else{
                holder.tv_record_5.setText(((BloodModel) mList.get(position).getDataList().get(4)).getValue());
            }
            if ("0".equals(((BloodModel) mList.get(position).getDataList().get(4)).getType())){
                holder.tv_record_5.setTextColor(mContext.getResources().getColor(R.color.black));
            }else if ("1".equals(((BloodModel) mList.get(position).getDataList().get(4)).getType())){
                holder.tv_record_5.setTextColor(mContext.getResources().getColor(R.color.te60012));
            }else{
                holder.tv_record_5.setTextColor(mContext.getResources().getColor(R.color.t00aeef));

            }
            if (TextUtils.isEmpty(((BloodModel) mList.get(position).getDataList().get(5)).getValue()) || "0".equals(((BloodModel) mList.get(position).getDataList().get(5)).getValue())){
                holder.tv_record_6.setText("");
            }else{
                holder.tv_record_6.setText(((BloodModel) mList.get(position).getDataList().get(5)).getValue());
            }
            if ("0".equals(((BloodModel) mList.get(position).getDataList().get(5)).getType())){
                holder.tv_record_6.setTextColor(mContext.getResources().getColor(R.color.black));
            }else if ("1".equals(((BloodModel) mList.get(position).getDataList().get(5)).getType())){
                holder.tv_record_6.setTextColor(mContext.getResources().getColor(R.color.te60012));
            }else{
                holder.tv_record_6.setTextColor(mContext.getResources().getColor(R.color.t00aeef));
            }
            if (TextUtils.isEmpty(((BloodModel) mList.get(position).getDataList().get(6)).getValue()) || "0".equals(((BloodModel) mList.get(position).getDataList().get(6)).getValue())){
                holder.tv_record_7.setText("");
            }else{
                holder.tv_record_7.setText(((BloodModel) mList.get(position).getDataList().get(6)).getValue());
            }
            if ("0".equals(((BloodModel) mList.get(position).getDataList().get(6)).getType())){
                holder.tv_record_7.setTextColor(mContext.getResources().getColor(R.color.black));
            }else if ("1".equals(((BloodModel) mList.get(position).getDataList().get(6)).getType())){
                holder.tv_record_7.setTextColor(mContext.getResources().getColor(R.color.te60012));
            }else{
                holder.tv_record_7.setTextColor(mContext.getResources().getColor(R.color.t00aeef));
            }
            // The last slot reads index 7, the highest index this method touches.
            if (TextUtils.isEmpty(((BloodModel) mList.get(position).getDataList().get(7)).getValue()) || "0".equals(((BloodModel) mList.get(position).getDataList().get(7)).getValue())){
                holder.tv_record_8.setText("");
            }else{
                holder.tv_record_8.setText(((BloodModel) mList.get(position).getDataList().get(7)).getValue());
            }
            if ("0".equals(((BloodModel) mList.get(position).getDataList().get(7)).getType())){
                holder.tv_record_8.setTextColor(mContext.getResources().getColor(R.color.black));
            }else if ("1".equals(((BloodModel) mList.get(position).getDataList().get(7)).getType())){
                holder.tv_record_8.setTextColor(mContext.getResources().getColor(R.color.te60012));
            }else{
                holder.tv_record_8.setTextColor(mContext.getResources().getColor(R.color.t00aeef));
            }
        }else{
            // With no data list only the texts are cleared; each slot keeps the color set by
            // whichever day the recycled row showed before.
            holder.tv_record_1.setText("");
            holder.tv_record_2.setText("");
            holder.tv_record_3.setText("");
            holder.tv_record_4.setText("");
            holder.tv_record_5.setText("");
            holder.tv_record_6.setText("");
            holder.tv_record_7.setText("");
            holder.tv_record_8.setText("");
        }
        return convertView;
    }

    /**
     * Caches the date view and the eight reading views of one row so they are looked up once per
     * inflated view.
     */
    private class ViewHolder {

        TextView tv_date, tv_record_1, tv_record_2, tv_record_3, tv_record_4, tv_record_5, tv_record_6, tv_record_7, tv_record_8;

    }
}
