/*
 * Shows a grid of themes, each cell with a name and a cover image loaded asynchronously. setItems
 * fills the adapter's own list, onCreateViewHolder inflates one cell layout per holder, and
 * onBindViewHolder fills it from getTheme and attaches a ThemeClickListener. That listener reads
 * the adapter's listener field, which setListener sets, when a cell is tapped.
 */
package com.lorvelix.chat.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.chat.ui.view.BaseStubLinearLayout;
import com.lorvelix.group.FileManager;
import com.lorvelix.model.gif.QdThemes;
import com.lorvelix.utils.LogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class ThemeGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = ThemeGridAdapter.class.getSimpleName();
    private Context context;
    private LayoutInflater inflater;
    private List<QdThemes> themes = new ArrayList<QdThemes>();
    private DisplayImageOptions imageOptions;
    BaseStubLinearLayout.OnItemChosenListener listener;

    public ThemeGridAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Built once and reused for every cell: images are cached in memory and on disk, decoded
        // as RGB_565 (two bytes per pixel, no alpha), subsampled by an integer factor, and faded
        // in over 500 ms whether they come from network, disk or memory.
        imageOptions = new DisplayImageOptions.
                Builder().
                cacheInMemory(true).
                considerExifParams(true).
                displayer(new FadeInBitmapDisplayer(500, true, true, true)).
                bitmapConfig(Bitmap.Config.RGB_565).
                imageScaleType(ImageScaleType.IN_SAMPLE_INT).
                cacheOnDisk(true).
                build();
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list don't
     * reach the grid.
     */
    public void setItems(List<QdThemes> t) {
        themes.clear();
        themes.addAll(t);
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }

    public QdThemes getTheme(int position) {
        // Null only when the list is empty; an out-of-range position on a non-empty list throws
        // from List.get.
        return themes.isEmpty() ? null : themes.get(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        QdThemes theme = getTheme(position);
        if (theme != null) {
            GifViewHolder holder = (GifViewHolder) viewHolder;
            LogUtils.log(TAG, "cover_gif_url >>> " + theme.cover_gif_url);
            holder.title.setText(theme.name);
            if (!TextUtils.isEmpty(theme.cover_gif_url)) {
                // 占位
                holder.imageContent.setImageDrawable(new ColorDrawable(Color.parseColor("#f5f5f5")));
                if (theme.cover_gif_url.startsWith("http://"))
                    ImageLoader.getInstance().displayImage(theme.cover_gif_url, holder.imageContent, imageOptions);
                else
                    ImageLoader.getInstance().displayImage(FileManager.getDownloadUrl(theme.cover_gif_url, "gif"), holder.imageContent, imageOptions);
            }
            //set the click listener.
            holder.itemView.setOnClickListener(new ThemeClickListener(this, position, theme));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // The view type is ignored; every cell uses the same layout.
        return new GifViewHolder(inflater.inflate(R.layout.gif_grid_item, viewGroup, false));
    }

    private class GifViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageContent; // gif cover
        private ImageView imageOverlay; // overlay
        private ImageView imageHot; // hot
        private TextView title; // gif title

        /**
         * Child views are looked up once per holder, so binding a recycled cell needs no further
         * lookups.
         */
        public GifViewHolder(View view) {
            super(view);
            imageContent = (ImageView) view.findViewById(R.id.image_content);
            imageOverlay = (ImageView) view.findViewById(R.id.image_overlay);
            imageHot = (ImageView) view.findViewById(R.id.image_hot);
            title = (TextView) view.findViewById(R.id.gif_title);
        }
    }

    public void setListener(BaseStubLinearLayout.OnItemChosenListener listener) {
        this.listener = listener;
    }
}
