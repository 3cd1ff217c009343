/*
 * Maps gesture event codes from UGCGestureListener to recording actions on UGCCameraFragment. Each
 * event is logged first and then dropped while isLocked is set. Otherwise the code, together with
 * cameraReady, isRecordingActive, hasRecordedSection and isPausedRecord, picks one action: start,
 * stop, pause, finish or cancel recording, or restore the record button. Codes other than 2
 * through 6 do nothing.
 */
package com.lorvelix.ui.fragment;

import android.view.View;

import com.lorvelix.common.prefs.ViewAnimations;
import com.lorvelix.ui.view.UGCGestureListener;
import com.tencent.mm.sdk.platformtools.Log;

class CameraGestureHandler extends UGCGestureListener {
    final UGCCameraFragment fragment;

    CameraGestureHandler(final UGCCameraFragment owner) {
        this.fragment = owner;
    }


    @Override
    public void onEvent(final byte eventCode) {
        Log.w("event-gesture","" + eventCode);
        if(fragment.isLocked)
            return;

        switch (eventCode) {
            // Code 2 needs a ready camera. An active recording stops, an existing section restores
            // the button, and otherwise a new recording starts.
            case 2:
                if (fragment.cameraReady) {
                    if (fragment.isRecordingActive)
                        fragment.stopRecording();
                    else if (fragment.hasRecordedSection)
                        fragment.restoreRecordButton();
                    else
                        fragment.startRecord(true);
                }
                break;
            // Code 4 only acts during an active recording. It pauses when a section exists or a
            // pause happened before, and finishes otherwise.
            case 4:
                if (fragment.cameraReady && fragment.isRecordingActive) {
                    if (fragment.hasRecordedSection || fragment.isPausedRecord)
                        fragment.pauseRecording();
                    else
                        fragment.finishRecording();
                }
                break;
            // Code 3 skips the ready check. Before any section or pause, it selects the indicator,
            // clears its animation, shows the release tip and hint, and fades the indicator in
            // only if it is hidden.
            case 3:
                if(!fragment.hasRecordedSection && !fragment.isPausedRecord) {
                    fragment.recordIndicator.setSelected(true);
                    if (fragment.recordIndicator.getAnimation() != null)
                        fragment.recordIndicator.clearAnimation();
                    fragment.releaseTip.setVisibility(View.VISIBLE);
                    fragment.hintText.setText("松开暂停 分段拍摄");
                    if (fragment.recordIndicator.getVisibility() != View.VISIBLE) {
                        ViewAnimations.fadeInFromBottom(fragment.recordIndicator, 200L,0);
                    }
                }
                break;
            case 5:
                if (fragment.cameraReady && fragment.isRecordingActive)
                    fragment.pauseRecording();
                break;
            // Code 6: if the camera is not ready, it hides the menu and tip. During recording it
            // pauses or finishes. When idle, it hides the menu, cancels a paused recording, or
            // restores the button once a section exists.
            case 6:
                if(!fragment.cameraReady) {
                    fragment.showMenu(false);
                    fragment.hidePauseTip.setShown(false, fragment.closeShown);
                } else if (fragment.isRecordingActive) {
                    if (fragment.hasRecordedSection)
                        fragment.pauseRecording();
                    else
                        fragment.finishRecording();
                } else if(!fragment.hasRecordedSection) {
                    if (!fragment.isPausedRecord) {
                        fragment.showMenu(false);
                        fragment.hidePauseTip.setShown(false, fragment.closeShown);
                    }
                    else
                        fragment.cancelRecording();
                }
                else
                    fragment.restoreRecordButton();
                break;
            default:
                break;
        }
    }
}
