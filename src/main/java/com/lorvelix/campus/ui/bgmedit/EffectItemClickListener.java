/*
 * Forwards effect-item clicks to the host's itemSelectListener, passing a null parent and the
 * item's adapter position as both position and id.
 */
package com.lorvelix.campus.ui.bgmedit;

import android.view.View;

/**
 * Click listener for effect items in the horizontal sound-effect list.
 */
class EffectItemClickListener implements View.OnClickListener {

    final SoundEffectMenu host;

    EffectItemClickListener(SoundEffectMenu host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        if (host.itemSelectListener != null) {
            // An unbound view yields -1, which EffectItemSelectListener ignores.
            host.itemSelectListener.onItemClick(null, v,
                    host.recyclerView.getChildAdapterPosition(v),
                    host.recyclerView.getChildAdapterPosition(v));
        }
    }
}
