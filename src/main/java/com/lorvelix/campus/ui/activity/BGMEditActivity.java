/*
 * Lets the user pick a clip of up to 15 seconds from a local audio track. MusicClipper loads the
 * file and calls back into this MusicView. The waveform is drawn in a horizontal scroll view, and
 * playback loops over the 15-second window that starts at the chosen position. PlaybackHandler
 * drives updatePlayback, and a 15-second ValueAnimator runs alongside each loop. Touching the wave
 * pauses playback, and when scrolling goes idle playback restarts from the new position. Finish
 * starts prepareOutput or cutAudio. finishCutMusic asks for a name, and saveMusic hands the output
 * file to the clipper's upload with a callback that carries the name. uploadAudio sends a name and
 * path through BgmRequest.
 */
package com.lorvelix.campus.ui.activity;

import android.Manifest;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.cardinalsolutions.android.arch.autowire.AndroidAutowire;
import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.campus.R;
import com.lorvelix.campus.music.MusicClipper;
import com.lorvelix.entity.MusicInfo;
import com.lorvelix.model.UserSession;
import com.lorvelix.network.http.data.BgmRequest;
import com.lorvelix.permission.PermissionUtil;
import com.lorvelix.ui.activity.QDActivity;
import com.lorvelix.ui.tools.AudioFilePlayer;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.ui.view.MusicView;
import com.lorvelix.ui.view.ScrollListenerHorizontalScrollView;
import com.lorvelix.ui.view.WaveformView;
import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.LogUtils;
import com.lorvelix.utils.SystemUtils;
import com.lorvelix.utils.audio.SoundFile;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BGMEditActivity extends QDActivity implements View.OnClickListener,View.OnTouchListener, MusicView,
        ScrollListenerHorizontalScrollView.ScrollViewListener {

    /**
     * 裁剪波形相关
     * Data
     **/
    private int audioType;
    /**
     * The clipper is filled in initEditor before loading and holds the source path, playback
     * player, range and flags that the rest of the activity reads.
     */
    private MusicClipper editor;
    private MusicInfo musicInfo;

    @AndroidView(R.id.wave_scrollview)
    private ScrollListenerHorizontalScrollView waveScrollView;
    @AndroidView(R.id.wave_view)
    private WaveformView waveView;

    /**
     * UI
     **/
    @AndroidView(R.id.actionbar_back)
    ImageView backButton;
    @AndroidView(R.id.actionbar_title)
    private TextView titleText;
    @AndroidView(R.id.right_tv_btn)
    private TextView finishButton;
    @AndroidView(R.id.tv_bgm_title)
    private TextView bgmTitleText;
    @AndroidView(R.id.tv_timer)
    TextView timerText;

    ValueAnimator cursorAnimator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_bgm);
        mTintManager.setStatusBarTintColor(Color.parseColor("#ffffff"));
        setStatusBarWhiteMode(this);
        AndroidAutowire.autowire(this, BGMEditActivity.class);
        musicInfo = getIntent().getParcelableExtra("audio_info");
        initEditor();
        initActionBar();
        initAnimation();
        // Loading waits until READ_PHONE_STATE is granted. Otherwise onRequestPermissionsResult
        // starts it, or leaves the screen if the permission is denied.
        if (!PermissionUtil.hasPermissions(this, new String[]{"android.permission.READ_PHONE_STATE"})) {
            PermissionUtil.requestPermissions(this, new String[]{"android.permission.READ_PHONE_STATE"});
        } else {
            loadAudioFile();
        }

    }

    private void loadAudioFile() {
        showProgressDialog("");
        // For type 1, the output format is the text after the last dot of the source path, for
        // example "/music/song.mp3" gives "mp3". A path with no dot gives the whole path, because
        // lastIndexOf returns -1.
        if (editor.selectedIndex == 1) {
            editor.outputFormat = editor.sourceLabel.substring(editor.sourceLabel.lastIndexOf(".") + 1);
            editor.loadFile(editor.sourceLabel);
        } else if (editor.selectedIndex == 2) {
        }
    }

    @Override
    @SuppressLint("Override")
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first permission and result entries are checked.
        if (permissions.length > 0 && grantResults.length > 0
                && permissions[0].equals(Manifest.permission.READ_PHONE_STATE)) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadAudioFile();
            } else {
                onBackPressed();
            }
        }
    }

    private void initEditor() {
        editor = new MusicClipper(this, this);

        musicInfo = getIntent().getParcelableExtra("audio_info");
        // Copies the track's fields onto the clipper as shown. loadAudioFile later reads
        // sourceLabel.
        editor.seed = musicInfo.getTitle();
        editor.outputLabel = musicInfo.getArtist();
        editor.title = musicInfo.getImage_path();
        editor.sourceLabel = musicInfo.getPath();

        audioType = getIntent().getIntExtra("audio_type", 0);
        editor.selectedIndex = audioType;
        // Any type other than 1 or 2 posts a finish that runs after onCreate returns. onCreate
        // still goes on to set up the action bar and animation, and loadAudioFile then loads
        // nothing.
        if (audioType == 1 || audioType == 2) {
        } else {
            backButton.post(new BgmDataErrorFinisher(this));
            return;
        }
    }


    private void initAnimation() {
        bgmTitleText.setText(musicInfo.getTitle());
        waveScrollView.setOnScrollListener(this);

        // Counts from 1 to 15 at an even rate over 15 seconds, which matches the clip window. A
        // repeat count of 1 lets one start run twice. Updates go to PlaybackProgressUpdater.
        cursorAnimator = ValueAnimator.ofInt(1, 15);
        cursorAnimator.setDuration(15 * 1000L);
        cursorAnimator.setInterpolator(new LinearInterpolator());
        cursorAnimator.setRepeatCount(1);
        cursorAnimator.addUpdateListener(new PlaybackProgressUpdater(this));
    }

    private void initActionBar() {
        titleText.setText("添加音乐");
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);

        finishButton.setText(R.string.finish);
        finishButton.setOnClickListener(this);
        finishButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void finishOpeningSoundFile(SoundFile soundFile, AudioFilePlayer soundPlayer) {

        // Once the clipper is cancelled (onPause calls cancel), a late load result changes no UI.
        if (editor.cancelled) {
            return;
        }
        dismissProgressDialog();
        // retryCount serves as the start offset in milliseconds. If less than 30 s of track
        // remains after it, the offset falls back to 0. For example, a duration of 40000 with an
        // offset of 15000 leaves 25000, so playback starts at 0.
        if (soundFile.getDurationMillis() - editor.retryCount < 30000L) {
            editor.retryCount = 0;
        }

        // The framed window inside the padding spans 15 s, so the full screen shows slightly more.
        // For example, a width of 1080 px with 39 px padding gives 1080 / 1002 × 15 ≈ 16.17 s per
        // screen.
        int padding = SystemUtils.dpToPx(this, 13.0F);
        float second_each_screen = (float) (getResources().getDisplayMetrics().widthPixels)
                / (float) (getResources().getDisplayMetrics().widthPixels - padding * 2) * 15f;


        waveView.setmFramPadding(padding);
        waveView.setmFramWidth(SystemUtils.dpToPx(this, 2.0F));
        waveView.setmFramRound(SystemUtils.dpToPx(this, 1.0F));
        waveView.setStep(20);
        waveView.setSecond_each_screen(second_each_screen);
        waveView.setSoundFile(soundFile);
        waveView.recomputeHeights(getResources().getDisplayMetrics().density);
        // The cursor start and the player seek both come from retryCount, so the drawn window and
        // the audio begin at the same point.
        waveView.setmPlaybackStart(waveView.millisecsToPixels(editor.retryCount));
        soundPlayer.seekTo(editor.retryCount);
        soundPlayer.startPlayback();
        // Sends message 0 once playback has begun. onTouch removes this same message.
        handler.sendEmptyMessage(0);
        cursorAnimator.start();
        // The touch listener is attached only once a file is open, because onTouch uses
        // editor.soundFile.
        waveScrollView.setOnTouchListener(this);
    }

    /**
     * Turns the player position into pixels. Once it reaches 15 s worth of pixels past the window
     * start, playback seeks back to that start and the animator restarts. Otherwise only the
     * cursor moves. For example, with a start of 300 px and 15 s = 600 px, position 900 loops
     * back.
     */
    final void updatePlayback() {
        if (editor.soundFile.isPlaying()) {
            int now = editor.soundFile.getCurrentPosition();
            int frames = waveView.millisecsToPixels(now);
            if (frames - waveView.getmPlaybackStart() >= waveView.secondsToPixels(15.0)) {
                editor.soundFile.pausePlayback();
                editor.soundFile.seekTo(waveView.pixelsToMillisecs(waveView.getmPlaybackStart()));
                editor.soundFile.startPlayback();
                if (cursorAnimator.isRunning()) {
                    cursorAnimator.cancel();
                }
                cursorAnimator.start();
                return;
            } else {
                waveView.setPlayback(frames);
            }

        }
        // While trimEnabled is set, the scroll view is held at the retryCount offset. A touch-down
        // clears it so that the user's own scrolling is not undone.
        if (editor.trimEnabled) {
            waveScrollView.scrollTo(waveView.millisecsToPixels(editor.retryCount), 0);
        }
        waveView.invalidate();
    }

    @Override
    public void loadMusicInfo() {

    }

    @Override
    public void requestError(String msg) {
        // The message text is not used. The toast is posted to the UI thread.
        runOnUiThread(new BgmDataErrorToast(this));
    }

    Dialog nameDialog;

    @Override
    public void finishCutMusic() {
        dismissProgressDialog();
        // The dialog is pre-filled with a timestamped name. InputDialogResultCallback receives
        // what the user enters.
        nameDialog = DialogUtils.generateInputDialog(this, getString(R.string.plz_input_bgm_name),
                defaultBgmName(), new DismissDialogClickListener(this), new InputDialogResultCallback(this));

        nameDialog.show();
    }

    final void saveMusic(String name) {
        showProgressDialog("");
        // Needs a logged-in user, because jid is read from the current user without a null check.
        String userFilmPath = FileUtils.getUserDir(UserSession.getCurrentUser().jid);
        editor.uploadMoment(userFilmPath, editor.outputPath, new UploadAudioCallback(this, userFilmPath, name));
    }

    @Override
    protected void onPause(){
        super.onPause();
        // Cancels the clipper each time the activity pauses, which pairs with the cancelled check
        // in finishOpeningSoundFile.
        editor.cancel();
    }

    final void uploadAudio(String userFilmPath,String bgmName){
        BgmRequest request = new BgmRequest();
        request.uploadBgm(userFilmPath, bgmName, new AddBgmCallback(this));
    }

    /**
     * Builds "配乐 " followed by 12 digits of local year, month, day, hour and minute.
     */
    private String defaultBgmName() {
        String prefix = "配乐 ";
        String format = "yyyyMMddHHmm";
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        String timeStr = sdf.format(new Date());
        StringBuffer sb = new StringBuffer();
        sb.append(prefix).append(timeStr);
        String defaultName = sb.toString();
        LogUtils.log(TAG, "defaultName:" + defaultName);
        return defaultName;
    }

    @Override
    public void onScrollChanged(ScrollListenerHorizontalScrollView.ScrollType scrollType) {
        switch (scrollType) {
            case IDLE:
                //停止右滑
                editor.soundFile.seekTo((int) (waveView.pixelsToSeconds(waveScrollView.getScrollX()) * 1000));
                editor.soundFile.startPlayback();
                waveView.setmPlaybackStart(waveScrollView.getScrollX());
                handler.sendEmptyMessage(0);
                if (cursorAnimator.isRunning()) {
                    cursorAnimator.cancel();
                }
                cursorAnimator.start();
                break;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        if (view == waveScrollView) {
            switch (motionEvent.getAction()) {
                // Pressing stops audio and the cursor, and removes message 0 so updates pause
                // while dragging. Returning false still lets the scroll view handle the gesture.
                case MotionEvent.ACTION_DOWN:
                    //触摸
                    editor.trimEnabled = false;
                    if (editor.soundFile.isPlaying()) {
                        editor.soundFile.pausePlayback();
                    }
                    waveView.setPlayback(0);
                    waveView.invalidate();
                    handler.removeMessages(0);
                    break;

                default:
                    break;
            }
        }
        return false;
    }

    /**
     * Built during field initialisation with this activity. finishOpeningSoundFile,
     * onScrollChanged and onTouch all send or remove its message 0.
     */
    Handler handler = new PlaybackHandler(this);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_back:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.right_tv_btn:
                cursorAnimator.cancel();
                if (editor.soundFile.isPlaying()) {
                    editor.soundFile.pausePlayback();
                }
                // A track shorter than 15 s is kept whole, from 0 to its duration, through
                // prepareOutput. Longer tracks are cut to the 15 s window that starts at the
                // playback start. For example, a start of 42.5 s gives startPos 42500 and endPos
                // 57500.
                if (editor.soundFile.getDuration() < 15000) {
                    editor.startPos = 0;
                    editor.endPos = editor.soundFile.getDuration();
                    editor.prepareOutput();
                    break;
                }
                editor.startPos = (int) (waveView.pixelsToSeconds(waveView.getmPlaybackStart()) * 1000);
                editor.endPos = editor.startPos + 15 * 1000;
                editor.cutAudio();

                break;
        }
    }


}
