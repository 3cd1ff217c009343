/*
 * Shows album selections as a list of images that all share one height and take their width from
 * each picture's aspect ratio. onCreateViewHolder fixes that height from an integer resource
 * before any bind, and onBindViewHolder reads it back to derive the width of the image and its
 * overlay. Selected items get an overlay, the check box view and 8 dp padding. Images load from
 * local files through Universal Image Loader with the same options as the grid adapter. Each tap
 * goes to an ItemClickListener built with this adapter, the position and the item.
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
import com.lorvelix.ui.tools.ViewUtils;
import com.lorvelix.utils.LogUtils;
import com.lorvelix.utils.SystemUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class ImageStripAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = ImageStripAdapter.class.getSimpleName();

    /**
     * A private copy: setItems clears and refills it, so later changes to the caller's list are
     * not seen.
     */
    private List<AlbumSelection> items = new ArrayList<>();

    private Context context;
    private LayoutInflater inflater;

    private DisplayImageOptions displayOptions;

    public ImageStripAdapter(Context context) {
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
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they change when setItems reorders items.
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
        AlbumSelection item = getItem(position);
        if(item != null) {
            StripViewHolder holder = (StripViewHolder) viewHolder;

            LogUtils.log(TAG, "path >>> " + item.album.path);

            // Example: a 4000 by 3000 picture gives 1.333, so with a 200 px height the width is
            // (int) 266.6 = 266; a 3000 by 4000 picture gives 0.75 and a width of 150.
            float aspectRatio = (float) item.size.width / item.size.height;
            LogUtils.log(TAG, "aspect:" + aspectRatio);
            ViewGroup.LayoutParams layoutParams = holder.imageView.getLayoutParams();
            // This relies on the height that setHeight set when the holder was created.
            layoutParams.width = (int) (aspectRatio * layoutParams.height);
            LogUtils.log(TAG, "width:" + layoutParams.width + ";height:" + layoutParams.height);
            holder.imageView.setLayoutParams(layoutParams);
            // The overlay takes the same width so it covers exactly the image.
            holder.overlayView.getLayoutParams().width = layoutParams.width;
            holder.overlayView.setLayoutParams(holder.overlayView.getLayoutParams());

            // Both branches set every property, because a recycled holder may still show the
            // padding, overlay or check box from an earlier item.
            if(item.selected) {
                int space = SystemUtils.dpToPx(context, 8);
                ViewUtils.show(holder.overlayView);
                holder.itemView.setPadding(space, space, space, space);
                ViewUtils.show(holder.checkBox);
            }
            else {
                ViewUtils.hide(holder.overlayView);
                ViewUtils.hide(holder.checkBox);
                holder.itemView.setPadding(0, 0, 0, 0);
            }

            ImageLoader.getInstance().displayImage("file://" + item.album.path, holder.imageView, displayOptions);
            // A new listener is made on each bind so it carries this bind's position and item.
            holder.imageView.setOnClickListener(new ItemClickListener(this, position, item));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        StripViewHolder holder = new StripViewHolder(inflater.inflate(R.layout.image_item_view, viewGroup, false));
        // The resource value is treated as dp and converted once per holder, so every item in the
        // list has the same height.
        holder.setHeight(SystemUtils.dpToPx(context,
                context.getResources().getInteger(R.integer.linear_recycler_item_max_height)));
        return holder;
    }

    /**
     * Stored by setListener and package-private, so other classes in this package can read it.
     */
    BaseStubLinearLayout.OnItemChosenListener listener;

    public void setListener(BaseStubLinearLayout.OnItemChosenListener listener) {
        this.listener = listener;
    }

    private class StripViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private ImageView overlayView;
        private ImageView checkBox;

        public StripViewHolder(View view) {
            super(view);
            this.imageView = (ImageView) view.findViewById(R.id.image_view);
            this.overlayView = (ImageView) view.findViewById(R.id.image_view_overlay);
            this.checkBox = (ImageView) view.findViewById(R.id.check_box);
        }

        public void setHeight(int height) {
            // The same height goes to the image and the overlay so they stay aligned;
            // setLayoutParams makes each view lay out again.
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.height = height;
            imageView.setLayoutParams(layoutParams);

            layoutParams = overlayView.getLayoutParams();
            layoutParams.height = height;
            overlayView.setLayoutParams(layoutParams);
        }
    }

}
