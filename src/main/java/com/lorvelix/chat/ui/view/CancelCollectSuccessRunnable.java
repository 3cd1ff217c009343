/*
 * Applies a successful uncollect to the UI. It reaches the clicked view through
 * CancelCollectCallback, and the gif, position and GifStubView through the GifCollectClickListener
 * behind it.
 */
package com.lorvelix.chat.ui.view;

import android.widget.ImageView;

import com.lorvelix.campus.R;

class CancelCollectSuccessRunnable implements Runnable {

    final CancelCollectCallback parent;

    CancelCollectSuccessRunnable(CancelCollectCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // Only an ImageView click target is handled. For any other view nothing changes, including
        // the gif's fav flag, gifList and the adapter row.
        if (parent.view instanceof ImageView) {
            ((ImageView) parent.view).setImageResource(R.drawable.tab_button_collection_normal);
            parent.parent.gif.fav = 0;
            parent.parent.owner.gifList.remove(parent.parent.gif);
            parent.parent.owner.rightAdapter.updateItem(parent.parent.position, parent.parent.gif);
        }
    }

}
