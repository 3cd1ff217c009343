/*
 * Handles the keep and delete buttons of a self-story row whose snapshot failed to send, reading
 * what to act on from tags the holder set at bind time. Keep saves a watermarked copy of the
 * snapshot's local file through SnapshotSaveTask behind a progress dialog. Delete drops the
 * snapshot's database record, removes the row from both the adapter's item list and its self-story
 * list, and refreshes the rows that shifted.
 */
package com.lorvelix.story.ui.adapter.holder;

import android.text.TextUtils;
import android.view.View;

import com.lorvelix.campus.R;
import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.db.bean.Snapshot;
import com.lorvelix.db.dao.SnapshotDAO;
import com.lorvelix.story.ui.adapter.StoryAdapter;
import com.lorvelix.ui.activity.MainActivity;
import com.lorvelix.utils.LogUtils;

import java.io.File;

class FailedSnapshotClickListener implements View.OnClickListener {

    final SelfStoryViewHolder holder;

    FailedSnapshotClickListener(SelfStoryViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_failed_keep:
                StoryInfo storyToKeep = (StoryInfo) v.getTag();
                // Keep does nothing for a non-snapshot story, a missing snapshot, or a local path
                // that is empty or no longer exists; the dialog is shown only when a save really
                // starts, and SnapshotSaveTask dismisses it.
                if (storyToKeep.isSnapShot) {
                    Snapshot snap = storyToKeep.snapshot;
                    if (snap != null) {
                        String path = snap.local_res_path;
                        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                            if (holder.context instanceof MainActivity) {
                                ((MainActivity) holder.context).showProgressDialog("正在保存");
                            }
                            new SnapshotSaveTask(this, snap, path).start();
                        }
                    }
                }
                break;
            case R.id.iv_failed_delete:
                final int position = (int) v.getTag(R.id.tag_adapter_position);
                StoryInfo storyToDelete = (StoryInfo) v.getTag(R.id.iv_failed_delete);
                if (storyToDelete.isSnapShot) {
                    Snapshot snap = storyToDelete.snapshot;
                    if (snap != null) {
                        SnapshotDAO.delete(snap);
                    }
                }
                // The item removed at position is the same object then removed from the self-story
                // list, so both lists lose it together; isRemoved is false when it was not in that
                // list.
                boolean isRemoved = ((StoryAdapter) holder.adapter).getSelfStories().remove(
                                holder.adapter.getItems().remove(position));
                LogUtils.log(SelfStoryViewHolder.TAG, "isRemoved >>> " + isRemoved);
                // Example: removing position 3 with 10 items left rebinds rows 3 to 9, which is 7
                // rows. Without more to load, row 0 is redrawn as well.
                holder.adapter.notifyItemRemoved(position);
                holder.adapter.notifyItemRangeChanged(position,
                        holder.adapter.getItemCount() - position);
                if (!((StoryAdapter) holder.adapter).canLoadMore()) {
                    holder.adapter.notifyItemChanged(0);
                }
                break;
        }
    }
}
