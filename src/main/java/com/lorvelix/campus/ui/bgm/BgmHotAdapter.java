/*
 * Shows the hot background-music list, one row per BGMModal. Each row shows a rank badge, the
 * name, an add button and play, progress or pause controls chosen from the model's state field.
 * Every bind creates click listeners carrying the row's model and position. These listeners read
 * and write the adapter's package-private selection fields and player, and call collectMusic or
 * downloadAndPlay. Only one row is tracked as selected at a time, and stopPlayback pauses the
 * player and clears that selection.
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
import com.lorvelix.network.http.data.BgmRequest;
import com.lorvelix.network.http.data.result.BGMModal;
import com.lorvelix.ui.activity.QDActivity;
import com.lorvelix.utils.LogUtils;
import com.lorvelix.utils.download.UrlDownloadManager;

import java.util.List;

public class BgmHotAdapter extends RecyclerView.Adapter {

    QDActivity activity;
    List<BGMModal> modals;
    /**
     * -1 means no row is selected; the play and select listeners check for a value of 0 or more
     * before resetting the previously selected row.
     */
    int selectedPosition = -1;
    /**
     * DownloadSuccessRunnable compares this model's musicId with the finished download's, so a
     * download only plays if its track is still selected.
     */
    BGMModal selectedModal;
    BgmPlayerController player;

    public BgmHotAdapter(QDActivity activity, List<BGMModal> modals) {
        this.activity = activity;
        this.modals = modals;
        // The player comes from BgmPlayerController.getInstance with this activity, and all of
        // this adapter's listeners use it.
        player = BgmPlayerController.getInstance(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Because the root is null, layout params declared on the item layout's root element are
        // not applied.
        View view = activity.getLayoutInflater().inflate(R.layout.item_bgm_hot_list, null);
        return new HotViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HotViewHolder hotHolder = (HotViewHolder) holder;
        BGMModal modal = modals.get(position);
        // Rows are recycled, so the default branch must clear the badge; otherwise a row scrolled
        // down from the top three would keep a medal background.
        switch (position) {
            case 0:
                hotHolder.rankView.setBackgroundResource(R.drawable.music_icon_ranking_one);
                hotHolder.rankView.setTextColor(activity.getResources().getColor(R.color.white));
                break;
            case 1:
                hotHolder.rankView.setBackgroundResource(R.drawable.music_icon_ranking_two);
                hotHolder.rankView.setTextColor(activity.getResources().getColor(R.color.white));
                break;
            case 2:
                hotHolder.rankView.setBackgroundResource(R.drawable.music_icon_ranking_three);
                hotHolder.rankView.setTextColor(activity.getResources().getColor(R.color.white));
                break;
            default:
                hotHolder.rankView.setBackgroundDrawable(null);
                hotHolder.rankView.setTextColor(activity.getResources().getColor(R.color.color_8a8a8a));
                break;
        }
        // The rank is 1-based: position 0 shows "1" and position 9 shows "10".
        hotHolder.rankView.setText("" + (position + 1));
        hotHolder.nameView.setText(modal.name);

        // state: 0 idle, 1 downloading, 2 playing
        switch (modal.state) {
            // A state outside 0 to 2 matches no case and leaves whatever visibility the recycled
            // holder already had.
            case 0:
                hotHolder.playView.setVisibility(View.VISIBLE);
                hotHolder.progressBar.setVisibility(View.GONE);
                hotHolder.pauseView.setVisibility(View.GONE);
                break;
            case 1:
                hotHolder.playView.setVisibility(View.GONE);
                hotHolder.progressBar.setVisibility(View.VISIBLE);
                hotHolder.pauseView.setVisibility(View.GONE);
                break;
            case 2:
                hotHolder.playView.setVisibility(View.GONE);
                hotHolder.progressBar.setVisibility(View.GONE);
                hotHolder.pauseView.setVisibility(View.VISIBLE);
                break;
        }
        // isCollect 0 means not yet collected and enables the button; any other value disables it,
        // so a collected track cannot be sent again by tapping.
        if (modal.isCollect == 0) {
            hotHolder.addView.setEnabled(true);
        } else {
            hotHolder.addView.setEnabled(false);
        }

        // The listeners are rebuilt on every bind so that each captures the model and position
        // currently shown in this holder.
        hotHolder.addView.setOnClickListener(new BgmCollectClickListener(this, modal, position));
        hotHolder.playView.setOnClickListener(new BgmPlayClickListener(this, modal, position));
        hotHolder.pauseView.setOnClickListener(new BgmStopClickListener(this, modal, position));

        // Tapping the row body, the name's parent view, runs the select path, which may finish the
        // activity with a result.
        View contentView = (View) hotHolder.nameView.getParent();
        contentView.setOnClickListener(new BgmSelectClickListener(this, modal, position));
    }

    /**
     * The request goes through BgmRequest.renameBgm with the track's id and name. CollectCallback
     * then either sets isCollect to 1 on the UI thread or shows a failure toast there.
     */
    final void collectMusic(BGMModal modal, int position) {
        BgmRequest request = new BgmRequest();
        request.renameBgm(modal.musicId, modal.name, new CollectCallback(this, modal, position));
    }

    /**
     * The file is written to filePath, the same path the click listeners check with isFileExists,
     * so a later tap finds it cached. DownloadCallback handles the outcome.
     */
    final void downloadAndPlay(BGMModal modal, String filePath, int position) {
        String res = modal.res;
        // The check looks for "http" anywhere in the string, not only as a prefix; e.g.
        // "/bgm/x.mp3" becomes "bgm/x.mp3" before being resolved under "moment".
        if (!res.contains("http")) {
            if (res.startsWith("/")) {
                res = res.substring(1, res.length());
            }
            res = FileManager.getDownloadUrl(res, "moment");
        }
        LogUtils.log("url", res);
        UrlDownloadManager.getInstance().download(res, filePath, new DownloadCallback(this, modal, position));
    }

    @Override
    public int getItemCount() {
        return modals.size();
    }

    /**
     * pause runs even when nothing is selected. The old row is redrawn before selectedPosition is
     * cleared because notifyItemChanged needs that index.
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
    class HotViewHolder extends RecyclerView.ViewHolder {

        TextView rankView;
        TextView nameView;
        ImageView addView;
        ImageView playView;
        ImageView pauseView;
        ProgressBar progressBar;

        public HotViewHolder(View itemView) {
            super(itemView);
            rankView = (TextView) itemView.findViewById(R.id.number);
            nameView = (TextView) itemView.findViewById(R.id.name);
            addView = (ImageView) itemView.findViewById(R.id.iv_add_bgm);
            playView = (ImageView) itemView.findViewById(R.id.iv_bgm_play);
            pauseView = (ImageView) itemView.findViewById(R.id.iv_bgm_pause);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressbar);
        }
    }

}
