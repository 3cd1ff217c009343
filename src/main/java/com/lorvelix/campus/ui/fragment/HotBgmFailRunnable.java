/*
 * On the UI thread after a failed fetch, closes the progress dialog and shows a failure toast.
 */
package com.lorvelix.campus.ui.fragment;

class HotBgmFailRunnable implements Runnable {
  final HotBgmCallback callback;

  HotBgmFailRunnable(HotBgmCallback callback) {
    this.callback = callback;
  }

  @Override
  public void run() {
    callback.fragment.dismissProgressDialog();
    callback.fragment.showToast("获取背景音乐失败");
  }
}
