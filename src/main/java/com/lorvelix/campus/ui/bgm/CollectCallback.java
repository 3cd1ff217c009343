/*
 * NetCallback for the collect request sent by BgmHotAdapter.collectMusic. The untyped onSuccess
 * and onFailed cast their argument to BaseResult or String. Both outcomes post a runnable to the
 * UI thread, which either marks the row collected or shows a toast.
 */
package com.lorvelix.campus.ui.bgm;

import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.components.common.network.data.BaseResult;
import com.lorvelix.network.http.data.result.BGMModal;

class CollectCallback implements NetCallback {
    final BgmHotAdapter adapter;
    final BGMModal modal;
    final int position;

    CollectCallback(BgmHotAdapter adapter, BGMModal modal, int position) {
        this.adapter = adapter;
        this.modal = modal;
        this.position = position;
    }

    public void onFailed(Object obj) {
        // The failure message is cast but not shown; the toast text is fixed.
        onCollectFailed((String) obj);
    }

    public void onSuccess(Object obj) {
        onCollectSuccess((BaseResult) obj);
    }

    public void onCollectSuccess(BaseResult result) {
        // runOnUiThread runs the update immediately when already on the UI thread and posts it
        // otherwise, keeping view changes on the main thread.
        this.adapter.activity.runOnUiThread(new MarkCollectedRunnable(this));
    }

    public void onCollectFailed(String error) {
        this.adapter.activity.runOnUiThread(new CollectFailedToastRunnable(this));
    }
}
