/*
 * Opens CropEmojiBgActivity for the photo path bound to one grid cell, passing the path in the
 * "PATH" extra.
 */
package com.lorvelix.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class EmojiBgClickListener implements View.OnClickListener {
    final PickPotoForEmojiActivity.PhotoGridAdapter owner;
    final String path;

    EmojiBgClickListener(PickPotoForEmojiActivity.PhotoGridAdapter owner, String path) {
        this.owner = owner;
        this.path = path;
    }

    @Override
    public void onClick(View v) {
        // The adapter's context must be an Activity, because the launch casts it to one and the
        // result comes back to it under request code 11011.
        Intent intent = new Intent(owner.context, CropEmojiBgActivity.class);
        intent.putExtra("PATH", path);
        ((Activity)owner.context).startActivityForResult(intent, 11011);
    }
}
