/*
 * Touch listener that turns a view's touch stream into press, long press, tap and cancel events,
 * reported through the abstract onEvent. A down arms a 700 ms delayed check that upgrades PRESS to
 * LONG_PRESS. A move outside the view's rectangle captured at down drops a plain press or marks a
 * long press invalid, and moving back in restores it. Up and cancel report the final event, remove
 * the pending check and reset to IDLE. The optional mEventListener sees every event first, and
 * every touch is consumed.
 */
package com.lorvelix.ui.view;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.mm.sdk.platformtools.Log;

public abstract class UGCGestureListener implements View.OnTouchListener{

    /**
     * These values are both the states and the event codes: onEvent receives the state just
     * entered.
     */
    public static final byte IDLE = 0;
    public static final byte PRESS = 1;
    public static final byte LONG_PRESS = 2;
    public static final byte LONG_PRESS_INVALID = 3;
    public static final byte LONG_PRESS_UP = 4;
    public static final byte LONG_PRESS_CANCEL = 5;
    public static final byte SINGLETAP = 6;

    /**
     * Captured on ACTION_DOWN and compared with the raw event coordinates on each move.
     */
    private Rect mViewRectf = new Rect();

    /**
     * ACTION_DOWN acts only from IDLE, so a second down before up or cancel is ignored.
     */
    byte mCurrentState = IDLE;

    public abstract void onEvent(byte event);

    public View.OnTouchListener mEventListener;


    /**
     * Checks PRESS so that a press which already ended or left the view is not promoted when the
     * delay expires.
     */
    private Runnable mLongPressRunnable = new Runnable() {
        public void run() {
            if(mCurrentState == PRESS) {
                mCurrentState = LONG_PRESS;
                onEvent(mCurrentState);
            }
        }
    };


    @Override
    public boolean onTouch(View v, MotionEvent event) {

        Log.i("testEvent", event.getAction() + "");
        if (mEventListener != null){
            // Its return value is ignored; this listener's own result decides consumption.
            mEventListener.onTouch(v,event);
        }

        // getAction is not masked, so secondary-pointer actions carry index bits, match no case
        // and leave the state unchanged.
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN: // idle -> press; schedule long press check
                if(mCurrentState == IDLE) {
                    mCurrentState = PRESS;
                    onEvent(mCurrentState);
                    v.getGlobalVisibleRect(mViewRectf);
                   v.postDelayed(mLongPressRunnable, 700);

                }
                break;
            case MotionEvent.ACTION_MOVE://out of range: long press -> long press invalid, press -> idle; back in range: long press invalid -> long press
                if(!mViewRectf.contains((int)event.getRawX(), (int)event.getRawY())) {
                    Log.w("exe-touch","out-range");
                    if(mCurrentState == LONG_PRESS) { // long press -> long press invalid
                        mCurrentState = LONG_PRESS_INVALID;
                        onEvent(mCurrentState);
                    } else if(mCurrentState == PRESS) {
                        mCurrentState = IDLE;
                        onEvent(mCurrentState);
                        // Removes the pending check once the press is dropped; a later down rearms
                        // it.
                        v.removeCallbacks(mLongPressRunnable);
                    }
                } else {
                    if(mCurrentState == LONG_PRESS_INVALID) {
                        mCurrentState = LONG_PRESS;
                        onEvent(mCurrentState);
                    }
                }
                break;
            case MotionEvent.ACTION_UP: // long press -> long press up; press -> single tap; long press invalid -> long press cancel; then return to idle
                if(mCurrentState == LONG_PRESS) {
                    mCurrentState = LONG_PRESS_UP;
                    onEvent(mCurrentState);
                } else if (mCurrentState == PRESS){
                    mCurrentState = SINGLETAP;
                    onEvent(mCurrentState);
                }else if(mCurrentState == LONG_PRESS_INVALID) {
                    mCurrentState = LONG_PRESS_CANCEL;
                    onEvent(mCurrentState);
                }
                // Runs whatever the state, so a tap shorter than 700 ms gives PRESS then SINGLETAP
                // and cannot later turn into a long press.
                v.removeCallbacks(mLongPressRunnable);
                mCurrentState = IDLE;
                break;
            // A cancel while LONG_PRESS_INVALID matches neither branch, so no event is reported
            // before the reset to IDLE.
            case MotionEvent.ACTION_CANCEL: // long press -> long press cancel; press -> idle; then return to idle
                if(mCurrentState == LONG_PRESS) {
                    mCurrentState = LONG_PRESS_CANCEL;
                    onEvent(mCurrentState);
                } else if(mCurrentState == PRESS) {
                    mCurrentState = IDLE;
                    onEvent(mCurrentState);
                }
                v.removeCallbacks(mLongPressRunnable);
                mCurrentState = IDLE;
                break;
        }

        // Returning true keeps the move and up events coming to this listener after the down.
        return true;
    }

}
