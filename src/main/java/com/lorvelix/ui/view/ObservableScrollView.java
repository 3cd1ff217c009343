/*
 * ScrollView that passes each scroll position change, new and old offsets, to one optional
 * listener. A later setOnScrollListener call replaces the earlier listener.
 */
package com.lorvelix.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {
    private OnScrollListener mScrollListener;

    public void setOnScrollListener(OnScrollListener l) {
        this.mScrollListener = l;
    }

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        // The listener is called after super has handled the change, and only when one is set.
        super.onScrollChanged(x, y, oldX, oldY);
        if (mScrollListener != null) {
            mScrollListener.OnScroll(this, x, y, oldX, oldY);
        }
    }

    public interface OnScrollListener {
        public void OnScroll(ObservableScrollView scrollView, int x, int y, int oldX, int oldY);
    }
}
