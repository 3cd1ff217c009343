/*
 * Touch listener that scales a view up to 1.2x on press and back to 1.0x on release, and calls the
 * abstract onClick only when ACTION_UP arrives while the view still counts as pressed. The press
 * region is the view's global visible rect grown by offset pixels on each side; moving out plays
 * the release animation and moving back in plays the press one again. Both animations are built
 * lazily by the public general*Ani methods and cached, and clearState removes them from the view
 * 300 ms later.
 */
package com.lorvelix.ui.view;

import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;

public abstract class BtnPressScaleClickListener implements View.OnTouchListener {

    private Rect mViewRectf = new Rect();
    /**
     * Pixels added to every side of the press rect, in screen coordinates to match getRawX and
     * getRawY.
     */
    private int offset = 100;

    private boolean isCurrentViewPressed;
    /**
     * Counts ACTION_DOWNs not yet matched by an UP or CANCEL on this listener instance; above 1
     * the gesture is dropped on the next move.
     */
    private int touchViewCount;
    Animation mPressAni;
    Animation mUpAni;
    private OnScaleCompleteCallback mOnScaleCompleteCallback;

    public abstract void onClick(View v);

    @Override
    public boolean onTouch(final View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                view.getGlobalVisibleRect(mViewRectf);
                mViewRectf.left -= offset;
                mViewRectf.bottom += offset;
                mViewRectf.right += offset;
                mViewRectf.top -= offset;
                view.startAnimation(getPressAni());
                isCurrentViewPressed = true;
                touchViewCount++;
                break;
            case MotionEvent.ACTION_UP:
                Log.w("exe-touch", "upup");
                // Passing true lets clearState fire onClick, but only if the view was still
                // pressed.
                clearState(view, true);
                if(touchViewCount > 0){
                    touchViewCount--;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                clearState(view, false);
                if(touchViewCount > 0){
                    touchViewCount--;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchViewCount > 1) {
                    // 如果这个点击事件是2个点或以上，可能触发歧义点击，这里视它不可用，停止所有的时间监听
                    clearState(view, false);
                    touchViewCount = 0;
                    Log.w("exe-touch", "2point");
                    // Returning false stops consuming this event, and the count is reset to 0 so
                    // the next DOWN starts fresh.
                    return false;
                }
                if (!mViewRectf.contains((int) event.getRawX(), (int) event.getRawY())) {
                    if (isCurrentViewPressed) {
                        view.startAnimation(getUpAni());
                        isCurrentViewPressed = false;
                    }
                } else {
                    if (!isCurrentViewPressed) {
                        view.startAnimation(getPressAni());
                        isCurrentViewPressed = true;
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void clearState(final View view, boolean triggerClick) {
        if (isCurrentViewPressed) {
            view.startAnimation(getUpAni());
            isCurrentViewPressed = false;
            // onClick runs only while no OnScaleCompleteCallback is held.
            if (triggerClick && mOnScaleCompleteCallback == null) {
                onClick(view);
            }
        }
        // After the 300 ms animation length, drops the view's animation when it is one of the
        // cached ones, so a fillAfter scale is no longer applied.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation animation = view.getAnimation();
                if (animation != null && animation == mUpAni || animation == mPressAni) {
                    view.clearAnimation();
                }
            }
        }, 300);
    }

    private Animation getPressAni() {
        if (mPressAni != null) {
            return mPressAni;
        } else {
            mPressAni = generalPressAni();
            return mPressAni;
        }
    }

    public Animation generalPressAni() {
        Animation animation = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setFillAfter(true);
        // Overshoot tension 2 makes the scale pass 1.2 briefly before settling; fillAfter keeps
        // 1.2 once it ends.
        animation.setInterpolator(new OvershootInterpolator(2));
        animation.setDuration(300);
        animation.setZAdjustment(Animation.ZORDER_TOP);
        return animation;
    }

    public Animation generalUpAni() {
        Animation animation = new ScaleAnimation(1.2f, 1.0f, 1.2f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(300);
        animation.setFillAfter(true);
        animation.setZAdjustment(Animation.ZORDER_TOP);
        return animation;
    }

    private Animation getUpAni() {
        if (mUpAni != null) {
            return mUpAni;
        } else {
            mUpAni = generalUpAni();
            return mUpAni;
        }
    }

    public interface OnScaleCompleteCallback {
        void onScaleComplete(View view);
    }
}
