/*
 * Forwards a tap on one grid cell to the adapter's chooser listener, with the position and theme
 * captured at bind time.
 */
package com.lorvelix.chat.ui.adapter;

import android.view.View;

import com.lorvelix.model.gif.QdThemes;

class ThemeClickListener implements View.OnClickListener {
    final ThemeGridAdapter adapter;
    final int position;
    final QdThemes themes;
    ThemeClickListener(ThemeGridAdapter adapter, int position, QdThemes theme){
        this.adapter = adapter;
        this.position = position;
        themes = theme;
    }
    @Override
    public void onClick(View v) {
        // The field is read at click time, so a listener set after binding still gets taps.
        if (adapter.listener != null)
            adapter.listener.onItemChosen(position, themes);
    }
}
