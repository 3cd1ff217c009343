/*
 * Receives the sticker URL list fetched from the server, installs it in the dialog and saves it to
 * ComponentCache.
 */
package com.lorvelix.ui.dialog;

import com.lorvelix.campus.c.a.UrlList;
import com.lorvelix.common.prefs.ComponentCache;
import com.lorvelix.components.common.network.UICallBack;

class PasterLoadCallback extends UICallBack {
    final PasterDialog dialog;

    PasterLoadCallback(PasterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onUICallBack(Object result) {
        UrlList pasterList = (UrlList) result;
        applyPasterList(pasterList);
    }

    public void applyPasterList(UrlList pasterList) {
        if (pasterList != null) {
            dialog.pasterList = pasterList;
            // The fetch time is stamped before saving, so the age check in loadPasters counts from
            // this download. A null result leaves the current list untouched.
            dialog.pasterList.timestamp = System.currentTimeMillis();
            ComponentCache.getInstance().save(dialog.pasterList);
            dialog.adapter.notifyDataSetChanged();
        }
    }
}
