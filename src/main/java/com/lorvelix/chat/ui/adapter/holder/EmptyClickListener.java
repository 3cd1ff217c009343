/*
 * Ignores taps; set while a GIF is being fetched, so a recycled view loses the previous message's
 * tap action.
 */
package com.lorvelix.chat.ui.adapter.holder;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final GifMessageHolder holder;

    EmptyClickListener(final GifMessageHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
    }
}
