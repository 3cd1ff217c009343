/*
 * Builds a watermarked copy of a failed snapshot's local file. run makes the copy and stores its
 * path in the holder's pendingPath. onPostRun dismisses the progress dialog and, when a path was
 * stored, shows a toast, starts the gallery scan and clears pendingPath. pendingPath is the only
 * channel from run to onPostRun.
 */
package com.lorvelix.story.ui.adapter.holder;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import com.lorvelix.concurrent.BackgroundJob;
import com.lorvelix.db.bean.Snapshot;
import com.lorvelix.model.UserSession;
import com.lorvelix.ui.activity.MainActivity;
import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.bitmap.ImageUtils;

import java.util.UUID;

import org.wysaid.nativePort.CGEFFmpegNativeLibrary;
import org.wysaid.nativePort.CGENativeLibrary;

class SnapshotSaveTask extends BackgroundJob {

    final FailedSnapshotClickListener listener;
    final Snapshot snapshot;
    final String path;

    SnapshotSaveTask(FailedSnapshotClickListener listener, Snapshot snapshot, String path) {
        this.listener = listener;
        this.snapshot = snapshot;
        this.path = path;
    }

    @Override
    protected void run() {
        // nick is null when there is no current user info; it is used only for the video
        // watermark.
        String nick = UserSession.getCurrentUserInfo() != null ? UserSession.getCurrentUserInfo
                ().name : null;
        String snapPath = null;
        // 0: image snapshot, 1: video snapshot
        if (snapshot.type == 0) {
            Bitmap srcBitmap = ImageUtils.decodeSampledFile(path);
            // The decoded image is copied as a mutable RGB_565 bitmap before the watermark is
            // added, and the result is saved as JPEG at quality 100.
            Bitmap copiedBitmap = srcBitmap.copy(Bitmap.Config.RGB_565, true);
            copiedBitmap = ImageUtils.addWatermark(copiedBitmap);
            snapPath = ImageUtils.saveBitmapToDirectory(true, copiedBitmap, 100, Bitmap
                    .CompressFormat.JPEG, "jpeg");
        } else if (snapshot.type == 1) {
            // For video, the watermark is drawn on a blank 720 by 1280 overlay, which is blended
            // in mix mode at intensity 1.0 into a new mp4 named with a random UUID.
            Bitmap bmpWater = Bitmap.createBitmap(720, 1280, Bitmap
                    .Config.ARGB_4444);
            Bitmap heartBitmap = ImageUtils.drawWatermark(bmpWater, UserSession
                    .getCurrentUser().jid, nick);
            snapPath = FileUtils.getVideoDir() + UUID.randomUUID().toString() + ".mp4";
            CGEFFmpegNativeLibrary.generateVideoWithFilter(snapPath, path, null, 1,
                    heartBitmap, CGENativeLibrary.TextureBlendMode.CGE_BLEND_MIX, 1.0f, false);
        }
        // Any type other than 0 or 1 leaves snapPath null, so onPostRun shows no toast and starts
        // no scan.
        listener.holder.pendingPath = snapPath;
    }

    @Override
    protected void onPostRun() {
        if (listener.holder.context instanceof MainActivity) {
            ((MainActivity) listener.holder.context).dismissProgressDialog();
        }
        if (!TextUtils.isEmpty(listener.holder.pendingPath)) {
            Toast.makeText(listener.holder.context, "保存成功", Toast.LENGTH_SHORT).show();
            listener.holder.saveToGallery(listener.holder.pendingPath);
            listener.holder.pendingPath = null;
        }
    }
}
