/*
 * Lists hospitals ordered by the pinyin initial of their names and feeds a letter side bar through
 * SectionIndexer. The constructor works out each hospital's letter with pinyin4j, stores it on the
 * model, and sorts the passed list in place by that letter. The section methods then map between
 * the 27 characters of mSections and list positions using the stored letters.
 */
package com.zenrovio.doctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.model.HospitalModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;

public class HospitalListAdapter extends BaseListAdapter<HospitalModel> implements SectionIndexer{
    private String mSections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private int last_index=0;
    private Context context;
    public HospitalListAdapter(Context context, ArrayList<HospitalModel> mList) {
        super(context, mList, 0);
        this.context=context;
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        for (int i=0;i<mList.size();i++){
            try {
                // Takes the first pinyin reading of the name's first character, then its first
                // letter; e.g. 北 gives "bei3" and so 'b'. An empty name, or a character pinyin4j
                // has no reading for, throws, and the catch files the hospital under '#'.
                char fc=PinyinHelper.toHanyuPinyinStringArray(
                        mList.get(i).getName().charAt(0), format)[0].charAt(0);
                // Codes outside 65 ('A') to 122 ('z') also go to '#'. Lowercase letters are
                // shifted down by 32, e.g. 'b' (98) becomes 66 ('B').
                if(fc>122||fc<65){
                    throw new Exception();
                }
                if(fc>96 && fc<123){//是小写，变大写
                    fc=(char) (fc-32);
                }
                mList.get(i).setLetter(fc);

            }catch (Exception e){
                mList.get(i).setLetter('#');
            }
        }
        // Ordering by the stored letter puts '#' (35) before 'A' (65), matching mSections.
        // Collections.sort is stable, so hospitals sharing a letter keep their incoming order.
        Collections.sort(mList, new Comparator<HospitalModel>() {
            @Override
            public int compare(HospitalModel m1, HospitalModel m2) {
                if (m1.getLetter()<m2.getLetter()) {
                    return -1;
                }else if(m1.getLetter()==m2.getLetter()){
                    return 0;
                }else{
                    return 1;
                }

            }
        });
        this.mList=mList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = mInflater.inflate(R.layout.lv_item_hospital_search, null);
            vh.tv_hospital=(TextView) convertView.findViewById(R.id.tv_hospital);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        vh.tv_hospital.setText(mList.get(position).getName().toString());
        return convertView;
    }

    private class ViewHolder {
        TextView tv_hospital;
    }
    //侧边栏
    @Override
    public Object[] getSections() {
        String[] sections=new String[mSections.length()];
        for(int i=0;i<mSections.length();i++)
            sections[i]=String.valueOf(mSections.charAt(i));
        return sections;
    }
    // 根据侧边栏每一项字母，遍历列表并定位
    @Override
    public int getPositionForSection(int section) {
        // Returns the first position whose letter matches the tapped section. If no hospital has
        // that letter, it returns the position of the last successful lookup, which starts at 0,
        // so the list stays where it was.
        char ss=mSections.charAt(section);
        for(int i=0;i<mList.size();i++)
        {
            if(ss==mList.get(i).getLetter())
            {
                last_index=i;
                return i;
            }
        }
        return last_index;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Positions outside the list, and letters that are not in mSections, both give -1.
        if(position<0||position>=getCount())
            return -1;
        for(int i=0;i<mSections.length();i++)
        {
            if(mList.get(position).getLetter()==mSections.charAt(i))
            {
                return i;
            }
        }
        return -1;
    }

}
