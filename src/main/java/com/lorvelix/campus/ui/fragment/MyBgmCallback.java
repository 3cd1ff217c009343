/*
 * Receives the result of getMyBgmList. It casts success data to MyBGMListResultData and failure
 * data to a String, then posts a runnable to the fragment's UI thread.
 */
package com.lorvelix.campus.ui.fragment;

import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.network.http.data.result.MyBGMListResultData;
import com.lorvelix.utils.LogUtils;

class MyBgmCallback implements NetCallback {
  final FragmentMyBGM fragment;

  MyBgmCallback(FragmentMyBGM fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onFailed(Object t) {
    handleError((String) t);
  }

  @Override
  public void onSuccess(Object t) {
    handleResult((MyBGMListResultData) t);
  }

  public void handleResult(MyBGMListResultData data) {
    // Set before the runnable is posted, for any success result, even a null or empty list.
    fragment.hasLoaded = true;
    fragment.runOnUiThread(new MyBgmSuccessRunnable(this, data));
  }

  public void handleError(String error) {
    LogUtils.debug(fragment.TAG, "getMyBGMFail:" + error);
    fragment.runOnUiThread(new MyBgmFailRunnable(this));
  }
}
