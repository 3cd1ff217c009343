/*
 * Shows the device's JPEG and PNG images in a grid and returns one chosen file path to the caller.
 * The path can also come from a new photo taken through the camera screen. onCreate reads the
 * mode, an optional date floor and the empty-state text from the launching intent, then builds the
 * grid. The adapter is built over mImgPathList, which is shared with the activity, and onCreate
 * then starts SearchPhotoTask. The task queries MediaStore off the main thread and refills that
 * shared list in onPostExecute. Both a grid tap in MODE_JUST_BACK and a successful camera result
 * end the activity with RESULT_OK and the path under EXTRA_PATH.
 */
package com.lorvelix.components.common.controller.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.ui.activity.QDActivity;
import com.lorvelix.ui.activity.UGCCameraActivity;
import com.lorvelix.utils.SystemUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SelectPicActivity extends QDActivity implements View.OnClickListener {

    /**
     * Request code that lets onActivityResult tell the camera's reply apart from any other result.
     */
    private static final int CODE_TAKE_PICTURE = 101;

    /**
     * The only mode the grid's click listener acts on; with any other value a tap does nothing.
     */
    public static final int MODE_JUST_BACK = 0x01;//直接返回文件路径

    public static final String EXTRA_MODE = "mode";//取值即常量
    public static final String EXTRA_EMPTY_TXT = "empty_txt";
    public static final String EXTRA_RESULT_DATA = "result_data";
    /**
     * Key for the picked path in this activity's result, and also the key read from the camera
     * screen's result.
     */
    public static final String EXTRA_PATH = "path";
    /**
     * Key for a date floor compared against the datetaken column; an absent value or 0 turns the
     * filter off.
     */
    public static final String EXTRA_NEAR_DATE = "near_data";


    private View mBtnTakePicture;

    private TextView titleTv;

    private TextView mTVEmpty;
    private GridView mGridView;

    PicAdapter mAdapter;

    /**
     * The adapter holds this same list instance, so refilling it and calling notifyDataSetChanged
     * is how new rows reach the grid.
     */
    private List<String> mImgPathList = new ArrayList<String>();

    /**
     * Greater than 0 only when the caller passed EXTRA_NEAR_DATE; SearchPhotoTask picks its query
     * from this value.
     */
    private long mSinceDate;

    int mMode = MODE_JUST_BACK; //模式


    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String path = mAdapter.getItem(position);
            // The path goes back under EXTRA_PATH and the picker closes at once, so there is no
            // multi-selection in this mode.
            if (mMode == MODE_JUST_BACK) {
                Intent intent = new Intent();
                intent.putExtra(EXTRA_PATH, path);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picker_avater_activity);

        String emptyTxt = "";
        if (getIntent() != null) {
            mMode = getIntent().getIntExtra(EXTRA_MODE, MODE_JUST_BACK);
            mSinceDate = getIntent().getLongExtra(EXTRA_NEAR_DATE, 0);
            // getStringExtra returns null when the extra is missing; TextUtils.isEmpty below
            // treats null as empty, so the layout's own text stays.
            emptyTxt = getIntent().getStringExtra(EXTRA_EMPTY_TXT);
        }

        initTitle();

        DisplayMetrics dm = new DisplayMetrics();
        dm = getResources().getDisplayMetrics();

        // The list is still empty here, so the grid shows no cells until the background query
        // finishes.
        mAdapter = new PicAdapter(this, mImgPathList);
        mGridView = (GridView) findViewById(R.id.picker_images_gridview_avater);
        // For a screen 1080 pixels wide this gives (1080 + 300) / 3 = 460 pixels per column.
        mGridView.setColumnWidth((dm.widthPixels + 300) / 3); //固定列宽
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(mItemClickListener);

        mTVEmpty = (TextView) findViewById(R.id.tv_empty);
        if (!TextUtils.isEmpty(emptyTxt)) {
            mTVEmpty.setText(emptyTxt);
        }

        mBtnTakePicture = findViewById(R.id.btn_take_picture);
        mBtnTakePicture.setVisibility(View.VISIBLE);
        mBtnTakePicture.setOnClickListener(this);

        // Runs the MediaStore query off the main thread; its results are applied in onPostExecute
        // on the main thread.
        new SearchPhotoTask().execute();
    }


    /**
     * Styles the shared action bar layout and routes its back button into onClick, which handles
     * it as a cancel.
     */
    private void initTitle() {
        final View actionbarHolder = findViewById(R.id.action_bar);
        actionbarHolder.setBackgroundResource(R.color.color_album_title);
        final ImageView mButton = (ImageView) findViewById(R.id.actionbar_back);
        mButton.setImageResource(R.drawable.global_btn_top_return);
        mButton.setOnClickListener(this);
        titleTv = (TextView) findViewById(R.id.actionbar_title);
        titleTv.setTextColor(getResources().getColor(R.color.white));
        titleTv.setText(R.string.picker_image_title);
        findViewById(R.id.empty_view).setBackgroundColor(getResources().getColor(R.color.color_313139));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_back:
                // An explicit cancel, so the caller can tell a back press from a pick.
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.right_tv_btn:
                // Finishes without setResult, so the caller receives Android's default
                // RESULT_CANCELED.
                finish();
                break;
            case R.id.btn_take_picture:
                Intent intent = new Intent();
                intent.setClass(this, UGCCameraActivity.class);
                intent.putExtra("is_public", true);
                intent.putExtra("mode", 4);
                intent.putExtra("jt", true);
                // The extras are read by UGCCameraActivity; its answer comes back through
                // onActivityResult under CODE_TAKE_PICTURE.
                UGCCameraActivity.launchForResult(this, intent, CODE_TAKE_PICTURE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CODE_TAKE_PICTURE) {
            // On any result other than OK the picker stays open, so the user can still choose from
            // the grid.
            if (resultCode == RESULT_OK) {
                Intent intent = new Intent();
                // Passes on the camera's path under the same EXTRA_PATH key, so callers handle
                // both sources the same way.
                intent.putExtra(EXTRA_PATH, data.getStringExtra(EXTRA_PATH));
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    /**
     * Binds each file path in the shared list to a square thumbnail cell; positions map one to one
     * onto list indexes.
     */
    class PicAdapter extends BaseAdapter {
        private Context mContext;
        private List<String> mData;
        private DisplayImageOptions option = DisplayImageOptions.createSimple();
        public ArrayList<String> selected = new ArrayList<String>();

        public PicAdapter(Context ctx, List<String> data) {
            mContext = ctx;
            mData = data;
            // Sets a 100dp square size hint in the image loader's bitmap decoding options.
            option.getDecodingOptions().outHeight = SystemUtils.dpToPx(mContext, 100.0F);
            option.getDecodingOptions().outWidth = option.getDecodingOptions().outHeight;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public String getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id, because the paths carry no stable ids of their own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = ((Activity) mContext).getLayoutInflater().inflate(
                        R.layout.picker_photo_grid_item, null);
            }
            // A newly inflated view has no tag, so the holder lookup and the cell sizing run once
            // per view, not on every bind.
            if (convertView.getTag() != null) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                viewHolder = new ViewHolder();
                viewHolder.photoIv = (ImageView) convertView
                        .findViewById(R.id.picker_photo_grid_item_img);
                convertView.setTag(viewHolder);
                WindowManager wm = (WindowManager) mContext
                        .getSystemService(Context.WINDOW_SERVICE);
                int w = wm.getDefaultDisplay().getWidth();
                int padding = SystemUtils.dpToPx(mContext, 20.0F);
                ViewGroup.LayoutParams layoutParams = viewHolder.photoIv.getLayoutParams();
                // If the screen is 1080 pixels wide and dpToPx gives 60, each side is (1080 - 60)
                // / 3 = 340 pixels.
                layoutParams.width = (w - padding) / 3;
                layoutParams.height = (w - padding) / 3;
                viewHolder.photoIv.setLayoutParams(layoutParams);
            }
            // Resets a recycled cell to the placeholder so it does not show the previous path's
            // image while the new one loads.
            viewHolder.photoIv.setImageResource(R.drawable.pictures_no);
            final String mImgPath = mData.get(position);
            ImageLoader.getInstance().displayImage("file://" + mImgPath,
                    viewHolder.photoIv, option);
            return convertView;
        }

        private class ViewHolder {
            ImageView photoIv;
        }
    }

    private class SearchPhotoTask extends AsyncTask<String, Integer, String> {
        /**
         * Results are gathered here in the background and copied into mImgPathList only on the
         * main thread, so the adapter's list is never changed during a query.
         */
        private final List<String> mFoundPaths = new ArrayList<String>();

        @Override
        protected String doInBackground(String... params) {
            ContentResolver cr;
            Cursor cursor;
            Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            cr = getContentResolver();
            if (mSinceDate > 0) {
                // The parentheses make the AND date test apply to all three mime types; rows come
                // newest first.
                cursor = cr
                        .query(mImageUri, null,
                                "(mime_type=? or mime_type=? or mime_type=? )" +
                                        "AND datetaken>=?",
                                new String[]{"image/jpeg", "image/png", "image/jpg", mSinceDate + ""}, "datetaken desc");
            } else {
                // With no date floor, every image of the three mime types is returned, newest
                // first.
                cursor = cr
                        .query(mImageUri, null,
                                "mime_type=? or mime_type=? or mime_type=?",
                                new String[]{"image/jpeg", "image/png", "image/jpg"}, "datetaken desc");
            }
            // Each row's DATA column holds the file path that the grid and the result use.
            while (cursor.moveToNext()) {
                String path = cursor
                        .getString(cursor
                                .getColumnIndex(MediaStore.Images.Media.DATA));
                mFoundPaths.add(path);
            }
            cursor.close();
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // The empty view is attached only after the query, so the empty text does not flash
            // while loading.
            mGridView.setEmptyView(findViewById(R.id.empty_view));
            // Clearing first means the list is replaced, not appended to, if the task ever runs
            // again.
            mImgPathList.clear();
            mImgPathList.addAll(mFoundPaths);
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            super.onPostExecute(result);
        }
    }
}
