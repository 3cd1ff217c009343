/*
 * Shows album selections as a grid of center-cropped images loaded from local files through
 * Universal Image Loader. setItems copies the caller's list and precomputes each picture's
 * width-to-height ratio, and getAspectRatio hands these ratios to an aspect ratio calculator for
 * the layout. Until setItems is called the count is zero and every ratio lookup returns 1. Each
 * bound image gets an ImageGridClickListener, which reports its position and selection to the
 * OnItemChosenListener set through setListener.
 */
package com.lorvelix.chat.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorvelix.campus.R;
import com.lorvelix.chat.support.AlbumSelection;
import com.lorvelix.chat.ui.view.BaseStubLinearLayout;
import com.lorvelix.utils.LogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class ImageGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements com.lorvelix.chat.ui.view.layout.AspectRatioCalculator.AspectRatioProvider {

    private static final String TAG = ImageGridAdapter.class.getSimpleName();

    private List<AlbumSelection> items = new ArrayList<>();

    private Context context;
    private LayoutInflater inflater;

    /**
     * Shared by every bind: it caches in memory and on disk, applies EXIF orientation, shows a
     * stub while loading, fades in over 500 ms, decodes to RGB_565 and subsamples by an integer
     * factor.
     */
    private DisplayImageOptions displayOptions;

    public ImageGridAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .considerExifParams(true)
                .showImageOnLoading(R.drawable.drawable_image_stub_loading)
                .displayer(new FadeInBitmapDisplayer(500, true, true, true))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .cacheOnDisk(true)
                .build();
    }

    public void setItems(List<AlbumSelection> items) {
        this.items.clear();
        this.items.addAll(items);
        // Ratios are recomputed on every call so they always match the current items.
        aspectRatios = new double[this.items.size()];
        for (int i = 0; i < this.items.size(); i++) {
            // The cast makes this a double division, so 4000 by 3000 gives 1.333 instead of 1; a
            // zero height yields Infinity or NaN rather than an exception.
            double aspectRatio = (double) this.items.get(i).size.width / this.items.get(i).size.height;
            aspectRatios[i] = aspectRatio;
        }
    }

    private int wrapPosition(int position) {
        // Positions passed in are below items.size(), so this returns them unchanged; 7 with five
        // items would give 2.
        return position % items.size();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not follow an item when setItems reorders the list.
        return position;
    }

    private AlbumSelection getItem(int i) {
        if(items.isEmpty())
            return null;
        else
            return items.get(i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AlbumSelection item = getItem(wrapPosition(position));
        if(item != null) {
            ImageGridViewHolder holder = (ImageGridViewHolder) viewHolder;

            LogUtils.log(TAG, "path >>> " + item.album.path);
            ImageLoader.getInstance().displayImage("file://" + item.album.path, holder.imageView, displayOptions);
            holder.imageView.setOnClickListener(new ImageGridClickListener(this, position, item));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // No layout is inflated; the bare ImageView is the whole item and fills its cell.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new ImageGridViewHolder(imageView);
    }

    /**
     * Package-private so ImageGridClickListener reads it at tap time; a listener set after binding
     * is still used.
     */
    BaseStubLinearLayout.OnItemChosenListener listener;

    public void setListener(BaseStubLinearLayout.OnItemChosenListener listener) {
        this.listener = listener;
    }

    private class ImageGridViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;

        public ImageGridViewHolder(View view) {
            super(view);
            this.imageView = (ImageView) view;
        }

    }

    private double[] aspectRatios = null;

    @Override
    public double getAspectRatio(int position) {
        // Positions at or past the count, including any position before setItems, fall back to a
        // square ratio of 1.
        if(position >= getItemCount())
            return 1;
        return aspectRatios[wrapPosition(position)];
    }

}
