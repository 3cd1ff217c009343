/*
 * Confirms a typed label on the GIF labelling screen: it closes the soft keyboard, swaps the input
 * line back for the two label grids, and turns the text into a theme of kind 1 that joins
 * addedThemes only when the activity's addTheme accepts it.
 */
package com.lorvelix.ui.activity;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lorvelix.model.gif.QdThemes;

class AddThemeClickListener implements View.OnClickListener {
    final GifAddLabelActivity activity;

    AddThemeClickListener(GifAddLabelActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        ((InputMethodManager) activity.getSystemService("input_method")).hideSoftInputFromWindow(activity.labelInput.getWindowToken(), 0);
        activity.inputLine.setVisibility(View.GONE);
        activity.addedGrid.setVisibility(View.VISIBLE);
        activity.givenGrid.setVisibility(View.VISIBLE);
        String text = activity.labelInput.getText().toString();
        // An empty field only closes the input; no theme is created and the adapter is not
        // refreshed.
        if (text != null && text.length() > 0) {
            QdThemes theme = new QdThemes(text, 1);
            if (activity.addTheme(theme)) {
                activity.addedThemes.add(theme);
                activity.addedAdapter.notifyDataSetChanged();
            }
        }
    }
}
