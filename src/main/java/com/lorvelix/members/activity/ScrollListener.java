/*
 * Collapses the registration tips from the observed scroll view's scroll callback; the x and y
 * values are only read by the distance test.
 */
package com.lorvelix.members.activity;

import com.lorvelix.ui.view.ObservableScrollView;
import com.lorvelix.utils.SystemUtils;

/**
 * 搜索区域滚动监听
 */
class ScrollListener implements ObservableScrollView.OnScrollListener {
    final RegisterInfoActivity activity;

    ScrollListener(RegisterInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnScroll(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        // collapseTips runs on every scroll event, whatever its distance.
        if (Math.abs(y - oldy) > SystemUtils.dpToPx(activity, 8.0F)) {
        }
        // 滚动时隐藏提示
        activity.collapseTips();
    }
}
