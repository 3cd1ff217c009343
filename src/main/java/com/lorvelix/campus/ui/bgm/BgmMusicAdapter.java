/*
 * Lists local MusicInfo tracks below a header slot at position 0. Position 0 always has view type
 * 0 and every other position type 1, so the row at position p shows musicList entry p-1.
 * getItemCount always counts the header slot. Tapping a track row hands it to
 * BgmItemClickListener, which opens the editor.
 */
package com.lorvelix.campus.ui.bgm;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.entity.MusicInfo;
import com.lorvelix.ui.activity.QDActivity;

import java.util.List;

public class BgmMusicAdapter extends RecyclerView.Adapter {

    QDActivity activity;
    private List<MusicInfo> musicList;
    private View headerView;

    public BgmMusicAdapter(QDActivity activity, List<MusicInfo> list) {
        this.activity = activity;
        musicList = list;
    }

    /**
     * Position 0 is marked changed so the header slot is redrawn.
     */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        notifyItemChanged(0);
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // When headerView is null, position 0 gets an ordinary row holder instead, but
        // onBindViewHolder never binds type 0, so that row stays blank.
        if (headerView != null && viewType == 0) {
            holder = new BgmHeaderHolder(this, headerView);
        } else {
            // Passing parent with attachToRoot false lets the item layout's root layout params
            // apply without adding the view early.
            View view = LayoutInflater.from(activity).inflate(R.layout.item_bgm_add_list, parent, false);
            holder = new MusicViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        // Only track rows are bound; e.g. position 3 shows musicList.get(2).
        if (viewType != 0) {
            MusicInfo info = musicList.get(position - 1);
            MusicViewHolder musicHolder = (MusicViewHolder) holder;
            musicHolder.nameView.setText(info.getTitle());
            View contentView = (View) musicHolder.nameView.getParent();
            contentView.setOnClickListener(new BgmItemClickListener(this, info));
        }
    }

    @Override
    public int getItemCount() {
        // The +1 is the header slot, so an empty list still yields one item.
        return musicList.size() + 1;
    }

    class MusicViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;

        public MusicViewHolder(View itemView) {
            super(itemView);
            this.nameView = (TextView) itemView.findViewById(R.id.music_name);
        }
    }

}
