/*
 * A Handler that moves a QDPullToRefreshLayout back toward rest by shrinking moveDeltaY. Message 0
 * takes one step and reposts itself until the offset reaches 0. Message 1 jumps to
 * refreshThreshold and takes one step without reposting. Every step subtracts dragFactor only when
 * the viewEnableChecker approves the content view, and each pass requests a layout.
 */
package com.lorvelix.ui.refresh;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class RefreshHandler extends Handler {
    final QDPullToRefreshLayout layout;

     RefreshHandler(QDPullToRefreshLayout layout, Looper loop) {
        super(loop);
        this.layout = layout;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // The step grows with the offset: with a height of 1000 and moveDeltaY of 500,
                // tan(π/4)·5 gives 5 + minPullDistance.
                layout.dragFactor = (float)((Math.tan(Math.PI / 2 / layout.getMeasuredHeight() * layout.moveDeltaY) * 5) + layout.minPullDistance);
                // While refreshing, each pass restarts from refreshThreshold. The loop therefore
                // keeps reposting while refreshThreshold exceeds dragFactor, until the state
                // changes.
                if (layout.state == QDPullToRefreshLayout.State.REFRESHING && layout.moveDeltaY <= layout.refreshThreshold) {
                    layout.moveDeltaY = layout.refreshThreshold;
                }
                if (layout.viewEnableChecker != null && layout.viewEnableChecker.isViewEnabled(layout.contentView)) {
                    layout.moveDeltaY -= layout.dragFactor;
                }
                if (layout.moveDeltaY <= 0) {
                    // 回弹动画结束，复位到默认
                    layout.moveDeltaY = 0;
                    layout.changeState(QDPullToRefreshLayout.State.RESET);
                } else {
                    // 循环执行
                    layout.handler.sendEmptyMessage(0);
                }
                layout.requestLayout();
                break;

            case 1:
                // Uses a fixed 8 instead of minPullDistance, and computes the step from the offset
                // before that offset is reset to refreshThreshold.
                layout.dragFactor = (float)(Math.tan(Math.PI / 2 / layout.getMeasuredHeight() * layout.moveDeltaY) * 5 + 8);
                layout.moveDeltaY = layout.refreshThreshold;
                if (layout.viewEnableChecker != null && layout.viewEnableChecker.isViewEnabled(layout.contentView)) {
                    layout.moveDeltaY -= layout.dragFactor;
                }
                if (layout.moveDeltaY <= 0) {
                    // 回弹动画结束，复位到默认
                    layout.moveDeltaY = 0;
                    layout.changeState(QDPullToRefreshLayout.State.RESET);
                }
                layout.requestLayout();
                break;
        }
    }
}
