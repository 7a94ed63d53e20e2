/*
 * Runs a ListView's index bar. setAdapter takes the section names from the adapter, onSizeChanged
 * places the bar, draw paints it along with a large letter in the middle during a touch, and
 * onTouchEvent turns touches on the bar into jumps to the matching section. The bar exists only
 * when the adapter, unwrapped from any header wrapper, is a SectionIndexer with sections, and the
 * size is known. The touching flag and currentSection are shared between touch handling and
 * drawing.
 */
package com.zenrovio.doctor.utils.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * The letter index bar of IndexableListView: draws the adapter's sections down the right edge,
 * and while a finger is on it shows the touched letter large in the middle and scrolls the list
 * to that section.
 */
public class IndexScroller {
    private final ListView listView;
    private final float density;
    private SectionIndexer indexer;
    private String[] sections;
    private RectF bar;
    /** The box of the touched letter in the middle of the list. */
    private final RectF letterBox = new RectF();
    private boolean touching;
    private int currentSection = -1;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IndexScroller(ListView listView) {
        this.listView = listView;
        this.density = listView.getResources().getDisplayMetrics().density;
        textPaint.setColor(0xFF666666);
        textPaint.setTextAlign(Paint.Align.CENTER);
        barPaint.setColor(0x33000000);
    }

    public void setAdapter(Adapter adapter) {
        // A list with headers or footers wraps its adapter, and the wrapper would hide the
        // SectionIndexer.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        if (adapter instanceof SectionIndexer) {
            indexer = (SectionIndexer) adapter;
            Object[] s = indexer.getSections();
            sections = new String[s == null ? 0 : s.length];
            for (int i = 0; i < sections.length; i++) {
                // Each section is drawn by its string form.
                sections[i] = String.valueOf(s[i]);
            }
        } else {
            indexer = null;
            sections = null;
        }
        listView.invalidate();
    }

    public void onSizeChanged(int w, int h) {
        float width = 20 * density, margin = 4 * density;
        // The bar is 20dp wide along the right edge, inset 4dp from the right, top and bottom;
        // until this runs, bar is null and nothing is drawn.
        bar = new RectF(w - width - margin, margin, w - margin, h - margin);
    }

    /** Redraws the list; the bar shows whenever the list has its scroller. */
    public void show() {
        listView.invalidate();
    }

    private boolean hasBar() {
        return sections != null && sections.length > 0 && bar != null;
    }

    boolean contains(float x, float y) {
        return hasBar() && bar.contains(x, y);
    }

    public void draw(Canvas canvas) {
        if (!hasBar()) {
            return;
        }
        if (touching) {
            canvas.drawRoundRect(bar, 5 * density, 5 * density, barPaint);
        }
        // Each section gets an equal cell; with a 260px bar and 26 sections a cell is 10px and the
        // text 8px, capped at 12dp.
        float cell = bar.height() / sections.length;
        textPaint.setTextSize(Math.min(cell * 0.8f, 12 * density));
        for (int i = 0; i < sections.length; i++) {
            // Baseline sits at 80% of the way down each cell.
            canvas.drawText(sections[i], bar.centerX(), bar.top + cell * i + cell * 0.8f, textPaint);
        }
        if (touching && currentSection >= 0) {
            float size = 60 * density;
            float cx = listView.getWidth() / 2f, cy = listView.getHeight() / 2f;
            letterBox.set(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
            canvas.drawRoundRect(letterBox, 5 * density, 5 * density, barPaint);
            textPaint.setTextSize(40 * density);
            // A baseline 14dp below the center puts the 40dp letter roughly in the middle of the
            // box.
            canvas.drawText(sections[currentSection], cx, cy + 14 * density, textPaint);
        }
    }

    /**
     * Returns true when the touch belongs to the bar.
     */
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Touches that start off the bar are left to the list.
                if (!contains(ev.getX(), ev.getY())) {
                    return false;
                }
                touching = true;
                jumpTo(ev.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                // Once a touch has begun on the bar, moves keep jumping even after the finger
                // leaves it, and jumpTo clamps the section.
                if (touching) {
                    jumpTo(ev.getY());
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touching) {
                    // Clearing currentSection and redrawing removes the large letter.
                    touching = false;
                    currentSection = -1;
                    listView.invalidate();
                    return true;
                }
                return false;
        }
        return false;
    }

    private void jumpTo(float y) {
        // Gives the index of the cell under y: 35px below the bar's top with 10px cells gives
        // section 3, and points above or below the bar clamp to the first or last section.
        int section = (int) ((y - bar.top) / (bar.height() / sections.length));
        currentSection = Math.max(0, Math.min(sections.length - 1, section));
        // Header rows come before the wrapped adapter's rows in the list's positions, so their
        // count is added.
        listView.setSelection(indexer.getPositionForSection(currentSection) + listView.getHeaderViewsCount());
        listView.invalidate();
    }
}
