package com.lorvelix.ui.adapter.anim;

import android.animation.TypeEvaluator;
import android.graphics.Rect;

/**
 * 用于实现简单的缩放位移动画需要 第一个参数为进度 第二个 参数为 开始点第三个为结束点
 */
final class RectEvaluator implements TypeEvaluator {
    /**
     * Both values must be Rect instances; any other type throws ClassCastException.
     */
    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        // Returns a new Rect for every frame; the start and end rectangles are not modified.
        return interpolateRect(fraction, (Rect) startValue, (Rect) endValue);
    }

    /**
     * This function returns the calculated in-between value for a rectangle
     * animation at a given fraction of the animation's duration.
     *
     * @param fraction  The fraction of the animation's total duration.
     * @param rectStart The rectangle coordinates at the start of the animation.
     * @param rectEnd   The rectangle coordinates at the end of the animation.
     * @return The rectangle coordinates at the specified fraction.
     */
    public Rect interpolateRect(float fraction, Rect rectStart, Rect rectEnd) {
        // Calculates the Rect coordinate at the supplied point in time.
        return new Rect(interpolateInt(rectStart.left, rectEnd.left, fraction),
                interpolateInt(rectStart.top, rectEnd.top, fraction),
                interpolateInt(rectStart.right, rectEnd.right, fraction),
                interpolateInt(rectStart.bottom, rectEnd.bottom, fraction));
    }

    /**
     * This function returns the calculated in-between value for an integer
     * animation at a specified fraction of the animation's duration.
     *
     * @param start    The coordinate's location at the start of the animation.
     * @param end      The coordinate's location at the end of the animation.
     * @param fraction The fraction of the animation's total duration.
     * @return The integer coordinate at the specified fraction.
     */
    public int interpolateInt(int start, int end, float fraction) {
        // Linear step truncated toward zero, e.g. start 10, end 20, fraction 0.55 gives 15. A
        // fraction outside 0..1 overshoots past either end.
        return (int) (start + (fraction * (end - start)));
    }
}
