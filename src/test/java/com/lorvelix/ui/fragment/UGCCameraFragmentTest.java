package com.lorvelix.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;

import com.lorvelix.campus.R;
import com.lorvelix.testing.AppTestBase;
import com.lorvelix.ui.activity.NewUGCEditActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** The camera screen records clips while held, for the editor (CaptureTest takes its picture). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UGCCameraFragmentTest extends AppTestBase {

    FragmentActivity activity;
    UGCCameraFragment fragment;

    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = new UGCCameraFragment();
        Bundle args = new Bundle();
        args.putInt("mode", 0);
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        awaitTrue(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return fragment.cameraReady;
            }
        });
    }

    Intent awaitEditor() throws Exception {
        Intent started = awaitStarted(activity);
        assertEquals(NewUGCEditActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    void touchPreview(int action) {
        View v = fragment.focusView;
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, v.getWidth() / 2f, v.getHeight() / 2f, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void holdingThePreviewRecordsAClipForTheEditor() throws Exception {
        touchPreview(MotionEvent.ACTION_DOWN);
        awaitTrue(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return fragment.isRecordingActive;
            }
        });
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        touchPreview(MotionEvent.ACTION_UP);
        Intent editor = awaitEditor();
        assertEquals(1, editor.getByteExtra("data_type", (byte) -1));
        assertTrue(new File(editor.getStringExtra("path")).isFile());
    }

    /** Sliding off pauses; sections are kept, and delete needs two taps to drop the last one. */
    @Test
    public void pausedSectionsAreKeptUntilDeleted() throws Exception {
        touchPreview(MotionEvent.ACTION_DOWN);
        awaitTrue(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return fragment.isRecordingActive;
            }
        });
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        fragment.pauseRecording();
        awaitTrue(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return fragment.hasRecordedSection && fragment.sectionOkButton.getVisibility() == View.VISIBLE;
            }
        });
        assertTrue(fragment.isPausedRecord);
        assertTrue(shadowOf(activity).getNextStartedActivity() == null);

        View delete = fragment.rootView.findViewById(R.id.btn_section_delete);
        delete.performClick();
        assertEquals(1, fragment.hidePauseTip.getClipCount());
        delete.performClick();
        assertEquals(0, fragment.hidePauseTip.getClipCount());
        assertFalse(fragment.hasRecordedSection);
    }

    /** Without the microphone nothing records and the settings hint is shown. */
    @Test
    public void recordingWithoutMicrophoneShowsTheSettingsHint() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        touchPreview(MotionEvent.ACTION_DOWN);
        awaitTrue(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return fragment.settingDialog != null && fragment.settingDialog.isShowing();
            }
        });
        assertFalse(fragment.isRecordingActive);
        touchPreview(MotionEvent.ACTION_UP);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(0, fragment.hidePauseTip.getClipCount());
        assertTrue(shadowOf(activity).getNextStartedActivity() == null);
    }
}
