package com.lorvelix.ui.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.lorvelix.campus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The editor's sound: the mix panel sets the video's audio effect and mutes its own sound. */
@RunWith(RobolectricTestRunner.class)
public class AudioMixControllerTest {

    @Test
    public void effectIsChosenClearedAndTheMicMutesTheVideo() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        VideoController video = new VideoController();
        root.addView(video.createView(activity));
        video.setUseEffect(true);
        AudioMixController mix = new AudioMixController(video);
        mix.show(root);
        shadowOf(Looper.getMainLooper()).idle();

        mix.recyclerView.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(AudioMixController.MixEffect.KTV.mixValue, video.audioEffectType);
        shadowOf(Looper.getMainLooper()).idle();
        mix.recyclerView.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(0, video.audioEffectType);

        mix.getView().findViewById(R.id.btn_mic).performClick();
        assertTrue(video.muteMainAudio);
        assertEquals(View.VISIBLE, mix.getView().findViewById(R.id.view_shader).getVisibility());
    }
}
