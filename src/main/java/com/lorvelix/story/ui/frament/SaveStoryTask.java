/*
 * Saves a story's media to device storage on a pool thread and reports back on the UI thread. run
 * chooses the path by media kind. Photos are decoded, copied as RGB_565 and written as a
 * quality-100 JPEG. GIFs are re-encoded with the owner's jid and nickname. Videos are copied under
 * a random UUID name. The resulting path is handed over through fragment.pendingPath; onPostRun
 * reads it, passes it to saveStoryToMessage and clears it.
 */
package com.lorvelix.story.ui.frament;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.story.controller.StoryShareUtil;
import com.lorvelix.concurrent.ThreadPoolJob;
import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.LogUtils;
import com.lorvelix.utils.bitmap.ImageUtils;

import java.io.File;
import java.util.UUID;

/**
 * 保存Story
 */
class SaveStoryTask extends ThreadPoolJob {
    final StoryFinalFragment fragment;
    final StoryInfo info;
    final String path;

    SaveStoryTask(StoryFinalFragment fragment, StoryInfo info, String path) {
        this.fragment = fragment;
        this.info = info;
        this.path = path;
    }

    @Override
    protected void run() {
        // thread started
        String savedPath = null;
        String nick = null;
        // The nickname stays null when the story has no userInfo, and is passed to the GIF encoder
        // as null.
        if (info != null && info.userInfo != null) {
            nick = info.userInfo.name;
        }
        if (info.isPhoto()) {
            Bitmap bitmap = ImageUtils.decodeSampledFile(path);
            // The copy is mutable and uses RGB_565, which drops alpha and stores 2 bytes per
            // pixel.
            Bitmap copy = bitmap.copy(Bitmap.Config.RGB_565, true);
            savedPath = ImageUtils.saveBitmapToDirectory(true, copy, 100, Bitmap.CompressFormat.JPEG, "jpeg");
        } else if (info.isGif()) {
            // gif file
            String localGifPath = FileUtils.getGifDir() + System.currentTimeMillis() + ".gif";
            savedPath = StoryShareUtil.encodeGifFrames(path, localGifPath, info.jid, nick);
        } else if (info.isVideo()) {
            // video file
            savedPath = FileUtils.getVideoDir() + UUID.randomUUID().toString() + ".mp4";
            FileUtils.copyFile(new File(path), new File(savedPath));
        }
        // Written on the worker thread and read in onPostRun. If no media branch matched, null is
        // stored.
        fragment.pendingPath = savedPath;
        LogUtils.log("WTEST", "done:scanPath:" + fragment.pendingPath);
    }

    @Override
    protected void onPostRun() {
        // UI thread
        LogUtils.log("WTEST", "onPostRun:dismissProgressDialog");
        fragment.dismissLoading();
        // A null or empty path means nothing was saved, so no toast is shown. Clearing it
        // afterwards keeps a later task from reusing an old path.
        if (!TextUtils.isEmpty(fragment.pendingPath)) {
            fragment.showToast("保存成功");
            fragment.saveStoryToMessage(fragment.pendingPath);
            fragment.pendingPath = null;
        }
    }
}
