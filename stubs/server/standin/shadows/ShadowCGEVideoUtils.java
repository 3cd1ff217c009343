/*
 * Robolectric shadow of the native methods of org.wysaid.nativePort.CGEVideoUtils (the native
 * video renderer can't be had here): generating hands the source video through unchanged, as a
 * copy at the destination, and reports progress 0 and 1.
 */
package standin.shadows;

import android.graphics.Bitmap;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.wysaid.nativePort.CGEVideoUtils;

@Implements(CGEVideoUtils.class)
public class ShadowCGEVideoUtils {

    private static final AtomicLong nextHandle = new AtomicLong(1);
    private static final ConcurrentHashMap<Long, String[]> jobs = new ConcurrentHashMap<>();

    @RealObject
    private CGEVideoUtils real;

    @Implementation
    protected long nativeCreateHandlerByType(int type) {
        return nextHandle.getAndIncrement();
    }

    @Implementation
    protected boolean nativeInit(long handler, String srcPath, String dstPath, int bitRate, int fps, int quality,
                                 boolean audio, int audioChannelCount, boolean fullRange) {
        if (srcPath == null || dstPath == null || !new File(srcPath).isFile()) {
            return false;
        }
        jobs.put(handler, new String[]{srcPath, dstPath});
        return true;
    }

    @Implementation
    protected boolean nativeSetFilter(long handler, String config, float intensity) {
        return jobs.containsKey(handler);
    }

    @Implementation
    protected boolean nativeSetMute(long handler, boolean mute) {
        return jobs.containsKey(handler);
    }

    @Implementation
    protected boolean nativeAddAction(long handler, Bitmap image, float strength, long startTime, long during, long timeGap) {
        return jobs.containsKey(handler);
    }

    @Implementation
    protected Bitmap nativeGenerateVideo(long handler, boolean forceGenerate) {
        String[] job = jobs.get(handler);
        if (job != null) {
            real.updateProgress(0f);
            try {
                Files.copy(new File(job[0]).toPath(), new File(job[1]).toPath(), StandardCopyOption.REPLACE_EXISTING);
                real.updateProgress(1f);
            } catch (IOException e) {
                new File(job[1]).delete();
            }
        }
        return null;
    }

    @Implementation
    protected void nativeRelease(long handler) {
        jobs.remove(handler);
    }
}
