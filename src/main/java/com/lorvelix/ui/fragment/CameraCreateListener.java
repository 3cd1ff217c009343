/*
 * Reacts to the GL camera view finishing its setup, working entirely on the shared
 * UGCCameraFragment. On failure it hands PermissionTipRunnable to playReverseAnimation. On success
 * it prepares the puzzle overlay: it either builds the touch renderer and loads its video the
 * first time a puzzle story is set, or rewinds an existing player. It then attaches the renderer,
 * sets up face tracking and hands CameraReadyRunnable to playReverseAnimation.
 */
package com.lorvelix.ui.fragment;

import android.net.Uri;
import android.text.TextUtils;

import com.lorvelix.story.net.LegacyStoryApi;
import com.lorvelix.ui.controller.CameraController;
import com.lorvelix.ui.controller.PuzzleTouchRenderer;
import com.lorvelix.utils.LogUtils;
import com.tencent.mm.sdk.platformtools.Log;

import org.wysaid.view.CameraGLSurfaceView;

class CameraCreateListener implements CameraGLSurfaceView.OnCreateCallback {
    final UGCCameraFragment fragment;

    CameraCreateListener(UGCCameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCreated(boolean success) {
        if (!success) {
            this.fragment.playReverseAnimation(new PermissionTipRunnable(this));
            Log.i("camera", "failed Create");
            return;
        }
        // The renderer is built only once; when puzzleHelper already exists, the else branch
        // reuses the player and sets isMusicLoaded so VideoInfoListener pauses and unmutes it on
        // its next rendering-start event.
        if (this.fragment.puzzleHelper == null && this.fragment.puzzleStory != null) {
            this.fragment.puzzleHelper = new PuzzleTouchRenderer();
            this.fragment.puzzleHelper.init(this.fragment.getContext());
            this.fragment.loadPuzzleTexture();
            LogUtils.error("UGCCameraFragment", "mExtraRender---->init");
            String path = !TextUtils.isEmpty(this.fragment.puzzleStory.localPath) ? this.fragment.puzzleStory.localPath.startsWith("file") ? this.fragment.puzzleStory.localPath : "file://" + this.fragment.puzzleStory.localPath : "file://" + LegacyStoryApi.getCacheFilePath(this.fragment.puzzleStory.res);
            this.fragment.puzzleHelper.load(Uri.parse(path), new VideoPreparedListener(this), new VideoStateListener(this));
        } else if (this.fragment.puzzlePlayer != null) {
            this.fragment.isMusicLoaded = true;
            this.fragment.puzzlePlayer.seekTo(1);
        }
        // Runs on both branches, so with no puzzle story a null puzzleHelper is passed as the
        // extra render.
        this.fragment.cameraView.setExtraRender(this.fragment.puzzleHelper);
        Log.i("camera", "success Create");
        // DEFAULT_HEIGHT is passed as the first size argument and DEFAULT_WIDTH as the second.
        org.wysaid.effect.FaceTrackingEffect.setupTrackingEffect(CameraController.DEFAULT_HEIGHT, CameraController.DEFAULT_WIDTH, this.fragment.getContext());
        // A null flash mode defaults to "off" before CameraReadyRunnable reads it to draw the
        // flash icon.
        if (this.fragment.hidePauseTip.flashMode == null) {
            this.fragment.hidePauseTip.flashMode = "off";
        }
        this.fragment.playReverseAnimation(new CameraReadyRunnable(this));
    }
}
