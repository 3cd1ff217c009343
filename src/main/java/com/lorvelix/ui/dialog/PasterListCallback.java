/*
 * Applies a fetched PasterList to ChannelPickerDialog on the UI callback. A null result is ignored
 * and the current list stays.
 */
package com.lorvelix.ui.dialog;

import com.lorvelix.common.prefs.ComponentCache;
import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.network.http.data.result.PasterList;

class PasterListCallback extends UICallBack<PasterList> {
    final ChannelPickerDialog dialog;

    PasterListCallback(ChannelPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onUICallBack(PasterList data) {
        applyPasterList(data);
    }

    public void applyPasterList(PasterList pasterList) {
        if (pasterList == null) {
            return;
        }
        // Stamped before saving so the cached copy carries the fetch time that the constructor's
        // age check reads.
        pasterList.time = System.currentTimeMillis();
        dialog.pasterList = pasterList.pasterList;
        dialog.pasterLoader.syncDownloadState(dialog.pasterList, true);
        ComponentCache.getInstance().save(pasterList);
        dialog.adapter.notifyDataSetChanged();
    }
}
