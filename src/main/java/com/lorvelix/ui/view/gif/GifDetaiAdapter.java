/*
 * Binds a list of GIF items to a RecyclerView grid, one inflated cell per item. Each bind resolves
 * the item's URL, clears the cell, starts an asynchronous GIF load and shows a spinner until it
 * finishes. Click and long-click go to the registered OnItemClickLitener. A touch listener toggles
 * a press overlay. The adapter stores the caller's list itself, not a copy, so list changes and
 * the notify calls must stay in step.
 */
package com.lorvelix.ui.view.gif;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorvelix.campus.R;
import com.lorvelix.group.FileManager;
import com.lorvelix.image.loader.GifImageLoader;
import com.lorvelix.image.gif.listener.SimpleGifImageLoadingListener;
import com.lorvelix.model.gif.QdGif;

import java.util.ArrayList;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Gif详情列表adapter
 */
@SuppressLint("NewApi")
public class GifDetaiAdapter extends RecyclerView.Adapter<GifDetaiAdapter.MyViewHolder> {

    /**
     * Read when a row is bound, so a listener set afterwards reaches only rows bound after that
     * point.
     */
    OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    private LayoutInflater mInflater;

    /**
     * 详情列表数据
     */
    private ArrayList<QdGif> mDatas;

    public GifDetaiAdapter(Context context, ArrayList<QdGif> mDatas) {
        mInflater = LayoutInflater.from(context);
        this.mDatas = mDatas;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MyViewHolder(mInflater.inflate(R.layout.gif_grid_item2, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final View progressBar = holder.progressBar;
        progressBar.setVisibility(View.VISIBLE);
        final ImageView img = holder.img;
        // Recycled holders still carry the previous item's drawable, so the cell is cleared to a
        // dark placeholder before the new load starts.
        img.setImageDrawable(null);
        img.setBackgroundColor(0xff232327);
        String url;
        // Items of type 3 already carry a usable URL; every other type has its stored value turned
        // into a download URL for the "gif" category.
        if (mDatas.get(position).type != 3) {
            url = FileManager.getInstance().getDownloadUrl(mDatas.get(position).url, "gif");
        } else {
            url = mDatas.get(position).url;
        }
        // Tags the view with URL plus position, e.g. "u_4" for item 4, which makes the tag unique
        // per row even when two items share a URL.
        img.setTag(url + "_" + position);
        GifImageLoader.getInstance().displayImage(url, img,
                new SimpleGifImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, GifDrawable loadedImage) {
                        // The spinner is hidden only here, so a failed load leaves it showing.
                        progressBar.setVisibility(View.GONE);
                    }
                });

        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Asks for the position at click time instead of using the bound position, so
                    // a row shifted by an insert or remove reports where it is now.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, pos);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemLongClick(holder.itemView, pos);
                    return true;
                }
            });
        }

        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Shows the overlay while a finger is down and hides it on up or cancel; returning
                // false leaves the event to the click and long-click handlers.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    holder.image_meng.setVisibility(View.VISIBLE);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    holder.image_meng.setVisibility(View.GONE);
                }
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Only notifies; the caller must already have inserted into the shared list at this position,
     * or the count and the views disagree.
     */
    public void addData(int position) {
        notifyItemInserted(position);
    }

    public void removeData(int position) {
        // Removes from the list before notifying, so getItemCount already returns the smaller size
        // when the RecyclerView asks.
        mDatas.remove(position);
        notifyItemRemoved(position);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView img, image_meng;
        View progressBar;

        public MyViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.image_progress);
            img = (ImageView) view.findViewById(R.id.image);
            image_meng = (ImageView) view.findViewById(R.id.image_meng);
        }
    }

    /**
     * item 点击事件
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
