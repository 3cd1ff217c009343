package com.lorvelix.chat.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorvelix.campus.R;
import com.lorvelix.chat.ui.view.BaseStubLinearLayout;
import com.lorvelix.group.FileManager;
import com.lorvelix.image.loader.GifImageLoader;
import com.lorvelix.model.gif.QdGif;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the GIFs of one theme, the history or the favourites in the GIF panel. A tapped GIF
 * goes to the listener with its position.
 */
public class GifThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<QdGif> items = new ArrayList<>();
    private BaseStubLinearLayout.OnItemChosenListener listener;

    public GifThemeAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<QdGif> gifs) {
        items.clear();
        if (gifs != null) {
            items.addAll(gifs);
        }
    }

    public void clearItems() {
        items.clear();
    }

    /**
     * Replaces the GIF at position and redraws it; an out-of-range position changes nothing.
     */
    public void updateItem(int position, QdGif gif) {
        if (position >= 0 && position < items.size()) {
            items.set(position, gif);
            notifyItemChanged(position);
        }
    }

    public void setListener(BaseStubLinearLayout.OnItemChosenListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GifHolder(LayoutInflater.from(context).inflate(R.layout.gif_grid_item2, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        QdGif gif = items.get(position);
        // Type 3 GIFs carry a full address; the others a file key of the storage server.
        String url = gif.type != 3 ? FileManager.getDownloadUrl(gif.url, "gif") : gif.url;
        GifImageLoader.getInstance().displayImage(url, ((GifHolder) holder).image);
    }

    private class GifHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView image;

        GifHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.image_gif_content);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int pos = getAdapterPosition();
            if (listener != null && pos != RecyclerView.NO_POSITION) {
                listener.onItemChosen(pos, items.get(pos));
            }
        }
    }
}
