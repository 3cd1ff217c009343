/*
 * Supplies paster overlays to VideoController. On each getActions call it draws every paster's
 * view into a fresh bitmap the size of the layout. It then returns the controller's action list,
 * or null when nothing is shown; onStart and onEnd do nothing.
 */
package com.lorvelix.ui.controller;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

class PasterBitmapProvider implements VideoController.EffectSource {
    final PasterController controller;

    PasterBitmapProvider(PasterController controller) {
        this.controller = controller;
    }

    @Override
    public List<VideoController.EffectAction> getActions() {
        // Stays null, meaning no overlays, when the layout is missing or has no children.
        ArrayList<VideoController.EffectAction> acts = null;
        if (controller.layout != null && controller.layout.getChildCount() > 0) {
            for (int k = 0; k < controller.pasters.size(); ++k) {
                VideoController.EffectAction pastAction = controller.pasters.get(k);
                VideoController.EffectAction act = pastAction;
                // Every call allocates a new full-size ARGB_4444 bitmap for each paster, replacing
                // the one from the previous call.
                act.overlay = Bitmap.createBitmap(controller.layout.getWidth(), controller.layout.getHeight(), Bitmap.Config.ARGB_4444);
                Canvas can = new Canvas(act.overlay);
                // Draws only this paster's view at its place in the layout, so the rest of the
                // bitmap stays transparent.
                controller.layout.drawChild(can, act.anchor, System.currentTimeMillis());
                // The region spans the whole bitmap, which matches the layout's size.
                Rect rc = new Rect();
                rc.left = 0;
                rc.top = 0;
                rc.right = act.overlay.getWidth();
                rc.bottom = act.overlay.getHeight();
                act.region = rc;
            }
            if (controller.pasters.size() == 0) {
                acts = null;
            } else {
                // The caller receives the controller's own list, not a copy.
                acts = controller.pasters;
            }
        }
        return acts;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onEnd() {

    }
}
