package com.lorvelix.ui.adapter.anim;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.Collections;
import java.util.List;

/**
 * A list whose rows can be reordered: a long press lifts the row as a floating copy (the hover
 * cell) that follows the finger; passing over a neighbour swaps the two items of the list given
 * to setList, and near the top or bottom edge the list scrolls along. On release the hover cell
 * settles into the row's place. The adapter must give stable ids.
 */
public class DynamicListView extends ListView {

    private static final int SCROLL_STEP = 16;

    List<Object> items;
    int scrollState = OnScrollListener.SCROLL_STATE_IDLE;
    boolean cellIsMobile;
    boolean isMobileScrolling;
    boolean isWaitingForScrollFinish;
    long aboveItemId = -1L;
    long mobileItemId = -1L;
    long belowItemId = -1L;
    BitmapDrawable hoverCell;
    private Rect hoverCellCurrentBounds;
    private Rect hoverCellOriginalBounds;
    private int downY = -1;
    private int lastEventY = -1;
    private int totalOffset;

    public DynamicListView(Context context) {
        this(context, null);
    }

    public DynamicListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                startDrag(view, position);
                return true;
            }
        });
        setOnScrollListener(new DynamicScrollListener(this));
    }

    /** The items shown by the adapter, reordered in place as rows are dragged. */
    @SuppressWarnings("unchecked")
    public void setList(List<?> list) {
        items = (List<Object>) list;
    }

    final void startDrag(View view, int position) {
        if (items == null) {
            return;
        }
        totalOffset = 0;
        downY = lastEventY;
        mobileItemId = getAdapter().getItemId(position);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        hoverCell = new BitmapDrawable(getResources(), bitmap);
        hoverCellOriginalBounds = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        hoverCellCurrentBounds = new Rect(hoverCellOriginalBounds);
        hoverCell.setBounds(hoverCellCurrentBounds);
        cellIsMobile = true;
        updateNeighborViewsForId(mobileItemId);
        view.setVisibility(INVISIBLE);
    }

    /** Finds the ids of the rows above and below the row of this id. */
    final void updateNeighborViewsForId(long itemId) {
        int position = getPositionForId(itemId);
        aboveItemId = position > 0 ? getAdapter().getItemId(position - 1) : -1L;
        belowItemId = position >= 0 && position + 1 < getAdapter().getCount() ? getAdapter().getItemId(position + 1) : -1L;
    }

    View getViewForId(long itemId) {
        int first = getFirstVisiblePosition();
        for (int i = 0; i < getChildCount(); i++) {
            if (getAdapter().getItemId(first + i) == itemId) {
                return getChildAt(i);
            }
        }
        return null;
    }

    int getPositionForId(long itemId) {
        View v = getViewForId(itemId);
        return v == null ? -1 : getPositionForView(v);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (hoverCell != null) {
            hoverCell.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastEventY = (int) event.getY();
                downY = lastEventY;
                break;
            case MotionEvent.ACTION_MOVE:
                lastEventY = (int) event.getY();
                if (cellIsMobile && downY >= 0) {
                    int deltaY = lastEventY - downY;
                    hoverCellCurrentBounds.offsetTo(hoverCellOriginalBounds.left,
                            hoverCellOriginalBounds.top + deltaY + totalOffset);
                    hoverCell.setBounds(hoverCellCurrentBounds);
                    invalidate();
                    handleCellSwitch();
                    isMobileScrolling = false;
                    handleMobileCellScroll();
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchEventsEnded();
                break;
        }
        return super.onTouchEvent(event);
    }

    /** Swaps the dragged item with a neighbour once the hover cell has passed over it. */
    final void handleCellSwitch() {
        if (hoverCell == null || items == null) {
            return;
        }
        int deltaY = lastEventY - downY;
        int deltaYTotal = hoverCellOriginalBounds.top + totalOffset + deltaY;
        View belowView = getViewForId(belowItemId);
        View mobileView = getViewForId(mobileItemId);
        View aboveView = getViewForId(aboveItemId);
        boolean isBelow = belowView != null && deltaYTotal > belowView.getTop();
        boolean isAbove = aboveView != null && deltaYTotal < aboveView.getTop();
        if (!isBelow && !isAbove || mobileView == null) {
            return;
        }
        View switchView = isBelow ? belowView : aboveView;
        int originalItem = getPositionForView(mobileView);
        int switchItem = getPositionForView(switchView);
        Collections.swap(items, originalItem - getHeaderViewsCount(), switchItem - getHeaderViewsCount());
        ((BaseAdapter) getAdapter()).notifyDataSetChanged();
        downY = lastEventY;
        int switchViewStartTop = switchView.getTop();
        mobileView.setVisibility(VISIBLE);
        switchView.setVisibility(INVISIBLE);
        updateNeighborViewsForId(mobileItemId);
        totalOffset += switchViewStartTop - mobileView.getTop();
    }

    /** Scrolls the list while the hover cell is held at its top or bottom edge. */
    final void handleMobileCellScroll() {
        if (hoverCellCurrentBounds == null) {
            return;
        }
        int offset = computeVerticalScrollOffset();
        int height = getHeight();
        int extent = computeVerticalScrollExtent();
        int range = computeVerticalScrollRange();
        if (hoverCellCurrentBounds.top <= 0 && offset > 0) {
            smoothScrollBy(-SCROLL_STEP, 0);
            isMobileScrolling = true;
        } else if (hoverCellCurrentBounds.bottom >= height && offset + extent < range) {
            smoothScrollBy(SCROLL_STEP, 0);
            isMobileScrolling = true;
        }
    }

    /** Settles the hover cell into the dragged row's place, once scrolling has stopped. */
    final void touchEventsEnded() {
        final View mobileView = getViewForId(mobileItemId);
        if (cellIsMobile || isWaitingForScrollFinish) {
            cellIsMobile = false;
            isWaitingForScrollFinish = false;
            isMobileScrolling = false;
            if (scrollState != OnScrollListener.SCROLL_STATE_IDLE) {
                isWaitingForScrollFinish = true;
                return;
            }
            if (mobileView == null || hoverCell == null) {
                touchEventsCancelled(mobileView);
                return;
            }
            hoverCellCurrentBounds.offsetTo(hoverCellOriginalBounds.left, mobileView.getTop());
            ObjectAnimator animator = ObjectAnimator.ofObject(hoverCell, "bounds", new RectEvaluator(), hoverCellCurrentBounds);
            animator.addUpdateListener(new android.animation.ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(android.animation.ValueAnimator animation) {
                    invalidate();
                }
            });
            animator.addListener(new ReorderEndListener(this, mobileView));
            animator.start();
        } else {
            touchEventsCancelled(mobileView);
        }
    }

    private void touchEventsCancelled(View mobileView) {
        if (cellIsMobile || hoverCell != null) {
            aboveItemId = -1L;
            mobileItemId = -1L;
            belowItemId = -1L;
            if (mobileView != null) {
                mobileView.setVisibility(VISIBLE);
            }
            hoverCell = null;
            invalidate();
        }
        cellIsMobile = false;
        isMobileScrolling = false;
    }
}
