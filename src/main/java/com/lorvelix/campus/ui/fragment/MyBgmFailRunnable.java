/*
 * On the UI thread after a failed fetch of this list, closes the progress dialog and shows a
 * failure toast.
 */
package com.lorvelix.campus.ui.fragment;

class MyBgmFailRunnable implements Runnable {
  final MyBgmCallback callback;

  MyBgmFailRunnable(MyBgmCallback callback) {
    this.callback = callback;
  }

  @Override
  public void run() {
    callback.fragment.dismissProgressDialog();
    callback.fragment.showToast("获取我的配乐失败");
  }
}
