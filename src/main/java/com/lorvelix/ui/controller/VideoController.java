/*
 * Runs a video preview with an optional filter, audio effect and background music, and exports the
 * edited video. applyFilter waits for the GL view, then onViewCreated loads the video through the
 * AL player path or as a plain MediaPlayer, and the listener classes beside it write back into its
 * package-private fields to record players, apply the filter and start the music. Export is a
 * callback chain: startExport blocks preview playback, applyAudioEffect and the MediaJobs
 * callbacks produce the audio, and exportWithEffects renders filter, overlays and mute with
 * CGEVideoUtils, then resumes playback and reports the path.
 */
package com.lorvelix.ui.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.lorvelix.model.CameraFilterManager;
import com.lorvelix.ui.tools.CameraDeviceInfo;
import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.LogUtils;
import com.lorvelix.utils.VideoUtils;
import com.lorvelix.utils.bitmap.ImageUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.wysaid.f.MediaJobs;
import org.wysaid.nativePort.CGEALPlayerHelper;
import org.wysaid.nativePort.CGEVideoUtils;
import org.wysaid.view.ALPlayerGLSurfaceView;

public class VideoController implements FilterControl {

    /**
     * Set by the prepared callbacks and cleared by rewind and onPause; gates setFilter and
     * setBackMusicPath.
     */
    boolean prepared;

    private String videoPath;

    String filterName;

    /**
     * Stored by the prepared and completion callbacks and cleared by onPause; startPlayback does
     * nothing while it is null.
     */
    MediaPlayer mainPlayer;

    boolean muteMainAudio;

    boolean muteAll;

    ALPlayerGLSurfaceView glView;

    private ArrayList<String> filterNames;

    /**
     * Selects effect loading in onViewCreated and the ThreadPoolJob paths for playback and muting.
     */
    private boolean useEffect;

    String backMusicPath;

    MediaPlayer backMusicPlayer;

    /**
     * Set by ViewInitListener and cleared by onPause.
     */
    CGEALPlayerHelper playerHelper;

    /**
     * Zero means no audio effect in applyAudioEffect.
     */
    int audioEffectType = 0;

    private EffectSource effectSource;

    private PlaybackListener playListener;

    /**
     * While true, startPlayback returns early; it is changed only through setExporting.
     */
    private boolean exporting;

    public static byte STATE_PLAYING = 1;
    public static byte STATE_PAUSED = 2;

    /**
     * STATE_PLAYING after startPlayback, STATE_PAUSED after rewind, zero before either;
     * PauseRunnable reads it.
     */
    byte playState;

    /**
     * Only type 2 is handled; it applies the filter at once, without the prepared check that
     * setFilter makes.
     */
    @Override
    public void onResult(int type, String filterName, int code) {
        if (type == 2) {
            this.filterName = filterName;
            String filter = CameraFilterManager.getInstance().getFilterDescription(filterName);
            glView.setFilterWithConfig(filter);
        }
    }

    public void setMuteAll(boolean muteAll) {
        this.muteAll = muteAll;
    }

    /**
     * The flag is stored even under muteAll, which blocks every other step. Effect mode stops or
     * restarts the AL player on a ThreadPoolJob; otherwise mainPlayer's volume changes, so
     * mainPlayer must already be set.
     */
    public void setMuteMainAudio(boolean muteMain) {
        muteMainAudio = muteMain;
        if (!muteAll) {
            if (muteMainAudio) {
                if (useEffect) {
                    new MuteMainTask(this).start();
                } else {
                    mainPlayer.setVolume(0,0);
                }
            } else {
                if (useEffect) {
                    new MuteBackMusicTask(this).start();
                } else {
                    mainPlayer.setVolume(1,1);
                }
            }
        }
    }

    public void setPlayListener(PlaybackListener listener) {
        playListener = listener;
    }

    /**
     * Stores the negation of its argument: startExport passes false to enter export mode, and the
     * export callbacks pass true to leave it before restarting playback.
     */
    public void setExporting(boolean exporting) {
        this.exporting = !exporting;
    }

    /**
     * Seeks both players to 0 and pauses them after a 500 ms delay through PauseRunnable, so a
     * startPlayback within that delay cancels the pause; clearing prepared makes later setFilter
     * and setBackMusicPath calls only store values.
     */
    public void rewind() {
        if (mainPlayer != null) {
            playState = STATE_PAUSED;
            if (playerHelper != null && playerHelper.getPlayer() != null)
            {
                new PausePlayerTask(this).start();
            }
            mainPlayer.seekTo(0);
            if (backMusicPlayer != null) {
                LogUtils.error("VideoController", "backMusic-->seekTo");
                backMusicPlayer.seekTo(0);
            }
            glView.postDelayed(new PauseRunnable(this), 500);
            prepared = false;
        }
    }

    public int getDuration() {
        return mainPlayer != null ? mainPlayer.getDuration() : -1;
    }

    /**
     * Returns at once during export or before a player exists; background music that is already
     * playing is seeked to 0, while stopped music is started.
     */
    public void startPlayback(boolean replay) {
        if (exporting || mainPlayer == null) return;
        if (useEffect) {
            startMainPlayer(replay);
        } else {
            playMainNow();
        }

        playState = STATE_PLAYING;
        LogUtils.error("VideoController", "startPlay");
        if (backMusicPlayer != null) {
            if (backMusicPlayer.isPlaying()) {
                backMusicPlayer.seekTo(0);
                LogUtils.error("VideoController", "startPlay--backMusic--seek");
            } else {
                backMusicPlayer.start();
                LogUtils.error("VideoController", "startPlay--backMusic--start");
            }
        }
        // A failing listener cannot propagate into the player callbacks that call this method.
        try {
            if (playListener != null) {
                playListener.onPlayStarted();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Before preparation only the path is stored, for prepareBackMusic to use later. Once
     * prepared, playback is rewound and the music player is reset or created; PlayStartListener
     * restarts playback after prepare, and an IOException restarts it without music. An empty path
     * releases the music player.
     */
    public void setBackMusicPath(String musicPath) {
        if (!TextUtils.isEmpty(musicPath)) {
            backMusicPath = musicPath.replace("file://", "");
            if (prepared) {
                rewind();
                if (backMusicPlayer == null) {
                    backMusicPlayer = new MediaPlayer();
                    backMusicPlayer.setLooping(false);
                } else {
                    backMusicPlayer.reset();
                }
                try {
                    backMusicPlayer.setDataSource(backMusicPath);
                    backMusicPlayer.setOnPreparedListener(new PlayStartListener(this));
                    backMusicPlayer.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                    startPlayback(false);
                }
            }
        } else {
            backMusicPath = null;
            if (backMusicPlayer != null) {
                backMusicPlayer.release();
                backMusicPlayer = null;
            }
        }
    }

    public void setUseEffect(boolean useEffect) {
        this.useEffect = useEffect;
    }

    /**
     * Ignored outside effect mode or when unchanged; with main audio muted the new type is stored
     * without updating the view.
     */
    public void setAudioEffectType(int audioEffectType) {
        if (useEffect) {
            if (audioEffectType != this.audioEffectType) {
                this.audioEffectType = audioEffectType;
                if (!muteMainAudio) {
                    new SetAudioEffectTask(this).start();
                }
            }
        }
    }

    /**
     * Resumes the view and registers ViewCreatedListener, which leads to onViewCreated loading
     * videoPath.
     */
    @Override
    public void applyFilter() {
        glView.onResume();
        glView.setOnCreateCallback(new ViewCreatedListener(this));
    }

    final void onViewCreated() {
        if (useEffect && !muteAll) {
            loadEffectVideo();
        } else {
            loadPlainVideo();
        }
    }

    /**
     * With replay false the view replays through ReleaseTask and mainPlayer is not started here;
     * with replay true mainPlayer starts, and so does playerHelper unless main audio is muted.
     */
    private void startMainPlayer(boolean replay) {
        if (!replay) {
            new ReleaseTask(this).start();
        } else {
            if (!muteMainAudio && playerHelper != null) {
                new StartPlayerTask(this).start();
            }
            mainPlayer.start();
        }
    }

    private void playMainNow() {
        mainPlayer.start();
    }

    private void loadEffectVideo() {
        LogUtils.error("VideoController", "setEffectUri");
        glView.setVideoUri(videoPath, audioEffectType, false, new PlayPreparedListener(this), new ViewInitListener(this), new PlayCompletionListener(this));
    }

    private void loadPlainVideo() {
        glView.setVideoUri(Uri.parse("file://" + videoPath), new PlayPreparedNormalListener(this), new PlayCompletionNormalListener(this));
    }

    /**
     * Playback starts through BackMusicPreparedListener once the music is prepared, or directly
     * with replay true when no music is set or preparing throws, after the failed player is
     * released.
     */
    final void prepareBackMusic() {
        if (!TextUtils.isEmpty(backMusicPath)) {
            backMusicPlayer = new MediaPlayer();
            try {
                backMusicPlayer.setDataSource(backMusicPath);
                backMusicPlayer.setLooping(false);
                backMusicPlayer.setOnPreparedListener(new BackMusicPreparedListener(this));
                backMusicPlayer.setOnSeekCompleteListener(new BackMusicSeekListener(this));
                backMusicPlayer.prepare();
            } catch (Exception e) {
                e.printStackTrace();
                backMusicPlayer.release();
                backMusicPlayer = null;
                startPlayback(true);
            }
        } else {
            startPlayback(true);
        }
    }

    /**
     * The FPS is logged only while the CameraDeviceInfo flag is unset, and logging marks it; then
     * players, helper and prepared are cleared, and the music and AL player are released.
     */
    @Override
    public void onPause() {
        if (!CameraDeviceInfo.getInstance().isFeatureThree()) {
            Log.i("FPS_average", "" + glView.getAverageFPS());
            CameraDeviceInfo.getInstance().markFeatureThree();
        }
        prepared = false;

        mainPlayer = null;
        playerHelper = null;
        if (backMusicPlayer != null) {
            backMusicPlayer.stop();
            backMusicPlayer.release();
            backMusicPlayer = null;
        }
        glView.releaseALPlayer();
        glView.onPause();

        Log.i("VideoController", "release");
    }

    @Override
    public void loadImage(String path) {
        videoPath = path;
    }

    /**
     * Built once; later calls return the same view whatever the context.
     */
    @Override
    public View createView(Context context) {
        if (glView == null) {
            glView = new ALPlayerGLSurfaceView(context, null);
            glView.setZOrderOnTop(false);
            glView.setFitFullView(true);
        }
        return glView;
    }

    /**
     * Needs loadFilters first; with no current filter the first name is taken whatever the
     * direction, so an empty list throws. The filter is applied even before preparation.
     */
    @Override
    public void switchFilter(boolean next) {
        if (filterName == null) {
            filterName = filterNames.get(0);
        } else {
            if (next) {
                filterName = CameraFilterManager.getInstance().getNextItem(filterNames, filterName);
            } else {
                filterName = CameraFilterManager.getInstance().getPreviousItem(filterNames, filterName);
            }
        }

        glView.setFilterWithConfig(CameraFilterManager.getInstance().getFilterDescription(filterName));
    }

    @Override
    public void loadFilters() {
        filterNames = CameraFilterManager.getInstance().getFilterNames();
    }

    @Override
    public void release() {

    }

    @Override
    public String getFilter() {
        return filterName;
    }

    /**
     * Null when the file does not exist.
     */
    @Override
    public String resolvePath(String videoDat) {
        if (new File(videoDat).exists()) {
            return VideoUtils.getVideoFrame(videoDat, 90);
        }
        return null;
    }

    public void setEffectSource(EffectSource source) {
        this.effectSource = source;
    }

    /**
     * Rewinds and enters export mode so no callback restarts the preview, then starts the audio
     * stage, whose adapter continues into exportWithEffects.
     */
    private void startExport(View view, final FilterEventListener callback, final FloatCallback progressCallback) {
        rewind();
        setExporting(false);
        LogUtils.error("generalFile", "" + System.currentTimeMillis());
        applyAudioEffect(new ExportCallbackAdapter(this, view, callback, progressCallback));
    }

    /**
     * With savePic the output is a UUID-named .mp4 in the video directory; otherwise clip.dat
     * gives clip_out.dat. Each outcome leaves export mode and restarts playback before calling
     * back.
     */
    void exportWithEffects(String video, View view, boolean savePic, FilterEventListener callback, FloatCallback progressCallback) {
        if (effectSource != null) {
            effectSource.onStart();
        }
        Bitmap bitmap = null;
        String savePath = null;
        if (view != null) {
            bitmap = ImageUtils.captureView(view);
        }
        if (savePic) {
            savePath = FileUtils.getVideoDirectory() + UUID.randomUUID().toString() + ".mp4";
            // If no view was captured a blank 720x1280 bitmap is made, so with savePic the render
            // below always runs.
            if (bitmap == null) {
                bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_4444);
            }
        } else {
            // This throws for a path not ending in .dat before the try, so the caller gets the
            // exception rather than onError.
            savePath = buildOutputPath(video, "_out");
        }
        try {
            List<EffectAction> actions = null;
            if (effectSource != null) {
                actions = effectSource.getActions();
            }
            // && binds tighter than ||, so the last test means a mute flag with no background
            // music; if nothing applies, the input file is reported unchanged.
            if (actions != null || bitmap != null || !TextUtils.isEmpty(filterName) || (muteMainAudio || muteAll) && TextUtils.isEmpty(backMusicPath)) {
                CGEVideoUtils videoUtils = new CGEVideoUtils();
                try {
                videoUtils.init(savePath, video);
                videoUtils.setFilter(TextUtils.isEmpty(filterName) ? null : CameraFilterManager.getInstance().getFilterDescription(filterName), 1.0f);
                // With background music, mixAudioTracks already mixed the video's own track at 0
                // for a mute, so only exports without music are muted here.
                videoUtils.setMute(TextUtils.isEmpty(backMusicPath) && (muteMainAudio || muteAll));
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                if (actions != null && actions.size() > 0) {
                    for (int i = 0; i < actions.size(); i++) {
                        EffectAction effectAction = actions.get(i);
                        videoUtils.addAction(effectAction.overlay, 1.0f, 0L, effectAction.startTime, effectAction.endTime);
                        // Overlays are recycled after being added, so these actions cannot be
                        // exported again with their bitmaps.
                        if (effectAction.overlay != null && !effectAction.overlay.isRecycled()) {
                            effectAction.overlay.recycle();
                            effectAction.overlay = null;
                        }
                    }
                }
                videoUtils.setUpdateProgressCallback(new ExportProgressAdapter(this, progressCallback));
                videoUtils.generateVideo(false);
                } finally {
                    videoUtils.release();
                }
                video = savePath;
            }
            if (new File(video).exists()) {
                setExporting(true);
                startPlayback(false);
                notifyFileResult(callback, video);
            } else {
                setExporting(true);
                startPlayback(false);
                callback.onError("empty file");
            }
            if (effectSource != null) {
                effectSource.onEnd();
            }
        } catch (Exception e) {
            e.printStackTrace();
            setExporting(true);
            startPlayback(false);
            callback.onError("exception");
            if (effectSource != null) {
                effectSource.onEnd();
            }
        }
    }

    /**
     * e.g. ("/v/clip.dat", "_mix") gives /v/clip_mix.dat; replace changes every .dat occurrence,
     * and any other ending throws.
     */
    private String buildOutputPath(String video, String prefix) {
        if (!video.endsWith(".dat")) {
            throw new RuntimeException("wrong video path:" + video);
        }
        return video.replace(".dat", prefix + ".dat");
    }

    /**
     * With a nonzero effect and neither mute flag set, the effect goes to a _r.dat file that
     * AudioEffectCallback passes on; otherwise music is mixed into the source, or the source path
     * is reported as it is.
     */
    private void applyAudioEffect(final FilterEventListener callback) {
        if (audioEffectType != 0 && !muteMainAudio && !muteAll) {
            final String output = buildOutputPath(videoPath, "_r");
            LogUtils.error("VideoController", "audioEffect" + audioEffectType);
            MediaJobs.applyAudioEffect(videoPath, output, audioEffectType, new AudioEffectCallback(this, output, callback));
        } else {
            if (!TextUtils.isEmpty(backMusicPath)) {
                mixBackMusic(muteAll || muteMainAudio, videoPath, callback);
            } else {
                callback.onSelected(videoPath);
            }
        }
    }

    private void notifyFileResult(FilterEventListener callback, String path) {
        if (new File(path).exists()) {
            callback.onSelected(path);
        } else {
            callback.onError("file not exist");
        }
    }

    /**
     * Music not ending in .aac is first extracted to a .aac beside it, e.g. /m/song.mp4 gives
     * /m/song.aac, and ExtractAudioCallback then mixes; the result is videoPath with _mix inserted
     * before .dat.
     */
    void mixBackMusic(final boolean muteMain, final String videoPath, final FilterEventListener listener) {
        final String mixOutput = buildOutputPath(videoPath, "_mix");
        final long extractAudioTime = System.currentTimeMillis();
        LogUtils.error("VideoController", "handleBackMusic");
        if (!backMusicPath.endsWith(".aac")) {
            final String audioTemp = backMusicPath.replace(".mp4", "").replace(".dat", "") + ".aac";
            MediaJobs.overwriteNextExtraction = true;
            MediaJobs.extractAudio(backMusicPath, audioTemp,
                    new ExtractAudioCallback(this, extractAudioTime, muteMain, audioTemp, videoPath, listener, mixOutput));
        } else {
            mixAudioTracks(muteMain, backMusicPath, videoPath, listener, mixOutput);
        }
    }

    /**
     * The video's own track mixes at 0 when muteMain is set and at full volume otherwise; the
     * music always mixes at full volume.
     */
    void mixAudioTracks(boolean muteMain, String audioPath, String videoPath, FilterEventListener listener, final String savePath) {
        LogUtils.error("VideoController", "mixAV");
        final long mixAVTime = System.currentTimeMillis();
        MediaJobs.mixAudio(videoPath, muteMain ? 0.0f : 1.0f, audioPath, 1.0f, savePath,
                new MixAudioCallback(this, mixAVTime, listener, savePath));
    }

    /**
     * PlayPreparedListener calls this after preparation, which applies a name stored earlier.
     */
    @Override
    public void setFilter(String code) {
        this.filterName = code;
        if (prepared) {
            glView.setFilterWithConfig(CameraFilterManager.getInstance().getFilterDescription(filterName));
        }
    }

    @Override
    public void exportImage(View view, FilterEventListener callback, FloatCallback floatCallback) {
        startExport(view, callback, floatCallback);
    }

    /**
     * exportWithEffects reads overlay, startTime and endTime from each action and recycles
     * overlay.
     */
    public static class EffectAction {
        Bitmap overlay;
        Rect region;
        int layer;
        public int startTime;
        int endTime;
        View anchor;
    }

    /**
     * exportWithEffects calls onStart and then getActions once; a null list means no overlays.
     */
    public interface EffectSource {
        List<EffectAction> getActions();
        void onStart();
        void onEnd();
    }

    /**
     * Called after each startPlayback call that gets past its early return.
     */
    public interface PlaybackListener {
        void onPlayStarted();
    }
}
