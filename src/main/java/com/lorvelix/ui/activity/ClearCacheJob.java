/*
 * Job behind the clear-cache confirmation. run empties the image loader's disk and memory caches
 * and then the app cache directory. onPostRun closes the progress dialog and clearCacheDialog and
 * shows a success toast.
 */
package com.lorvelix.ui.activity;

import com.baidu.music.manager.Job;
import com.lorvelix.utils.FileUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;

class ClearCacheJob extends Job {

    final ClearCacheClickListener clickListener;

    ClearCacheJob(ClearCacheClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void run() {
        ImageLoader.getInstance().clearDiskCache();
        ImageLoader.getInstance().clearMemoryCache();
        try {
            FileUtils.clearDirectory(new File(FileUtils.getCacheDir()));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPostRun() {
        clickListener.activity.dismissProgressDialog();
        clickListener.activity.clearCacheDialog.dismiss();
        clickListener.activity.showToast("清空成功");
    }
}
