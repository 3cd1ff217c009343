/*
 * Runnable that asks GifManager for the gif list. The ResponseCallback comes from a weak
 * reference, so this loader does not keep the callback reachable; once it has been collected,
 * get() yields null.
 */
package com.lorvelix.chat.ui.view;

import com.lorvelix.callback.ResponseCallback;
import com.lorvelix.group.GifManager;

import java.lang.ref.WeakReference;

class GifDataLoader implements Runnable {

    final GifStubView owner;
    final WeakReference listenerRef;

    GifDataLoader(GifStubView owner, WeakReference listenerRef) {
        this.owner = owner;
        this.listenerRef = listenerRef;
    }

    @Override
    public void run() {
        GifManager.getInstance().fetchGifList((ResponseCallback) listenerRef.get());
    }
}
