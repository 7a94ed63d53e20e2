/*
 * Binds PatientModel rows to sorted-patient list items, each with an optional letter header, a
 * portrait, a display name and a VIP marker. getView reuses recycled rows through a ViewHolder
 * kept as the view's tag. It then compares each patient's letter with the previous row's to decide
 * whether the header shows, so the list must already be grouped by letter for each header to
 * appear once. The sectionLetter override supplies the upper-cased letter to LetterSectionAdapter.
 */
package com.zenrovio.doctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.finals.AppConfig;
import com.zenrovio.doctor.model.PatientModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 字母排序的患者列表: patients in the order given, each letter group headed by its letter, with
 * '#' then A to Z as the sections of the index bar.
 */
public class SortPatientAdapter extends LetterSectionAdapter<PatientModel> {

    public SortPatientAdapter(Context context, ArrayList<PatientModel> list) {
        // Round portraits: 100 px corners.
        super(context, list, R.drawable.default_patient, 100);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no recycled row, so the layout is inflated and its
        // views are looked up once; otherwise the holder stored on the tag is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.lv_item_sort_patient, null);
            holder.tv_letter = (TextView) convertView.findViewById(R.id.tv_letter);
            holder.iv_portrait = (ImageView) convertView.findViewById(R.id.iv_portrait);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.iv_lv_vip = (TextView) convertView.findViewById(R.id.iv_lv_vip);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PatientModel model = mList.get(position);
        char letter = model.getLetter();
        // The letter heads the first row of its group; patients without a letter get no header.
        if (letter != 0 && (position == 0 || mList.get(position - 1).getLetter() != letter)) {
            holder.tv_letter.setText(String.valueOf(letter));
            holder.tv_letter.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so a hidden header takes no space. For letters A, A, B
            // at positions 0 to 2, rows 0 and 2 show a header and row 1 hides it.
            holder.tv_letter.setVisibility(View.GONE);
        }
        holder.tv_name.setText(model.getUserrealnameOrNickName());
        ImageLoader.getInstance().displayImage(AppConfig.IMAGE_URL + model.getHeadimg(), holder.iv_portrait, options);
        // The marker shows only when vip is exactly "1"; null or any other value hides it. Both
        // branches set visibility because a recycled row may still show it.
        holder.iv_lv_vip.setVisibility("1".equals(model.getVip()) ? View.VISIBLE : View.GONE);
        return convertView;
    }

    @Override
    protected char sectionLetter(PatientModel patient) {
        // Upper-casing puts a lower-case letter such as 'b' in the same section as 'B'; a zero
        // letter stays zero.
        return Character.toUpperCase(patient.getLetter());
    }

    private static class ViewHolder {
        TextView tv_letter;
        ImageView iv_portrait;
        TextView tv_name;
        TextView iv_lv_vip;
    }
}
