/*
 * Handles the search key on the search activity's keyboard: hides the soft keyboard, resets
 * paging, and either warns about an empty query or starts a 20-item search whose results go back
 * to the activity.
 */
package com.lorvelix.campus.ui.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.lorvelix.music.MusicSearchManager;

/**
 * Editor action listener for search input. On IME_ACTION_SEARCH, hides keyboard
 * and executes search if query is not empty.
 */
class SearchEditorActionListener implements TextView.OnEditorActionListener {

    final SearchBaiduMusicActivity activity;

    SearchEditorActionListener(SearchBaiduMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            // Page is reset to 1 before the empty check, so every new search starts from the first
            // page.
            activity.page = 1;
            String text = activity.searchInput.getText().toString().trim();
            // The text is trimmed first, so input of only spaces counts as empty.
            if (text.length() == 0) {
                activity.showToast("请输入搜索内容");
            } else {
                activity.showProgressDialog("");
                MusicSearchManager.getInstance(activity).search(text, activity.page, 20, activity);
            }
            // Returning true consumes the search action; other actions return false so default
            // handling proceeds.
            return true;
        }
        return false;
    }
}
