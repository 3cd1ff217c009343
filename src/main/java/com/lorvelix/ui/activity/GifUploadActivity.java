package com.lorvelix.ui.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.ui.adapter.BaseRecyclerAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the GIF files on the device (newest first) to pick one for upload; the picked file goes
 * on to GifAddLabelActivity, where it gets its themes.
 */
public class GifUploadActivity extends QDActivity {

    ArrayList<String> gifPaths = new ArrayList<>();
    private GifPickAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gif_upload_layout);
        findViewById(R.id.actionbar_back).setOnClickListener(new UploadFinishClickListener(this));
        ((TextView) findViewById(R.id.actionbar_title)).setText(R.string.gif_upload_title);
        RecyclerView grid = (RecyclerView) findViewById(R.id.gif_grid);
        grid.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new GifPickAdapter();
        adapter.setOnItemClickListener(new UploadItemClickListener(this));
        grid.setAdapter(adapter);
        loadGifPaths();
    }

    final void loadGifPaths() {
        gifPaths.clear();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, MediaStore.Images.Media.MIME_TYPE + "=?",
                new String[]{"image/gif"}, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    if (path != null && new File(path).exists()) {
                        gifPaths.add(path);
                    }
                }
            } finally {
                cursor.close();
            }
        }
        findViewById(R.id.no_content).setVisibility(gifPaths.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    /**
     * One thumbnail per GIF file; a pressed cell shows its overlay.
     */
    class GifPickAdapter extends BaseRecyclerAdapter {

        @Override
        public RecyclerView.ViewHolder createBodyViewHolder(ViewGroup parent, int viewType) {
            return new ThumbViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.gif_upload_item, parent, false));
        }

        @Override
        public void bindBodyViewHolder(RecyclerView.ViewHolder vh, int position) {
            ThumbViewHolder holder = (ThumbViewHolder) vh;
            ImageLoader.getInstance().displayImage("file://" + gifPaths.get(position), holder.imageView);
            holder.itemView.setOnTouchListener(new UploadItemTouchListener(this, holder));
        }

        @Override
        public int getBodyItemCount() {
            return gifPaths.size();
        }

        class ThumbViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            View overlayView;

            ThumbViewHolder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.image_gif_content);
                overlayView = itemView.findViewById(R.id.image_overlay);
            }
        }
    }
}
