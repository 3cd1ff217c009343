/*
 * Drives video player readiness and download progress from messages. Surface-ready and file-ready
 * messages each set a flag and ask the activity to start, and progress messages update the
 * percentage text.
 */
package com.lorvelix.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lorvelix.utils.LogUtils;

class VideoPlayerHandler extends Handler {

    final VideoPlayerActivity activity;

    VideoPlayerHandler(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void dispatchMessage(Message msg) {
        switch (msg.what) {
            case 0:
                LogUtils.log("WLTest", "surface view ready");
                // Sets one readiness flag, then asks the activity to start the player.
                activity.surfaceReady = true;
                activity.startPlayerIfReady();
                break;
            case 1:
                LogUtils.log("WLTest", "res is ready");
                activity.fileReady = true;
                activity.startPlayerIfReady();
                break;
            case 2: {
                long total = msg.getData().getLong("total");
                int curPos = msg.getData().getInt("curPos");
                activity.progressText.setVisibility(View.VISIBLE);
                // The percentage comes from byte counts, multiplied as a long so curPos * 100
                // cannot overflow an int. For example, curPos 512 of total 2048 gives 51200 / 2048
                // = 25, shown as 25%.
                activity.progressText.setText(String.valueOf((int) (curPos * 100L / total)) + "%");
            }
            break;
            case 3: {
                int per = msg.getData().getInt("per");
                // per is already a percentage and is shown as is.
                activity.progressText.setText(String.valueOf(per) + "%");
            }
            break;
            case 4176:
                Integer progress = (Integer) msg.obj;
                // At 100 or more, both flags are forced true and the progress text is hidden;
                // below that, the value is shown as a percentage.
                if (progress >= 100) {
                    activity.surfaceReady = true;
                    activity.fileReady = true;
                    activity.startPlayerIfReady();
                    activity.progressText.setVisibility(View.GONE);
                } else {
                    activity.progressText.setVisibility(View.VISIBLE);
                    activity.progressText.setText(progress + "%");
                }
                break;
        }
    }

}
