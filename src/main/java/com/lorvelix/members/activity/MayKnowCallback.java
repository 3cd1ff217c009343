/*
 * Network callback for the "may know" people request that casts the raw result and hands it to a
 * runnable on the UI thread, unless the activity is finishing.
 */
package com.lorvelix.members.activity;

import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.network.http.data.result.MayKnowPeopleResultData;
import com.lorvelix.utils.LogUtils;

class MayKnowCallback implements NetCallback {
    final FindSchoolMateActivity activity;

    MayKnowCallback(FindSchoolMateActivity activity) {
        this.activity = activity;
    }

    /**
     * The failure payload is cast to String and the success payload to MayKnowPeopleResultData, so
     * other types would throw ClassCastException.
     */
    public void onFailed(Object failMsg) {
        onMayKnowFailed((String) failMsg);
    }

    public void onSuccess(Object baseResultData) {
        onMayKnowSuccess((MayKnowPeopleResultData) baseResultData);
    }

    public void onMayKnowSuccess(MayKnowPeopleResultData data) {
        // Skipped when the activity is finishing, so no navigation starts from a screen that is
        // closing.
        if (!activity.isFinishing()) {
            activity.runOnUiThread(new MayKnowSuccessRunnable(this, data));
        }
    }

    public void onMayKnowFailed(String fail) {
        // A null message is logged as an empty string.
        LogUtils.debug(activity.TAG, "getMayKnowPeopleFail:" + (fail == null ? "" : fail));
        if (!activity.isFinishing()) {
            activity.runOnUiThread(new MayKnowFailRunnable(this));
        }
    }
}
