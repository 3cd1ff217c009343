/*
 * Opens the music search activity when the search header text is tapped. It starts the activity
 * from the host activity, so the result goes to that activity rather than to this fragment.
 */
package com.lorvelix.campus.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.lorvelix.campus.ui.activity.SearchBaiduMusicActivity;

class OpenSearchClickListener implements View.OnClickListener {
  final FragmentAddBGM fragment;

  OpenSearchClickListener(FragmentAddBGM fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent(fragment.getActivity(), SearchBaiduMusicActivity.class);
    // 202: request code for the music search result
    fragment.getActivity().startActivityForResult(intent, 202);
  }
}
