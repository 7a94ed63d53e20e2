/*
 * Pages a list of emoji names for a ViewPager. The constructor cuts the names into fixed-size
 * chunks before the base adapter receives them. instantiateItem then shows one chunk per page as a
 * six-column GridView, and each page's GridAdapter gets the same KeyListener.
 */
package com.zenrovio.doctor.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.GridView;

import com.zenrovio.doctor.utils.widget.KeyListener;

import java.util.ArrayList;

/**
 * 表情分页: splits the emoji names into pages of PAGE_SIZE, each page a six-column grid
 * (GridAdapter) whose taps go to the KeyListener.
 */
public class VpAdapter extends BaseVPAdapter<ArrayList<String>> {
    /**
     * 18 names fill three rows of the six-column grid.
     */
    private static final int PAGE_SIZE = 18;
    private KeyListener keyListener;

    public VpAdapter(Context context, ArrayList<String> names, ViewPager pager, KeyListener keyListener) {
        super(split(names), context, NO_IMAGE);
        this.keyListener = keyListener;
    }

    /**
     * Each chunk is copied into its own ArrayList rather than kept as a subList view. For 40 names
     * this gives pages of 18, 18 and 4; an empty list gives no pages.
     */
    private static ArrayList<ArrayList<String>> split(ArrayList<String> names) {
        ArrayList<ArrayList<String>> pages = new ArrayList<ArrayList<String>>();
        for (int i = 0; i < names.size(); i += PAGE_SIZE) {
            pages.add(new ArrayList<String>(names.subList(i, Math.min(names.size(), i + PAGE_SIZE))));
        }
        return pages;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GridView grid = new GridView(mContext);
        grid.setNumColumns(6);
        grid.setGravity(Gravity.CENTER);
        grid.setAdapter(new GridAdapter(mContext, mList.get(position), keyListener));
        container.addView(grid);
        return grid;
    }
}
