/*
 * Static helpers that build view animations: a linear rotation loaded from a resource, and a scale
 * pop-in on an ImageView.
 */
package com.lorvelix.ui.tools;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.lorvelix.campus.R;

public class AnimationHelper {

    // 加载旋转动画
    public static Animation loadRotateAnimation(Context context) {
        Animation rotateAnim = AnimationUtils.loadAnimation(context, R.anim.rotate_anim_gif_collect);
        // The duration and interpolator set here override those in the XML, and fillAfter keeps
        // the last frame once the animation ends.
        rotateAnim.setDuration(1000);
        rotateAnim.setInterpolator(new LinearInterpolator());
        rotateAnim.setFillAfter(true);
        return rotateAnim;
    }

    public static void playBounceAnimation(float targetX, float targetY, int startDuration, int endDuration, ImageView drawIconImg) {
        // Both axes scale 0 to 1.06 to 0.96 to 1 to 0.98 to 1; the six values are spread evenly,
        // so a 500 ms startDuration gives 100 ms per segment.
        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(
            drawIconImg,
            PropertyValuesHolder.ofFloat(View.SCALE_X, 0.0f, 1.06f, 0.96f, 1f, 0.98f, 1f),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.0f, 1.06f, 0.96f, 1f, 0.98f, 1f));
        anim.setDuration(startDuration);
        anim.start();
    }
}
