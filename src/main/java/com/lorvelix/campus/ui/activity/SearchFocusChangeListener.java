package com.lorvelix.campus.ui.activity;

import android.view.View;

/**
 * Listener for search input focus changes. Shows/hides clear button based on focus and text.
 */
class SearchFocusChangeListener implements View.OnFocusChangeListener {

    final SearchBaiduMusicActivity activity;

    SearchFocusChangeListener(SearchBaiduMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus always hides the clear button. Gaining focus shows it only when there is
        // text, and never hides it.
        if (!hasFocus) {
            activity.clearButton.setVisibility(View.GONE);
        } else if (activity.searchInput.getText().length() > 0) {
            activity.clearButton.setVisibility(View.VISIBLE);
        }
    }
}
