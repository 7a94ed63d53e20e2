package com.zenrovio.doctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrovio.doctor.model.FriendSortModel.FriendlistBean;
import com.zenrovio.doctor.R;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 医生好友列表: the given list is sorted in place by the pinyin initial of each friend's name
 * ('#' for names without one), each letter group headed by its letter, with '#' then A to Z as
 * the sections of the index bar (LetterSectionAdapter).
 */
public class FriendSortAdapter extends LetterSectionAdapter<FriendlistBean> {

    public FriendSortAdapter(Context context, ArrayList<FriendlistBean> list) {
        super(context, list, 0, 0);
        // Each friend's letter is worked out once here; the list is not changed afterwards.
        for (FriendlistBean friend : list) {
            friend.setLetter(letterOf(friend));
        }
        // Collections.sort is stable, so friends with the same initial keep the server's order.
        Collections.sort(list, new Comparator<FriendlistBean>() {
            @Override
            public int compare(FriendlistBean a, FriendlistBean b) {
                return SECTIONS.indexOf(a.getLetter()) - SECTIONS.indexOf(b.getLetter());
            }
        });
    }

    /**
     * 'A'..'Z' from the first character's pinyin (or the letter itself), else '#'.
     */
    private static char letterOf(FriendlistBean friend) {
        String name = friend.getUserrealname();
        if (name == null || name.trim().isEmpty()) {
            return '#';
        }
        char c = name.trim().charAt(0);
        try {
            String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c, new HanyuPinyinOutputFormat());
            if (pinyin != null && pinyin.length > 0) {
                c = pinyin[0].charAt(0);
            }
        } catch (Exception e) {
            return '#';
        }
        c = Character.toUpperCase(c);
        return c >= 'A' && c <= 'Z' ? c : '#';
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.lv_item_friend_sort, null);
            holder.tv_letter = (TextView) convertView.findViewById(R.id.tv_letter);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        char letter = mList.get(position).getLetter();
        if (position == 0 || mList.get(position - 1).getLetter() != letter) {
            holder.tv_letter.setText(String.valueOf(letter));
            holder.tv_letter.setVisibility(View.VISIBLE);
        } else {
            holder.tv_letter.setVisibility(View.GONE);
        }
        holder.tv_name.setText(mList.get(position).getUserrealname());
        return convertView;
    }

    @Override
    protected char sectionLetter(FriendlistBean friend) {
        return friend.getLetter();
    }

    private static class ViewHolder {
        TextView tv_letter;
        TextView tv_name;
    }
}
