/*
 * Each message this Handler receives moves the pull-to-refresh header by one animation tick. It
 * reads and writes the layout's offset, state and flags directly, and stops view.timerController
 * once the header settles.
 */
package com.lorvelix.ui.refresh;

import android.os.Handler;
import android.os.Message;

class PullToRefreshHandler extends Handler{
    final SyPullToRefreshLayout view;

    PullToRefreshHandler(SyPullToRefreshLayout view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        // 更新界面
        // 其实就是让头部不住的移动
        view.slideThreshold = (float) (8 + 5 * Math.tan(Math.PI / 2 / view.getMeasuredHeight() * (view.offset)));
        if (view.state == 2 && view.offset <= view.listHeight && !view.refreshing) {
            view.offset = view.listHeight;
            view.timerController.cancel();
        }
        if (view.returning) {
            view.offset -= view.slideThreshold;
        }
        if (view.offset <= 0) {
            view.offset = 0;
            if (view.state != 2) {
                view.setState(0);
            }
            view.timerController.cancel();
        }
        view.requestLayout();
    }
}
