package com.lorvelix.chat.ui.view.layout;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical layout of rows whose items keep their aspect ratios and fill the width, as packed by
 * AspectRatioCalculator.
 */
public class GreedoLayoutManager extends RecyclerView.LayoutManager {

    private final AspectRatioCalculator calculator;
    private int maxRowHeight = 600;
    private int maxRowCount = Integer.MAX_VALUE;
    private List<Rect> frames = new ArrayList<>();
    private int scrollY;
    private int pendingPosition = RecyclerView.NO_POSITION;

    public GreedoLayoutManager(AspectRatioCalculator.AspectRatioProvider provider) {
        calculator = new AspectRatioCalculator(provider);
    }

    public void setMaxRowHeight(int maxRowHeight) {
        this.maxRowHeight = maxRowHeight;
        requestLayout();
    }

    /**
     * The most items one row holds.
     */
    public void setMaxRowCount(int maxRowCount) {
        this.maxRowCount = maxRowCount;
        requestLayout();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    /**
     * The image panel wraps its rows: the RecyclerView measures them.
     */
    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        frames = calculator.layout(state.getItemCount(), Math.max(width, 0), maxRowHeight, maxRowCount);
        if (pendingPosition != RecyclerView.NO_POSITION && pendingPosition < frames.size()) {
            scrollY = frames.get(pendingPosition).top;
            pendingPosition = RecyclerView.NO_POSITION;
        }
        scrollY = Math.max(0, Math.min(scrollY, maxScroll()));
        fill(recycler);
    }

    private int contentHeight() {
        return frames.isEmpty() ? 0 : frames.get(frames.size() - 1).bottom;
    }

    private int maxScroll() {
        return Math.max(0, contentHeight() - (getHeight() - getPaddingTop() - getPaddingBottom()));
    }

    private void fill(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        int visibleBottom = scrollY + getHeight();
        for (int i = 0; i < frames.size(); i++) {
            Rect frame = frames.get(i);
            if (frame.bottom <= scrollY || frame.top >= visibleBottom) {
                continue;
            }
            View view = recycler.getViewForPosition(i);
            addView(view);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            lp.width = frame.width();
            lp.height = frame.height();
            measureChildWithMargins(view, 0, 0);
            layoutDecoratedWithMargins(view, getPaddingLeft() + frame.left, getPaddingTop() + frame.top - scrollY,
                    getPaddingLeft() + frame.right, getPaddingTop() + frame.bottom - scrollY);
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int target = Math.max(0, Math.min(scrollY + dy, maxScroll()));
        int consumed = target - scrollY;
        scrollY = target;
        fill(recycler);
        return consumed;
    }

    @Override
    public void scrollToPosition(int position) {
        pendingPosition = position;
        requestLayout();
    }
}
