/*
 * Distinguishes single taps from double taps on the full-screen layout by delaying a resume task
 * 260 ms after each click.
 */
package com.lorvelix.story.ui.frament;

import android.view.View;

import com.lorvelix.utils.LogUtils;

class StoryFinalFullScreenClickListener implements View.OnClickListener {
    final StoryFinalFragment fragment;

    StoryFinalFullScreenClickListener(StoryFinalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        LogUtils.log("WTEST", "mFullScreenLayout onClick");

        long clickTime = System.currentTimeMillis();

        StoryFinalFragment.ResumeTask task = fragment.resumeTask;

        if (task != null) {
            // The gap is measured from the click that posted the task. Clicks at 1000 and 1200 ms
            // differ by 200, under 250, so the pending task is flagged as a double tap instead of
            // being reposted. A click at 1400 cancels it and posts a new one.
            if (clickTime - task.taskTime < 250L) {
                // 双击操作
                task.doubleTapPending = true;

            } else {
                task.cancelled = true;
                fragment.fullscreenLayout.removeCallbacks(task);
                fragment.resumeTask = fragment.new ResumeTask();
                fragment.resumeTask.taskTime = clickTime;
                fragment.fullscreenLayout.postDelayed(fragment.resumeTask, 260L);
            }
        } else {
            fragment.resumeTask = fragment.new ResumeTask();
            fragment.resumeTask.taskTime = clickTime;

            fragment.fullscreenLayout.postDelayed(fragment.resumeTask, 260L);
        }
    }
}
