/*
 * Handles a tap in the album list. It shows the tapped bucket's pictures in the grid adapter,
 * hides the list and retitles the screen.
 */
package com.lorvelix.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lorvelix.model.AlbumBucket;

class AddByQrcodeAlbumItemClickListener implements AdapterView.OnItemClickListener {
    final AddByQrcode4AlbumActivity activity;

    AddByQrcodeAlbumItemClickListener(AddByQrcode4AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read from the list view's own adapter, so position indexes the buckets as
        // that adapter holds them.
        AlbumBucket item = (AlbumBucket) activity.albumListView.getAdapter().getItem(position);
        activity.albumAdapter.setAlbums(item.items);
        activity.hideAlbumList();
        // Position 0 gets a fixed title instead of the bucket's name.
        if (position == 0) {
            activity.titleView.setText("相机胶卷");
        } else {
            activity.titleView.setText(item.bucketName);
        }
    }
}
