/*
 * Runs the pulsing ring of OnlineCameraView. Each message 1 is one tick: it grows the view's
 * radius field by dp, sets the alpha and stroke width from that radius, invalidates the view, and
 * reposts itself while the view's anim flag is set.
 */
package com.lorvelix.ui.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class OnlineCameraAnimHandler extends Handler {
    final OnlineCameraView view;

    OnlineCameraAnimHandler(OnlineCameraView view) {
        this.view = view;
    }

    public void handleMessage(Message msg) {
        // A hidden view drops the message without rescheduling, so the loop stops. anim is
        // cleared, so a later startAnim will post a new message.
        if (view.getVisibility() != View.VISIBLE) {
            if (msg.what == 1) view.anim = false;
            return;
        }
        if (msg.what == 1) {
            // radius stays a whole multiple of dp, so the equality tests below can match. It
            // climbs to 50dp, and the tick after that resets it to 32dp and restarts alpha from 0.
            if (view.radius <= 49 * view.dp) {
                view.radius += view.dp;
            } else {
                view.radius = 32 * view.dp;
                view.alpha = 0;
            }
            if (view.radius < 38 * view.dp) {
                view.alpha += view.dp;
                view.setColor(view.alpha, 0x3dc2cc, view.mPaint);
            } else if (view.radius == 38 * view.dp) {
                view.alpha = 127;
                view.setColor(view.alpha, 0x3dc2cc, view.mPaint);
            } else if (view.radius == 39 * view.dp) {
                view.alpha = 22 * view.dp;
                view.setColor(view.alpha, 0x3dc2cc, view.mPaint);
            } else {
                // From 39dp the alpha of 22dp falls by 2dp per tick, so it reaches exactly 0 at
                // 50dp whatever dp is.
                view.alpha -= 2 * view.dp;
                view.setColor(view.alpha, 0x3dc2cc, view.mPaint);
            }
            if (view.radius > 40 * view.dp) {
                view.mPaint.setStrokeWidth(1 * view.dp);
            } else {
                view.mPaint.setStrokeWidth(2 * view.dp);
            }
            view.invalidate();
            if (view.anim) {
                // The ticks at 49dp and 50dp wait 250 ms, which puts a pause between pulses.
                if (view.radius >= 49*view.dp) {
                    view.handler.sendEmptyMessageDelayed(1, 250);
                } else {
                    view.handler.sendEmptyMessageDelayed(1, 50);
                }
            }
        }
    }
}
