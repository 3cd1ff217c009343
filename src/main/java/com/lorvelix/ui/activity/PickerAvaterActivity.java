/*
 * Hosts a photo grid for picking an avatar or cover image in a bottom-sheet style, or a general
 * image in an album style with an action bar. The mode is read from the intent before anything is
 * drawn. It chooses the theme, the top bar, what the adapter is told and how finish animates. A
 * background task loads every JPEG and PNG path from the media store into the shared list behind
 * the grid. Album mode can swap that list for another album through an album-chooser activity. The
 * chooser's result code decides whether to close, forward the chosen data, or refill the grid.
 */
package com.lorvelix.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.ui.adapter.PhotoGridAdapter;
import com.lorvelix.utils.ActivityTransitions;

import java.util.ArrayList;
import java.util.List;

public class PickerAvaterActivity extends QDActivity implements View.OnClickListener {

    private GridView gridView;
    private TextView rightButton;
    private TextView titleView;
    /**
     * Defaults to 12 when the intent has no mode extra. 12 and 15 select the bottom-sheet look and
     * any other value the album look. The value is also given to the adapter and used as this
     * activity's own result code when forwarding a pick.
     */
    private int mode = 12;
    private PhotoGridAdapter adapter;
    /**
     * Handed to the adapter at creation. Each update clears and refills this same list and then
     * calls notifyDataSetChanged; the field is never reassigned.
     */
    private List<String> imagePaths = new ArrayList<String>();
    private TextView pickerTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            mode = getIntent().getIntExtra("mode", 12);
        }
        if(mode == 12 || mode == 15){
            // The theme is chosen before setContentView so the inflated layout picks it up.
            setTheme(R.style.TransparentTheme);
        }else{
            setTheme(R.style.TransStatusTheme);
        }
        setContentView(R.layout.picker_avater_activity);
        setupTopBar();
        DisplayMetrics metric = new DisplayMetrics();
        metric = getResources().getDisplayMetrics();
        adapter = new PhotoGridAdapter(this, imagePaths, mode);
        gridView = (GridView) findViewById(R.id.picker_images_gridview_avater);
        // Worked example: on a 1080-pixel-wide screen the column width is (1080 + 300) / 3 = 460
        // pixels.
        gridView.setColumnWidth((metric.widthPixels + 300) / 3);
        // The adapter is attached while the list is still empty; the background load fills it in
        // later.
        gridView.setAdapter(adapter);
        // 加载数据
        new LoadImagesTask().execute(new String[0]);

    }

    private void setupTopBar() {
        // In the bottom-sheet modes the action bar is hidden and titleView and rightButton stay
        // unassigned; only the album branch below sets them.
        if(mode == 12 || mode == 15){
            mTintManager.setStatusBarTintColor(Color.parseColor("#B2000000"));
            findViewById(R.id.action_bar).setVisibility(View.GONE);
            findViewById(R.id.btn_down_close).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_down_close).setOnClickListener(this);
            findViewById(R.id.layout_gridview).setBackgroundResource(R.drawable.profile_card_expand_bg);
            pickerTitle = (TextView) findViewById(R.id.title_picker_avatar_label);
            // Only 12 and 15 reach this switch, so one of the two titles is always set.
            switch (mode){
                case 12:
                    pickerTitle.setText(R.string.pick_avatar);
                    break;
                case 15:
                    pickerTitle.setText(R.string.pick_cover);
                    break;
            }
            findViewById(R.id.title_picker_avatar_layout).setVisibility(View.VISIBLE);
        }else{
            mTintManager.setStatusBarTintResource(R.color.color_album_title);
            findViewById(R.id.action_bar).setBackgroundResource(R.color.color_album_title);
            ImageView backView = (ImageView) findViewById(R.id.actionbar_back);
            backView.setImageResource(R.drawable.global_btn_top_return);
            backView.setOnClickListener(this);
            titleView = (TextView) findViewById(R.id.actionbar_title);
            titleView.setTextColor(getResources().getColor(R.color.white));
            titleView.setText(R.string.picker_image_title);
            rightButton = (TextView) findViewById(R.id.right_tv_btn);
            rightButton.setText(R.string.cancel);
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setTextColor(getResources().getColorStateList(R.color.actionbar_btn_text_color_white));
            rightButton.setOnClickListener(this);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Raw AsyncTask: the media query runs in doInBackground on a worker thread, while the list
     * swap happens in onPostExecute on the main thread. That split is why rows are staged in
     * loadedPaths first.
     */
    private class LoadImagesTask extends AsyncTask {

        private final List<String> loadedPaths = new ArrayList<String>();

        @Override
        protected void onPostExecute(Object result) {
            refreshGrid((String) result);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The cast holds because execute received a String[] as its varargs array; the query
            // itself does not use these arguments.
            return queryImages((String[]) params);
        }

        protected String queryImages(String... idArgs) {
            Uri photoUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

            // Only rows whose MIME type is JPEG or PNG are returned, sorted newest first by the
            // datetaken column.
            String selection = "mime_type=? or mime_type=?";
            String[] selectionArgs = {"image/jpeg", "image/png"};

            Cursor cursor = getContentResolver().query(photoUri, null, selection, selectionArgs, "datetaken desc");
            // Filled off the main thread into a separate list; the shared list is replaced
            // in refreshGrid, so a rerun does not append duplicates.
            if (null != cursor) {
                while (cursor.moveToNext()) {
                    // Each row's file path comes from the _data column. A null cursor leaves
                    // loadedPaths empty, so the grid ends up empty.
                    int index = cursor.getColumnIndex("_data");
                    String path = cursor.getString(index);
                    loadedPaths.add(path);
                }
                cursor.close();
            }
            // The result is always null, so refreshGrid only copies the paths and triggers a redraw.
            return null;
        }

        protected void refreshGrid(String checkTheId) {
            imagePaths.clear();
            imagePaths.addAll(loadedPaths);
            // onCreate assigns the adapter before starting the task, so this check only matters if
            // that order changes.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            super.onPostExecute(checkTheId);
        }
    }

    @Override
    public void onClick(View view) {
        // Back in album mode opens the album chooser with request code 16. Its outcome arrives in
        // onActivityResult, which branches on the result code rather than on this request code.
        switch (view.getId()) {
            case R.id.actionbar_back:
                Intent intent = new Intent();
                intent.setClass(this, ImageBucketChooseActivity.class);
                startActivityForResult(intent, 16);
                break;
            case R.id.btn_down_close:
                finish();
                break;
            case R.id.right_tv_btn:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode. 0 closes this picker. 13 forwards the chooser's intent to this
        // activity's caller, using the mode as the result code. 16 swaps the grid to the album the
        // chooser returned.
        switch (resultCode) {
            case 0:
                finish();
                break;
            case 13:
                setResult(mode, data);
                finish();
                break;
            case 16:
                imagePaths.clear();

                // The chooser supplies the album's paths under list and its name under bucketName.
                // The name replaces the action bar title, which is only assigned in album mode.
                ArrayList<String> paths = data.getStringArrayListExtra("list");
                imagePaths.addAll(paths);
                String title = data.getStringExtra("bucketName");
                titleView.setText(title);
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void finish(){
        super.finish();
        if(mode == 12 || mode == 15) {
            ActivityTransitions.slideOutToBottom(this);
        }
    }
}
