/*
 * Receives the network reply to a row's checkFriend request and moves it to the activity's UI
 * thread. A BaseResult goes to IgnoreSuccessRunnable; a failure message is logged at debug level
 * and then goes to IgnoreFailRunnable.
 */
package com.lorvelix.members.adapter;

import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.components.common.network.data.BaseResult;
import com.lorvelix.utils.LogUtils;

class IgnoreCallback implements NetCallback {
    final ClassmatesAdapter owner;
    /**
     * Adapter position with the header included, so the user index is position - 1.
     */
    final int position;

    IgnoreCallback(ClassmatesAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onFailed(Object object) {
        handleFailure((String) object);
    }

    @Override
    public void onSuccess(Object object) {
        handleSuccess((BaseResult) object);
    }

    public void handleSuccess(BaseResult result) {
        owner.activity.runOnUiThread(new IgnoreSuccessRunnable( this, result ));
    }

    public void handleFailure(String object) {
        LogUtils.debug("FoundByddyAdapter", "unRecommandFail:" + object);
        owner.activity.runOnUiThread(new IgnoreFailRunnable(this));
    }
}
