/*
 * Shows the user's own background-music list, one row per BGMModal, with a name plus play,
 * progress or stop controls chosen from the model's state field. Its listeners carry each row's
 * model and position and drive the shared player and the single-selection fields. Playing uses
 * BgmMyPlayClickListener, tapping the name uses BgmMySelectClickListener and stopping uses
 * StopClickListener. downloadAndPlay fetches a missing file, and stopPlayback pauses the player
 * and clears the current selection.
 */
package com.lorvelix.campus.ui.bgm;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.campus.music.BgmPlayerController;
import com.lorvelix.group.FileManager;
import com.lorvelix.network.http.data.result.BGMModal;
import com.lorvelix.ui.activity.QDActivity;
import com.lorvelix.utils.download.UrlDownloadManager;

import java.util.List;

public class BgmMyAdapter extends RecyclerView.Adapter {

    QDActivity activity;
    List<BGMModal> modals;
    /**
     * -1 means no row is selected; the play and select listeners check for a value of 0 or more
     * before resetting the old row.
     */
    int selectedPosition = -1;
    /**
     * Set together with selectedPosition by the click listeners and cleared together with it in
     * stopPlayback.
     */
    BGMModal selectedModal;
    BgmPlayerController player;

    public BgmMyAdapter(QDActivity activity, List<BGMModal> modals) {
        this.activity = activity;
        this.modals = modals;
        player = BgmPlayerController.getInstance(this.activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Because the root is null, layout params declared on the item layout's root element are
        // not applied.
        View view = activity.getLayoutInflater().inflate(R.layout.item_bgm_my_list, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final BGMModal modal = modals.get(position);
        final MyViewHolder myHolder = (MyViewHolder) holder;
        myHolder.nameView.setText(modal.name);

        // state: 0 idle, 1 downloading, 2 playing
        switch (modal.state) {
            // A state outside 0 to 2 matches no case and keeps the recycled holder's previous
            // visibility.
            case 0:
                myHolder.playView.setVisibility(View.VISIBLE);
                myHolder.progressBar.setVisibility(View.GONE);
                myHolder.stopView.setVisibility(View.GONE);
                break;
            case 1:
                myHolder.playView.setVisibility(View.GONE);
                myHolder.progressBar.setVisibility(View.VISIBLE);
                myHolder.stopView.setVisibility(View.GONE);
                break;
            case 2:
                myHolder.playView.setVisibility(View.GONE);
                myHolder.progressBar.setVisibility(View.GONE);
                myHolder.stopView.setVisibility(View.VISIBLE);
                break;
        }

        // Rebuilt on every bind so each listener captures the model and position currently shown
        // in this holder.
        myHolder.playView.setOnClickListener(new BgmMyPlayClickListener(this, modal, position));

        // Here the select handler sits on the name view itself, whereas the hot list attaches it
        // to the name's parent.
        myHolder.nameView.setOnClickListener(new BgmMySelectClickListener(this, modal, position));
        myHolder.stopView.setOnClickListener(new StopClickListener(this, modal, position));
    }

    /**
     * A res containing "http" is used as is. Otherwise one leading slash is dropped and the path
     * is resolved under "moment", so "/a/b.mp3" becomes "a/b.mp3". BgmMyDownloadCallback reports the
     * result.
     */
    final void downloadAndPlay(BGMModal modal, String filePath, int position) {
        String res = modal.res;
        // The check looks for "http" anywhere in res, not only as a prefix.
        if (!res.contains("http")) {
            if (res.startsWith("/")) {
                res = res.substring(1, res.length());
            }
            res = FileManager.getDownloadUrl(res, "moment");
        }
        // filePath is the cache path the listener built, so once this download lands, the next tap
        // on the row takes the cached branch.
        UrlDownloadManager.getInstance().download(res, filePath, new BgmMyDownloadCallback(this, modal, position));
    }

    @Override
    public int getItemCount() {
        return modals.size();
    }

    /**
     * pause runs even with no selection. The row is redrawn before selectedPosition is reset
     * because notifyItemChanged needs that index.
     */
    public void stopPlayback() {
        player.pause();
        if (selectedModal != null) {
            selectedModal.state = 0;
            notifyItemChanged(selectedPosition);
            selectedPosition = -1;
            selectedModal = null;
        }
    }

    /**
     * Looks up the row's views once when the holder is created, so binding does not repeat the
     * findViewById calls.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        ImageView playView;
        ImageView stopView;
        ProgressBar progressBar;

        public MyViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.bgm_title);
            playView = (ImageView) itemView.findViewById(R.id.iv_play);
            stopView = (ImageView) itemView.findViewById(R.id.iv_stop);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressbar);
        }
    }

}
