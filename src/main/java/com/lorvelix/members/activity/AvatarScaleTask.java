package com.lorvelix.members.activity;

import android.graphics.Bitmap;

import com.lorvelix.concurrent.ThreadPoolJob;
import com.lorvelix.utils.BlurUtils;

/**
 * Blurs the source off the main thread, then shows a square copy, screenWidth on each side, as
 * the avatar background.
 */
class AvatarScaleTask extends ThreadPoolJob {
    final Bitmap[] scaled;
    final ProfileImageListener owner;
    final Bitmap source;

    AvatarScaleTask(ProfileImageListener listener, Bitmap input, Bitmap[] dest) {
        this.owner = listener;
        this.source = input;
        this.scaled = dest;
    }

    @Override
    protected void run() {
        // The result is handed over through scaled[0] so that onPostRun can read it.
        Bitmap b = BlurUtils.blur(source, 100, false);
        scaled[0] = Bitmap.createScaledBitmap(b, owner.activity.screenWidth, owner.activity.screenWidth, false);
        b.recycle();
    }

    @Override
    protected void onPostRun() {
        owner.activity.profileBg.setImageBitmap(scaled[0]);
    }
}
