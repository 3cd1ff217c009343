/*
 * Shows album selections as image thumbnails. Each bound view is resized to keep the photo's
 * aspect ratio at its current layout height, given a placeholder color, and then filled
 * asynchronously by Universal Image Loader from the local file path. Clicks reach the listener set
 * through setItemClickListener by way of ImageClickListener. setItems, addItem and removeItem send
 * no notify, so callers must follow them with one.
 */
package com.lorvelix.chat.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvelix.campus.R;
import com.lorvelix.chat.support.AlbumSelection;
import com.lorvelix.chat.ui.view.BaseStubLinearLayout;
import com.lorvelix.chat.ui.view.HorizontalImageItemView;
import com.lorvelix.utils.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ImageSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = ImageSelectAdapter.class.getSimpleName();
    private List<AlbumSelection> items = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    /**
     * Package-private so ImageClickListener can read it at click time; null means clicks do
     * nothing.
     */
    BaseStubLinearLayout.OnItemChosenListener itemClickListener;

    /**
     * Copies the given elements into the adapter's own list; no notify is sent.
     */
    public void setItems(List<AlbumSelection> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    public void addItem(AlbumSelection item) {
        this.items.add(item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so an item's id changes whenever items before it are
        // added or removed.
        return position;
    }

    private AlbumSelection getItem(int i) {
        // Null only for an empty list; an index past the end still throws.
        return items.isEmpty() ? null : items.get(i);
    }

    public ImageSelectAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageViewHolder viewHolder = (ImageViewHolder) holder;
        AlbumSelection imageData = getItem(position);
        if (imageData != null) {
            // The width is scaled from the view's current layout height to keep the picture's
            // proportions. Example: an 800x400 image with height 120 gives aspect 2.0 and width
            // 240.
            float aspect = (float) imageData.size.width / imageData.size.height;
            LogUtils.log(TAG, "aspect:" + aspect);
            ViewGroup.LayoutParams params = viewHolder.imageView.getLayoutParams();
            params.width = (int) (aspect * params.height);
            LogUtils.log(TAG, "width:" + params.width + ";height:" + params.height);
            viewHolder.imageView.setLayoutParams(params);

            //先显示底色画布，再进行显示图片
            viewHolder.imageView.setImageDrawable(new ColorDrawable(Color.parseColor("#f5f5f5")));
            // ImageLoader takes a URI, so the album path gets the file scheme.
            String path = "file://" + imageData.album.path;
            ImageLoader.getInstance().displayImage(path, viewHolder.imageView);
            // The listener captures the position at bind time.
            viewHolder.imageView.setOnClickListener(new ImageClickListener(this,position,imageData));

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(inflater.inflate(R.layout.image_select_bottom_item, parent, false));
    }

    public void setItemClickListener(BaseStubLinearLayout.OnItemChosenListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    public void removeItem(AlbumSelection data) {
        // Removes by equals; no notify is sent.
        items.remove(data);
    }

    private class ImageViewHolder extends RecyclerView.ViewHolder {

        private HorizontalImageItemView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = (HorizontalImageItemView) itemView.findViewById(R.id.image_view);
        }
    }
}
