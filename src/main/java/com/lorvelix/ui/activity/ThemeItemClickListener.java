/*
 * Adds a tapped suggested theme: the givenThemes entry at the tapped position is appended to
 * addedThemes and the adapter refreshed only when addTheme accepts it; the position must index
 * givenThemes, the list GifThemesCallback replaces.
 */
package com.lorvelix.ui.activity;

import android.view.View;
import android.widget.AdapterView;


class ThemeItemClickListener implements AdapterView.OnItemClickListener {
    final GifAddLabelActivity activity;

    ThemeItemClickListener(GifAddLabelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (activity.addTheme(activity.givenThemes.get(position))) {
            activity.addedThemes.add(activity.givenThemes.get(position));
            activity.addedAdapter.notifyDataSetChanged();
        }
    }
}
