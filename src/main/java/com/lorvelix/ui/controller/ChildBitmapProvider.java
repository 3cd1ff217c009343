/*
 * Supplies the video controller with one overlay action per child of the owner's overlay layout.
 * Each child is rendered into its own bitmap the size of the whole layout and given an end time
 * from the owner's computeDuration.
 */
package com.lorvelix.ui.controller;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.ViewGroup;

import com.lorvelix.entity.PasterConfig;

import java.util.ArrayList;
import java.util.List;

class ChildBitmapProvider implements VideoController.EffectSource {

    final StoryPasterController owner;

    ChildBitmapProvider(StoryPasterController owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onEnd() {

    }

    @Override
    public List<VideoController.EffectAction> getActions() {
        // Stays null, not an empty list, when the layout is missing or has no children.
        List<VideoController.EffectAction> actions = null;
        if (owner.overlayLayout != null && owner.overlayLayout.getChildCount() > 0) {
            actions = new ArrayList();
            for (int k = 0; k < owner.overlayLayout.getChildCount(); k++) {
                VideoController.EffectAction action = new VideoController.EffectAction();
                // Each child must be a ViewGroup whose tag is its PasterConfig, or these casts
                // throw.
                ViewGroup vp = (ViewGroup) owner.overlayLayout.getChildAt(k);
                PasterConfig config = (PasterConfig) vp.getTag();
                Rect rect = new Rect();
                // Drawing the child onto a canvas as large as its parent keeps it at its on-screen
                // offset, which is why the region below covers the full bitmap.
                Bitmap bitmap = Bitmap.createBitmap(owner.overlayLayout.getWidth(), owner.overlayLayout.getHeight(), Bitmap.Config.ARGB_4444);
                Canvas canvas = new Canvas(bitmap);
                owner.overlayLayout.drawChild(canvas, vp, System.currentTimeMillis());
                rect.top = rect.left = 0;
                rect.right = bitmap.getWidth();
                rect.bottom = bitmap.getHeight();
                int end = owner.computeDuration((PasterConfig) vp.getTag(), vp);
                action.overlay = bitmap;
                action.endTime = end;
                action.region = rect;
                actions.add(action);
            }
        }
        return actions;
    }
}
