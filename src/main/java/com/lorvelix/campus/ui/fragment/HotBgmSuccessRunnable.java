/*
 * Applies a fetched getBgmList result to FragmentHotBGM on the UI thread, closing the progress
 * dialog first.
 */
package com.lorvelix.campus.ui.fragment;

import android.view.View;

import com.lorvelix.network.http.data.result.MyBGMListResultData;

class HotBgmSuccessRunnable implements Runnable {
  final HotBgmCallback callback;
  final MyBGMListResultData data;

  HotBgmSuccessRunnable(HotBgmCallback callback, MyBGMListResultData data) {
    this.callback = callback;
    this.data = data;
  }

  @Override
  public void run() {
    callback.fragment.dismissProgressDialog();
    // A null result, null list or zero items only shows the empty tip and leaves hotList
    // untouched; otherwise the list is replaced in place and the adapter notified.
    if (data != null && data.list != null && data.list.size() > 0) {
      callback.fragment.noDataTip.setVisibility(View.GONE);
      callback.fragment.hotList.clear();
      callback.fragment.hotList.addAll(data.list);
      callback.fragment.hotAdapter.notifyDataSetChanged();
    } else {
      callback.fragment.noDataTip.setVisibility(View.VISIBLE);
    }
  }
}
