/*
 * Single click handler for the camera screen's controls, dispatching on the clicked view's id to
 * methods and fields of the fragment. It covers back, the beauty and speed panels, deleting the
 * last section, drafts, music, camera and flash switching, the puzzle picker, filters and
 * finishing. Most cases return directly. The speed button, and the speed hint when it is not
 * selected, leave the switch and reach the shared panel toggle at the end.
 */
package com.lorvelix.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.lorvelix.campus.R;
import com.lorvelix.common.prefs.NetworkConfig;
import com.lorvelix.dispatch.HandlerRegistry;
import com.lorvelix.ui.activity.UGCDraftActivity;
import com.lorvelix.ui.dialog.CameraPuzzleDialog;
import com.lorvelix.utils.ActivityTransitions;

class UGCCameraClickListener implements View.OnClickListener {
    final UGCCameraFragment fragment;

    UGCCameraClickListener(UGCCameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // While locked, only closeButton gets through; that check compares the view object, and
        // its id must still match a case to act.
        if (!this.fragment.isLocked || v == this.fragment.closeButton) {
            switch (v.getId()) {
                case R.id.btn_back:
                    // With clips recorded in a paused session, back shows the discard dialog
                    // instead of closing; otherwise returningFromEdit is set before the activity
                    // finishes.
                    if (this.fragment.isPausedRecord && this.fragment.hidePauseTip.getClipCount() > 0) {
                        this.fragment.showDiscardDialog();
                        return;
                    }
                    this.fragment.returningFromEdit = true;
                    this.fragment.getActivity().finish();
                    return;
                case R.id.btn_switch_beauty:
                    this.fragment.beautyController.toggle();
                    this.fragment.topMenuContainer.setFakeView(v);
                    return;
                case R.id.btn_section_delete:
                    // Delete takes two presses: the first only selects the last section, and a
                    // press while it is selected removes both the clip and its section.
                    if (this.fragment.sectionBar.hasSelectLastSection()) {
                        this.fragment.hidePauseTip.deleteLastClip();
                        this.fragment.sectionBar.deleteLastSection();
                        this.fragment.progressOffset = this.fragment.sectionBar.getCurrentProgress();
                        // Both players seek to recordedDuration cast to int, dropping any
                        // fraction; once the duration is exactly 0, the whole recording is reset.
                        this.fragment.captureDuration();
                        if (this.fragment.puzzlePlayer != null) {
                            this.fragment.puzzlePlayer.seekTo((int) this.fragment.recordedDuration);
                        }
                        if (this.fragment.bgmPlayer != null) {
                            this.fragment.bgmPlayer.seekTo((int) this.fragment.recordedDuration);
                        }
                        this.fragment.progressBar.setProgress(this.fragment.progressOffset);
                        if (this.fragment.recordedDuration == 0.0f) {
                            this.fragment.resetRecording();
                        }
                        return;
                    }
                    this.fragment.sectionBar.selectLastSection();
                    return;
                case R.id.btn_draft:
                    this.fragment.returningFromEdit = true;
                    // The handler leaves the ping registry before opening drafts; UGCCameraHandler
                    // adds it back when it handles its message.
                    HandlerRegistry.getInstance().pingHandler.removeHandler(this.fragment.handler);
                    Intent intent = new Intent(this.fragment.getActivity(), UGCDraftActivity.class);
                    intent.putExtra("from_v3", true);
                    this.fragment.startActivity(intent);
                    ActivityTransitions.blankTransition(this.fragment.getActivity());
                    return;
                case R.id.btn_music:
                    this.fragment.openMusicPicker();
                    return;
                case R.id.btn_switch_camera:
                    this.fragment.toggleCamera();
                    // sLoaded stores the negation of isBackCamera() as read right after
                    // toggleCamera().
                    UGCCameraFragment.sLoaded = !this.fragment.cameraView.isBackCamera();
                    return;
                case R.id.btn_flash:
                    // Flash cycles auto → torch → off → auto; any other value, including null,
                    // falls back to off.
                    if ("auto".equals(this.fragment.hidePauseTip.flashMode)) {
                        this.fragment.hidePauseTip.flashMode = "torch";
                    } else if ("torch".equals(this.fragment.hidePauseTip.flashMode)) {
                        this.fragment.hidePauseTip.flashMode = "off";
                    } else if ("off".equals(this.fragment.hidePauseTip.flashMode)) {
                        this.fragment.hidePauseTip.flashMode = "auto";
                    } else {
                        this.fragment.hidePauseTip.flashMode = "off";
                    }
                    this.fragment.updateFlashIcon(this.fragment.hidePauseTip.flashMode);
                    return;
                case R.id.btn_puzzle:
                    // Any discard dialog is closed first; the picker opens at the current
                    // puzzleMode, and PuzzleDismissListener applies the choice when it closes.
                    this.fragment.dismissDiscardDialog();
                    CameraPuzzleDialog puzzleDialog = new CameraPuzzleDialog(this.fragment.getContext());
                    puzzleDialog.setSelectedPuzzle(this.fragment.puzzleMode);
                    puzzleDialog.setOnDismissListener(new PuzzleDismissListener(this, puzzleDialog));
                    puzzleDialog.show();
                    return;
                case R.id.btn_switch_speed:
                    break;
                case R.id.tv_switch_speed:
                    // The speed hint acts only while selected: it records has_switch_speed, hides
                    // itself and shows switchSpeedView; when not selected it breaks to the shared
                    // toggle with itself as the fake view.
                    if (v.isSelected()) {
                        NetworkConfig.getInstance().setBoolean("has_switch_speed", true);
                        this.fragment.speedController.toggle();
                        v.setVisibility(View.GONE);
                        v.setSelected(false);
                        this.fragment.switchSpeedView.setVisibility(View.VISIBLE);
                        this.fragment.topMenuContainer.setFakeView(this.fragment.switchSpeedView);
                        return;
                    }
                    break;
                case R.id.btn_filter:
                    this.fragment.startRecordAnimation();
                    this.fragment.finishRecord.show();
                    return;
                case R.id.btn_section_ok:
                    // Finishing calls setLoading(false), clears the pending path and calls
                    // scheduleTimeout with 300.
                    this.fragment.setLoading(false);
                    this.fragment.setPendingPath(null);
                    this.fragment.scheduleTimeout(300);
                    return;
                default:
                    return;
            }
            // Speed buttons that were not handled above toggle the speed panel
            this.fragment.speedController.toggle();
            this.fragment.topMenuContainer.setFakeView(v);
        }
    }
}
