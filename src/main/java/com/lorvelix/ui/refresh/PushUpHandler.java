/*
 * Each message moves the push-up footer of QDPushUpListviewLayout by one tick. It first shrinks
 * extraOffset, then moves offsetY toward zero, or further down while refreshing. It clamps both
 * values at zero and cancels view.timerController once the footer has settled or reached the
 * refresh position.
 */
package com.lorvelix.ui.refresh;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class PushUpHandler extends Handler{
    final QDPushUpListviewLayout view;

    PushUpHandler(QDPushUpListviewLayout view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        // 更新界面
        view.slideThreshold = (float) (8 + 5 * Math.tan(Math.PI / 2 / view.getMeasuredHeight() * (view.extraOffset + Math.abs(view.offsetY))));

        if (!view.hasMoved) {
            // && binds tighter than ||, so in state 4 the footer is pinned at -listHeight either
            // when not refreshing and not past listHeight, or when refreshing and at or past it;
            // onPullUp fires on that pin.
            if (view.state == 4 && (-view.offsetY) <= view.listHeight && !view.refreshing || view.state == 4 && (-view.offsetY) >= view.listHeight
                    && view.refreshing) {
                view.offsetY = -view.listHeight;
                if (view.refreshListener != null)
                    view.refreshListener.onPullUp(view);
                view.timerController.cancel();
            }
        }

        if (view.extraOffset > 0) {
            view.extraOffset -= view.slideThreshold;
        } else if (view.offsetY < 0) {
            if (!view.refreshing)
                view.offsetY += view.slideThreshold;
            else
                view.offsetY -= view.slideThreshold;
        }
        if (view.extraOffset < 0) {
            view.extraOffset = 0;
            if (view.state != 4)
                view.setState(0);
            view.timerController.cancel();
            view.requestLayout();
        }

        if (view.offsetY > 0) {
            view.offsetY = 0;
            if (view.state != 4)
                view.setState(0);
            view.timerController.cancel();
            view.requestLayout();
        }
        Log.d("handle", "handle");
        view.requestLayout();
        if (view.extraOffset + Math.abs(view.offsetY) == 0) {
            view.timerController.cancel();
        }
    }
}
