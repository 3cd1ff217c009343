package com.lorvelix.campus.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import com.lorvelix.campus.R;
import com.lorvelix.entity.MusicInfo;
import com.lorvelix.ui.view.ScrollListenerHorizontalScrollView;
import com.lorvelix.ui.view.WaveformView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import standin.data.Bgms;
import standin.data.MusicCatalogue;

/** Clipping 15 s of a local file in the clip editor and saving it as my music. */
@RunWith(RobolectricTestRunner.class)
public class BGMEditActivityTest extends MusicTestBase {

    private static Intent open(String path, int type) {
        MusicInfo info = new MusicInfo();
        info.setTitle("Library Rain");
        info.setPath(path);
        return new Intent(RuntimeEnvironment.getApplication(), BGMEditActivity.class)
                .putExtra("audio_info", info).putExtra("audio_type", type);
    }

    @Test
    public void dragsTheFrameThenSavesTheFifteenSecondClip() throws Exception {
        byte[] source = MusicCatalogue.wav(MusicCatalogue.get().song(877581), 128);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "rain.wav");
        Files.write(file.toPath(), source);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
        final BGMEditActivity activity = Robolectric.buildActivity(BGMEditActivity.class, open(file.getPath(), 1))
                .setup().get();
        final WaveformView wave = (WaveformView) activity.findViewById(R.id.wave_view);
        awaitTrue(wave::hasSoundFile);

        final ScrollListenerHorizontalScrollView scroll = (ScrollListenerHorizontalScrollView) activity.findViewById(R.id.wave_scrollview);
        awaitTrue(() -> wave.getWidth() > scroll.getWidth());
        long t = SystemClock.uptimeMillis();
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 10, 0));
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + 5, MotionEvent.ACTION_MOVE, 290, 10, 0));
        scroll.scrollTo(wave.secondsToPixels(10), 0);
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 290, 10, 0));
        awaitTrue(() -> wave.getmPlaybackStart() > 0);
        int startMs = (int) (wave.pixelsToSeconds(wave.getmPlaybackStart()) * 1000);

        activity.findViewById(R.id.right_tv_btn).performClick();
        awaitTrue(() -> activity.nameDialog != null && activity.nameDialog.isShowing());
        Dialog dialog = activity.nameDialog;
        ((EditText) dialog.findViewById(R.id.et_input)).setText("Rain clip");
        dialog.findViewById(R.id.btn_add).performClick();
        awaitTrue(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        List<Bgms.Bgm> mine = Bgms.collected(me.jid);
        assertEquals("Rain clip", mine.get(0).name);
        byte[] clip = standin.data.Files.get(mine.get(0).res).data;
        int from = 44 + startMs * 16;
        assertEquals(44 + 15 * 16000, clip.length);
        assertArrayEquals(Arrays.copyOfRange(source, from, from + 15 * 16000), Arrays.copyOfRange(clip, 44, clip.length));
    }

    @Test
    public void unknownAudioTypeLeavesWithADataError() throws Exception {
        BGMEditActivity activity = Robolectric.buildActivity(BGMEditActivity.class, open("/none.mp3", 0)).setup().get();
        awaitTrue(activity::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals("数据错误", ShadowToast.getTextOfLatestToast());
    }
}
