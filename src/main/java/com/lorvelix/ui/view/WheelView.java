package com.lorvelix.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items that shows 2 * OFFSET + 1 rows and settles on the middle one.
 * The items are padded with OFFSET empty rows at each end, so onSelected gets the padded index
 * (the first real item is OFFSET); getSeletedIndex and setSeletion use the 0-based item index.
 */
public class WheelView extends ScrollView {

    public static class OnWheelViewListener {
        public void onSelected(int selectedIndex, String item) {
        }
    }

    static final int OFFSET = 1;
    private static final int ROW_DP = 40;

    private final LinearLayout container;
    private final List<String> items = new ArrayList<String>();
    private int rowHeight;
    private int selectedIndex = OFFSET;
    private OnWheelViewListener listener;
    private boolean flung;

    private final Runnable settle = new Runnable() {
        @Override
        public void run() {
            if (rowHeight == 0) {
                return;
            }
            int y = getScrollY();
            int row = Math.round((float) y / rowHeight);
            if (row * rowHeight != y) {
                smoothScrollTo(0, row * rowHeight);
            }
            select(row + OFFSET);
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container);
        rowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ROW_DP,
                context.getResources().getDisplayMetrics());
    }

    public void setItems(List<String> list) {
        items.clear();
        for (int i = 0; i < OFFSET; i++) {
            items.add("");
        }
        items.addAll(list);
        for (int i = 0; i < OFFSET; i++) {
            items.add("");
        }
        container.removeAllViews();
        for (String item : items) {
            TextView tv = new TextView(getContext());
            tv.setText(item);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            tv.setGravity(Gravity.CENTER);
            container.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rowHeight));
        }
        selectedIndex = Math.min(selectedIndex, Math.max(OFFSET, items.size() - OFFSET - 1));
        refreshColors();
    }

    public List<String> getItems() {
        return items.subList(OFFSET, Math.max(OFFSET, items.size() - OFFSET));
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.listener = listener;
    }

    /** The 0-based index of the item in the middle row. */
    public int getSeletedIndex() {
        return selectedIndex - OFFSET;
    }

    /** Scrolls to the item at the 0-based position. */
    public void setSeletion(final int position) {
        selectedIndex = position + OFFSET;
        refreshColors();
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, position * rowHeight);
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(rowHeight * (OFFSET * 2 + 1), MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        flung = false;
        boolean handled = super.onTouchEvent(ev);
        if (!flung && (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL)) {
            removeCallbacks(settle);
            postDelayed(settle, 150);
        }
        return handled;
    }

    @Override
    public void fling(int velocityY) {
        // A third of the speed keeps a flick within a few rows.
        super.fling(velocityY / 3);
        flung = true;
        removeCallbacks(settle);
        postDelayed(settle, 400);
    }

    private void select(int paddedIndex) {
        int last = items.size() - OFFSET - 1;
        if (last < OFFSET) {
            return;
        }
        paddedIndex = Math.max(OFFSET, Math.min(last, paddedIndex));
        boolean changed = paddedIndex != selectedIndex;
        selectedIndex = paddedIndex;
        refreshColors();
        if (listener != null && changed) {
            listener.onSelected(selectedIndex, items.get(selectedIndex));
        }
    }

    private void refreshColors() {
        for (int i = 0; i < container.getChildCount(); i++) {
            ((TextView) container.getChildAt(i)).setTextColor(i == selectedIndex ? Color.parseColor("#333333") : Color.parseColor("#bbbbbb"));
        }
    }
}
