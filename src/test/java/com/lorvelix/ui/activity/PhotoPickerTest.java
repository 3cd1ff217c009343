package com.lorvelix.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import com.lorvelix.campus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** J25: the photo picker lists the device's pictures and returns the picked ones, up to its limit. */
@RunWith(RobolectricTestRunner.class)
public class PhotoPickerTest extends ScreenTestBase {

    @Test
    public void listsTheGalleryAndReturnsThePickedPhotos() throws Exception {
        final List<String> photos = Arrays.asList(MediaViewersTest.photo("p1"), MediaViewersTest.photo("p2"));
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Gallery(photos));
        Intent start = new Intent().putExtra("mode", 10).putExtra("maxSize", 1);
        final PickerAlbumActivity picker = Robolectric.buildActivity(PickerAlbumActivity.class, start).setup().get();
        final GridView grid = (GridView) picker.findViewById(R.id.picker_images_gridview);
        awaitTrue(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getAdapter().getCount() == 2;
            }
        });

        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        assertEquals("最多允许1张", ShadowToast.getTextOfLatestToast());

        picker.findViewById(R.id.btn_send).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(photos.subList(0, 1), shadowOf(picker).getResultIntent().getStringArrayListExtra("imgs"));
    }

    /** The device's media store, holding the given pictures. */
    static class Gallery extends ContentProvider {
        final List<String> paths;

        Gallery(List<String> paths) {
            this.paths = paths;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            String[] columns = projection != null ? projection : new String[]{MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.DATA, MediaStore.Images.Media.ORIENTATION};
            MatrixCursor cursor = new MatrixCursor(columns);
            if (!uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                return cursor;
            }
            for (int i = 0; i < paths.size(); i++) {
                Object[] row = new Object[columns.length];
                for (int c = 0; c < columns.length; c++) {
                    String col = columns[c];
                    row[c] = col.equals(MediaStore.Images.Media._ID) ? (Object) (i + 1)
                            : col.equals(MediaStore.Images.Media.DATA) ? paths.get(i)
                            : col.equals(MediaStore.Images.Media.BUCKET_DISPLAY_NAME) ? "Camera"
                            : col.equals(MediaStore.Images.Media.ORIENTATION) ? "0" : null;
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
