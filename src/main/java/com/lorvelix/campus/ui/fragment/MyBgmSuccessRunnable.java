/*
 * Applies a getMyBgmList result to FragmentMyBGM on the UI thread, closing the progress dialog
 * first.
 */
package com.lorvelix.campus.ui.fragment;

import android.view.View;

import com.lorvelix.network.http.data.result.MyBGMListResultData;

class MyBgmSuccessRunnable implements Runnable {
  final MyBgmCallback callback;
  final MyBGMListResultData data;

  MyBgmSuccessRunnable(MyBgmCallback callback, MyBGMListResultData data) {
    this.callback = callback;
    this.data = data;
  }

  @Override
  public void run() {
    callback.fragment.dismissProgressDialog();
    // A null result, null list or zero items only shows the empty tip and keeps myList as it is;
    // otherwise myList is replaced in place and the adapter refreshed.
    if (data != null && data.list != null && data.list.size() > 0) {
      callback.fragment.noDataTip.setVisibility(View.GONE);
      callback.fragment.myList.clear();
      callback.fragment.myList.addAll(data.list);
      callback.fragment.myAdapter.notifyDataSetChanged();
    } else {
      callback.fragment.noDataTip.setVisibility(View.VISIBLE);
    }
  }
}
