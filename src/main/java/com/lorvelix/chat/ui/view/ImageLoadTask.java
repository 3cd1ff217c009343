/*
 * Background job that fills ImageStubView's allImages from the device image store and then binds
 * the list to the grid adapter. run queries external images of three MIME types, ordered by
 * DATE_TAKEN descending. It keeps each row with a non-empty path and a positive width and height
 * as an unselected AlbumSelection. onPostRun then sets allImages on imageAdapter and refreshes it.
 */
package com.lorvelix.chat.ui.view;

import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.lorvelix.chat.support.AlbumSelection;
import com.lorvelix.concurrent.ThreadPoolJob;
import com.lorvelix.entity.LocalAlbum;
import com.lorvelix.entity.QdSize;
import com.lorvelix.utils.LogUtils;
import com.lorvelix.utils.bitmap.ImageUtils;

class ImageLoadTask extends ThreadPoolJob {

    final ImageStubView owner;

    ImageLoadTask(ImageStubView owner) {
        this.owner = owner;
    }

    @Override
    protected void run() {
        Cursor cursor = null;
        try {
            // The selection string holds three MIME_TYPE=? clauses joined by or. The three values
            // in the argument array fill them in order, and a null projection returns all columns.
            cursor = owner.getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    null,
                    MediaStore.Images.Media.MIME_TYPE + "=?" + " or " +
                            MediaStore.Images.Media.MIME_TYPE + "=?" + " or " +
                            MediaStore.Images.Media.MIME_TYPE + "=?",
                    new String[]{"image/jpeg", "image/png", "image/jpg"},
                    MediaStore.Images.Media.DATE_TAKEN + " desc");
            while (cursor != null && cursor.moveToNext()) {
                // The file path is read from the DATA column. A row with a null or empty path is
                // skipped.
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                if (!TextUtils.isEmpty(path)) {
                    QdSize size = ImageUtils.getImageSize(path);
                    // An image whose width or height is zero or less is skipped, so it never
                    // appears in allImages.
                    if (size.width > 0 && size.height > 0) {
                        AlbumSelection select = new AlbumSelection();
                        LocalAlbum album = new LocalAlbum();
                        album.path = path;
                        select.album = album;
                        select.size = size;
                        select.selected = false;
                        owner.allImages.add(select);
                    }
                }
            }

        } catch (Exception e) {
            // Any exception ends the scan. Images added before the failure stay in allImages and
            // are still shown by onPostRun.
            LogUtils.logException(e);
        } finally {
            // The cursor is closed on both the normal path and the failure path whenever the query
            // returned one.
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    @Override
    protected void onPostRun() {
        super.onPostRun();
        // allImages itself is handed to the adapter, so later changes to that list are seen by the
        // adapter on its next refresh.
        owner.imageAdapter.setItems(owner.allImages);
        owner.imageAdapter.notifyDataSetChanged();
    }

}
