/*
 * Turns a tap on a bucket into the chooser's result. It marks the bucket selected, collects the
 * path of each picture in it, and finishes with those paths and the bucket name.
 */
package com.lorvelix.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorvelix.entity.LocalAlbum;

import java.util.ArrayList;

class ImageBucketItemClickListener implements AdapterView.OnItemClickListener {
    final ImageBucketChooseActivity activity;

    ImageBucketItemClickListener(ImageBucketChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        activity.selectBucket(i);
        Intent intent = new Intent();
        // The picker reads the bucket's picture paths under "list", with result code 16.
        ArrayList<String> paths = new ArrayList<String>();
        // Index i is used directly into activity.buckets, so the list must show buckets in the
        // same order as that field. An empty bucket yields an empty list, not null.
        for (LocalAlbum album : activity.buckets.get(i).items) {
            paths.add(album.path);
        }
        intent.putStringArrayListExtra("list", paths);
        intent.putExtra("bucketName", activity.buckets.get(i).bucketName);
        activity.setResult(16, intent);
        activity.finish();
    }
}
