/*
 * Hosts filter editing of one image or one video. setupEditor reads the launch extras and picks an
 * ImageFilterController when data_type is 0 or a VideoController when it is 1. It inserts that
 * controller's view into the given frame, loads the file and filter, and then passes the intent to
 * the subclass. The chosen FilterControl is shared by the lifecycle callbacks: resume reapplies
 * the filter, pause pauses it and destroy releases it. Audio focus is held between resume and
 * pause only when the launch said the media has music. Saving checks storage permissions first,
 * and export results reach the UI thread through UiThreadCallback.
 */
package com.lorvelix.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lorvelix.components.common.network.CommonRequestData;
import com.lorvelix.components.story.model.net.data.SimpleStoryInfo;
import com.lorvelix.permission.PermissionUtil;
import com.lorvelix.ui.controller.FilterControl;
import com.lorvelix.ui.controller.ImageFilterController;
import com.lorvelix.ui.controller.VideoController;
import com.lorvelix.ui.tools.ThreadUtils;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.utils.LogUtils;

public abstract class BaseEditActivity extends QDActivity {

    /**
     * Set only for video (data type 1) from the back_music extra, and handed to the
     * VideoController only when it is non-empty.
     */
    protected String backMusicPath;

    protected String filterKey;
    protected FilterControl editController;
    /**
     * Selects the controller in setupEditor: 0 means image, 1 means video. It stays 0 when the
     * extra is absent.
     */
    protected byte dataType = 0;
    protected String filePath;
    /**
     * Defaults to 0 when the launch intent carries no draft id.
     */
    protected long draftId;
    /**
     * Defaults to -1 when absent. uploadFilterKey only uses it when it is greater than 0.
     */
    protected int filterId;
    protected boolean hasMusic;
    protected boolean muted;
    protected String musicStoryId;
    protected String bgmId;
    protected SimpleStoryInfo puzzleStory;
    /**
     * Recorded in onCreate and compared in onBackPressed to decide whether leaving needs
     * confirmation.
     */
    private long startTime;

    /**
     * Does nothing when the activity has no launch intent. Only data types 0 and 1 assign a
     * controller, so each later step relies on the type being one of those two.
     */
    protected final void setupEditor(ViewGroup frame) {
        if (getIntent() != null) {
            Intent intent = getIntent();
            filterKey = intent.getStringExtra("edit_filter_key");
            dataType = intent.getByteExtra("data_type", (byte) 0);
            filePath = intent.getStringExtra("path");
            filterId = intent.getIntExtra("filter_id", -1);
            draftId = intent.getLongExtra("draft_id", 0);
            hasMusic = intent.getBooleanExtra("has_music", false);
            LogUtils.log("WTEST", "1:EXTRA_HAS_MUSIC:hasMusic:" + hasMusic);
            muted = intent.getBooleanExtra("is_mute", false);
            musicStoryId = intent.getStringExtra("music_story_id");

            LogUtils.log("WTEST", "1:EXTRA_MUSIC_STORY_ID:mMusicStoryId:" + musicStoryId);


            puzzleStory = (SimpleStoryInfo) intent.getSerializableExtra("puzzle_story");
            switch (dataType) {
                case 0:
                    editController = new ImageFilterController();
                    break;
                case 1:
                    VideoController vc = new VideoController();
                    editController = vc;
                    backMusicPath = intent.getStringExtra("back_music");

                    LogUtils.log("WTEST", "1:EXTRA_BACK_MUSIC:mMusicPath:" + backMusicPath);
                    bgmId = intent.getStringExtra("bgm_id");

                    LogUtils.log("WTEST", "1:EXTRA_BGM_MUSICID:" + bgmId);

                    // An empty or missing music path leaves the controller's own music setting
                    // untouched.
                    if (!TextUtils.isEmpty(backMusicPath)) {
                        vc.setBackMusicPath(backMusicPath);
                    }
                    // Mute is only pushed when true, so an unmuted launch keeps the controller's
                    // default.
                    if (muted) {
                        vc.setMuteAll(muted);
                    }

                    break;
            }

            // Filters are loaded before the view joins the frame. The image and filter are set
            // only after it is attached.
            editController.createView(this).setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            editController.loadFilters();
            // Index 0 places the preview behind every child already in the frame.
            frame.addView(editController.createView(this), 0);
            editController.loadImage(filePath);
            editController.setFilter(filterKey);
            // Runs last, so the subclass sees a controller that already has its file and filter.
            handleIntent(intent);
        }
    }

    Dialog exitDialog;

    @Override
    public void onBackPressed() {
        // Within 30 seconds of onCreate, back leaves at once. For example, at 45 s, 45000 > 30000
        // opens the dialog instead. One dialog button finishes the activity and the other only
        // dismisses the dialog.
        if (System.currentTimeMillis() - startTime > 30 * 1000) {
            exitDialog = DialogUtils.generateDialog(currentContext(), "是否放弃你的大作？",
                    "继续编辑",
                    "放弃",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            exitDialog.dismiss();
                        }
                    });
            // Non-cancelable, so outside taps and the back key cannot close it and the user must
            // pick a button.
            exitDialog.setCancelable(false);
            exitDialog.show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Receives the launch intent at the end of setupEditor, for extras that only the subclass
     * reads.
     */
    protected abstract void handleIntent(Intent data);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startTime = System.currentTimeMillis();
    }

    /**
     * With a from_key extra, an underscore is ensured and the filter number is appended. from_key
     * "share" or "share_" with useFilter 3 both send "share_3". Without it, a filterId of 12 sends
     * "12_filter_3". When neither applies, nothing is sent.
     */
    protected void uploadFilterKey(int useFilter) {
        String fromkey = getIntent().getStringExtra("from_key");
        if (!TextUtils.isEmpty(fromkey)) {
            if (!fromkey.endsWith("_")) {
                fromkey = fromkey + "_";
            }
            fromkey += useFilter;
            new CommonRequestData().uploadSendKey(fromkey);
        } else if (filterId > 0) {
            new CommonRequestData().uploadSendKey(filterId + "_filter_" + useFilter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (hasMusic) {
            // Fetched lazily and kept, so onResume and onPause use the same manager.
            if (audioManager == null) {
                audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            }
            // Requests lasting music-stream focus. The same listener instance is passed to
            // abandonAudioFocus in onPause, which is what pairs the release with this request.
            audioManager.requestAudioFocus(focusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
        // Null when setupEditor has not run, for example when there was no launch intent.
        if (editController != null) {
            editController.applyFilter();
        }
    }

    private AudioManager audioManager;

    /**
     * Only logs focus changes. Losing focus does not pause playback here.
     */
    private final AudioManager.OnAudioFocusChangeListener focusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            LogUtils.log("WTEST", "1:request music focus change:" + focusChange);
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        if (hasMusic) {
            if (audioManager == null) {
                audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            }
            // Released whenever the activity pauses, and requested again on the next resume.
            audioManager.abandonAudioFocus(focusChangeListener);
        }
        if (editController != null) {
            editController.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (editController != null) {
            // Frees the controller's resources. It is skipped when no controller was ever created.
            editController.release();
        }
    }


    @Override
    public void showProgressDialog(String message) {
        super.showProgressDialog(message);
        // Applied after the parent creates the dialog, so it cannot be closed by touch or back
        // while work runs.
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setCancelable(false);
    }

    /**
     * Read and write storage are checked together before a draft is saved.
     */
    private static final String[] storagePermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    /**
     * Used for dialogs and permission checks so that a subclass can supply another context.
     */
    protected Context currentContext() {
        return this;
    }

    protected void exportInBackground(FilterControl.FilterEventListener listener) {
        // Runs the export on BaseEditLoadTask, bound to this activity and the given listener.
        new BaseEditLoadTask(this, listener).start();
    }

    /**
     * The view that exportWithCallback passes to the controller's exportImage.
     */
    protected abstract View getEditView();

    protected void exportWithDefaultCallback(FilterControl.FilterEventListener listener) {
        // Supplies BaseEditProgressListener, bound to this activity, as the progress callback.
        exportWithCallback(listener, new BaseEditProgressListener(this));
    }

    protected void exportWithCallback(FilterControl.FilterEventListener listener, FilterControl.FloatCallback callback) {
        try {
            // Blocks the calling thread for 200 ms before exporting. An interrupt is only logged
            // and the export still proceeds.
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        try {
            editController.exportImage(getEditView(), listener, callback);
        } catch (Exception e) {
            e.printStackTrace();
            listener.onError("exception " + e.getMessage());
        }
    }

    /**
     * Listener base that re-posts results to the UI thread. A selected path goes to
     * ApplyResultRunnable and an error to ScreenshotFailRunnable, each given this callback. The
     * error reason text is not passed on.
     */
    protected abstract class UiThreadCallback implements FilterControl.FilterEventListener {
        final BaseEditActivity activity = BaseEditActivity.this;
        public abstract void onComplete(String backMusic, String musicId);

        @Override
        public void onSelected(final String path) {
            runOnUiThread(new ApplyResultRunnable(this, path));
        }

        @Override
        public void onError(String reason) {
            runOnUiThread(new ScreenshotFailRunnable(this));
        }
    }


    protected void startWithPermission(final String sendType, final View sender) {
        // Without both storage permissions, this call only requests them and returns, and no save
        // is started here.
        if (!PermissionUtil.hasPermissions(currentContext(), storagePermissions)) {
            PermissionUtil.requestPermissions(this, storagePermissions);
        } else {
            // The progress dialog is made modal by showProgressDialog above before SaveDraftTask
            // starts with the sender view and send type.
            showProgressDialog("请稍候...");
            new SaveDraftTask(this, sender, sendType).start();
        }
    }

    public static void postToast(Context context, String path) {
        // Posts ScanFileRunnable to the main thread, so this can be called from any thread.
        ThreadUtils.postOnMain(new ScanFileRunnable(context, path));
    }
}
