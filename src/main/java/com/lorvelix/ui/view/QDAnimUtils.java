package com.lorvelix.ui.view;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.lorvelix.campus.R;

/**
 * Frame and breath animations shared by the lists, and the frame sequences that FrameAnimView
 * plays.
 */
public class QDAnimUtils {

    /** Loops while a buddy's stories load. */
    public static final int[] STORY_BUDDY_LOAD = {
            R.drawable.loading_001, R.drawable.loading_002, R.drawable.loading_003, R.drawable.loading_004,
            R.drawable.loading_005, R.drawable.loading_006, R.drawable.loading_007, R.drawable.loading_008,
            R.drawable.loading_009, R.drawable.loading_010, R.drawable.loading_011, R.drawable.loading_012,
            R.drawable.loading_013, R.drawable.loading_014, R.drawable.loading_015, R.drawable.loading_016,
            R.drawable.loading_017, R.drawable.loading_018, R.drawable.loading_019, R.drawable.loading_020,
            R.drawable.loading_021, R.drawable.loading_022, R.drawable.loading_023, R.drawable.loading_024};

    /** Played once when the stories have loaded. */
    public static final int[] STORY_BUDDY_LOAD_TRANS_SHOW = {
            R.drawable.loading_025, R.drawable.loading_026, R.drawable.loading_027, R.drawable.loading_028,
            R.drawable.loading_029, R.drawable.loading_030, R.drawable.loading_031, R.drawable.loading_032,
            R.drawable.loading_033, R.drawable.loading_034, R.drawable.loading_035, R.drawable.loading_036,
            R.drawable.loading_037, R.drawable.loading_038, R.drawable.loading_039, R.drawable.loading_040,
            R.drawable.loading_041, R.drawable.loading_042, R.drawable.loading_043, R.drawable.loading_044,
            R.drawable.loading_045, R.drawable.loading_046, R.drawable.loading_047, R.drawable.loading_048};

    /** Loops while a voice message is being sent. */
    public static final int[] AUDIO_SENDING = {
            R.drawable.audio_sending_anim_10001, R.drawable.audio_sending_anim_10002, R.drawable.audio_sending_anim_10003,
            R.drawable.audio_sending_anim_10004, R.drawable.audio_sending_anim_10005, R.drawable.audio_sending_anim_10006,
            R.drawable.audio_sending_anim_10007, R.drawable.audio_sending_anim_10008, R.drawable.audio_sending_anim_10009,
            R.drawable.audio_sending_anim_10010, R.drawable.audio_sending_anim_10011, R.drawable.audio_sending_anim_10012,
            R.drawable.audio_sending_anim_10013, R.drawable.audio_sending_anim_10014, R.drawable.audio_sending_anim_10015,
            R.drawable.audio_sending_anim_10016, R.drawable.audio_sending_anim_10017, R.drawable.audio_sending_anim_10018,
            R.drawable.audio_sending_anim_10019, R.drawable.audio_sending_anim_10020, R.drawable.audio_sending_anim_10021,
            R.drawable.audio_sending_anim_10022, R.drawable.audio_sending_anim_10023, R.drawable.audio_sending_anim_10024,
            R.drawable.audio_sending_anim_10025, R.drawable.audio_sending_anim_10026};

    public static void doFrameAnim(View view, int resId) {
        doFrameAnim(view, resId, false);
    }

    /**
     * Shows the animation-list resId on the view (its image for an ImageView, else its
     * background) and starts it from the first frame.
     */
    public static void doFrameAnim(View view, int resId, boolean oneShot) {
        if (view == null) {
            return;
        }
        Drawable drawable;
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(resId);
            drawable = ((ImageView) view).getDrawable();
        } else {
            view.setBackgroundResource(resId);
            drawable = view.getBackground();
        }
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable anim = (AnimationDrawable) drawable;
            anim.setOneShot(oneShot);
            anim.stop();
            anim.start();
        }
    }

    /**
     * Fades the view to minAlpha and back, times times.
     */
    public static void showBreathAnim(View view, int times, float minAlpha) {
        if (view == null) {
            return;
        }
        AlphaAnimation anim = new AlphaAnimation(1.0f, minAlpha);
        anim.setDuration(500);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(times * 2 - 1);
        view.startAnimation(anim);
    }
}
