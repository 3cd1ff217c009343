/*
 * Receives the exported media of a draft save and turns it into a stored draft. It builds a
 * thumbnail for the exported file, filtering it when the edit controller has a filter set, and
 * captures the edit overlay as a PNG. It then records filter use, serializes any puzzle story and
 * writes one UGCDraft row through UGCDraftDAO. On success the row id is stored on the activity and
 * the saved-draft notice is queued. The progress dialog is dismissed afterwards whether or not a
 * row came back.
 */
package com.lorvelix.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.lorvelix.db.bean.UGCDraft;
import com.lorvelix.db.dao.UGCDraftDAO;
import com.lorvelix.filter.FilterUseTracker;
import com.lorvelix.model.CameraFilterManager;
import com.lorvelix.ui.controller.FilterControl;
import com.lorvelix.utils.bitmap.ImageUtils;
import com.google.gson.Gson;

class DraftMediaCallback implements FilterControl.FilterListener {

    final SaveDraftTask task;

    DraftMediaCallback(SaveDraftTask task) {
        this.task = task;
    }

    @Override
    public void onSelected(String msg) {
        // Unlike onError, this path does not dismiss the progress dialog.
        BaseEditActivity.postToast(task.activity.currentContext(), msg);
    }

    @Override
    public void onError(String msg) {
        task.activity.runOnUiThread(new ToastRunnable(this, msg));
    }

    @Override
    public void onFilterChosen(String path) {
        String thumbPath;
        // dataType 0 takes the still-image route, which decodes the file itself. Any other value
        // treats path as a video and thumbnails one of its frames.
        if(task.activity.dataType == 0) {
            if (!TextUtils.isEmpty(task.activity.editController.getFilter())) {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inScaled = true;
                // A sample size of 8 decodes at one eighth of each dimension, so a 4000x3000 photo
                // yields a 500x375 bitmap.
                opts.inSampleSize = 8;
                opts.inMutable = true;
                opts.inInputShareable = true;
                Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
                // the filter is applied to a mutable ARGB_8888 copy
                Bitmap mutableBitmap;
                // An immutable decode is copied and the original recycled at once, so only the
                // working bitmap stays referenced.
                if (!bitmap.isMutable()) {
                    mutableBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                    bitmap.recycle();
                } else
                    mutableBitmap = bitmap;
                ImageUtils.applyFilter(mutableBitmap, CameraFilterManager.getInstance().getFilterDescription(task.activity.editController.getFilter()));
                thumbPath = ImageUtils.saveBitmapToDirectory(false, mutableBitmap, 60, Bitmap.CompressFormat.JPEG, "tha");
                mutableBitmap.recycle();
            } else {
                thumbPath = path;
            }
        } else {
            if (!TextUtils.isEmpty(task.activity.editController.getFilter())) {
                // Both video routes grab a full-screen-kind frame and draw task.view onto it
                // before saving, so the overlay is part of the thumbnail. Only this route also
                // applies the filter.
                Bitmap frame = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
                if (task.view != null) {
                    ImageUtils.drawViewOnBitmap(frame, task.view);
                }

                ImageUtils.applyFilter(frame, CameraFilterManager.getInstance().getFilterDescription(task.activity.editController.getFilter()));
                thumbPath = ImageUtils.saveBitmapToDirectory(false, frame, 60, Bitmap.CompressFormat.JPEG, "tha");
                frame.recycle();

            } else {
                Bitmap frame = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
                if (task.view != null) {
                    ImageUtils.drawViewOnBitmap(frame, task.view);
                }
                thumbPath = ImageUtils.saveBitmapToDirectory(false, frame, 60, Bitmap.CompressFormat.JPEG, "tha");
                frame.recycle();
            }
        }

        String stickerStoreImagePath = null;
        // The edit view is saved separately as a PNG at quality 100. With no edit view, the draft
        // stores null in its place.
        if (task.activity.getEditView() != null) {
            stickerStoreImagePath = ImageUtils.saveViewToCache(task.activity.getEditView(), 100, Bitmap.CompressFormat.PNG, "et");
        }

        // Only positive filter ids are counted, so 0 or a negative id records no use.
        if (task.activity.filterId > 0) {
            FilterUseTracker.getInstance().recordUseById(task.activity.filterId);
        }

        String puzzleInfo = null;
        if (task.activity.puzzleStory!= null) {
            puzzleInfo = new Gson().toJson(task.activity.puzzleStory).toString();
        }

        // The save time is stamped here from the current clock. The text comes from the task, and
        // musicStoryId and filterId come from the activity.
        UGCDraft draft = UGCDraftDAO.save(path, thumbPath, stickerStoreImagePath, task.activity.editController.getFilter(),
                null, task.activity.filterId, System.currentTimeMillis(), task.activity.dataType, task.text, puzzleInfo, task.activity.musicStoryId);
        if (draft != null) {
            task.activity.draftId = draft.rowid;
            // Both runnables go through runOnUiThread in this order, so the saved notice is queued
            // before the progress dialog is dismissed.
            task.activity.runOnUiThread(new SavedDraftDialogRunnable(this));
        }
        task.activity.runOnUiThread(new DismissProgressRunnable(this));
    }
}
