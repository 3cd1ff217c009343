/*
 * Switches the picker grid to the photos of the tapped album bucket, collapses the bucket list and
 * updates the title.
 */
package com.lorvelix.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lorvelix.model.AlbumBucket;

class AlbumFolderClickListener implements AdapterView.OnItemClickListener {

    final PickerAlbumActivity owner;

    AlbumFolderClickListener(PickerAlbumActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AlbumBucket albumBucket = (AlbumBucket) owner.listView.getAdapter().getItem(position);
        owner.albumAdapter.setAlbums(albumBucket.items);
        owner.hideAlbumList();
        // Position 0 shows the activity's own title rather than that bucket's name, and every
        // other position shows its bucketName.
        if (position == 0) {
            owner.titleView.setText(owner.title);
        } else {
            owner.titleView.setText(albumBucket.bucketName);
        }
    }
}
