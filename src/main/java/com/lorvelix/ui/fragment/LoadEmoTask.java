/*
 * Thread pool job that logs a warning-level trace and then calls loadData on its fragment field.
 */
package com.lorvelix.ui.fragment;

import android.util.Log;

import com.lorvelix.concurrent.ThreadPoolJob;

class LoadEmoTask extends ThreadPoolJob {
  UGCPasterListFragment fragment;


  @Override
  protected void run() {
    Log.w("exe-adapter", "loadEmo-run");
    fragment.loadData();
  }
}
