// Stand-in for the woozzu IndexableListView library class com.woozzu.android.widget.IndexableListView (written for this project).
package com.woozzu.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * A ListView with a column of section letters on its right edge, taken from the adapter's
 * SectionIndexer. Touching a letter (or moving over the column) scrolls the list to
 * getPositionForSection of that letter. Without a SectionIndexer adapter it is a plain ListView.
 */
public class IndexableListView extends ListView {
    private static final float INDEX_WIDTH_DP = 24;
    private static final float INDEX_MARGIN_DP = 4;
    private static final float MAX_TEXT_SP = 14;

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** True from a touch down on the index until the finger is lifted. */
    private boolean indexTouched;

    public IndexableListView(Context context) {
        this(context, null);
    }

    public IndexableListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public IndexableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        backgroundPaint.setColor(Color.argb(64, 0, 0, 0));
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    private SectionIndexer getSectionIndexer() {
        ListAdapter adapter = getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof SectionIndexer ? (SectionIndexer) adapter : null;
    }

    /** The sections to show, or null when there is no index. */
    private Object[] getIndexSections() {
        SectionIndexer indexer = getSectionIndexer();
        Object[] sections = indexer != null ? indexer.getSections() : null;
        return sections != null && sections.length > 0 ? sections : null;
    }

    private RectF getIndexRect() {
        float density = getResources().getDisplayMetrics().density;
        float margin = INDEX_MARGIN_DP * density;
        return new RectF(getWidth() - margin - INDEX_WIDTH_DP * density, margin,
                getWidth() - margin, getHeight() - margin);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Object[] sections = getIndexSections();
        if (sections == null) {
            return;
        }
        RectF rect = getIndexRect();
        float density = getResources().getDisplayMetrics().density;
        canvas.drawRoundRect(rect, 5 * density, 5 * density, backgroundPaint);

        float slot = rect.height() / sections.length;
        textPaint.setTextSize(Math.min(slot * 0.8f,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MAX_TEXT_SP, getResources().getDisplayMetrics())));
        float baselineOffset = -(textPaint.ascent() + textPaint.descent()) / 2;
        for (int i = 0; i < sections.length; i++) {
            canvas.drawText(String.valueOf(sections[i]), rect.centerX(),
                    rect.top + slot * i + slot / 2 + baselineOffset, textPaint);
        }
    }

    private boolean isInIndex(float x, float y) {
        return getIndexSections() != null && getIndexRect().contains(x, y);
    }

    /** Scrolls to the section whose letter is at height y of the index. */
    private void scrollToSectionAt(float y) {
        Object[] sections = getIndexSections();
        if (sections == null) {
            return;
        }
        RectF rect = getIndexRect();
        int section = (int) ((y - rect.top) / (rect.height() / sections.length));
        section = Math.max(0, Math.min(sections.length - 1, section));
        setSelection(getSectionIndexer().getPositionForSection(section));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A touch that starts on the index belongs to the index, not to the item under it.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && isInIndex(ev.getX(), ev.getY())) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (isInIndex(ev.getX(), ev.getY())) {
                    indexTouched = true;
                    scrollToSectionAt(ev.getY());
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (indexTouched) {
                    scrollToSectionAt(ev.getY());
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (indexTouched) {
                    indexTouched = false;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
