/*
 * Receives the network result of the getBgmList request. It casts success data to
 * MyBGMListResultData and failure data to a String, then posts the matching runnable to the
 * fragment's UI thread.
 */
package com.lorvelix.campus.ui.fragment;

import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.network.http.data.result.MyBGMListResultData;
import com.lorvelix.utils.LogUtils;

class HotBgmCallback implements NetCallback {
  final FragmentHotBGM fragment;

  HotBgmCallback(FragmentHotBGM fragment) {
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

  public void handleResult(final MyBGMListResultData data) {
    fragment.runOnUiThread(new HotBgmSuccessRunnable(this, data));
  }

  public void handleError(String error) {
    // Logs the failure under the fragment's tag before posting the failure toast.
    LogUtils.debug(fragment.TAG, "GetHotBGMFail:" + error);
    fragment.runOnUiThread(new HotBgmFailRunnable(this));
  }
}
