/*
 * Wraps Activity.overridePendingTransition with named pairs of enter and exit animation resources,
 * so callers pick a transition by method instead of repeating resource ids. Each call only takes
 * effect when made right after startActivity or finish, because the platform applies the override
 * to the transition pending at that moment.
 */
package com.lorvelix.utils;

import android.app.Activity;

import com.lorvelix.campus.R;

/**
 * Simple convenience methods to note the transitions between activities
 */
public class ActivityTransitions {

    public static void slideInFromBottom(Activity activity) {
        activity.overridePendingTransition(R.anim.slide_in_activity_from_bottom, R.anim.nothing_activity);
    }

    public static void slideOutToBottom(Activity activity) {
        activity.overridePendingTransition(R.anim.nothing_activity, R.anim.slide_out_activity_to_bottom);
    }

    public static void noTransition(Activity activity) {
        // Zero for both ids asks the platform for no animation at all, unlike blankTransition,
        // which still runs the given animation resources.
        activity.overridePendingTransition(0, 0);
    }

    public static void blankTransition(Activity activity) {
        activity.overridePendingTransition(R.anim.blank_anim, R.anim.blank_anim);
    }

    public static void returnFromLeft(Activity activity) {
        activity.overridePendingTransition(R.anim.return_left_entry, R.anim.return_right_out);
    }

    public static void slideInFromRight(Activity activity) {
        activity.overridePendingTransition(R.anim.ani_right_in, R.anim.ani_left_out);
    }

    public static void scaleIn(Activity activity) {
        activity.overridePendingTransition(R.anim.ani_scale_in, R.anim.fade_out_activity);
    }

    public static void fadeIn(Activity activity) {
        activity.overridePendingTransition(R.anim.fade_in_activity, R.anim.ani_scale_out);
    }

    public static void zoomTransition(Activity activity) {
        activity.overridePendingTransition(R.anim.zoomout, R.anim.zoominto);
    }

}
