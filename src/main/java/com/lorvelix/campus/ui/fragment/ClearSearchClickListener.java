/*
 * Empties the search box text, then reloads local music so the query runs with no search filter.
 */
package com.lorvelix.campus.ui.fragment;

import android.view.View;

class ClearSearchClickListener implements View.OnClickListener {
  final FragmentAddBGM fragment;

  ClearSearchClickListener(FragmentAddBGM fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.searchEdit.setText("");
    fragment.loadLocalMusic();
  }
}
