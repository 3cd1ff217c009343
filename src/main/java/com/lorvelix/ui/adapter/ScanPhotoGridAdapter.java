package com.lorvelix.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.entity.LocalAlbum;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The gallery photos to read a QR code from: a tap scans the photo (QrScanClickListener), the
 * scanned cell is framed while it runs, and the decoded text goes to the ScanCallback.
 */
public class ScanPhotoGridAdapter extends BaseAdapter {

    public interface ScanCallback {
        void onScanResult(boolean result, String scanResult);
    }

    private final Context context;
    private final List<LocalAlbum> albums = new ArrayList<LocalAlbum>();
    final Handler handler = new Handler(Looper.getMainLooper());
    ScanCallback callback;
    /** True while a scan runs; further taps are ignored. */
    boolean scanning;
    int selectedPosition = -1;
    String resStr;

    public ScanPhotoGridAdapter(Context context, List<LocalAlbum> localAlbums) {
        this.context = context;
        albums.addAll(localAlbums);
    }

    public void setCallback(ScanCallback callback) {
        this.callback = callback;
    }

    public void setAlbums(List<LocalAlbum> localAlbums) {
        albums.clear();
        albums.addAll(localAlbums);
        notifyDataSetChanged();
    }

    /** Frames the cell being scanned. */
    final void startScan(ScanItemHolder holder) {
        if (holder != null) {
            holder.selectFrame.setSelected(true);
        }
    }

    /** Ends the scan and clears the frame. */
    public void stopScan() {
        scanning = false;
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return albums.size();
    }

    @Override
    public Object getItem(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ScanItemHolder holder;
        if (convertView == null) {
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.picker_photo_grid_item, parent, false);
            holder = new ScanItemHolder();
            holder.thumb = (ImageView) convertView.findViewById(R.id.picker_photo_grid_item_img);
            holder.countText = (TextView) convertView.findViewById(R.id.picker_photo_grid_item_select_count);
            holder.selectFrame = convertView.findViewById(R.id.picker_photo_grid_item_select_frame);
            holder.countText.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ScanItemHolder) convertView.getTag();
        }
        LocalAlbum album = albums.get(position);
        holder.selectFrame.setSelected(position == selectedPosition);
        if (!album.path.equals(holder.thumb.getTag())) {
            holder.thumb.setImageBitmap(null);
            String path = !TextUtils.isEmpty(album.thumbPath) && new File(album.thumbPath).exists() ? album.thumbPath : album.path;
            ImageLoader.getInstance().displayImage("file://" + path, holder.thumb);
            holder.thumb.setTag(album.path);
        }
        convertView.setOnClickListener(new QrScanClickListener(this, position, album));
        return convertView;
    }

    public static class ScanItemHolder {
        ImageView thumb;
        TextView countText;
        View selectFrame;
    }
}
