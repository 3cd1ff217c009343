/*
 * On a click of the bound view, if the input line is showing, hides the soft keyboard for
 * labelInput's window and replaces the line with the added and given label grids; if the line is
 * already hidden, the click does nothing.
 */
package com.lorvelix.ui.activity;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

class HideInputClickListener implements View.OnClickListener {
    final GifAddLabelActivity activity;

    HideInputClickListener(GifAddLabelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.inputLine.getVisibility() == View.VISIBLE) {
            ((InputMethodManager) activity.getSystemService("input_method")).hideSoftInputFromWindow(activity.labelInput.getWindowToken(), 0);
            activity.inputLine.setVisibility(View.GONE);
            activity.addedGrid.setVisibility(View.VISIBLE);
            activity.givenGrid.setVisibility(View.VISIBLE);
        }
    }
}
