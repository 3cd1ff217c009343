/*
 * Receives the nearby-place search result and, when it is not null, hands it to
 * PoiSearchResultTask on the UI thread; errors are ignored.
 */
package com.lorvelix.ui.dialog;

import com.lorvelix.callback.ResponseCallback;

class PoiSearchCallback implements ResponseCallback {
    final PoiSelectDialog owner;

    PoiSearchCallback(PoiSelectDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onResp(final Object data) {
        if (data != null) {
            owner.listView.post(new PoiSearchResultTask(PoiSearchCallback.this, data));
        }
    }

    @Override
    public void onError(Object reason) {
    }
}
