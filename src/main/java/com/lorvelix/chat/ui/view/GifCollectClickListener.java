/*
 * Toggles a gif's favorite state when the send dialog's collect control is clicked.
 * GifSettingsStore decides the current state. A favorite is deleted through GifManager with a
 * CancelCollectCallback; otherwise the gif is sent with a CollectCallback. The clicked view and
 * this listener's position go along with the callback so the result runnables can update the view,
 * gifList and the adapter row.
 */
package com.lorvelix.chat.ui.view;

import android.view.View;
import android.widget.ImageView;

import com.lorvelix.campus.R;
import com.lorvelix.group.GifManager;
import com.lorvelix.model.GifSettingsStore;
import com.lorvelix.model.gif.QdGif;

class GifCollectClickListener implements View.OnClickListener {

    final GifStubView owner;
    final QdGif gif;
    final int position;

    GifCollectClickListener(GifStubView owner, QdGif gif, int position) {
        this.owner = owner;
        this.gif = gif;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Both images are looked up in sendDialog, so the dialog must already contain these views
        // when the click arrives.
        ImageView collectIcon = (ImageView) owner.sendDialog.findViewById(R.id.collect);
        ImageView collectBackground = (ImageView) owner.sendDialog.findViewById(R.id.collect_bg);

        if (GifSettingsStore.getInstance().isFavoriteGif(gif)) {
            GifManager.getInstance().deleteGif(this.gif, new CancelCollectCallback(this, v));
        } else {
            // Only the add path animates before the request, with mode 0. The success and failure
            // runnables later call mode 1.
            owner.animateSwitch(collectIcon, collectBackground, 0);
            // 添加到收藏
            GifManager.getInstance().sendGif(gif, null, new CollectCallback(this, v, collectIcon, collectBackground));
        }
    }

}
