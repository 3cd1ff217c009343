/*
 * When the delete handle is tapped while a sticker is selected, the item callback hears of it
 * first; then the sticker is removed from the layout and the selection frame is hidden.
 */
package com.lorvelix.ui.controller;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
        final StickerEditor owner;

        DeleteClickListener(StickerEditor owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View v) {
            if (v == owner.deleteButton && owner.selectedView != null) {
                if (owner.itemCallback != null) {
                    // The callback is notified before removal, so it still sees the view attached.
                    owner.itemCallback.onItemClicked(owner.selectedView);
                }

                owner.editLayout.removeView(owner.selectedView);
                owner.selectedView = null;
                owner.editView.setVisibility(View.GONE);
            }
        }
    }
