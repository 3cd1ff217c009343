package com.lorvelix.campus.music;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lorvelix.ui.tools.AudioFilePlayer;
import com.lorvelix.ui.view.MusicView;
import com.lorvelix.utils.audio.SoundFile;
import com.lorvelix.testing.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

/** An MP3 clip keeps the source's whole frames that start inside the range, in order. */
@RunWith(RobolectricTestRunner.class)
public class MusicClipperTest extends AppTestBase {

    /** MPEG-1 Layer III, 128 kbit/s, 44.1 kHz: 417-byte frames of 1152 samples (26.1 ms). */
    private static byte[] frame(int index) {
        byte[] f = new byte[417];
        f[0] = (byte) 0xff;
        f[1] = (byte) 0xfb;
        f[2] = (byte) 0x90;
        f[4] = (byte) index;
        return f;
    }

    @Test
    public void mp3ClipKeepsTheWholeFramesOfTheRange() throws Exception {
        ByteArrayOutputStream source = new ByteArrayOutputStream();
        source.write(new byte[] {'I', 'D', '3', 3, 0, 0, 0, 0, 0, 20});
        source.write(new byte[20]);
        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        for (int i = 0; i < 100; i++) {
            source.write(frame(i));
            if (i >= 39 && i <= 76) {
                expected.write(frame(i));
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "song.mp3");
        Files.write(file.toPath(), source.toByteArray());

        final boolean[] cut = new boolean[1];
        final String[] error = new String[1];
        MusicClipper clipper = new MusicClipper(RuntimeEnvironment.getApplication(), new MusicView() {
            @Override
            public void loadMusicInfo() {
            }

            @Override
            public void finishOpeningSoundFile(SoundFile soundFile, AudioFilePlayer player) {
            }

            @Override
            public void finishCutMusic() {
                cut[0] = true;
            }

            @Override
            public void requestError(String message) {
                error[0] = message;
            }
        });
        clipper.sourceLabel = file.getPath();
        clipper.startPos = 1000;
        clipper.endPos = 2000;
        clipper.cutAudio();
        awaitTrue(() -> cut[0] || error[0] != null);

        assertNull(error[0]);
        assertEquals(true, cut[0]);
        assertEquals("mp3", clipper.outputFormat);
        assertArrayEquals(expected.toByteArray(), Files.readAllBytes(new File(clipper.outputPath).toPath()));
    }
}
