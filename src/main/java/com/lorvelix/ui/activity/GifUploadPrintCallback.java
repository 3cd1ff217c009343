/*
 * Response callback for the upload sent from GifHandler's message 1; on success and on error alike
 * it prints the response's toString to standard output.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.callback.ResponseCallback;

class GifUploadPrintCallback implements ResponseCallback {
    final GifHandler handler;

    GifUploadPrintCallback(GifHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onResp(Object object) {
        System.out.println(object.toString());
    }

    @Override
    public void onError(Object object) {
        System.out.println(object.toString());
    }
}
