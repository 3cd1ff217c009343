/*
 * Lays child views out left to right in rows, starting a new row when the next child would pass
 * the available width, with an optional limit on the number of rows. onMeasure gives each child
 * the configured padding, measures it at its own size and walks the rows to find this view's
 * height; onLayout repeats the same row walk on those measured sizes to place each child. Both
 * walks take each child's own height as its row height. TEXT_MARGIN and PADDING_VERTICAL are
 * static, so setMargin changes the spacing for every instance.
 */
package com.lorvelix.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public class QdWrapView extends ViewGroup {

    // 子View之间的间距
    protected static int TEXT_MARGIN = 0;
    protected static final int SIDE_MARGIN = 0;

    protected int PADDING_HOR = 10;

    protected static int PADDING_VERTICAL = 5;

    protected int mPaddingBottom = PADDING_VERTICAL;

    protected int mPaddingTop = PADDING_VERTICAL;

    /**
     * Maximum number of rows; 0 or less means no limit, and children past the limit are neither
     * measured nor laid out.
     */
    protected int line = 0;

    /**
     * When true, the gap also goes above the first row, adding one TEXT_MARGIN to each row's
     * bottom.
     */
    protected boolean needTop = true;

    public QdWrapView(Context context) {
        super(context);
    }

    public QdWrapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QdWrapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMargin(int v) {
        TEXT_MARGIN = v;
    }

    public void setPaddingHor(int v) {
        PADDING_HOR = v;
    }

    public void setPaddingBottom(int v) {
        mPaddingBottom = v;
    }

    public void setPaddingTop(int v) {
        mPaddingTop = v;
    }

    public void setMaxLine(int v) {
        line = v;
    }

    public void setNeedTopMargin(boolean isNeed) {
        needTop = isNeed;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int width = r - l;
        int x = 0;
        // Rows count from 1, and a child's bottom edge is its row number times its height plus the
        // gaps: with needTop, height 30 and gap 4, a row-2 child spans 38 to 68.
        int y = 1;

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            if (x == 0) {
                x += childWidth;
            } else {
                x += TEXT_MARGIN + childWidth;
            }
            // With width 100, gap 10 and children 40 wide, the third child reaches 140, so it
            // starts row 2 at x = 40.
            if (x > width) {
                x = SIDE_MARGIN + childWidth;
                y++;
            }
            if (line > 0 && y > line) {
                break;
            }
            int pos_y;
            if (needTop) {
                pos_y = y * childHeight + y * TEXT_MARGIN;
            } else {
                pos_y = y * childHeight + (y - 1) * TEXT_MARGIN;
            }

            // At this point x is the child's right edge, so its left edge is x minus its width.
            child.layout(x - childWidth, pos_y - childHeight, x, pos_y);

        }
        Log.w("view_layout", "onLayout");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureWidth = MeasureSpec.getSize(widthMeasureSpec)
                - SIDE_MARGIN * 2;
        int childCount = this.getChildCount();
        // This local shadows the line field, which is read as this.line for the row limit.
        int line = 1;
        int x = 0;
        int y = 0;

        for (int i = 0; i < childCount; i++) {
            View child = this.getChildAt(i);
            child.setPadding(PADDING_HOR, mPaddingTop, PADDING_HOR, mPaddingBottom);
            // Measure specs of 0 mean unspecified, so each child takes its wanted size and the
            // parent's width does not constrain it.
            child.measure(0, 0);

            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            if (x == 0) {
                x = x + childWidth;
            } else {
                x = x + TEXT_MARGIN + childWidth;
            }
            if (x > measureWidth) {
                line++;
                x = 0 + childWidth;
            }
            if (this.line > 0 && line > this.line) {
                break;
            }
            if (needTop) {
                y = line * childHeight + line * TEXT_MARGIN;
            } else {
                y = line * childHeight + (line - 1) * TEXT_MARGIN;
            }
        }
        // Height is that of the last row reached, or 0 with no children; width is the spec size
        // whatever the mode.
        setMeasuredDimension(measureWidth, y);
    }

}
