// Stand-in for the maker's copy of MagicIndicator: a line under the current tab that slides with the pager.
package com.hms21cn.library.ui.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.hms21cn.library.ui.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {
    private Interpolator startInterpolator = new LinearInterpolator();
    private Interpolator endInterpolator = new LinearInterpolator();
    private float lineHeight;
    private List<String> colorList;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewGroup titles;
    private int position;
    private float offset;

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void setStartInterpolator(Interpolator interpolator) {
        startInterpolator = interpolator == null ? new LinearInterpolator() : interpolator;
    }

    public void setEndInterpolator(Interpolator interpolator) {
        endInterpolator = interpolator == null ? new LinearInterpolator() : interpolator;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setColorList(List<String> colorList) {
        this.colorList = colorList;
    }

    @Override
    public void onTitlesProvided(ViewGroup titles) {
        this.titles = titles;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.offset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        if (offset == 0) {
            this.position = position;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = titles == null ? 0 : titles.getChildCount();
        if (count == 0) {
            return;
        }
        View from = titles.getChildAt(Math.max(0, Math.min(position, count - 1)));
        View to = titles.getChildAt(Math.max(0, Math.min(position + 1, count - 1)));
        float left = from.getLeft() + (to.getLeft() - from.getLeft()) * startInterpolator.getInterpolation(offset);
        float right = from.getRight() + (to.getRight() - from.getRight()) * endInterpolator.getInterpolation(offset);
        paint.setColor(colorList == null || colorList.isEmpty() ? Color.BLACK
                : Color.parseColor(colorList.get(Math.max(0, position) % colorList.size())));
        canvas.drawRect(left, getHeight() - lineHeight, right, getHeight(), paint);
    }
}
