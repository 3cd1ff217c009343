/*
 * Hosts the UGCCameraFragment and offers static launchers that open it. Each launcher builds two
 * intents: one for this camera and an edit intent for NewUGCEditActivity. The edit intent rides
 * inside the camera intent as the pedding_intent extra, so the editor's extras travel with the
 * camera launch. The activity forwards resume, back, volume-up and its extras to the fragment.
 * When request 101 or 102 returns RESULT_OK, it passes that result to its own caller and finishes.
 */
package com.lorvelix.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.lorvelix.campus.R;
import com.lorvelix.db.bean.UGCSender;
import com.lorvelix.ui.fragment.UGCCameraFragment;
import com.lorvelix.utils.ActivityTransitions;
import com.lorvelix.utils.LogUtils;

public class NewUGCCameraActivity extends QDActivity {

    UGCCameraFragment cameraFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_camera_activity_warper);
        // Looking the fragment up by tag reuses the one the FragmentManager restores after
        // recreation, so no second copy is added; only a fresh start creates one with the intent's
        // extras.
        cameraFragment = (UGCCameraFragment) getSupportFragmentManager().findFragmentByTag("UGCCameraFragment");
        if (cameraFragment == null) {
            cameraFragment = new UGCCameraFragment();
            cameraFragment.setArguments(getIntent().getExtras());
            // commitAllowingStateLoss lets the add go through even after state was saved, at the
            // cost of losing it if the activity is later restored from that saved state.
            getSupportFragmentManager().beginTransaction().add(R.id.layout_fragment, cameraFragment, "UGCCameraFragment").commitAllowingStateLoss();
        }
    }

    protected void onNewIntent(Intent intent) {
        // A new launch of an existing instance hands its extras to the fragment; getIntent() is
        // not updated here.
        cameraFragment.setArguments(intent.getExtras());
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        cameraFragment.resumeCamera(false);
        super.onResume();
    }


    @Override
    public void onBackPressed() {
        // handleBack returns true when the fragment used the key itself; only otherwise does the
        // activity handle back normally.
        if (!cameraFragment.handleBack()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.log("WTEST", "onActivityResult requestCode:" + requestCode + " resultCode:" + resultCode);
        switch (requestCode) {
            case 101:
            case 102:
                // Only a successful result is passed on, so a cancel leaves the camera open; other
                // request codes reach only super.
                if (resultCode == RESULT_OK) {
                    setResult(resultCode, data);
                    finish();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both the down and up events of volume up go to the fragment and are consumed, so the
        // system volume does not change; volume down and other keys take the normal path.
        if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
            cameraFragment.handleVolumeKey(event);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public static void launch(Context context, int defaultFilterId, boolean checkStory) {
        launchWithMusic(context, defaultFilterId, checkStory, null, null, null);
    }

    public static void launchWithChannel(Context context, int defaultFilterId, boolean checkStory, String channel) {
        launchWithMusic(context, defaultFilterId, checkStory, null, null, channel);
    }

    /**
     * Example: launch(ctx, 3, true) gives a camera intent with mode 5 and filter_id 3, and an edit
     * intent with select_story true; a filter id of 0 or less adds no filter_id.
     */
    public static void launchWithMusic(Context context, int defaultFilterId, boolean checkStory, String musicFilePath,
                                       String musicId, String channel) {
        Intent intentEdit = new Intent();
        intentEdit.setClass(context.getApplicationContext(), NewUGCEditActivity.class);

        Intent intent = new Intent(context, NewUGCCameraActivity.class);
        // Music is added only when both path and id are non-empty; one without the other is
        // dropped.
        if (!TextUtils.isEmpty(musicFilePath) && !TextUtils.isEmpty(musicId)) {
            intent.putExtra("music_file_path", musicFilePath);
            intent.putExtra("music_id", musicId);
        }
        intent.putExtra("mode", 5);
        if (defaultFilterId > 0) {
            intent.putExtra("filter_id", defaultFilterId);
        }
        if (checkStory) {
            intentEdit.putExtra("select_story", true);
        }
        if (!TextUtils.isEmpty(channel)) {
            // default_channel is stored as a String array even for a single channel.
            String[] channels = new String[1];
            channels[0] = channel;
            intentEdit.putExtra("default_channel", channels);
        }
        intent.putExtra("pedding_intent", intentEdit);
        // context must be an Activity, because it is cast for startCamera.
        startCamera((Activity) context, intent);
    }

    public static void launchEdit(Context context, UGCSender sender, boolean checkVip) {
        Intent intentEdit = new Intent();
        intentEdit.setClass(context.getApplicationContext(), NewUGCEditActivity.class);
        intentEdit.putExtra("senders", sender);
        intentEdit.putExtra("is_select_vip", checkVip);

        Intent intent = new Intent(context, NewUGCCameraActivity.class);
        // The sender goes on both the camera intent and the nested edit intent.
        intent.putExtra("senders", sender);
        intent.putExtra("mode", 5);
        intent.putExtra("pedding_intent", intentEdit);
        startCamera((Activity) context, intent);
    }

    /**
     * Builds the same intents as launchEdit, but starts for a result, so requestCode comes back to
     * the caller's onActivityResult.
     */
    public static void launchForResult(Context context, UGCSender sender, boolean checkVip, int requestCode) {
        Intent intentEdit = new Intent();
        intentEdit.setClass(context.getApplicationContext(), NewUGCEditActivity.class);
        intentEdit.putExtra("senders", sender);
        intentEdit.putExtra("is_select_vip", checkVip);

        Intent intent = new Intent(context, NewUGCCameraActivity.class);
        intent.putExtra("senders", sender);
        intent.putExtra("mode", 5);
        intent.putExtra("pedding_intent", intentEdit);
        ((Activity) context).startActivityForResult(intent, requestCode);
        ActivityTransitions.blankTransition((Activity)context);
    }


    /**
     * Opens with a blank transition, unlike startCameraWithTransition, which slides in from the
     * bottom.
     */
    public static void startCamera(Activity activity, Intent intent) {
        activity.startActivity(intent);
        ActivityTransitions.blankTransition(activity);
    }

    public static void startCameraWithTransition(Activity activity, Intent intent) {
        activity.startActivity(intent);
        ActivityTransitions.slideInFromBottom(activity);
    }

}
