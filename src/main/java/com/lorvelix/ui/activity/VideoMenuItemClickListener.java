package com.lorvelix.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lorvelix.utils.FileUtils;

import java.io.File;

/**
 * The video menu: item 0 saves the playing video into the album folder.
 */
class VideoMenuItemClickListener implements AdapterView.OnItemClickListener {
    final VideoMenuClickListener owner;

    VideoMenuItemClickListener(VideoMenuClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VideoPlayerActivity activity = owner.activity;
        if (activity.popupWindow != null) {
            activity.popupWindow.dismiss();
        }
        if (position != 0) {
            return;
        }
        String source = activity.localFile ? activity.filePath : FileUtils.getDownloadDir() + activity.videoFileName;
        File from = new File(source);
        if (!from.exists()) {
            activity.showToast("视频还未下载完成");
            return;
        }
        String savePath = FileUtils.getSaveDir() + from.getName();
        if (FileUtils.copyFile(from, new File(savePath))) {
            BaseEditActivity.postToast(activity, savePath);
            activity.showToast("视频已保存到" + FileUtils.getSaveDir());
        } else {
            activity.showToast("保存失败");
        }
    }
}
