package com.zenrovio.doctor.adapter;

import android.content.Context;
import android.widget.SectionIndexer;

import java.util.ArrayList;

/**
 * A list grouped by letter, with '#' then A to Z as the sections of the index bar; a section
 * leads to its first row, or to that of the nearest letter before it.
 */
public abstract class LetterSectionAdapter<T> extends BaseListAdapter<T> implements SectionIndexer {
    protected static final String SECTIONS = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    protected LetterSectionAdapter(Context context, ArrayList<T> list, int time, int roundPx) {
        super(context, list, time, roundPx);
    }

    /** The row's upper-case section letter. */
    protected abstract char sectionLetter(T item);

    @Override
    public Object[] getSections() {
        String[] sections = new String[SECTIONS.length()];
        for (int i = 0; i < sections.length; i++) {
            sections[i] = String.valueOf(SECTIONS.charAt(i));
        }
        return sections;
    }

    @Override
    public int getPositionForSection(int section) {
        for (int s = section; s >= 0; s--) {
            for (int i = 0; i < mList.size(); i++) {
                if (sectionLetter(mList.get(i)) == SECTIONS.charAt(s)) {
                    return i;
                }
            }
        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        if (position < 0 || position >= mList.size()) {
            return 0;
        }
        return Math.max(0, SECTIONS.indexOf(sectionLetter(mList.get(position))));
    }
}
