/*
 * Applies a successful collect. It marks the dialog icon and the clicked view as selected,
 * animates the dialog icon with mode 1, sets the gif's fav to 1 and puts the gif back into
 * gifList.
 */
package com.lorvelix.chat.ui.view;

import android.widget.ImageView;

import com.lorvelix.campus.R;

class CollectSuccessRunnable implements Runnable {

    final CollectCallback parent;

    CollectSuccessRunnable(CollectCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // Nothing in this method runs unless the clicked view is an ImageView. In that case the
        // dialog icon is not animated with mode 1 either.
        if (parent.view instanceof ImageView) {
            parent.collectIcon.setImageResource(R.drawable.tab_button_collection_selected);
            parent.parent.owner.animateSwitch(parent.collectIcon, parent.collectBackground, 1);
            ((ImageView) parent.view).setImageResource(R.drawable.tab_button_collection_selected);
            parent.parent.gif.fav = 1;
            // The gif is inserted at the listener's stored position. Only that one adapter row is
            // notified, not the whole list.
            parent.parent.owner.gifList.add(parent.parent.position, parent.parent.gif);
            parent.parent.owner.rightAdapter.notifyItemChanged(parent.parent.position);
        }
    }

}
