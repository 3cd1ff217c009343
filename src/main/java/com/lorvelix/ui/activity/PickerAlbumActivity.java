/*
 * Lets the user pick photos from the device's images, either from all of them or by album bucket,
 * and returns their paths with a chosen quality to the caller. Callers go through startPicker,
 * which launches only once read-storage permission is held. onCreate reads the mode and limits
 * from the Intent, shapes the bottom bars for mode 11, 12 or any other value, and starts
 * LoadAlbumsTask. That task reads thumbnails and images on a worker thread and fills localAlbums,
 * a list shared by the grid adapter and the "全部" bucket. Results go back as "imgs" plus
 * "ClarityType", or as a single "path" from the camera.
 */
package com.lorvelix.ui.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.common.prefs.ViewAnimations;
import com.lorvelix.entity.AlbumThumb;
import com.lorvelix.entity.LocalAlbum;
import com.lorvelix.entity.QdSize;
import com.lorvelix.image.CachedImageLoader;
import com.lorvelix.model.AlbumBucket;
import com.lorvelix.permission.PermissionUtil;
import com.lorvelix.ui.adapter.AlbumPhotoAdapter;
import com.lorvelix.ui.adapter.PhotoBucketAdapter;
import com.lorvelix.ui.fragment.SelectPicQualityFragment;
import com.lorvelix.ui.tools.ViewUtils;
import com.lorvelix.utils.ActivityTransitions;
import com.lorvelix.utils.AlbumRepository;
import com.lorvelix.utils.LogUtils;
import com.lorvelix.utils.SystemUtils;
import com.lorvelix.utils.bitmap.ImageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PickerAlbumActivity extends QDActivity implements View.OnClickListener {

    /**
     * Replaced in onCreate according to fromChangeFace before initActionBar reads it into the
     * title view.
     */
    String title = "相机胶卷";
    /**
     * Shared list: the grid adapter and the "全部" bucket both hold this reference, so it is only
     * cleared and refilled, never reassigned.
     */
    private List<LocalAlbum> localAlbums = new ArrayList<LocalAlbum>();
    private SelectPicQualityFragment qualityFragment;
    private List<AlbumBucket> albums;
    private int barColor = R.color.white;
    /**
     * The field default 10 is overwritten in onCreate, where an Intent without "mode" yields 12.
     */
    int mode = 10;
    /**
     * Denominator of the "(n/max)" counter; stays 9 unless the Intent supplies "maxSize".
     */
    int maxSize = 9;
    int currentSize = 0;
    /**
     * When positive, only images whose datetaken is at or after this value are loaded; 0 loads all
     * images.
     */
    private long nearDate;

    //listview
    ListView listView;
    private View listBackground;

    TextView previewButton;
    private TextView sendButton;
    private TextView emptyView;

    //gridview
    private GridView gridView;

    //actionbar title view
    TextView titleView;

    //actionbar arrow icon for toggling the album list
    ImageView arrowIcon;

    View listBottom;

    AlbumPhotoAdapter albumAdapter;

    private TextView bottomPickButton;
    private TextView countView;
    private View secondBar;

    private View takePictureButton;
    private boolean fromChangeFace;

    private View magicTips;

    /**
     * The same listener is attached to the arrow rotation both when the list opens and when it
     * closes.
     */
    private Animation.AnimationListener expandListener = new PickerAnimationListener(this);

    /**
     * One instance is reused for both directions. It turns the arrow from 180° to 360° about its
     * own centre.
     */
    private Animation rotateAnimation = new RotateAnimation(180f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f);

    /**
     * Same as startPickerWithBarColor with the global bar colour.
     */
    public static void startPicker(Activity act, int requestCode, int mode) {
        startPickerWithBarColor(act, requestCode, mode, R.color.global_bar_color);
    }

    public static void startPickerWithBarColor(Activity act, int requestCode, int mode, int barColorRes) {
        Intent intent = buildIntent(act, mode, barColorRes);
        checkPermissionAndStart(act, intent, requestCode);
    }

    /**
     * Without READ_EXTERNAL_STORAGE only the permission request is made. Nothing in this method
     * starts the picker after the grant.
     */
    private static void checkPermissionAndStart(Activity act, Intent intent, int requestCode) {
        if (PermissionUtil.hasPermissions(act, new String[]{"android.permission.READ_EXTERNAL_STORAGE"})) {
            act.startActivityForResult(intent, requestCode);
            ActivityTransitions.slideInFromBottom(act);
        } else {
            PermissionUtil.requestPermissions(act, new String[]{"android.permission.READ_EXTERNAL_STORAGE"});
        }
    }

    private static Intent buildIntent(Activity act, int mode, int barColorRes) {
        Intent intent = new Intent(act, PickerAlbumActivity.class);
        intent.putExtra("mode", mode);
        intent.putExtra("bar_color", barColorRes);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picker_album_activity);
        byte clarityType = 0;
        String emptyText = "";
        if (getIntent() != null) {
            barColor = getIntent().getIntExtra("bar_color", R.color.global_bar_color);
            fromChangeFace = getIntent().getBooleanExtra("extra.from.changeface.magic", false);
            // startPicker always sets "mode", so the 12 default applies only to Intents built
            // elsewhere without it.
            mode = getIntent().getIntExtra("mode", 12);
            maxSize = getIntent().getIntExtra("maxSize", maxSize);
            clarityType = getIntent().getByteExtra("ClarityType", (byte) 0);
            currentSize = getIntent().getIntExtra("currentSize", 0);
            nearDate = getIntent().getLongExtra("near_data",0);
            emptyText = getIntent().getStringExtra("empty_txt");
        }

        magicTips = findViewById(R.id.layout_magic_tips);
        //gridview photo picker
        gridView = (GridView) findViewById(R.id.picker_images_gridview);
        // Side and top padding is 13dp. The bottom is 164dp instead of 44dp while the magic tips
        // view is shown.
        int statusBarG = SystemUtils.dpToPx(PickerAlbumActivity.this, 13f);
        int statusBarGD = SystemUtils.dpToPx(PickerAlbumActivity.this, 44f);
        int statusBarGM = SystemUtils.dpToPx(PickerAlbumActivity.this, 164f);

        if (fromChangeFace) {
            title = "选一张照片换脸";
            gridView.setPadding(statusBarG, statusBarG, statusBarG, statusBarGM);
            ViewUtils.show(magicTips);
        } else {
            title = "相机胶卷";
            gridView.setPadding(statusBarG, statusBarG, statusBarG, statusBarGD);
            ViewUtils.hide(magicTips);
        }

        // Must run before the mode branches below, because it assigns previewButton, which those
        // branches read.
        initActionBar();
        initImageLoader();

        qualityFragment = (SelectPicQualityFragment) getSupportFragmentManager().findFragmentById(R.id.quality_frag);
        // The fragment must be in this layout and already have its view, since both are used
        // unchecked here and below.
        qualityFragment.setQuality(clarityType);

        sendButton = (TextView) qualityFragment.getView().findViewById(R.id.btn_send);
        // Disabled until updateSelectedCount reports at least one selected photo.
        sendButton.setEnabled(false);
        sendButton.setOnClickListener(this);

        emptyView = (TextView) findViewById(R.id.tv_empty);
        if (!TextUtils.isEmpty(emptyText)){
            emptyView.setText(emptyText);
        }

        //list photo albums
        listView = (ListView) findViewById(R.id.listview);
        listBackground = findViewById(R.id.bg_listview);
        listBottom = findViewById(R.id.list_bottom);
        secondBar = findViewById(R.id.picker_bottom_sencond_bar);
        countView = (TextView) findViewById(R.id.tv_picker_count);
        bottomPickButton = (TextView) findViewById(R.id.tv_bottom_picker);

        // Mode 11 replaces the send and quality row with a "继续" bar that returns the selection.
        if (mode == 11) {
            secondBar.setVisibility(View.VISIBLE);
            secondBar.setOnClickListener(this);
            qualityFragment.getView().setVisibility(View.GONE);
            bottomPickButton.setText("继续");
            countView.setText("");
            previewButton.setVisibility(View.GONE);
        } else if (mode == 12) {
            previewButton.setVisibility(View.GONE);
            qualityFragment.getView().setVisibility(View.GONE);
            secondBar.setVisibility(View.GONE);
            takePictureButton = findViewById(R.id.btn_take_picture);
            takePictureButton.setVisibility(View.VISIBLE);
            takePictureButton.setOnClickListener(this);
        } else {
            secondBar.setVisibility(View.GONE);
            previewButton.setVisibility(View.VISIBLE);
            qualityFragment.getView().setVisibility(View.VISIBLE);
            previewButton.setEnabled(false);
        }
        listBackground.setOnClickListener(this);
        listView.setOnItemClickListener(new AlbumFolderClickListener(this));

        // The adapter is given localAlbums, the same list LoadAlbumsTask later refills.
        albumAdapter = new AlbumPhotoAdapter(this, localAlbums);
        gridView.setAdapter(albumAdapter);
        new LoadAlbumsTask().execute();
        gridView.setOnItemClickListener(new PickerPhotoClickListener(this));

    }

    private void initImageLoader() {
        // Caches in memory and on disk, honours EXIF orientation, and decodes as RGB_565, which
        // uses 2 bytes per pixel instead of the 4 of ARGB_8888.
        DisplayImageOptions mOptions = new DisplayImageOptions.Builder().cacheInMemory(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .cacheOnDisk(true).build();

        // This configuration lives in the shared loader until onDestroy clears it.
        CachedImageLoader.sharedInstance().configure(mOptions, new RotateBitmapProcessor(this));
    }

    private void initActionBar() {
        // The status bar is tinted white to match the white action bar set just below.
        mTintManager.setStatusBarTintColor(Color.parseColor("#ffffff"));
        setStatusBarDarkMode();
        findViewById(R.id.action_bar).setBackgroundColor(getResources().getColor(R.color.white));
        ImageView backButton = (ImageView) findViewById(R.id.actionbar_back);
        backButton.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.actionbar_title);
        titleView.setText(title);
        if (fromChangeFace) {
            titleView.setTextColor(getResources().getColor(R.color.color_ff9900));
            backButton.setImageResource(R.drawable.close_icon_baibian_selector);
            backButton.setPadding(SystemUtils.dpToPx(PickerAlbumActivity.this, 10f), 0, 0, 0);
        } else {
            backButton.setImageResource(R.drawable.pro_btn_back_selecter);
        }

        arrowIcon = (ImageView) findViewById(R.id.chat_relation_icon);
        arrowIcon.setVisibility(View.VISIBLE);
        arrowIcon.setImageResource(R.drawable.global_btn_top_c_down);
        // This selected flag is what onClick reads to choose between opening and closing the
        // bucket list; it starts false.
        arrowIcon.setSelected(false);

        titleView.setOnClickListener(this);
        arrowIcon.setOnClickListener(this);

        // The action bar's right-hand text button serves as the preview button for the whole
        // screen.
        previewButton = (TextView) findViewById(R.id.right_tv_btn);
        previewButton.setText("预览");
        previewButton.setTextColor(getResources().getColorStateList(R.color.actionbar_btn_text_color_white));
        previewButton.setVisibility(View.VISIBLE);
        previewButton.setOnClickListener(this);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Sets the album list's height to the display width, for example 1080px on a 1080×1920
            // portrait screen. This repeats on every focus gain.
            listView.getLayoutParams().height = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Moves down by 30% of its own height. With REVERSE and one repeat it then returns: two
        // 500ms legs, 1000ms in total.
        TranslateAnimation mTranslateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.3f);
        mTranslateAnimation.setRepeatMode(Animation.REVERSE);
        mTranslateAnimation.setRepeatCount(1);
        mTranslateAnimation.setDuration(500);

        // The runnable is posted one second after each resume. The listener is attached after
        // posting but before that delay ends.
        arrowIcon.postDelayed(new PickerSlideRunnable(this, mTranslateAnimation), 1000);
        mTranslateAnimation.setAnimationListener(new AnimationEndListener(this, mTranslateAnimation));
    }

    //Query thumbnail paths from external storage.
    private HashMap<Integer, AlbumThumb> queryThumbnails() {

        Cursor cursor = null;
        // Maps each image id to its thumbnail path. When several thumbnail rows share an image id,
        // the last one read replaces the earlier ones.
        HashMap<Integer, AlbumThumb> thumbs = new HashMap<Integer, AlbumThumb>();

        try {
            String selection = null;
            String[] selectionArgs = null;
            String[] columns = {MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA};
            // No selection and no order, so every thumbnail row on external storage is read.
            cursor = getContentResolver().query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, columns, selection,
                    selectionArgs, null);
            if (cursor != null) {
                cursor.moveToFirst();

                int image_id = cursor.getColumnIndexOrThrow(MediaStore.Images.Thumbnails.IMAGE_ID);
                int data = cursor.getColumnIndexOrThrow(MediaStore.Images.Thumbnails.DATA);
                do {
                    // kind holds the IMAGE_ID value, and it is also the map key.
                    int kind = 0;
                    String thumbPath = "";
                    AlbumThumb thumb = new AlbumThumb();

                    if (cursor.getColumnCount() > 0) {
                        kind = cursor.getInt(image_id);
                        thumbPath = cursor.getString(data);

                        thumb.imageid = kind;
                        thumb.thumbPath = thumbPath;
                        thumbs.put(kind, thumb);
                    }
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return thumbs;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the configuration made in initImageLoader.
        CachedImageLoader.sharedInstance().clearInstance();
    }

    private void showAlbumList() {
        // The adapter is built once, on the first open after loading; albums is assigned only by
        // LoadAlbumsTask. Later opens reuse the adapter.
        if (listView.getAdapter() == null && albums != null) {
            PhotoBucketAdapter bucketAdapter = new PhotoBucketAdapter(this, albums);
            listView.setAdapter(bucketAdapter);
        }
        // The list slides in and the dimmed background fades in together over 300ms.
        ViewAnimations.slideInFromTop(listView, 300, 0);
        ViewAnimations.fadeIn(listBackground, 300, 0);

        arrowIcon.setImageResource(R.drawable.global_btn_top_c_up);
        arrowIcon.startAnimation(rotateAnimation);
        rotateAnimation.setDuration(300);
        rotateAnimation.setAnimationListener(expandListener);
    }

    /**
     * Mirrors showAlbumList with the same 300ms timing, the same rotation instance and the arrow
     * back to its down icon.
     */
    final void hideAlbumList() {
        ViewAnimations.slideOutToTop(listView, 300, 0);
        ViewAnimations.fadeOut(listBackground, 300, 0);

        rotateAnimation.setDuration(300);
        rotateAnimation.setAnimationListener(expandListener);
        arrowIcon.startAnimation(rotateAnimation);
        arrowIcon.setImageResource(R.drawable.global_btn_top_c_down);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_back:
                finish();
                break;
            case R.id.actionbar_title:
            case R.id.chat_relation_icon:
            case R.id.bg_listview:
                // The title, the arrow and a tap on the dim background all toggle the list based
                // on the arrow's selected flag.
                if (arrowIcon.isSelected()) {
                    hideAlbumList();
                } else {
                    showAlbumList();
                }

                break;
            case R.id.btn_send:  // send selected photos
                Intent intent = new Intent();
                // albumAdapter is always set in onCreate, so this check never skips the extras.
                if (albumAdapter != null) {
                    intent.putStringArrayListExtra("imgs", albumAdapter.selectedPaths);
                    LogUtils.log("WLTest", "quality:" + (int) qualityFragment.getQuality());
                    intent.putExtra("ClarityType", qualityFragment.getQuality());
                }

                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.right_tv_btn:
                previewSelected();
                break;
            // Opens the camera under request code 101. onActivityResult forwards its "path" extra
            // to this screen's caller.
            case R.id.btn_take_picture:
                Intent cIntent = new Intent();
                cIntent.setClass(PickerAlbumActivity.this, UGCCameraActivity.class);
                cIntent.putExtra("is_public", true);
                cIntent.putExtra("mode", 4);
                cIntent.putExtra("jt", true);
                cIntent.putExtra("video_enable", false);
                cIntent.putExtra("gif_enable", false);
                UGCCameraActivity.launchForResult(this, cIntent, 101);
                break;
            // Shown only in mode 11; it returns the same two extras as the send button.
            case R.id.picker_bottom_sencond_bar:
                Intent resultIntent = new Intent();
                resultIntent.putStringArrayListExtra("imgs", albumAdapter.selectedPaths);
                resultIntent.putExtra("ClarityType", qualityFragment.getQuality());
                setResult(RESULT_OK, resultIntent);
                finish();
                break;
        }
    }

    private void previewSelected() {

        List<String> paths = albumAdapter.getSelectedPaths();
        // With nothing selected the preview button does nothing.
        if (paths.size() == 0)
            return;
        Intent intent = new Intent(this, ImageZoomActivity.class);
        // The cast requires getSelectedPaths to return an ArrayList.
        intent.putStringArrayListExtra("imgs", (ArrayList<String>) paths);
        intent.putExtra("ClarityType", qualityFragment.getQuality());
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera result is handled by request code and returns in every case, so a cancelled
        // camera leaves the picker open, unlike the cancelled children handled below.
        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                Intent intent = new Intent();
                intent.putExtra("path", data.getStringExtra("path"));
                setResult(RESULT_OK, intent);
                finish();
            }
            return;
        }
        // Every other child screen, including the preview started with code 1, is routed by result
        // code; RESULT_CANCELED closes the picker too.
        switch (resultCode) {
            case RESULT_CANCELED:
                finish();
                break;
            // Result 17 restores the selection and quality edited in the preview, and the picker
            // stays open.
            case 17:
                ArrayList<String> list = data.getStringArrayListExtra("list");
                albumAdapter.setSelectedPaths(list);
                qualityFragment.setQuality(data.getByteExtra("ClarityType", (byte) 0));
                break;
            case 18:
                ArrayList<String> strings = data.getStringArrayListExtra("list");
                // ClarityType is read as an int here but as a byte in case 17, so each result code
                // expects its own extra type.
                int qualityType = data.getIntExtra("ClarityType", 0);
                Intent resultIntent = new Intent();
                if (albumAdapter != null) {
                    resultIntent.putStringArrayListExtra("imgs", strings);
                    resultIntent.putExtra("ClarityType", qualityType);
                }
                setResult(RESULT_OK, resultIntent);
                finish();
                break;
        }
    }

    public void updateSelectedCount(int size) {
        int totalSize = maxSize;
        // With 3 selected and maxSize 9 the label reads "(3/9)"; send and preview are enabled only
        // for a count above 0.
        countView.setText("(" + size + "/" + totalSize + ")");
        if (size > 0) {
            sendButton.setEnabled(true);
            previewButton.setEnabled(true);
        } else {
            sendButton.setEnabled(false);
            previewButton.setEnabled(false);
        }
    }

    private class LoadAlbumsTask extends AsyncTask<String, Void, String> {
        /**
         * Rows are gathered here on the worker thread and copied into localAlbums on the main
         * thread.
         */
        private final List<LocalAlbum> loaded = new ArrayList<LocalAlbum>();
        @Override
        protected String doInBackground(String... params) {
            return queryAlbums(params);
        }

        @Override
        protected void onPostExecute(String result) {
            onAlbumsLoaded(result);
        }

        protected String queryAlbums(String... params) {
            String imageIdString = MediaStore.Images.Media._ID;
            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            ContentResolver contentResolver = PickerAlbumActivity.this.getContentResolver();
            HashMap<Integer, AlbumThumb> thumbs = queryThumbnails();
            Cursor cursor = null;
            // nearDate is bound as a string argument against datetaken, so only images taken at or
            // after it match.
            if (nearDate > 0) {
                try {
                    cursor = contentResolver.query(uri, null,
                            "(mime_type=? or mime_type=? or mime_type=? )AND datetaken>=?",
                            new String[]{"image/jpeg", "image/png", "image/jpg",nearDate + ""},
                            MediaStore.Images.Media.DATE_TAKEN + " desc");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    cursor = contentResolver.query(uri, null, "mime_type=? or mime_type=? or mime_type=?",
                            new String[]{"image/jpeg", "image/png", "image/jpg"},
                            MediaStore.Images.Media.DATE_TAKEN + " desc");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // localAlbums is shared with the adapter and with the "全部" bucket, so rows are
            // collected here and it is emptied and refilled in place on the main thread.
            while (cursor != null && cursor.moveToNext()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                int orientation = cursor.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION);
                String path = cursor.getString(index);
                String rotate = cursor.getString(orientation);
                // Rows whose path is empty or whose file no longer exists are dropped.
                if (TextUtils.isEmpty(path) || !(new File(path).exists())) {
                    continue;
                }
                QdSize size = ImageUtils.getImageSize(path);
                // Images whose dimensions read as zero or negative are dropped, which excludes
                // files ImageUtils cannot size.
                if (size.height <= 0 || size.width <= 0) {
                    continue;
                }
                LocalAlbum localAlbum = new LocalAlbum();
                localAlbum.path = path;
                int imageId = cursor.getInt(cursor.getColumnIndex(imageIdString));
                LogUtils.log("WLTest", "imageId:" + imageId);
                // Falls back to an empty thumbPath when queryThumbnails had no entry for this
                // image id.
                localAlbum.thumbPath = null == thumbs.get(imageId) ? "" : thumbs.get(imageId).thumbPath;
                // The ORIENTATION column is kept as its raw string.
                localAlbum.rotate = rotate;

                loaded.add(localAlbum);
            }

            if (cursor != null)
                cursor.close();

            albums = AlbumRepository.getInstance().getAlbumBuckets(false);
            AlbumBucket localBucket = new AlbumBucket();
            localBucket.bucketName = "全部";
            localBucket.items = localAlbums;
            // count comes from loaded because localAlbums is still empty at this point. items
            // refers to the shared list, so the bucket shows the images once onAlbumsLoaded fills
            // it.
            localBucket.count = loaded.size();
            // Index 0 puts "全部" first in the bucket list, ahead of the repository's buckets.
            albums.add(0, localBucket);

            return null;
        }

        protected void onAlbumsLoaded(String result) {
            // The empty view is attached only now, so it does not appear while the grid is blank
            // during the query.
            gridView.setEmptyView(findViewById(R.id.empty_view));
            localAlbums.clear();
            localAlbums.addAll(loaded);
            if (albumAdapter != null) {
                // Passes the same shared list after it has been refilled in place.
                albumAdapter.setAlbums(localAlbums);
            }
            super.onPostExecute(result);
        }
    }

}
