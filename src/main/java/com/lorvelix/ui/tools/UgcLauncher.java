/*
 * Starts the UGC camera screen and passes it, as an extra, a ready-made intent for the edit screen
 * to open afterwards. Both intents carry the same sender built from the given name and id. The
 * camera is started for result with request code 2001. It is started from the fragment when one is
 * given, so the result returns to that fragment, and otherwise from the activity. A blank
 * transition is then applied to the activity.
 */
package com.lorvelix.ui.tools;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.lorvelix.db.bean.UGCSender;
import com.lorvelix.ui.activity.NewUGCCameraActivity;
import com.lorvelix.ui.activity.NewUGCEditActivity;
import com.lorvelix.utils.ActivityTransitions;

/**
 * 打开UGC拍照页面，拍照完成后进入编辑页面。
 */
public class UgcLauncher {
    /**
     * Does nothing when the fragment is null or not attached to an activity.
     */
    public static void launchUgcFromFragment(Fragment fragment, String ugcName, String ugcId) {
        if (fragment != null && fragment.getActivity() != null)
            launchUgcWithSender(fragment.getActivity(), fragment, ugcName, ugcId);
    }

    public static void launchUgc(Activity activity, String ugcName, String ugcId) {
        launchUgcWithSender(activity, null, ugcName, ugcId);
    }

    public static void launchUgcWithSender(Activity activity, Fragment fragment, String ugcName, String ugcId) {
        Intent intent = new Intent(activity, NewUGCCameraActivity.class);
        intent.putExtra("mode", 5);
        // 拍照后要打开的编辑页面
        Intent edit = new Intent();
        UGCSender ugcSender = new UGCSender();
        ugcSender.utype = 0;
        ugcSender.uname = ugcName;
        ugcSender.uid = ugcId;
        edit.putExtra("senders", ugcSender);
        edit.putExtra("not_return_main", true);
        edit.setClass(activity, NewUGCEditActivity.class);
        intent.putExtra("senders", ugcSender);
        intent.putExtra("pedding_intent", edit);
        if (fragment != null)
            fragment.startActivityForResult(intent, 2001);
        else
            activity.startActivityForResult(intent, 2001);
        ActivityTransitions.blankTransition(activity);
    }
}
