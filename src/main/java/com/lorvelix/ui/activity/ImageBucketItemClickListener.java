package com.lorvelix.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorvelix.model.AlbumBucket;

import java.io.Serializable;

class ImageBucketItemClickListener implements AdapterView.OnItemClickListener {
    final ImageBucketChooseActivity activity;

    ImageBucketItemClickListener(ImageBucketChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position i indexes activity.buckets directly, so the list's order must match buckets.
        activity.selectBucket(i);
        Intent intent = new Intent();
        // items must be Serializable, or this cast throws ClassCastException.
        intent.putExtra("list", (Serializable) ((AlbumBucket) activity.buckets.get(i)).items);
        intent.putExtra("bucketName", ((AlbumBucket) activity.buckets.get(i)).bucketName);
        activity.finish();
    }
}
