/*
 * Lists the device's JPEG and PNG photos in a three-column grid, newest first, so one can be
 * picked and cropped. onCreate builds the adapter over the shared imagePaths list and starts
 * LoadImagePathsTask, which queries MediaStore off the main thread and swaps the paths in on the
 * main thread. The back arrow opens ImageBucketChooseActivity to narrow the grid to one bucket,
 * whose paths and name return through onActivityResult. A crop result arriving there is passed on
 * to this screen's caller.
 */
package com.lorvelix.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.utils.LogUtils;
import com.lorvelix.utils.SystemUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片Activity
 */
public class PickPotoForEmojiActivity extends QDActivity implements View.OnClickListener {

    private TextView cancelButton;
    /**
     * The one list the adapter reads. It is refilled in place with clear and addAll, never
     * reassigned, so the adapter's reference stays current.
     */
    private List<String> imagePaths = new ArrayList<String>();
    private PhotoGridAdapter adapter;
    private GridView gridView;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picker_avater_activity);
        // Must follow setContentView, because initActionBar looks up views in this layout.
        initActionBar();
        DisplayMetrics metrics = new DisplayMetrics();
        metrics = getResources().getDisplayMetrics();

        // The grid starts empty and fills only when LoadImagePathsTask completes.
        adapter = new PhotoGridAdapter(this, imagePaths);
        gridView = (GridView) findViewById(R.id.picker_images_gridview_avater);
        // A 1080px-wide screen gives (1080 + 300) / 3 = 460px per column. The cells themselves are
        // sized in getView.
        gridView.setColumnWidth((metrics.widthPixels + 300) / 3);
        gridView.setAdapter(adapter);

        //加载图片
        new LoadImagePathsTask().execute();
    }

    private void initActionBar() {
        findViewById(R.id.action_bar).setBackgroundResource(R.color.color_album_title);
        //返回
        ImageView backButton = (ImageView) findViewById(R.id.actionbar_back);
        backButton.setImageResource(R.drawable.global_btn_top_return);
        backButton.setOnClickListener(this);

        //标题
        titleView = (TextView) findViewById(R.id.actionbar_title);
        titleView.setTextColor(getResources().getColor(R.color.white));
        titleView.setText(R.string.picker_image_title);

        //右上角 取消
        cancelButton = (TextView) findViewById(R.id.right_tv_btn);
        cancelButton.setText(R.string.cancel);
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The back arrow does not leave this screen; it opens the bucket chooser under request
        // code 16. Only the right-hand cancel text closes it.
        switch (v.getId()) {
            case R.id.actionbar_back:
                Intent intent = new Intent();
                intent.setClass(this, ImageBucketChooseActivity.class);
                startActivityForResult(intent, 16);
                break;
            case R.id.right_tv_btn:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on the result code, not the request code, so any child screen that returns
        // RESULT_CANCELED also closes this picker.
        switch (resultCode) {
            case RESULT_CANCELED:
                finish();
                break;
            // Result 16 carries a bucket's paths under "list" and its title under "bucketName".
            // The grid is refilled in place from them.
            case 16:
                imagePaths.clear();
                ArrayList<String> list = data.getStringArrayListExtra("list");
                imagePaths.addAll(list);
                String name = data.getStringExtra("bucketName");
                titleView.setText(name);
                adapter.notifyDataSetChanged();
                break;
            // The Intent is forwarded unchanged to this screen's caller as result code 1, and the
            // picker closes.
            case 11011:
                setResult(1, data);
                finish();
                break;
        }
    }

    /**
     * The type parameters carry no data: execute() passes no params and both phases pass null, so
     * results travel through loadedPaths instead.
     */
    private class LoadImagePathsTask extends AsyncTask<String, Void, String> {
        private final List<String> loadedPaths = new ArrayList<String>();

        @Override
        protected String doInBackground(String... params) {
            return loadImagePaths(params);
        }

        @Override
        protected void onPostExecute(String result) {
            onImagePathsLoaded(result);
        }

        protected String loadImagePaths(String... params) {
            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            // Keeps only rows whose mime_type is image/jpeg or image/png, ordered by DATE_TAKEN
            // descending; the grid shows them in this order.
            Cursor cursor =  PickPotoForEmojiActivity.this.getContentResolver().query(uri, null, "mime_type=? or mime_type=?",
                                                                                      new String[]{"image/jpeg","image/png"},
                                                                                      MediaStore.Images.Media.DATE_TAKEN + " desc");
            // Paths are gathered into loadedPaths here. imagePaths, the list the adapter holds, is
            // emptied and refilled from it on the UI thread right before notifyDataSetChanged.
            while (cursor.moveToNext()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                String data = cursor.getString(index);
                LogUtils.log("PickPotoForEmojiActivity","path:" + data);
                loadedPaths.add(data);
            }
            cursor.close();
            return null;
        }

        /**
         * Runs on the main thread via onPostExecute, so replacing imagePaths here cannot race with
         * the adapter reading it.
         */
        protected void onImagePathsLoaded(String result) {
            imagePaths.clear();
            imagePaths.addAll(loadedPaths);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            super.onPostExecute(result);
        }
    }

    class PhotoGridAdapter extends BaseAdapter {

        public ArrayList<String> paths = new ArrayList<String>();
        Context context;
        private List<String> items;

        public PhotoGridAdapter(Context context, List<String> items){
            this.context = context;
            this.items = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View itemView = convertView;

            if (itemView == null) {
                itemView = ((Activity) context).getLayoutInflater().inflate(R.layout.picker_photo_grid_item, null);
            }

            GridItemHolder holder = null;
            // A cell gets its holder tag when it is first sized, so the display-width query and
            // layout-param change run once per inflated view, not on every rebind.
            if (itemView.getTag() != null) {
                holder = (GridItemHolder) itemView.getTag();
            } else {
                holder = new GridItemHolder();
                holder.imageView = (ImageView) itemView.findViewById(R.id.picker_photo_grid_item_img);
                itemView.setTag(holder);

                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                int w = wm.getDefaultDisplay().getWidth();
                int d = SystemUtils.dpToPx(context, 20);
                ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
                // Three square cells with 20dp left over. On a 1080px display where 20dp is 60px,
                // each side is (1080 - 60) / 3 = 340px.
                params.width = (w - d) / 3;
                params.height = (w - d) / 3;
                holder.imageView.setLayoutParams(params);
            }
            // The placeholder is set before the asynchronous load so a recycled cell does not keep
            // showing its previous photo while the new one loads.
            holder.imageView.setImageResource(R.drawable.pictures_no);
            final String path = items.get(position);
            // Rebound on every call so the click crops the photo of this position, not the one
            // the recycled view last showed; the crop's result comes back under 11011.
            holder.imageView.setOnClickListener(new EmojiBgClickListener(this, path));
            ImageLoader.getInstance().displayImage("file://" + path, holder.imageView);
            return itemView;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are the positions themselves, so they are not stable across a refill of
            // imagePaths.
            return position;
        }

        private class GridItemHolder{
            ImageView imageView;
        }

    }

}
