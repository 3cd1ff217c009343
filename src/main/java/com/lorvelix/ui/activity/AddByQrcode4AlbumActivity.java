/*
 * Lets the user pick an image from the device gallery so that a QR code in it can be decoded to
 * reach a profile, a group or a web page. onCreate starts AlbumLoadTask, which runs off the UI
 * thread. It builds a map of thumbnail paths, queries JPEG and PNG images newest first, and skips
 * missing or undecodable files while filling localAlbums. It then builds albumFolders with an
 * "all" bucket in front, and its onPostExecute hands the images to the grid adapter. Tapping the
 * title or the arrow slides the bucket list in or out, and the arrow's selected state records
 * whether it is open. The grid adapter reports decode outcomes to onScanResult, which plays
 * feedback and routes by the decoded text.
 */
package com.lorvelix.ui.activity;

import android.app.Service;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvelix.campus.CampusUrls;
import com.lorvelix.campus.R;
import com.lorvelix.common.prefs.ViewAnimations;
import com.lorvelix.entity.AlbumThumb;
import com.lorvelix.entity.LocalAlbum;
import com.lorvelix.entity.QdSize;
import com.lorvelix.group.GroupEngine;
import com.lorvelix.members.activity.ProfileActivity;
import com.lorvelix.model.AlbumBucket;
import com.lorvelix.model.UserSession;
import com.lorvelix.ui.adapter.PhotoBucketAdapter;
import com.lorvelix.ui.adapter.ScanPhotoGridAdapter;
import com.lorvelix.utils.AlbumRepository;
import com.lorvelix.utils.LogUtils;
import com.lorvelix.utils.QRCodeUtils;
import com.lorvelix.utils.bitmap.ImageUtils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddByQrcode4AlbumActivity extends QDActivity implements View.OnClickListener, ScanPhotoGridAdapter.ScanCallback {

    /**
     * Bucket list drawn over the grid; its height is set to the screen width once the window gains
     * focus.
     */
    ListView albumListView;
    TextView titleView;
    private ImageView expandIcon;
    /**
     * Grid adapter that decodes chosen images and reports back through onScanResult.
     */
    ScanPhotoGridAdapter albumAdapter;
    private GridView gridView;
    private TextView qualityButton;

    /**
     * Shared between the background loader, which clears and refills it, and the grid adapter,
     * which reads it on the UI thread.
     */
    private List<LocalAlbum> localAlbums = new ArrayList<LocalAlbum>();
    /**
     * Stays null until AlbumLoadTask finishes; showAlbumList checks for null before building its
     * adapter.
     */
    private List<AlbumBucket> albumFolders;


    // 单次最多选择的图片数量
    private int maxSelectCount = 9;
    // 当前选中图片数量
    private int selectedCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_friend_qrcode_album_layout);
        initActionBar();
        albumListView = (ListView) findViewById(R.id.listview);
        View bottomBarView = findViewById(R.id.picker_bottombar);
        bottomBarView.setVisibility(View.VISIBLE);

        albumListView.setOnItemClickListener(new AddByQrcodeAlbumItemClickListener(this));
        // The adapter gets the same localAlbums instance, and setCallback(this) routes its decode
        // results to onScanResult.
        albumAdapter = new ScanPhotoGridAdapter(this, localAlbums);
        albumAdapter.setCallback(this);

        gridView = (GridView) findViewById(R.id.picker_images_gridview);
        qualityButton = (TextView) findViewById(R.id.picker_bottombar_quality);
        qualityButton.setOnClickListener(this);

        gridView.setAdapter(albumAdapter);
        // An empty String array is passed so that the cast to String[] in doInBackground succeeds.
        // With no arguments at all, the varargs array would be an Object[] and the cast would
        // throw.
        new AlbumLoadTask().execute(new String[0]);

    }

    private void initActionBar() {
        super.mTintManager.setStatusBarTintColor(Color.parseColor("#ffffff"));
        setStatusBarDarkMode();
        View action_bar = findViewById(R.id.action_bar);
        action_bar.setBackgroundColor(getResources().getColor(R.color.white));
        ImageView backButton = (ImageView) findViewById(R.id.actionbar_back);

        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.actionbar_title);
        titleView.setText("相机胶卷");
        backButton.setImageResource(R.drawable.pro_btn_back_selecter);
        expandIcon = (ImageView) findViewById(R.id.chat_relation_icon);
        expandIcon.setVisibility(View.VISIBLE);
        expandIcon.setImageResource(R.drawable.global_btn_top_c_down);
        expandIcon.setSelected(false);
        titleView.setOnClickListener(this);
        expandIcon.setOnClickListener(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // The existing params object is edited in place, making the list as tall as the
            // display is wide.
            int width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
            ViewGroup.LayoutParams params = albumListView.getLayoutParams();
            params.height = width;
        }
    }

    /**
     * Maps each MediaStore image id to its thumbnail path so queryAlbums can look thumbnails up by
     * _ID. A null or empty cursor gives an empty map, and for a repeated image id the later row
     * wins.
     */
    private HashMap<Integer, AlbumThumb> loadThumbnails() {
        HashMap<Integer, AlbumThumb> thumbs = new HashMap<>();
        Cursor thumbCursor = null;
        try {
            String[] columns = { MediaStore.Images.Thumbnails.IMAGE_ID,
                    MediaStore.Images.Thumbnails.DATA };
            thumbCursor = getContentResolver().query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, columns, null, null, null);
            if (thumbCursor != null && thumbCursor.moveToFirst()) {
                int imageIdColumn = thumbCursor.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID);
                int dataColumn = thumbCursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA);
                do {
                    AlbumThumb albumThumb = new AlbumThumb();
                    albumThumb.imageid = thumbCursor.getInt(imageIdColumn);
                    albumThumb.thumbPath = thumbCursor.getString(dataColumn);
                    LogUtils.log("WLTest", "thumb imageid:" + albumThumb.imageid + ", thumbPath:" + albumThumb.thumbPath);
                    thumbs.put(albumThumb.imageid, albumThumb);
                } while (thumbCursor.moveToNext());

            }
        } finally {
            // Runs even when a read throws, so the cursor is always released.
            if (thumbCursor != null) {
                thumbCursor.close();
            }
        }
        return thumbs;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void showAlbumList() {
        // The bucket adapter is created on the first open only; later opens reuse it. If loading
        // has not finished, the list slides in without an adapter.
        if (albumListView.getAdapter() == null && albumFolders != null) {
            PhotoBucketAdapter pba = new PhotoBucketAdapter(this, albumFolders);
            albumListView.setAdapter(pba);
        }
        // 300 ms slide with no delay; the arrow switches to its "up" image and selected state.
        ViewAnimations.slideInFromTop(albumListView, 300, 0);
        expandIcon.setImageResource(R.drawable.global_btn_top_c_up);
        expandIcon.setSelected(true);
    }

    final void hideAlbumList() {
        ViewAnimations.slideOutToTop(albumListView, 300, 0);
        expandIcon.setSelected(false);
        expandIcon
                .setImageResource(R.drawable.global_btn_top_c_down);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_back:
                finish();
                break;
            case R.id.actionbar_title:
            case R.id.chat_relation_icon:
                // The arrow's selected flag is the only record of whether the list is open, and
                // the title and the arrow toggle it the same way.
                if (!expandIcon.isSelected()) {
                    showAlbumList();
                } else {
                    hideAlbumList();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    private class AlbumLoadTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] objects) {
            return queryAlbums((String[]) objects);
        }

        protected String queryAlbums(String... strings) {
            Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            ContentResolver cr = getContentResolver();
            HashMap<Integer, AlbumThumb> thumbs = loadThumbnails();
            Cursor c = null;
            // Three OR-ed placeholders that are bound in order to the three MIME types below.
            String selection = MediaStore.Images.Media.MIME_TYPE+"=? or "+MediaStore.Images.Media.MIME_TYPE+"=? or "+MediaStore.Images.Media.MIME_TYPE+"=?" ;
            String[] selectionArgs = { "image/jpeg", "image/png", "image/jpg" };
            // Sorting by DATE_TAKEN descending puts the newest photos first in localAlbums and in
            // the grid.
            String order = MediaStore.Images.Media.DATE_TAKEN + " desc";
            try {
                // If the query throws, c stays null: no images are added, but the buckets are
                // still built.
                c = cr.query(images, null, selection, selectionArgs, order);
            } catch(Exception e) {
                // cursor stays null on failure
            }
            // Cleared on the background thread before refilling, so the list is rebuilt from
            // scratch on every load.
            localAlbums.clear();
            if(c != null) {
                while (c.moveToNext()) {
                    String path = c.getString(c.getColumnIndex(MediaStore.Images.Media.DATA));
                    // Rows whose file no longer exists are skipped, as are images whose decoded
                    // width or height is zero or negative.
                    if(new File(path).exists()) {
                        QdSize qdSize = ImageUtils.getImageSize(path);
                        if (qdSize.height <= 0 || qdSize.width <= 0) {
                            continue;
                        }
                        LocalAlbum localAlbum = new LocalAlbum();
                        localAlbum.path = path;
                        int imageId = c.getInt(c.getColumnIndex(MediaStore.Images.Media._ID));
                        // An image with no thumbnail row gets an empty thumbPath instead of null.
                        localAlbum.thumbPath = thumbs.get(imageId) == null ? "" : thumbs.get(imageId).thumbPath;
                        localAlbums.add(localAlbum);
                    }
                }
                c.close();
            }
            // The "all" bucket is inserted at index 0 so it appears first; it shares the
            // localAlbums list, and its count is taken at this moment.
            albumFolders = AlbumRepository.getInstance().getBuckets(false);
            AlbumBucket ab = new AlbumBucket();
            ab.bucketName = "全部";
            ab.items = localAlbums;
            ab.count = localAlbums.size();
            albumFolders.add(0, ab);
            // Always null, so refreshAlbumAdapter receives null.
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            // The cast is made only for a non-null result, which avoids casting null needlessly.
            refreshAlbumAdapter(o == null ? null : (String)o);
        }

        protected void refreshAlbumAdapter(String str) {
            // Runs on the UI thread after loading, giving the adapter the refilled list.
            if(albumAdapter != null) {
                albumAdapter.setAlbums(localAlbums);
            }
            super.onPostExecute(str);
        }
    }

    /**
     * 解析图片
     */
    @Override
    public void onScanResult(boolean result, final String scanResult) {
        // A failed decode does nothing.
        if (result) {
            showProgressDialog(R.string.doing);
            // Gives a 300 ms vibration and a scan sound as feedback before routing.
            Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
            vibrator.vibrate(300);
            MediaPlayer mp = MediaPlayer.create(AddByQrcode4AlbumActivity.this, R.raw.sc_scanned);
            if (mp.isPlaying()) {
                mp.reset();
            }
            try {
                mp.prepare();
            } catch (IllegalStateException e1) {
                e1.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            }

            mp.start();
            // The listener is handed the player so it can act on it when playback ends.
            mp.setOnCompletionListener(new AddByQrcodeCompletionListener(this, mp));
            // 解析二维码
            if (scanResult.contains(QRCodeUtils.getInstance().userQrDir)) {
                // Keeps the text after the first userQrDir.length() characters, which is the id
                // when the text begins with that prefix. For example, with prefix "X/" and text
                // "X/abc", the id is "abc".
                final String id = scanResult.substring(QRCodeUtils.getInstance().userQrDir.length());
                // Your own id opens your own profile with a slide transition. Another id opens
                // that user's profile and dismisses the dialog.
                if (id.equals(UserSession.getCurrentUser().jid)) {
                    Intent intent = new Intent(AddByQrcode4AlbumActivity.this, ProfileActivity.class);
                    intent.putExtra("jid", UserSession.getCurrentUser().jid);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.start_right_entry, R.anim.start_left_out);
                } else {
                    Intent intent = new Intent(AddByQrcode4AlbumActivity.this, ProfileActivity.class);
                    intent.putExtra("jid", id);
                    startActivity(intent);
                    finish();
                    dismissProgressDialog();
                }
            } else if (scanResult.contains(QRCodeUtils.getInstance().groupQrDir)) {
                LogUtils.log(TAG, "content >>> " + scanResult);
                // The group id is the text after the campus URL's length. It is UTF-8 URL-encoded
                // before the GroupEngine lookup, and the progress dialog is left for
                // AddByQrcodeCallback to handle.
                String id = scanResult.substring(CampusUrls.getCampusUrl().length(), scanResult.length());
                try {
                    id = URLEncoder.encode(id, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                GroupEngine.getInstance().getGroupQrCode(id, new AddByQrcodeCallback(this));
            } else {
                // Any other decoded text is URL-encoded as a whole and appended to the campus QR
                // content path, then opened in StoryWebViewActivity.
                String qrUrl = CampusUrls.getCampusUrl()
                        + "QRcode/content/"
                        + URLEncoder
                        .encode(scanResult);

                StoryWebViewActivity.open(this,qrUrl);
                finish();
                overridePendingTransition(R.anim.start_right_entry, R.anim.start_left_out);
                dismissProgressDialog();
            }
        }
    }

}
