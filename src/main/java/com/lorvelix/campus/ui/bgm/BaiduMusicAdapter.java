/*
 * Binds search results to rows below a header at position 0, so row n shows musics[n - 1]. Tapping
 * a row takes the track's first file, reuses it if it already exists locally or downloads it
 * otherwise. It then opens BGMEditActivity with audio type 1 for request code 201 on the host
 * activity. The host has to be a SearchBaiduMusicActivity, because the loading dialog is shown
 * through casts to that type.
 */
package com.lorvelix.campus.ui.bgm;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.music.model.Music;
import com.baidu.music.model.MusicFile;
import com.lorvelix.campus.R;
import com.lorvelix.campus.ui.activity.BGMEditActivity;
import com.lorvelix.campus.ui.activity.SearchBaiduMusicActivity;
import com.lorvelix.entity.MusicInfo;
import com.lorvelix.ui.activity.QDActivity;
import com.lorvelix.ui.view.CircleDrawableImageView;
import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.LogUtils;
import com.lorvelix.utils.download.UrlDownloadManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BaiduMusicAdapter extends RecyclerView.Adapter {

    QDActivity activity;

    private List<Music> musics;

    private String tag = "SearchBaiduMusicAdater";
    private View header;

    public BaiduMusicAdapter(QDActivity activity, List<Music> musics) {
        this.activity = activity;
        this.musics = musics;
    }

    public void setHeaderView(View view) {
        header = view;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Without a header, position 0 still gets a regular row holder, and onBindViewHolder
        // leaves it unbound because its type is 1.
        if (viewType == 1 && header != null) {
            holder = new SearchHeaderHolder(this, header);
        } else {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_bgm_baidu_search, parent, false);
            holder = new MusicViewHolder(view);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header type (1). Every other position is a track row (2).
        return position == 0 ? 1 : 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int type = getItemViewType(position);
        if (type == 2) {

            MusicViewHolder holder = (MusicViewHolder) viewHolder;
            // Shifts by one for the header, so position 3 shows musics[2].
            Music music = musics.get(position - 1);
            // The default cover is shown while loading, on failure and for an empty URL. Covers
            // are cached in memory and on disk.
            DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                    .showImageOnFail(R.drawable.music_icon_cover).showImageForEmptyUri(R.drawable.music_icon_cover).showImageOnLoading(R.drawable.music_icon_cover)
                    .build();

            ImageLoader.getInstance().displayImage(music.mPicPremium, holder.cover, options);

            holder.title.setText(music.mTitle);

            holder.author.setText(music.mArtist);

            // The listener goes on the add icon's parent rather than the icon, so the whole
            // container takes the tap.
            View parent = (View) holder.addIcon.getParent();
            parent.setOnClickListener(new MusicClickListener(this, music));

        }
    }

    /** A row's tap: the track is fetched and edited. */
    void onMusicClick(Music music) {
        downloadMusic(music);
    }

    private void downloadMusic(Music music) {
        // A track with no file entries gets only a toast. No loading dialog is shown and nothing
        // is downloaded.
        if (music.getItems() == null || music.getItems().size() <= 0) {
            activity.showToast("下载失败");
            LogUtils.debug(tag, "download:no data");
            return;
        }
        ((SearchBaiduMusicActivity) activity).showLoading("");
        Object obj = music.getItems().get(0);
        MusicFile mf = (MusicFile) obj;
        // Only the first file is used. For example, title "Song", id "123" and extension "mp3"
        // give "<dir>/Song123.mp3", and a null extension gives ".dat".
        String filepath = FileUtils.getDirPath(2) + "/" + music.mTitle + music.mId + ((mf.mFileExt == null) ? ".dat" : "." + mf.mFileExt);
        // If the file already exists, the download is skipped and the dialog is hidden here.
        // Otherwise SearchMusicCallback receives the download result.
        if (FileUtils.isFileExists(filepath)) {
            ((SearchBaiduMusicActivity) activity).hideLoading();
            startEditActivity(music, filepath);

        } else {
            UrlDownloadManager.getInstance().download(mf.mFileLink, filepath, new SearchMusicCallback(this, music, filepath));
        }

    }

    final void startEditActivity(Music music, String localPath) {
        MusicInfo info = new MusicInfo();
        info.setArtist(music.mArtist);
        info.setImage_path(music.mPicPremium);
        info.setPath(localPath);
        info.setTitle(music.mTitle);
        Intent intent = new Intent(activity, BGMEditActivity.class);
        intent.putExtra("audio_info", info);
        // Type 1 makes BGMEditActivity load from the local path. Request code 201 is the one
        // SearchBaiduMusicActivity checks in onActivityResult.
        intent.putExtra("audio_type", 1);
        activity.startActivityForResult(intent, 201);
        activity.overridePendingTransition(R.anim.start_right_entry, R.anim.start_left_out);
    }


    @Override
    public int getItemCount() {
        // One extra slot for the header row, counted even when no header is set.
        return musics.size() + 1;
    }

    public class MusicViewHolder extends RecyclerView.ViewHolder {

        CircleDrawableImageView cover;
        TextView title;
        TextView author;
        ImageView addIcon;

        public MusicViewHolder(View itemView) {
            super(itemView);
            cover = (CircleDrawableImageView) itemView.findViewById(R.id.music_cover);
            title = (TextView) itemView.findViewById(R.id.music_title);
            author = (TextView) itemView.findViewById(R.id.music_author);
            addIcon = (ImageView) itemView.findViewById(R.id.icon_add);
        }
    }

}
