/*
 * Runs the sliding bar of OnlineMailView. Each message 1 counts mInterval down by 25, moves the
 * bar right by dp when mInterval/25 is a multiple of 4, thins it by 1 px when that value is a
 * multiple of 6, fades it once mInterval is 1000 or less, and reposts while anim is set.
 */
package com.lorvelix.ui.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class OnlineMailAnimHandler extends Handler {
    final OnlineMailView view;

    OnlineMailAnimHandler(OnlineMailView view) {
        this.view = view;
    }

    public void handleMessage(Message msg) {
        if (view.getVisibility() != View.VISIBLE) {
            if (msg.what == 1) view.anim = false;
            return;
        }
        if (msg.what == 1) {
            if (view.mInterval <= 0) {
                view.mInterval = 1000 + 200;
                view.mWidth = 3 * view.dp;
                view.mLeft = 0;
                view.mPaint.setColor(0xff49bafb);
            }
            view.mInterval -= 25;
            if (((view.mInterval / 25) % 4 == 0)) {
                view.mLeft += view.dp;
            }
            if (((view.mInterval / 25) % 6 == 0) && view.mWidth > 1) {
                view.mWidth -= 1;
            }
            if (view.mInterval <= 1000) {
                // This is integer division, so alpha changes every second tick: 1000 gives 20/40
                // of 255, which is 127, and 0 gives 0.
                float total = view.mInterval / 50;
                int alpha = (int) (255.0f * (total / 40f));
                view.setColor(alpha, 0x49bafb, view.mPaint);
            }
            view.invalidate();
            if (view.anim) {
                // The steps that leave 25 and 0 wait 600 ms; the next tick resets the cycle to
                // 1200 and steps it to 1175.
                if (view.mInterval < 25 * 2) {
                    view.handler.sendEmptyMessageDelayed(1, 600);
                } else {
                    view.handler.sendEmptyMessageDelayed(1, 25);
                }
            }
        }
    }
}
